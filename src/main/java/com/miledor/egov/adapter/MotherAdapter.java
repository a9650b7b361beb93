package com.miledor.egov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the rows appended to it and leaves each row's view to
 * getExView. onReachBottom is called when the last row is shown.
 */
public abstract class MotherAdapter<T> extends BaseAdapter {
	protected Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Only grows: appendToList adds rows and nothing in this class removes them.
	 */
	private List<T> mList = new ArrayList<T>();

	public MotherAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * Copies the rows into the adapter's own list, so the caller may clear and refill its list.
	 */
	public void appendToList(List<T> list) {
		// Does not notify the list; call notifyDataSetChanged after appending.
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Null for a position outside the rows (the list's header and footer).
	 */
	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= mList.size()) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fires every time the last row is drawn, redraws included, so onReachBottom can run
		// several times for the same end. With no rows, getCount() - 1 is -1 and it never fires.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
