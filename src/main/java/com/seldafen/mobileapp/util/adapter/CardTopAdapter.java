/*
 * Feeds a grid of CardDetail cells built from recommended_brands_item. Each cell shows the first
 * image of its item as a square thumbnail and, only for card key CARD012, the item's data name.
 * Cells are sized to a third of the screen width less 5 px, and that same size is requested from
 * the image server through the thumbnail query. Items with no images show the small default
 * background, which also covers the loading state.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class CardTopAdapter extends BaseAdapter{
	
	private List<CardDetail> mUI;	 
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	/**
	 * Card key given by the caller; it decides whether titles are filled in.
	 */
	private String mCardKey;
	protected DisplayImageOptions options;
	public CardTopAdapter(List<CardDetail> list, Context context ,MyApp _myapp,String cardkey) {
		 mLayoutInflater = LayoutInflater.from(context);
		 mUI =list;
		 myapp =_myapp;
		mCardKey = cardkey;
		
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
					R.layout.recommended_brands_item, parent, false);
			viewHolder.news_pic= (STGVImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		CardDetail item = getItem(position);
		final List<CardListImg> images = item.getListimg();
		// E.g. a 1080 px screen gives 1080/3 − 5 = 355 for both fields.
		viewHolder.news_pic.mHeight = myapp.getScreenWidth()/3-5;
		viewHolder.news_pic.mWidth = myapp.getScreenWidth()/3-5;
		
		if(images!=null && images.size()>0){
			// Both thumbnail sides use mHeight, giving e.g. "355x355".
			String url = myapp.getImageAddress()+images.get(0).getImgurl()+"?imageMogr2/thumbnail/"+viewHolder.news_pic.mHeight+"x"+viewHolder.news_pic.mHeight;
			ImageLoader.getInstance().displayImage(url, viewHolder.news_pic, options);
		} else {
			// A null URI still goes through the loader, so a recycled cell gets the placeholder
			// instead of the previous item's image.
			ImageLoader.getInstance().displayImage(null, viewHolder.news_pic, options);
		}
		// Any other key never sets the title here, so it keeps whatever the layout or an earlier
		// bind left.
		if("CARD012".equals(mCardKey)){
			viewHolder.title_txt.setText(""+item.getDataname());
		}
		
		
        return convertView;
	}
	static private class MyGridViewHolder{
		STGVImageView news_pic;
		TextView title_txt;
	}
}
