package com.miledor.egov.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.app.ImageActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.utils.SyncImageLoader;

import java.util.List;
import java.util.Map;

/**
 * The picture-news gallery's pictures and titles, endless: position % urls.size() picks one. A picture comes
 * from the activity's imagesCache; a missing one shows the loading picture and is loaded into
 * imagesCache (which the activity recycles on destroy). TicketGalleryAdapter is the same with the
 * ticket screen's imagesCache.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private Map<String, Bitmap> mImagesCache;
	private List<String> mUrls;
	private List<String> mTitles;
	/**
	 * Each adapter has its own loader, but every adapter of one screen writes into that activity's
	 * cache.
	 */
	private SyncImageLoader mImageLoader = new SyncImageLoader();

	public GalleryAdapter(ImageActivity activity, List<String> urls, List<String> titles) {
		this(activity, activity.imagesCache, urls, titles);
	}

	protected GalleryAdapter(Context context, Map<String, Bitmap> imagesCache, List<String> urls, List<String> titles) {
		this.mContext = context;
		this.mImagesCache = imagesCache;
		this.mUrls = urls;
		this.mTitles = titles;
	}

	@Override
	public int getCount() {
		// Nothing to show (and nothing to take % of) without pictures.
		return mUrls.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Maps the endless position to a real url. With 5 urls, position 12 gives index 2.
		return mUrls.get(position % mUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
		TextView text = (TextView) convertView.findViewById(R.id.gallery_text);
		// mTitles needs an entry for every url index, or get throws here.
		int index = position % mUrls.size();
		String url = mUrls.get(index);
		Bitmap bitmap = mImagesCache.get(url);
		if (bitmap == null) {
			// The loader may return the bitmap at once. Otherwise the callback caches it later,
			// and notifyDataSetChanged redraws the rows so they take it from the cache.
			bitmap = mImageLoader.loadBitmap(url, new SyncImageLoader.BitmapCallback() {
				@Override
				public void imageLoaded(Bitmap loaded, String imageUrl) {
					// A failed load leaves the cache as it was, so the next draw of the row tries
					// the loader again.
					if (loaded != null) {
						mImagesCache.put(imageUrl, loaded);
						notifyDataSetChanged();
					}
				}
			});
			if (bitmap != null) {
				mImagesCache.put(url, bitmap);
			} else {
				// The loading picture must be in the cache under "background_non_load"; if it is
				// not, the image is set to null and shows nothing.
				bitmap = mImagesCache.get("background_non_load");
			}
		}
		image.setImageBitmap(bitmap);
		text.setText(mTitles.get(index));
		return convertView;
	}
}
