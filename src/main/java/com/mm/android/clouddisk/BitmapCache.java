/*
 * Keeps decoded Bitmaps in a Hashtable keyed by string, holding each through a soft reference so
 * the garbage collector can reclaim them under memory pressure. Every reference is registered with
 * one ReferenceQueue. Before each insert, cleanCache drains that queue and removes the map entries
 * whose bitmaps were reclaimed, so dead keys do not pile up. The addBitmap overloads differ in
 * where the image comes from (a stream from Utils or a file path) and in whether it is scaled.
 */
package com.mm.android.clouddisk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {

	private Hashtable<String, MySoftRef> hashRefs;
	
	/**
	 * Stores its own key so that, when the queue hands it back after the bitmap is reclaimed,
	 * cleanCache knows which map entry to drop.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {

		private String _key = null;
		public MySoftRef(Bitmap r, ReferenceQueue<Bitmap> q, String key) {
			super(r, q);
			_key = key;
		}
	}
	
	private ReferenceQueue<Bitmap> q;
	private static BitmapCache cache;
	
	private BitmapCache() {
		hashRefs = new Hashtable<String, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}
	
	private void addCacheBitmap(Bitmap bitmap, String key) {
		cleanCache();
		MySoftRef ref = new MySoftRef(bitmap, q, key);
		hashRefs.put(key, ref);
	}
	
	@SuppressWarnings("unchecked")
	private void cleanCache() {
		MySoftRef ref;
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}
	
	public static BitmapCache getInstance() {

		if (null == cache) {
			cache = new BitmapCache();
		}

		return cache;
	}
	
	/**
	 * The first bitmap stored under a key wins: a later call with the same key is ignored until
	 * cleanCache removes the entry. A null key makes Hashtable throw NullPointerException.
	 */
	public void addBitmap(String key, Bitmap bitmap) {

		if (bitmap == null) {
			return;
		}

		if (!hashRefs.containsKey(key)) {
			addCacheBitmap(bitmap, key);
		}
	}
	
	/**
	 * Decodes the stream from Utils.getInputStream(key) and caches it under the same key, scaling
	 * only when newWidth exceeds 50. Returns false when there is no stream or no bitmap. Returns
	 * true once the bitmap is cached, and also after an OutOfMemoryError, which empties the whole
	 * cache.
	 */
	public boolean addBitmap (String key, int newWidth, int newHeight) {
		
		boolean isSuccess = false;
		
		InputStream in = Utils.getInputStream(key);
		
		if (null != in) {
			try {
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeStream(in);
				
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (newWidth > 50 && null != bitmap) {
					
					if (newHeight == -1) {
						// A newHeight of -1 keeps the aspect ratio with integer division: a
						// 640x480 image with newWidth 320 gives 320*480/640 = 240.
						newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
					}
					
					Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
					// createScaledBitmap can return the same object when no resize is needed, so
					// the source is recycled only when a new bitmap was made.
					if (tmpBitmap != bitmap) {
						bitmap.recycle();
					}
					bitmap = tmpBitmap;
				}
				
				if (null == bitmap) {
					return isSuccess;
				}
				
				addCacheBitmap(bitmap, key);
				
			} catch (OutOfMemoryError e) {
				clearAllCache();
			}
			isSuccess = true;
		}

		return isSuccess;
	}
	
	/**
	 * Decodes srcPath at reduced resolution, scales it to exactly newWidth by newHeight, caches it
	 * under srcPath and writes it to desPath through Utils. Returns true whenever the file exists,
	 * even if decoding or saving failed.
	 */
	public boolean addBitmap (String srcPath, int newWidth, int newHeight, String desPath) {
		
		boolean isSuccess = false;
		
		File mfile = new File(srcPath);
		
		if (mfile.exists()) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			Bitmap bitmap = null;
			
			try {
				
				FileInputStream in = new FileInputStream(mfile);
				// The first pass reads only the image size into options without decoding pixels,
				// so the stream is then reopened for the real decode.
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				
				if (options.outWidth > newWidth) {
					// The ratio is integer: a 2000-pixel-wide source with newWidth 500 gives 4,
					// decoding at a quarter width before exact scaling. A newWidth of 0 throws
					// ArithmeticException, which the outer catch swallows.
					options.inSampleSize = options.outWidth / newWidth;
				}
				
				options.inJustDecodeBounds = false;
				in.close();
				
				
				in = new FileInputStream(mfile);
	
				try {

					bitmap = BitmapFactory.decodeStream(in, null, options);
					
					in.close();
					
					if (bitmap != null) {
						Bitmap tmpBitmap = null;
						tmpBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
						if (tmpBitmap != bitmap) {
							bitmap.recycle();
						}
						bitmap = tmpBitmap;
					}
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
					clearAllCache();
				}
				
				if (bitmap != null) {
					
					addCacheBitmap(bitmap, srcPath);
					Utils.saveBitmapToSDCard(bitmap, desPath);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	
	/**
	 * Decodes without scaling. Returns true once the file was read, even if it could not be
	 * decoded, and false on any exception such as a missing file.
	 */
	public boolean addBitmap(String strKey, String imgPath) {
		
		boolean isSuccess = false;
		
		try {

			FileInputStream fis = new FileInputStream(imgPath);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			
			if (bitmap != null) {
				addCacheBitmap(bitmap, strKey);
			}
			
			isSuccess = true;

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	
	
	/**
	 * Scales like the stream-based overload, including thumH -1 for the aspect ratio, but reads a
	 * file path and caches under a separate key. Returns true only when a bitmap was cached.
	 */
	public boolean addBitmap(String strKey, String imgPath, int thumW, int thumH) {
		
		boolean isSuccess = false;
		
		File mfile = new File(imgPath);
		
		if (mfile.exists()) {
			
			Bitmap bitmap = null;
			
			try {
			    
				FileInputStream mfis = new FileInputStream(mfile);
				
				if (mfis != null) {
					bitmap = BitmapFactory.decodeStream(mfis);
					mfis.close();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (thumW > 50 && bitmap != null) {
				
				if (thumH == -1) {
					thumH = thumW * bitmap.getHeight() / bitmap.getWidth();
				}
				
				Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, thumW, thumH, false);
				if (tmpBitmap != bitmap) {
					bitmap.recycle();
				}
				bitmap = tmpBitmap;
			}
			
			if (null != bitmap) {
				addCacheBitmap(bitmap, strKey);
				isSuccess = true;
			}
        }
        
        return isSuccess;
	}
	
	/**
	 * System.gc and runFinalization are requests to the VM and do not guarantee that memory is
	 * freed.
	 */
	public void clearAllCache() {
	    
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}
	
	/**
	 * The map entry stays in place after its bitmap is reclaimed, until a later insert drains the
	 * queue.
	 */
	public Bitmap getBitmap(String key) {
	    
		Bitmap bitmap = null;
		if (hashRefs.containsKey(key)) {
			MySoftRef ref = hashRefs.get(key);
			bitmap = ref.get();
		}
		
		return bitmap;
	}
}
