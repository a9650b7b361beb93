package com.miledor.egov.adapter;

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

/**
 * The picture-news gallery's pictures and titles, endless: position % urls.size() picks one. A picture comes
 * from the activity's imagesCache; a missing one shows the loading picture and is loaded into
 * imagesCache (which the activity recycles on destroy).
 */
public class GalleryAdapter extends BaseAdapter {
	private ImageActivity mActivity;
	private List<String> mUrls;
	private List<String> mTitles;
	private SyncImageLoader mImageLoader = new SyncImageLoader();

	public GalleryAdapter(ImageActivity activity, List<String> urls, List<String> titles) {
		this.mActivity = activity;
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
		return mUrls.get(position % mUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.gallery_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
		TextView text = (TextView) convertView.findViewById(R.id.gallery_text);
		int index = position % mUrls.size();
		String url = mUrls.get(index);
		Bitmap bitmap = mActivity.imagesCache.get(url);
		if (bitmap == null) {
			bitmap = mImageLoader.loadBitmap(url, new SyncImageLoader.BitmapCallback() {
				@Override
				public void imageLoaded(Bitmap loaded, String imageUrl) {
					if (loaded != null) {
						mActivity.imagesCache.put(imageUrl, loaded);
						notifyDataSetChanged();
					}
				}
			});
			if (bitmap != null) {
				mActivity.imagesCache.put(url, bitmap);
			} else {
				bitmap = mActivity.imagesCache.get("background_non_load");
			}
		}
		image.setImageBitmap(bitmap);
		text.setText(mTitles.get(index));
		return convertView;
	}
}
