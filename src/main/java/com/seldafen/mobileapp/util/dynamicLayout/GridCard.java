/*
 * Shows a Card's detail entries as cells in a grid that does not scroll. getGridCardView inflates
 * the layout and attaches a GridCardItemAdapter backed by the clist field. It then copies the
 * card's entries into clist and notifies the adapter. A tapped cell reads the entry at its
 * position from that same list and opens ProductListActivity as a search on the entry's data name,
 * so the adapter's positions and clist must stay in step.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.util.adapter.GridCardItemAdapter;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class GridCard extends DynameicParentClass
{
	private Context mContext;
	private MyApp myapp;
	
	private NoScrollGridView one_class_gridView;
	private GridCardItemAdapter classOneAdapter;
	
	/**
	 * This list is read by both the adapter and the item click listener, so a grid position
	 * indexes straight into it.
	 */
	private List<CardDetail> clist = new ArrayList<CardDetail>();
	
	protected DisplayImageOptions options;
	
	public GridCard(Context context, MyApp myapp)
	{
		mContext = context;
		this.myapp = myapp;
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false).build();
	}
	
	public View getGridCardView(Card item)
	{
		View convertView =  LayoutInflater.from(mContext).inflate(R.layout.dynamic_layout_grid_card_view, null);
		try{
			one_class_gridView = (NoScrollGridView)convertView.findViewById(R.id.one_class_gridView);
			// A transparent selector removes the default highlight drawn behind a pressed or
			// selected cell.
			one_class_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			classOneAdapter = new GridCardItemAdapter(clist, mContext, myapp);
			one_class_gridView.setAdapter(classOneAdapter);
			
			one_class_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The position comes from the adapter backed by clist, so it is within the
					// list as long as clist changes only through this method.
					CardDetail cd = clist.get(position);
					
					openProductListView(cd.getDataname());
				}
			});
			 
			List<CardDetail> configdetail = item.getConfigdetail();
			
			if(configdetail != null && configdetail.size() > 0)
			{
				for(int i = 0; i < configdetail.size(); i++)
				{
					CardDetail cd = configdetail.get(i);
					clist.add(cd);
				}
				// The adapter is notified only when entries were added; a null or empty detail
				// list leaves the grid as it was.
				classOneAdapter.notifyDataSetChanged();
			}
		}catch(Exception ex){
			ex.printStackTrace(); 
		}
		
		return convertView;
	}
	
	public void openProductListView(String key)
	{
		// The extras match the four-tile card's search: tag "like", key set to the data name, and
		// loadtype "search".
		Intent intent = new Intent(mContext, ProductListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "like");
		intent.putExtra("key", key);
		intent.putExtra("loadtype", "search");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}
