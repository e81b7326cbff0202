/*
 * Fills a row of tab labels from maps, each holding the label text under "tab" and a selection
 * flag under "isSelect". The selected tab is drawn in the mainC color and the others in mainTC.
 * Selection is never changed here; it comes entirely from the maps.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsTabAdapter extends BaseAdapter
{

	private LayoutInflater mLayoutInflater;
	private List<Map<String, String>> mUI;
	protected DisplayImageOptions options;
	private MyApp myapp;
	private int lodindex=0;
	private List<TextView> textlist=new ArrayList<TextView>();
	public EventsTabAdapter(List<Map<String, String>> ui, Context context,MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp=_myapp;
	}


	@Override
	public int getCount()
	{
		// A null list counts as empty, so getItem and getView are not called for it.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public Map<String, String> getItem(int position)
	{
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyGridViewHolder viewHolder;
		
		if (convertView == null)
		{
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.sasa_events_hread_item,parent, false);
			viewHolder.tab_lable = (TextView) convertView.findViewById(R.id.tab_lable);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		Map<String,String> tabstr=getItem(position);
		viewHolder.tab_lable.setText(tabstr.get("tab"));
		// Every map needs an "isSelect" value because equals is called on it; only "true" selects.
		// Both branches set a color so a recycled label does not keep the previous tab's color.
		if(tabstr.get("isSelect").equals("true")){
			viewHolder.tab_lable.setTextColor(mLayoutInflater.getContext().getResources().getColor(R.color.mainC));
		}else {
			viewHolder.tab_lable.setTextColor(mLayoutInflater.getContext().getResources().getColor(R.color.mainTC));
		}
		
		return convertView;
	}
    private static class MyGridViewHolder {
    	TextView tab_lable;
    }


}
