/*
 * Binds AddressObj entries to rows inflated from the given layout, showing name, phone, area,
 * address, a default marker and, in edit mode, a selection area. One position at a time can be
 * marked selected. getView records each bound row's select icon in selectmap under its position
 * and repaints the check for currselectPos, while selectItem moves the checked drawable from the
 * previous icon to the new one. selectmap holds only rows that getView has bound, so selection
 * acts on those rows.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListAdapter extends BaseAdapter {
	
	/**
	 * Icon now showing the checked drawable, or null. It is cleared when its row is recycled for
	 * another position.
	 */
	private ImageView currselectIcon = null; 
	/**
	 * Selected position, where -1 means none, so no row matches it.
	 */
	private int currselectPos = -1;
	private List<AddressObj> mDlist = new ArrayList<AddressObj>();
	private Context mContext;
	private MyApp myapp;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	private int mResource;
	private String currtapkid = "";
	private final int TYPE_1 = 0;
	private Map<String, View> viewmap = new HashMap<String, View>();
	/**
	 * Maps a position to the select icon of the row bound to it. Each icon sits under one key at
	 * most.
	 */
	private Map<Integer, ImageView> selectmap = new HashMap<Integer, ImageView>();
	private LinearLayout currbg = null;
	private SimpleAdapter.ViewBinder mViewBinder;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public AddressListAdapter(Context context, List<AddressObj> data,
			int resource, MyApp _myapp, String _currtapkid) {
		mContext = context;
		this.mDlist = data;
		mResource = resource;
		myapp = _myapp;
		this.currtapkid = _currtapkid;

	}

	public int getCount() {
		return mDlist.size();
	}

	public Object getItem(int position) {
		return mDlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * 选中相应item
	 * */
	public void selectItem(int index){
		// An index with no bound row does nothing and keeps the old selection. Otherwise the
		// previous icon is reset to the unchecked drawable before the new one is checked.
		ImageView bg = selectmap.get(index);
		if(bg != null){
			if(currselectIcon != null){
				currselectIcon.setImageResource(R.drawable.sasa_check_icon);
			}
			bg.setImageResource(R.drawable.sasa_check_select_icon);
			currselectIcon = bg;
			currselectPos = index;
		}
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(mResource, null);
			ViewHolder1 viewHolder1 = new ViewHolder1();
			
			viewHolder1.user_name = (TextView) view
			.findViewById(R.id.user_name);
			viewHolder1.phone = (TextView) view
			.findViewById(R.id.phone);
			viewHolder1.default_txt = (TextView) view
			.findViewById(R.id.default_txt);
			viewHolder1.area_txt = (TextView) view
			.findViewById(R.id.area_txt);
			viewHolder1.address_txt = (TextView) view
			.findViewById(R.id.address_txt);
			viewHolder1.select_layout = (LinearLayout) view
			.findViewById(R.id.select_layout);
			viewHolder1.select_img = (ImageView) view
			.findViewById(R.id.select_img);
			
			
			view.setTag(viewHolder1);
		} else {
			view = convertView;
		}
		final AddressObj dataSet = mDlist.get(position);
		
		final String addr_id = dataSet.getAddr_id();
		final String username = dataSet.getName();
		final String phonevalue = dataSet.getMobile();
		final String provinceCityvalue = dataSet.getAddr_area();
		final String addressvalue = dataSet.getAddr();
		final String isdefault = dataSet.getDef_addr();
		
		
		
		ViewHolder1 viewHolder1 = (ViewHolder1) view.getTag();
		// Keyed by position. A recycled row drops its old key and registers its icon under its
		// new position.
		selectmap.values().remove(viewHolder1.select_img);
		selectmap.put(position, viewHolder1.select_img);
		// A recycled row may be a different view than the one first checked, so the reference
		// moves to whichever row now shows the selected position.
		if(position == currselectPos){
			viewHolder1.select_img.setImageResource(R.drawable.sasa_check_select_icon);
			currselectIcon = viewHolder1.select_img;
		}else{
			viewHolder1.select_img.setImageDrawable(null);
			// Drops the reference once this icon shows another position, so selectItem won't reset
			// a row it no longer owns.
			if(currselectIcon == viewHolder1.select_img){
				currselectIcon = null;
			}
		}
		viewHolder1.user_name.setText(username);
		viewHolder1.phone.setText(phonevalue);
		viewHolder1.area_txt.setText(provinceCityvalue);
		viewHolder1.address_txt.setText(addressvalue);
		// Only the exact string "1" shows the default label; null or any other value hides it.
		if(isdefault !=null && isdefault.equals("1")){
			viewHolder1.default_txt.setVisibility(View.VISIBLE);
		}else{
			viewHolder1.default_txt.setVisibility(View.GONE);
		}
		
		// Edit mode shows the area that holds the check icon.
		if(dataSet.isEdit()){
			viewHolder1.select_layout.setVisibility(View.VISIBLE);
		}else{
			viewHolder1.select_layout.setVisibility(View.GONE);
		}

		return view;
	}

	static class ViewHolder1 {
		TextView user_name;
		TextView phone;
		TextView default_txt;
		TextView area_txt;
		TextView address_txt;
		LinearLayout select_layout;
		ImageView select_img;
	}

}
