/*
 * Deep-copies a Serializable object by serializing it to an in-memory byte array and deserializing
 * it back.
 */
package com.mm.android.direct.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T clone(T obj) {
		// Null is returned if any step throws, such as a non-serializable field in the object
		// graph.
		T cloneObj = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream obs = new ObjectOutputStream(out);
			obs.writeObject(obj);
			obs.close();
			
			ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(ios);
			cloneObj = (T) ois.readObject();
			ois.close();
			
		} catch(Exception e) {
			e.printStackTrace();
		}

		return cloneObj;
	}
}
