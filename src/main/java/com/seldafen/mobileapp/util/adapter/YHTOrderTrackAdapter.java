/*
 * Draws a vertical tracking timeline in which each TrackObj row shows a time, a title,
 * HTML-formatted content, a circle marker, and line segments above and below that marker. A row's
 * marker, lower segment and text colours are highlighted when its own isSelect is "true". Its
 * upper segment follows the previous row's isSelect, so the segment joining two rows always takes
 * the state of the upper row. The first row has no upper segment, the last has no lower one, and a
 * lone row has neither.
 */
package com.seldafen.mobileapp.util.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.TrackObj;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

public class YHTOrderTrackAdapter extends BaseAdapter {

	private Application mAppContext;
	/**
	 * The constructor replaces this empty list with the caller's list; getCount treats null as
	 * zero rows.
	 */
	private List<TrackObj> mItems = new ArrayList<TrackObj>();
	private MyApp myapp;

	/**
	 * A layout resource id chosen by the caller; it must contain every view id that getView looks
	 * up.
	 */
	private int layout;

	public YHTOrderTrackAdapter(Application app, List<TrackObj> items,MyApp myapp, int layout) {
		mAppContext = app;
		this.mItems = items;
		this.myapp = myapp;
		this.layout = layout;
	}

	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0, so the TrackObj behind a row is
	 * not available through the adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * setBackground(Drawable) needs API level 16, which the NewApi suppression covers.
	 */
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		TrackObj item = mItems.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			
			holder.top_line_img = (ImageView) convertView.findViewById(R.id.top_line_img);
			holder.yuan_img = (ImageView) convertView.findViewById(R.id.yuan_img);
			holder.bottom_line_img = (ImageView) convertView.findViewById(R.id.bottom_line_img);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			holder.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			holder.line_view = convertView.findViewById(R.id.line_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// A single row has no neighbours, so both segments are cleared and line_view is hidden.
		if(mItems.size() == 1) {
			holder.top_line_img.setBackground(null);
			holder.bottom_line_img.setBackground(null);
			holder.line_view.setVisibility(View.GONE);
			if(item.getIsSelect().equals("true")){
				holder.yuan_img.setBackgroundResource(R.drawable.track_yuan_select);
			}else {
				holder.yuan_img.setBackgroundResource(R.drawable.track_yuan);
			}
	     } else {

			// The first row has nothing above it, so only its lower segment is drawn.
			if (position == 0) {
				holder.top_line_img.setBackground(null);
				holder.line_view.setVisibility(View.VISIBLE);
				
				if(item.getIsSelect().equals("true")){
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan_select);
					holder.bottom_line_img.setBackgroundResource(R.drawable.track_line_select);
				}else {
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan);
					holder.bottom_line_img.setBackgroundResource(R.drawable.track_line);
				}
	            
	        } else if (position == mItems.size()-1){
	        	// With two or more rows the last index is at least 1, so position−1 is valid; e.g.
	        	// with 3 rows, row 2 reads row 1's isSelect for its upper segment.
	        	holder.bottom_line_img.setBackground(null);
	        	holder.line_view.setVisibility(View.GONE);
	        	if(item.getIsSelect().equals("true")){
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan_select);
				}else {
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan);
				}
	        	if(mItems.get(position-1).getIsSelect().equals("true")){
					holder.top_line_img.setBackgroundResource(R.drawable.track_line_select);
				}else {
					holder.top_line_img.setBackgroundResource(R.drawable.track_line);
				}
	        } else {
	        	// Middle rows draw both segments: the lower one from this row's state and the
	        	// upper one from the row above.
	        	holder.line_view.setVisibility(View.VISIBLE);
	        	if(item.getIsSelect().equals("true")){
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan_select);
					holder.bottom_line_img.setBackgroundResource(R.drawable.track_line_select);
				}else {
					holder.yuan_img.setBackgroundResource(R.drawable.track_yuan);
					holder.bottom_line_img.setBackgroundResource(R.drawable.track_line);
				}
	        	
	        	if(mItems.get(position-1).getIsSelect().equals("true")){
					holder.top_line_img.setBackgroundResource(R.drawable.track_line_select);
				}else {
					holder.top_line_img.setBackgroundResource(R.drawable.track_line);
				}
	        	
	        }
	     }
		
		// Selected rows use #6bd3c2 for all three texts; other rows use #444444 for time and title
		// and a lighter #999999 for content.
		if( item.getIsSelect().equals("true")){
			holder.time_txt.setTextColor(Color.parseColor("#6bd3c2"));
			holder.title_txt.setTextColor(Color.parseColor("#6bd3c2"));
			holder.content_txt.setTextColor(Color.parseColor("#6bd3c2"));
		}else {
			holder.time_txt.setTextColor(Color.parseColor("#444444"));
			holder.title_txt.setTextColor(Color.parseColor("#444444"));
			holder.content_txt.setTextColor(Color.parseColor("#999999"));
		}
		
		holder.time_txt.setText(item.getTrackTime());
		holder.title_txt.setText(item.getTrackTitle());
		// The content is parsed as HTML, so markup in the track text is rendered as formatting
		// rather than shown as tags.
		holder.content_txt.setText(Html.fromHtml(item.getTrackContent()));
		return convertView;
	}

	class Holder {
		ImageView top_line_img;
		ImageView yuan_img;
		ImageView bottom_line_img;
		TextView time_txt;
		TextView title_txt;
		TextView content_txt;
		View line_view;
	}

}
