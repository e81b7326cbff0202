/*
 * Contract a wheel widget uses to count items, build or reuse a view per index or for an empty
 * slot, and register observers of data changes.
 */
package com.seldafen.mobileapp.util.datawidget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	public int getItemsCount();
	public View getItem(int index, View convertView, ViewGroup parent);
	public View getEmptyItem(View convertView, ViewGroup parent);
	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}
