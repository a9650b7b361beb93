/*
 * Shows NewsBean items in news_item_sl rows from the adapter's own list, which callers replace
 * with setDataList or edit through getDataList. getView inflates a row once, keeps a
 * NewsSlViewHolder in its tag, and recovers it on reuse. assignment writes only the title and sets
 * the category and date views to empty text.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;

import java.util.ArrayList;

public class NewsSlAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * The constructor replaces this default with its argument, even when that argument is null.
     */
    private String mCategory = "类别";
    private ArrayList<NewsBean> mDataList = new ArrayList<NewsBean>();

    public NewsSlAdapter(Context context, String category) {
        mInflater = LayoutInflater.from(context);

        mCategory = category;
    }

    /**
     * Returns the list the adapter reads, not a copy, so caller edits appear after
     * notifyDataSetChanged.
     */
    public ArrayList<NewsBean> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the reference as given; a null list makes getCount throw, and notifyDataSetChanged is
     * needed before the list redraws.
     */
    public void setDataList(ArrayList<NewsBean> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the current list.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsSlViewHolder newsViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_item_sl, null);
            newsViewHolder = new NewsSlViewHolder();
            findViewById(newsViewHolder, convertView);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsSlViewHolder) convertView.getTag();
        }
        // Skips binding when the position is past the end of the list, so such a row keeps its
        // previous or default text.
        if (mDataList.size() > 0 && position < mDataList.size()) {
            NewsBean entity = mDataList.get(position);
            assignment(newsViewHolder, position, entity);
        }
        return convertView;
    }

    private void findViewById(NewsSlViewHolder newsViewHolder, View view) {
        newsViewHolder.picnewsItemCategory = (TextView) view.findViewById(R.id.item_category);
        newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.item_title);
        newsViewHolder.picnewsItemDate = (TextView) view.findViewById(R.id.item_date);
    }

    private void assignment(NewsSlViewHolder newsViewHolder, int p, NewsBean bean) {
        // Logs every bind; a null entry throws here before any text is set.
        Log.i("beanI", bean.toString());
        newsViewHolder.picnewsItemTitle.setText(bean.getTitle());
        // The category and date views are cleared on each bind so that a recycled row cannot show
        // text from its previous item.
        newsViewHolder.picnewsItemCategory.setText("");
        newsViewHolder.picnewsItemDate.setText("");

    }

    class NewsSlViewHolder {
        public TextView picnewsItemCategory;
        public TextView picnewsItemTitle;
        public TextView picnewsItemDate;
    }
}
