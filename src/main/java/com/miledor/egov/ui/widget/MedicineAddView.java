/*
 * Shows a popup that builds one input row per MedicineItemBean: a red label with the bean's column
 * name beside an edit box tagged with its column code. The edit boxes are stored in mEditList in
 * the same order as the bean list, so index i pairs box i with bean i. On Add, fresh copies of the
 * beans receive the typed values and go to the hosting MedicineActivity's addTableRowView before
 * the popup closes. Cancel only closes the popup.
 */
package com.miledor.egov.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledor.egov.app.MedicineActivity;
import com.miledor.egov.app.R;
import com.miledor.egov.entity.MedicineItemBean;
import com.miledor.egov.ui.custom.Toaster;

import java.util.ArrayList;
import java.util.List;

public final class MedicineAddView extends PopupView {
	public List<EditText> mEditList = new ArrayList<EditText>();
	/**
	 * Kept by reference and read again on each Add click; its size and order must still match
	 * mEditList, which was built from it once.
	 */
	private List<MedicineItemBean> mMedItemBeanList;
	private View mView;
	private ImageView ivAdd,ivCancel;

	private LinearLayout mDynamicLayout;
	private MedicineActivity mMedicineActivity;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public MedicineAddView(Context context, List<MedicineItemBean> medicinelist,
			View anchorView) {
		super(context, anchorView);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.model_addmd, null);
		// The context must be a MedicineActivity; any other context makes this cast throw.
		mMedicineActivity = (MedicineActivity) context;
		mMedItemBeanList = medicinelist;
		setView(mView, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces the transparent background set by PopupView.
		this.setBackgroundDrawable( context.getResources().getDrawable(
				R.drawable.med_popupwin));
		mDynamicLayout = (LinearLayout) mView.findViewById(R.id.layout_dynamic);
		
		ivAdd=(ImageView) mView.findViewById(R.id.iv_add);
		ivCancel=(ImageView) mView.findViewById(R.id.iv_cancel);
		
		for (int i = 0; i < medicinelist.size(); i++) {
			LinearLayout itemLineLayout = new LinearLayout(context);
			TextView tvColumnName = new TextView(context);
			EditText etColumnValue = new EditText(context);

			// 动态设置线性布局
			itemLineLayout.setOrientation(LinearLayout.HORIZONTAL);
			// One params object, with weight 1 and match-parent size, is reused for the edit box
			// and for the row inside mDynamicLayout.
			LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1);
			LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			itemLineLayout.setLayoutParams(rowLayoutParams);

			// 动态设置列名的TextView的属性
			tvColumnName.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tvColumnName.setText(medicinelist.get(i).getColumnName());
			tvColumnName.setTextColor(Color.RED);
			tvColumnName.setTextSize(14);
			tvColumnName.setGravity(Gravity.CENTER_HORIZONTAL);
			tvColumnName.setPadding(5, 15, 5, 15);
			itemLineLayout.addView(tvColumnName, tvLayoutParams);

			// 动态设置列名的编辑框的属性
			etColumnValue.setTag(medicinelist.get(i).getColumnCode());
			etColumnValue.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mEditList.add(etColumnValue);
			itemLineLayout.addView(etColumnValue, rowLayoutParams);

			mDynamicLayout.addView(itemLineLayout, rowLayoutParams);
		}

		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies code, name, type and id into new beans, so setting values never alters
				// the caller's beans.
				List<MedicineItemBean> ml = new ArrayList<MedicineItemBean>();
				for (int i = 0; i < mMedItemBeanList.size(); i++) {
					MedicineItemBean mib = new MedicineItemBean();
					MedicineItemBean mb = mMedItemBeanList.get(i);
					mib.setColumnCode(mb.getColumnCode());
					mib.setColumnName(mb.getColumnName());
					mib.setColumnType(mb.getColumnType());
					mib.setId(mb.getId());
					ml.add(mib);
				}
				for (int i = 0; i < mEditList.size(); i++) {
					// Stops at the first empty box: with three boxes and the second one empty,
					// that box gets focus, a toast appears and nothing is added, leaving the popup
					// open.
					if (TextUtils.isEmpty(mEditList.get(i).getText())) {
						mEditList.get(i).requestFocus();
						Toaster.show(mContext, "数据不能为空！");
						return;
					}
					// Indexing ml by i relies on both lists having the same length.
					ml.get(i).setColumnValue(mEditList.get(i).getText().toString());
				}
				mMedicineActivity.addTableRowView(ml);
				dismiss();//隐藏此窗口
			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();//隐藏此窗口
			}
		});
	}

}
