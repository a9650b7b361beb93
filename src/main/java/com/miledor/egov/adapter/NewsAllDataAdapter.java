/*
 * Lists the NewsBean items in the static EgovData.newsAllData and reads that list on every call
 * instead of keeping a copy, so the count and rows follow whatever it holds at that moment.
 * getView inflates news_item once for each new row, caches its views in a NewsItemViewHolder tag,
 * and binds through assignment. After the shared list changes, notifyDataSetChanged must be called
 * on this adapter before the ListView shows the change.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miledor.egov.EgovData;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.NewsBean;

public class NewsAllDataAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    private ListView mListView;

    public NewsAllDataAdapter(Context context, ListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListView = listView;
    }

    @Override
    public int getCount() {
        // Read from the shared list on each call, so a change made elsewhere shows on the next
        // layout pass.
        return EgovData.newsAllData.size();
    }

    @Override
    public Object getItem(int position) {
        // ArrayList-style get throws IndexOutOfBoundsException for a position outside the current
        // list.
        return EgovData.newsAllData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemViewHolder newsViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_item, null);
            newsViewHolder = new NewsItemViewHolder();
            findViewById(newsViewHolder, convertView);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsItemViewHolder) convertView.getTag();
        }
        // Binds only if the position is still inside the list. For example, if the list shrinks
        // from 5 to 3 items while row 4 is drawn, no binding is done and the row keeps its old or
        // default text.
        if (EgovData.newsAllData.size() > 0 && position < EgovData.newsAllData.size()) {
            NewsBean entity = EgovData.newsAllData.get(position);
            assignment(newsViewHolder, position, entity);
        }
        return convertView;
    }

    private void findViewById(NewsItemViewHolder newsViewHolder, View view) {
        newsViewHolder.picnewsItemImage = (ImageView) view.findViewById(R.id.picnews_item_image);
        newsViewHolder.picnewsItemTitle = (TextView) view.findViewById(R.id.picnews_item_title);
        newsViewHolder.picnewsItemSummary = (TextView) view.findViewById(R.id.picnews_item_summary);
        newsViewHolder.picnewsItemDate = (TextView) view.findViewById(R.id.picnews_item_date);
        newsViewHolder.picnewsItemFroms = (TextView) view.findViewById(R.id.picnews_item_froms);
    }

    private void assignment(NewsItemViewHolder newsViewHolder, int p, NewsBean bean) {
        // Logs every bind; a null entry fails here on toString before any text is set.
        Log.i("beanI", bean.toString());
        newsViewHolder.picnewsItemTitle.setText(bean.getTitle());
        newsViewHolder.picnewsItemSummary.setText(bean.getSummary());
        newsViewHolder.picnewsItemFroms.setText(bean.getFroms());
        newsViewHolder.picnewsItemDate.setText(bean.getReleaseDate());
    }
}
