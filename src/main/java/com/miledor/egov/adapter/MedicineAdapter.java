/*
 * Shows MedicineBean notices as rows of title and content on top of MotherAdapter. getExView
 * inflates medicine_item once for each new row and keeps a MedicineViewHolder in its tag.
 * assignment then copies the bean's notice title and content into that holder's views unchanged,
 * with no label.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.MedicineBean;

public class MedicineAdapter extends MotherAdapter<MedicineBean> {

    public MedicineAdapter(Context context) {
        super(context);
    }

    /**
     * Runs once for each inflated row; if an id is missing from medicine_item, the field stays
     * null and the setText in assignment throws.
     */
    private void findViewById(MedicineViewHolder holder, View view) {
        holder.medicineItemTitle = (TextView) view.findViewById(R.id.medicine_item_title);
        holder.medicineItemContent = (TextView) view.findViewById(R.id.medicine_item_content);
    }

    private void assignment(MedicineViewHolder holder, int p, Object object) {
        MedicineBean medBean = (MedicineBean) object;
        holder.medicineItemTitle.setText(medBean.getNoticeTitle());
        holder.medicineItemContent.setText(medBean.getNoticeContent());
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        MedicineViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.medicine_item, null);
            holder = new MedicineViewHolder();
            findViewById(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MedicineViewHolder) convertView.getTag();
        }
        assignment(holder, position, getItem(position));
        return convertView;
    }

    @Override
    protected void onReachBottom() {
        ;
    }

    class MedicineViewHolder {
        public TextView medicineItemTitle;//标题
        public TextView medicineItemContent;//内容
    }
}
