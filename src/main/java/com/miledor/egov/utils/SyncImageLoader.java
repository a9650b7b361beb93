package com.miledor.egov.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the pictures of list rows off the main thread. loadBitmap returns the bitmap at once when
 * this loader already holds it, else null; the callback then brings it on the main thread, with
 * the same URL (and a null bitmap when it could not be loaded).
 */
public class SyncImageLoader {
	/**
	 * One pool of three threads is shared by every loader.
	 */
	private static final Executor POOL = Executors.newFixedThreadPool(3);

	// Only touched on the main thread.
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Call this only on the main thread, since the cache is read here without a lock.
	 */
	public Bitmap loadBitmap(final String imageUrl, final BitmapCallback callback) {
		SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
		if (softReference != null && softReference.get() != null) {
			return softReference.get();
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap is cached on the main thread before the callback, so a
						// loadBitmap from inside the callback finds it.
						if (bitmap != null) {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						}
						callback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap loadImageFromUrl(String imageUrl) {
		InputStream in = null;
		try {
			in = new URL(imageUrl).openStream();
			// Data that is not an image decodes to null, and that null reaches the callback too.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e("SyncImageLoader", "load failure: " + imageUrl);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public interface BitmapCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}
}
