/*
 * Downloads images by URL on a fixed-size thread pool and keeps each decoded Drawable under its
 * URL in a map of soft references. loadDrawable returns a cached image at once; otherwise it
 * queues a download and returns null. The worker stores a non-null result before posting the
 * callback through a main-looper Handler, so the callback runs on the main thread and gets null
 * when the load failed. The caller's thread and the pool share the map, so every access holds its
 * lock.
 */
package com.miledor.egov.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：已缓存的图片直接返回，否则返回null，在后台线程下载完成后在主线程回调。
 */
public class AsyncImageLoader {

	private static final String LOG_TAG = AsyncImageLoader.class.getSimpleName();

	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final ExecutorService pool;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param threadCount 下载线程数
	 */
	public AsyncImageLoader(int threadCount) {
		pool = Executors.newFixedThreadPool(threadCount);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A soft reference may already be cleared by the garbage collector, so a present key
			// with a null referent counts as a miss and starts a new download.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		pool.execute(new Runnable() {

			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Drawable loadImageFromUrl(String imageUrl) {
		InputStream in = null;
		try {
			in = new URL(imageUrl).openStream();
			return Drawable.createFromStream(in, "src");
		} catch (IOException e) {
			Log.e(LOG_TAG, String.valueOf(e.getMessage()));
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, String.valueOf(e.getMessage()));
				}
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
