/*
 * Renders each HandleStatusBean as a list row of six labelled text fields on top of MotherAdapter.
 * getExView inflates bssearchstatus_item once for each new row, keeps its TextViews in a
 * HandleStatusViewHolder stored as the view's tag, and reads that holder back when a row is
 * reused. assignment then fills the cached views from the bean at that position.
 */
package com.miledor.egov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miledor.egov.app.R;
import com.miledor.egov.entity.HandleStatusBean;

public class HandleStatusAdapter extends MotherAdapter<HandleStatusBean> {
	public HandleStatusAdapter(Context context) {
		super(context);
	}


	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		HandleStatusViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the row is inflated and its
		// views are looked up once here.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.bssearchstatus_item, null);
			holder = new HandleStatusViewHolder();
			findViewById(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HandleStatusViewHolder) convertView.getTag();
		}
		assignment(holder, position, getItem(position));
		return convertView;
	}

	/**
	 * Empty override, so this adapter adds nothing when the base class reaches this hook.
	 */
	@Override
	protected void onReachBottom() {
	}


	private void findViewById(HandleStatusViewHolder holder, View view) {
		holder.bs_item_applyname1 = (TextView) view.findViewById(R.id.bs_item_applyname1);
		holder.bs_item_applyname2 = (TextView) view.findViewById(R.id.bs_item_applyname2);
		holder.bs_item_code = (TextView) view.findViewById(R.id.bs_item_code);
		holder.bs_item_date = (TextView) view.findViewById(R.id.bs_item_date);
		holder.bs_item_pjtname = (TextView) view.findViewById(R.id.bs_item_pjtname);
		holder.bs_item_status = (TextView) view.findViewById(R.id.bs_item_status);

	}

	/**
	 * Each field is a fixed label joined to the bean value with +, so a null getter result appears
	 * after its label as the text "null".
	 */
	private void assignment(HandleStatusViewHolder holder, int p, Object object) {
		HandleStatusBean bean = (HandleStatusBean) object;
		holder.bs_item_applyname1.setText("申请人:" + bean.getBs_item_applyname1());
		holder.bs_item_applyname2.setText("经办人:" + bean.getBs_item_applyname2());
		holder.bs_item_code.setText("业务号:" + bean.getBs_item_code());
		holder.bs_item_date.setText("受理日期:" + bean.getBs_item_date());
		holder.bs_item_pjtname.setText("事项名称:" + bean.getBs_item_pjtname());
		holder.bs_item_status.setText("受理状态:" + bean.getBs_item_status());
	}

	/**
	 * Caches the six TextViews of one inflated row so that rebinding a recycled row skips repeated
	 * findViewById lookups.
	 */
	class HandleStatusViewHolder {
		public TextView bs_item_code;
		public TextView bs_item_date;
		public TextView bs_item_pjtname;
		public TextView bs_item_status;
		public TextView bs_item_applyname1;
		public TextView bs_item_applyname2;

	}
}
