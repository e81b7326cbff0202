/*
 * Binds each Category to a row inflated from the layout the caller passes, which must contain
 * title_txt; the look follows the item's isSelect flag alone, so changing the selection means
 * updating the items and calling notifyDataSetChanged.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.Category;

import java.util.List;

/**
 * First-level categories of the classify tab: the name, the selected one white and red, the
 * others grey.
 */
public class ProductClassAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Category> mItem;
	private int mResource;

	public ProductClassAdapter(Context context, List<Category> list, int resource) {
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
	public Category getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(mResource, parent, false);
		}
		Category item = getItem(position);
		TextView title_txt = (TextView) convertView.findViewById(R.id.title_txt);
		title_txt.setText(item.getName());
		// Text and background are both set on every bind, because a recycled row drawn selected
		// would otherwise keep its red and white.
		title_txt.setTextColor(Color.parseColor(item.isSelect() ? "#ee1c25" : "#444444"));
		convertView.setBackgroundColor(Color.parseColor(item.isSelect() ? "#ffffff" : "#f2f2f2"));
		return convertView;
	}
}
