/*
 * Shows search rows from search_item with only a title and a summary each, reading the static
 * newsAllData on every call for both the count and the items. getView inflates a row once, keeps a
 * NewsItemViewHolder in its tag, and binds through assignment. notifyDataSetChanged must be called
 * after the shared list changes for the rows to refresh.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miledor.egov.EgovData;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;

/**
 * Search rows backed by the static EgovData.newsAllData, which is the same list NewsAllDataAdapter uses.
 */
public class SearchResultAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;

    public SearchResultAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is read live, so it follows any change to the shared list made by other code.
        return EgovData.newsAllData.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException when the position is outside the list.
        return EgovData.newsAllData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemViewHolder newsViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item, null);
            newsViewHolder = new NewsItemViewHolder();
            findViewById(newsViewHolder, convertView);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsItemViewHolder) convertView.getTag();
        }
        // Binds only when the position is inside the list; otherwise the row keeps its earlier or
        // default text.
        if (EgovData.newsAllData.size() > 0 && position < EgovData.newsAllData.size()) {
            NewsBean entity = EgovData.newsAllData.get(position);
            assignment(newsViewHolder, position, entity);
        }
        return convertView;
    }

    /**
     * Only the title and summary are looked up; the other three holder fields stay null, and
     * assignment never reads them.
     */
    private void findViewById(NewsItemViewHolder newsViewHolder, View view) {
        newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.picnews_item_title);
        newsViewHolder.picnewsItemSummary = (TextView) view.findViewById(R.id.picnews_item_summary);
    }

    private void assignment(NewsItemViewHolder newsViewHolder, int p, NewsBean bean) {
        // Logs every bind; a null entry throws on toString before the text is set.
        Log.i("beanI", bean.toString());
        newsViewHolder.picnewsItemTitle.setText(bean.getTitle());
        newsViewHolder.picnewsItemSummary.setText(bean.getSummary());
    }
}
