/*
 * getItem and getEmptyItem both reuse the view handed back by the wheel or make one with newView,
 * then write the row's text through getTextView. Subclasses supply getItemText and the item count.
 */
package com.seldafen.mobileapp.util.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.util.datawidget.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose rows show a text: a plain TextView, or an item layout (itemResource) with
 * the text in one of its views (itemTextResource, 0 when the layout itself is the TextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * The text of the row at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The wheel asks for rows outside the list through getEmptyItem instead.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = newView(parent);
		}
		TextView text = getTextView(convertView);
		if (text != null) {
			CharSequence s = getItemText(index);
			// A null text shows as an empty row.
			text.setText(s == null ? "" : s);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(parent);
		}
		TextView text = getTextView(convertView);
		if (text != null) {
			// Padding rows keep the same view and height as real rows, only without text.
			text.setText("");
		}
		return convertView;
	}

	private View newView(ViewGroup parent) {
		// Without an item layout a TextView is built in code.
		if (itemResourceId != 0) {
			return inflater.inflate(itemResourceId, parent, false);
		}
		TextView view = new TextView(context);
		// LinearLayout params with full width, matching the vertical LinearLayout the wheel stacks
		// its rows in.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		// setTextSize(float) takes sp; the padding is 8 dp, so 16 px at density 2.
		view.setTextSize(18);
		view.setTextColor(Color.parseColor("#333333"));
		int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId != 0) {
			return (TextView) view.findViewById(itemTextResourceId);
		}
		// With no text id, only a layout that is itself a TextView gets text; any other view is
		// left as it is.
		return view instanceof TextView ? (TextView) view : null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
