/*
 * Static resource helpers: decode a bitmap by id, or find an id by name at run time by reflection
 * on a package's R class.
 */
package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CommonUtils {

    /**
     * The bitmap of a drawable resource, or null for id 0 or a resource that is no bitmap.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The id that the R class of package pkg gives the resource type/name, or 0 when there is no
     * such class or field.
     */
    public static int getResourseIdByName(String pkg, String type, String name) {
        try {
            // Nested R classes are named with $, e.g. pkg.R$drawable, and getInt(null) reads the
            // static field. Any reflection failure falls to the catch and gives 0.
            return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
