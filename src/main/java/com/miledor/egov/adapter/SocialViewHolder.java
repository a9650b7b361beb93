/*
 * Groups eight public TextView references for the views of one list row.
 */
package com.miledor.egov.adapter;

import android.widget.TextView;

public class SocialViewHolder {
	public TextView  bs_item_code, bs_item_zipcode, bs_item_cate,bs_item_number, bs_item_handler, bs_item_status, bs_item_count,bs_item_date;
}
