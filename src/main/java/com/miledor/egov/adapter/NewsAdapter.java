/*
 * Shows NewsBean items as news_item rows on top of MotherAdapter. getExView inflates a row once,
 * caches its views in a NewsViewHolder stored as the tag, and recovers that holder when the row is
 * recycled. assignment copies the title, summary, source and release date into the cached views as
 * plain text with no labels.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;

public class NewsAdapter extends MotherAdapter<NewsBean> {

    public NewsAdapter(Context context) {
        super(context);
    }

    /**
     * Runs once for each inflated row; an id that news_item lacks leaves its field null, and the
     * matching setText in assignment would throw.
     */
    private void findViewById(NewsViewHolder newsViewHolder, View view) {
        newsViewHolder.picnewsItemImage = (ImageView) view.findViewById(R.id.picnews_item_image);
        newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.picnews_item_title);
        newsViewHolder.picnewsItemSummary = (TextView) view.findViewById(R.id.picnews_item_summary);
        newsViewHolder.picnewsItemDate = (TextView) view.findViewById(R.id.picnews_item_date);
        newsViewHolder.picnewsItemFroms = (TextView) view.findViewById(R.id.picnews_item_froms);
    }

    /**
     * Every text view is rewritten on each bind, so a recycled row never keeps text from its
     * previous item.
     */
    private void assignment(NewsViewHolder newsViewHolder, int p, Object object) {
        NewsBean newsBean = (NewsBean) object;
        newsViewHolder.picnewsItemTitle.setText(newsBean.getTitle());
        newsViewHolder.picnewsItemSummary.setText(newsBean.getSummary());
        newsViewHolder.picnewsItemFroms.setText(newsBean.getFroms());
        newsViewHolder.picnewsItemDate.setText(newsBean.getReleaseDate());
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder newsViewHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.news_item, null);
            newsViewHolder = new NewsViewHolder();
            findViewById(newsViewHolder, convertView);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsViewHolder) convertView.getTag();
        }
        assignment(newsViewHolder, position, getItem(position));
        return convertView;
    }

    @Override
    protected void onReachBottom() {
        ;
    }

    /**
     * Caches one news_item row's views so that rebinding skips findViewById.
     */
    class NewsViewHolder {
        public ImageView picnewsItemImage;
        public TextView picnewsItemTitle;
        public TextView picnewsItemSummary;
        public TextView picnewsItemDate;
        public TextView picnewsItemFroms;
    }
}
