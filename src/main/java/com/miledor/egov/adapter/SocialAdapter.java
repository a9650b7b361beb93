/*
 * Lists SocialResultBean records from the static EgovData.socialResultBeanAllData in social_item
 * rows of eight labelled fields. The count and items are read from that list on each call rather
 * than copied. getView inflates a row once with a SocialViewHolder tag, and assignment writes each
 * field as a fixed label joined to the bean value. notifyDataSetChanged must be called after the
 * shared list changes for the rows to update.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miledor.egov.EgovData;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.SocialResultBean;

public class SocialAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mListView;

    public SocialAdapter(Context context, ListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        // Read live from the shared list on each call.
        return EgovData.socialResultBeanAllData.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return EgovData.socialResultBeanAllData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SocialViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.social_item, null);
            holder = new SocialViewHolder();
            findViewById(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SocialViewHolder) convertView.getTag();
        }
        // Binds only when the position is still inside the list; otherwise the row keeps its
        // earlier or default text.
        if (EgovData.socialResultBeanAllData.size() > 0 && position < EgovData.socialResultBeanAllData.size()) {
            SocialResultBean entity = EgovData.socialResultBeanAllData.get(position);
            assignment(holder, position, entity);
        }
        return convertView;
    }

    /**
     * Runs once for each inflated row; a missing id leaves its field null, and the matching
     * setText in assignment throws.
     */
    private void findViewById(SocialViewHolder holder, View view) {
        holder.bs_item_cate = (TextView) view.findViewById(R.id.bs_item_cate);
        holder.bs_item_code = (TextView) view.findViewById(R.id.bs_item_code);
        holder.bs_item_count = (TextView) view.findViewById(R.id.bs_item_count);
        holder.bs_item_date = (TextView) view.findViewById(R.id.bs_item_date);
        holder.bs_item_handler = (TextView) view.findViewById(R.id.bs_item_handler);
        holder.bs_item_number = (TextView) view.findViewById(R.id.bs_item_number);
        holder.bs_item_zipcode = (TextView) view.findViewById(R.id.bs_item_zipcode);
        holder.bs_item_status = (TextView) view.findViewById(R.id.bs_item_status);
    }

    /**
     * Each value is joined to its label with +, so non-string values go through string conversion
     * and a null appears as "null". The order of the writes does not matter, because each one
     * targets a different view.
     */
    private void assignment(SocialViewHolder holder, int p, SocialResultBean socialBean) {
        holder.bs_item_code.setText("预约编号:" + socialBean.getRevId());
        holder.bs_item_count.setText("预约次数:" + socialBean.getRevAmount());
        holder.bs_item_status.setText("预约状态:" + socialBean.getStatus());
        holder.bs_item_date.setText("办理时间:" + socialBean.getRevTime());
        holder.bs_item_number.setText("登记号:" + socialBean.getSsNum());
        holder.bs_item_zipcode.setText("机构代码:" + socialBean.getOrgCode());
        holder.bs_item_cate.setText("办理种类:" + socialBean.getBsType());
        holder.bs_item_handler.setText("办理数量:" + socialBean.getHandlerNum());
    }

}
