/*
 * Binds NewsBean items to image news rows and gets each row's picture through SyncImageLoader.
 * loadBitmap either returns a bitmap directly or returns null, and the callback is the route that
 * can deliver one later. Each image view is tagged with its URL so the callback can find it in
 * mListView by that URL. A row recycled for another item has been retagged, so a late bitmap lands
 * only on a view that still shows its URL. Rows for one fixed category name get different captions
 * and fixed text in two fields.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.ui.widget.XListView;
import com.miledor.egov.utils.SyncImageLoader;

public class ImageNewsAdapter extends MotherAdapter<NewsBean> {
	private SyncImageLoader imageLoader;
	/**
	 * Searched by tag in the loader callback, so it must be the list that shows these rows.
	 */
	private XListView mListView;
	/**
	 * Compared in assignment against one fixed category string, which switches the source and date
	 * fields to fixed captions and text.
	 */
	private String mCategoryName;

	public ImageNewsAdapter(Context context, XListView listView, String categoryName) {
		super(context);
		this.mListView = listView;
		this.mCategoryName = categoryName;
		imageLoader = new SyncImageLoader();
	}

	@Override
	public View getExView(int position, View convertView, ViewGroup parent) {
		ImageNewsViewHolder newsViewHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.imagenews_item, null);
			newsViewHolder = new ImageNewsViewHolder();
			findViewById(newsViewHolder, convertView);
			convertView.setTag(newsViewHolder);
		} else {
			newsViewHolder = (ImageNewsViewHolder) convertView.getTag();
		}
		assignment(newsViewHolder, position, getItem(position));
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	private void findViewById(ImageNewsViewHolder newsViewHolder, View view) {
		newsViewHolder.picnewsItemImage = (ImageView) view.findViewById(R.id.picnews_item_image);
		newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.picnews_item_title);
		newsViewHolder.picnewsItemSummary = (TextView) view.findViewById(R.id.picnews_item_summary);
		newsViewHolder.picnewsItemDate = (TextView) view.findViewById(R.id.picnews_item_date);
		newsViewHolder.picnewsItemFroms = (TextView) view.findViewById(R.id.picnews_item_froms);
		newsViewHolder.picnewsItemFromst = (TextView) view.findViewById(R.id.picnews_item_fromst);
		newsViewHolder.picnewsItemDatet = (TextView) view.findViewById(R.id.picnews_item_datet);
	}

	private void assignment(ImageNewsViewHolder newsViewHolder, int p, Object object) {
		NewsBean newsBean = (NewsBean) object;
		String imageUrl = newsBean.getImageUrl();
		// The tag is set before the load, even for an empty URL, so a recycled view stops matching
		// any callback still pending for the URL of its previous item.
		newsViewHolder.picnewsItemImage.setTag(imageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			newsViewHolder.picnewsItemImage.setVisibility(View.VISIBLE);
			// The anonymous callback reads mListView from the adapter rather than the holder,
			// because the holder's view may show another item by the time the bitmap comes.
			Bitmap bmp = imageLoader.loadBitmap(imageUrl, new SyncImageLoader.BitmapCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					// findViewWithTag matches with equals on the URL string; null means no view in
					// the list still shows this URL, so the bitmap is dropped.
					ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
					if (imageViewByTag != null && bitmap != null) {
						imageViewByTag.setImageBitmap(bitmap);
						// Resource id 0 removes the view's background so that only the loaded
						// bitmap shows.
						imageViewByTag.setBackgroundResource(0);
					}
				}
			});
			// A null return leaves the loading drawable in place until the callback sets the real
			// bitmap on the view found by tag.
			if (bmp == null) {
				newsViewHolder.picnewsItemImage.setImageResource(R.drawable.loading);
			} else {
				newsViewHolder.picnewsItemImage.setImageBitmap(bmp);
				newsViewHolder.picnewsItemImage.setBackgroundResource(0);
			}

		} else
			newsViewHolder.picnewsItemImage.setVisibility(View.GONE);

		newsViewHolder.picnewsItemTitle.setText(newsBean.getTitle());
		newsViewHolder.picnewsItemSummary.setText(newsBean.getSummary());
		newsViewHolder.picnewsItemFroms.setText(newsBean.getFroms());
		newsViewHolder.picnewsItemDate.setText(newsBean.getReleaseDate());

		// The isEmpty check keeps a null name away from equals. For this one category, the source
		// and date values set just above are replaced with fixed text, and their caption views get
		// new labels.
		if (!TextUtils.isEmpty(mCategoryName) && mCategoryName.equals("东城旅游")) {
			newsViewHolder.picnewsItemFromst.setText("电话：");
			newsViewHolder.picnewsItemFroms.setText("010-88888888");
			newsViewHolder.picnewsItemDatet.setText("地址：");
			newsViewHolder.picnewsItemDate.setText("北京东城");

		}
	}

	/**
	 * Holds the seven views of one imagenews_item row; assignment writes the two caption views,
	 * Fromst and Datet, only for the fixed category.
	 */
	class ImageNewsViewHolder {
		public ImageView picnewsItemImage;
		public TextView picnewsItemTitle;
		public TextView picnewsItemSummary;
		public TextView picnewsItemDate;
		public TextView picnewsItemFroms;
		public TextView picnewsItemFromst;
		public TextView picnewsItemDatet;

	}
}
