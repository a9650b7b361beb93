/*
 * Builds the same news_item_sl rows as NewsSlAdapter, on top of MotherAdapter. getExView inflates
 * a row once, keeps a NewsSlViewHolder in its tag, and recovers it when the row is recycled.
 * assignment then shows each item's title and sets the category and date views to empty text.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;

import java.util.ArrayList;

public class NewsSlMotherAdapter extends MotherAdapter<NewsBean> {
    private LayoutInflater mInflater = null;
    private String mCategory = "类别";
    private ArrayList<NewsBean> mDataList = new ArrayList<NewsBean>();

    public NewsSlMotherAdapter(Context context, String categoryName) {
        super(context);
        // Only the category name is kept here; the context goes to the base-class constructor.
        mCategory = categoryName;
    }

    private void findViewById(NewsSlViewHolder newsViewHolder, View view) {
        newsViewHolder.picnewsItemCategory = (TextView) view.findViewById(R.id.item_category);
        newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.item_title);
        newsViewHolder.picnewsItemDate = (TextView) view.findViewById(R.id.item_date);
    }

    private void assignment(NewsSlViewHolder newsViewHolder, int p, Object object) {
        // The cast means every item returned by getItem must be a NewsBean.
        NewsBean bean = (NewsBean) object;
        newsViewHolder.picnewsItemTitle.setText(bean.getTitle());
        // The category and date views are cleared on every bind, so a recycled row never shows the
        // text of its previous item.
        newsViewHolder.picnewsItemCategory.setText("");
        newsViewHolder.picnewsItemDate.setText("");

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        NewsSlViewHolder newsViewHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.news_item_sl, null);
            newsViewHolder = new NewsSlViewHolder();
            findViewById(newsViewHolder, convertView);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsSlViewHolder) convertView.getTag();
        }
        assignment(newsViewHolder, position, getItem(position));
        return convertView;
    }

    @Override
    protected void onReachBottom() {
        ;
    }

    /**
     * Caches the three text views of one row so that rebinding skips findViewById.
     */
    class NewsSlViewHolder {
        public TextView picnewsItemCategory;
        public TextView picnewsItemTitle;
        public TextView picnewsItemDate;
    }
}
