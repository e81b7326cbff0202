/*
 * Shows a grid of FilterImageData entries, each a drawable resource with a name, and draws a red
 * rectangle background around selected entries. Every picture is a square one fifth of the screen
 * width on a side. Selection is only read from the items here, never changed.
 */
package com.seldafen.mobileapp.util.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.FilterImageData;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class FilterDataAdapter extends BaseAdapter
{

	private LayoutInflater mLayoutInflater;
	private List<FilterImageData> mUI;
	protected DisplayImageOptions options;
	private MyApp myapp;

	public FilterDataAdapter(List<FilterImageData> ui, Context context,
			MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are not called for it.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public FilterImageData getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground requires API level 16; the annotation silences lint's newer-API warning for
	 * that call.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.filter_image_item, parent, false);
			viewHolder.news_pic = (STGVImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.img_layout=(LinearLayout) convertView.findViewById(R.id.img_layout);
			viewHolder.title_txt=(TextView) convertView.findViewById(R.id.title_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// Set on every bind. For example, a 1080-pixel-wide screen gives 216 by 216, with integer
		// division dropping any remainder.
		viewHolder.news_pic.mHeight = myapp.getScreenWidth()/5;
		viewHolder.news_pic.mWidth = myapp.getScreenWidth()/5;
		FilterImageData category = getItem(position);
		// The item's resource id is set directly; no image loader is involved.
		viewHolder.news_pic.setImageResource(category.getImg());
		viewHolder.title_txt.setText(category.getName());
		if(category.isSelect()){
			viewHolder.img_layout.setBackgroundResource(R.drawable.red_rect_select);
		}else {
			// Clearing the background matters because a recycled cell may still carry the
			// selection rectangle.
			viewHolder.img_layout.setBackground(null);
		}
		
		return convertView;
	}

	/*
	 * XML图片Holder
	 */
	private static class MyGridViewHolder {
		STGVImageView news_pic;
		LinearLayout img_layout;
		TextView title_txt;
	}

}
