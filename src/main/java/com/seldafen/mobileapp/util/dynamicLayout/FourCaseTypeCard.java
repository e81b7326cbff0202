/*
 * Builds one card view with four tiles from a Card's detail list. Each tile shows its entry's
 * first image, prefixed with the app's image address, along with a title and a description that is
 * hidden when blank. The constructor sets the image options once. Each call to
 * getFourCaseTypeCardView inflates a fresh layout, stores its widgets in the fields and binds
 * entries 0 to 3 in order, ignoring any entry after the fourth. Tapping a tile passes that entry's
 * data name to openProductListView, which starts ProductListActivity as a search.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class FourCaseTypeCard extends DynameicParentClass
{
	private Context mContext;
	private MyApp myapp;
	
	private ImageView img_bg1;
	private ImageView img_bg2;
	private ImageView img_bg3;
	private ImageView img_bg4;
	private TextView text_lable1;
	private TextView text_lable2;
	private TextView text_lable3;
	private TextView text_lable4;
	
	private TextView text_desc_lable1;
	private TextView text_desc_lable2;
	private TextView text_desc_lable3;
	private TextView text_desc_lable4;
	
	private RelativeLayout rlayout1;
	private RelativeLayout rlayout2;
	private RelativeLayout rlayout3;
	private RelativeLayout rlayout4;
	
	protected DisplayImageOptions options;
	
	public FourCaseTypeCard(Context context, MyApp myapp)
	{
		mContext = context;
		this.myapp = myapp;
		
		// Images are cached on disk but not in memory, decoded to exactly the target size in
		// RGB_565 (two bytes per pixel, no alpha), and a view keeps its previous content while a
		// new image loads.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false).build();
	}
	
	public View getFourCaseTypeCardView(Card item)
	{
		// A new view is inflated on every call with no parent, so the widget fields always point
		// at the latest card; each listener captures its own CardDetail rather than reading the
		// fields, so earlier cards still open the right search.
		View convertView =  LayoutInflater.from(mContext).inflate(R.layout.four_case_type_card, null);
		try{
			img_bg1 = (ImageView)convertView.findViewById(R.id.img_bg1);
			img_bg2 = (ImageView)convertView.findViewById(R.id.img_bg2);
			img_bg3 = (ImageView)convertView.findViewById(R.id.img_bg3);
			img_bg4 = (ImageView)convertView.findViewById(R.id.img_bg4);
			
			text_lable1 = (TextView)convertView.findViewById(R.id.text_lable1);
			text_lable2 = (TextView)convertView.findViewById(R.id.text_lable2);
			text_lable3 = (TextView)convertView.findViewById(R.id.text_lable3);
			text_lable4 = (TextView)convertView.findViewById(R.id.text_lable4);
			
			text_desc_lable1 = (TextView)convertView.findViewById(R.id.text_desc_lable1);
			text_desc_lable2 = (TextView)convertView.findViewById(R.id.text_desc_lable2);
			text_desc_lable3 = (TextView)convertView.findViewById(R.id.text_desc_lable3);
			text_desc_lable4 = (TextView)convertView.findViewById(R.id.text_desc_lable4);
			
			rlayout1 = (RelativeLayout)convertView.findViewById(R.id.rlayout1);
			rlayout2 = (RelativeLayout)convertView.findViewById(R.id.rlayout2);
			rlayout3 = (RelativeLayout)convertView.findViewById(R.id.rlayout3);
			rlayout4 = (RelativeLayout)convertView.findViewById(R.id.rlayout4);
			 
			List<CardDetail> configdetail = item.getConfigdetail();
			
			// A null or empty detail list leaves all four tiles as the layout defines them, with
			// no click listeners.
			if(configdetail != null && configdetail.size() > 0)
			{
				for(int i = 0; i < configdetail.size(); i++)
				{
					final CardDetail cd = configdetail.get(i);
					String title = cd.getDataname();
					String desc = cd.getRemarks();
					// The URL stays empty when an entry has no images; otherwise only the first
					// image is used, and its path is appended directly to the image address with
					// no separator added.
					String imgurl = "";
					if(cd.getListimg() != null && cd.getListimg().size() > 0)
					{
						imgurl = myapp.getImageAddressOld() + ((CardListImg) cd.getListimg().get(0)).getImgurl();	
					}
					// The index picks the tile: 0 binds the first tile, 1 the second, and so on.
					// With six entries, entries 4 and 5 match no branch and are dropped; with two
					// entries, tiles 3 and 4 stay unbound and cannot be tapped.
					if(i == 0)
					{
						ImageLoader.getInstance().displayImage(imgurl, img_bg1, options);
						text_lable1.setText(title);
						text_desc_lable1.setText(desc);
						
						// INVISIBLE rather than GONE keeps the description's space, so a tile with
						// a null or empty description does not reflow its layout.
						if(desc == null || desc.equals(""))
							text_desc_lable1.setVisibility(View.INVISIBLE);
						
						rlayout1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								openProductListView(cd.getDataname());
							}
						});
					}
					else if( i == 1)
					{
						ImageLoader.getInstance().displayImage(imgurl, img_bg2, options);
						text_lable2.setText(title);
						text_desc_lable2.setText(desc);
						
						if(desc == null || desc.equals(""))
							text_desc_lable2.setVisibility(View.INVISIBLE);
						
						rlayout2.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								openProductListView(cd.getDataname());
							}
						});
					}
					else if( i == 2)
					{
						ImageLoader.getInstance().displayImage(imgurl, img_bg3, options);
						text_lable3.setText(title);
						text_desc_lable3.setText(desc);
						
						if(desc == null || desc.equals(""))
							text_desc_lable3.setVisibility(View.INVISIBLE);
						
						rlayout3.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								openProductListView(cd.getDataname());
							}
						});
					}
					else if( i == 3)
					{
						ImageLoader.getInstance().displayImage(imgurl, img_bg4, options);
						text_lable4.setText(title);
						text_desc_lable4.setText(desc);
						
						if(desc == null || desc.equals(""))
							text_desc_lable4.setVisibility(View.INVISIBLE);
						
						rlayout4.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								openProductListView(cd.getDataname());
							}
						});
					}
				}
			}
		}catch(Exception ex){
			// Any exception while binding is only printed, and the view is still returned with
			// whatever was bound before the failure.
			ex.printStackTrace(); 
		}
		
		return convertView;
	}
	
	public void openProductListView(String key)
	{
		// The search is described by three string extras: tag "like", key set to the given data
		// name, and loadtype "search"; the Bundle passed to putExtras has nothing put into it.
		Intent intent = new Intent(mContext, ProductListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "like");
		intent.putExtra("key", key);
		intent.putExtra("loadtype", "search");
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
}
