/*
 * Binds each CategoryTwo's name to a row inflated from the layout the caller passes, which must
 * contain title_txt; nothing else on the row changes.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;

import java.util.List;

/** Second-level categories of the classify tab: one name a row. */
public class ProductClassTwoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CategoryTwo> mItem;
	private int mResource;

	public ProductClassTwoAdapter(Context context, List<CategoryTwo> list, int resource) {
		mLayoutInflater = LayoutInflater.from(context);
		mItem = list;
		mResource = resource;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mItem == null ? 0 : mItem.size();
	}

	@Override
	public CategoryTwo getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; a recycled row just gets the new
			// name.
			convertView = mLayoutInflater.inflate(mResource, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title_txt)).setText(getItem(position).getName());
		return convertView;
	}
}
