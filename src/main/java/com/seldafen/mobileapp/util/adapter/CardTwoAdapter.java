/*
 * Feeds a grid of CardDetail cells built from two_girdview_item, each with a brand image, a name
 * and remarks. The image is the first entry of the item's image list, requested from the image
 * server as a fixed 54x54 thumbnail. The small default background shows while it loads. Cell size
 * is left to the layout.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class CardTwoAdapter extends BaseAdapter{
	
	private List<CardDetail> mUI;	 
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	private String mCardKey;
	protected DisplayImageOptions options;
	public CardTwoAdapter(List<CardDetail> list, Context context ,MyApp _myapp,String cardkey) {
		 mLayoutInflater = LayoutInflater.from(context);
		 mUI =list;
		 myapp =_myapp;
		mCardKey = cardkey;
		
			// The placeholder shows both while loading and for a null URI. Images are cached in
			// memory and on disk and decoded as RGB_565 at the exact view size.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_item_bg_small)
			.showImageForEmptyUri(R.drawable.default_item_bg_small)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(false)    
			.build();
	}
	@Override
	public int getCount() {
		return mUI == null? 0:mUI.size();
	}

	@Override
	public CardDetail getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder ;
		
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.two_girdview_item, parent, false);
			viewHolder.brand_img= (ImageView) convertView.findViewById(R.id.brand_img);
			viewHolder.brand_name = (TextView) convertView.findViewById(R.id.brand_name);
			viewHolder.brand_content= (TextView) convertView.findViewById(R.id.brand_content);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// getItem returns the typed CardDetail, so no cast is needed.
		CardDetail item = getItem(position);
		final List<CardListImg> images = item.getListimg();
		// Items without images show the default background.
		if(images!=null && images.size()>0){
			// The size is fixed at 54x54 whatever the screen width.
			String url = myapp.getImageAddress()+images.get(0).getImgurl()+"?imageMogr2/thumbnail/54x54";
			ImageLoader.getInstance().displayImage(url, viewHolder.brand_img, options);
		} else {
			// Passing null still resets a recycled cell's old image to the placeholder.
			ImageLoader.getInstance().displayImage(null, viewHolder.brand_img, options);
		}
		// Null remarks or names clear the text views.
		if(item.getRemarks()!=null){
			viewHolder.brand_content.setText(""+item.getRemarks());
		} else {
			viewHolder.brand_content.setText("");
		}
		if(item.getDataname()!=null){
			viewHolder.brand_name.setText(""+item.getDataname());
		} else {
			viewHolder.brand_name.setText("");
		}
		

        return convertView;
	}
	static private class MyGridViewHolder{
		ImageView brand_img;
		TextView brand_name;
		TextView brand_content;
	}
}
