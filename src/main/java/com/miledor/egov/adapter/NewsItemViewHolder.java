/*
 * Holds one news row's five views as a row's tag, for NewsAllDataAdapter and SearchResultAdapter.
 */
package com.miledor.egov.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsItemViewHolder {
    public ImageView picnewsItemImage;
    public TextView picnewsItemTitle;
    public TextView picnewsItemSummary;
    public TextView picnewsItemDate;
    public TextView picnewsItemFroms;
}
