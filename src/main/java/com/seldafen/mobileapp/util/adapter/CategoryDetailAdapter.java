/*
 * Lists CategoryOne items from userinfo_product_list_item, each showing the store name over a
 * translucent background and an image sized to half the screen width. Images load through
 * loadImage with a placeholder and a listener. The listener fades a picture in only the first time
 * its URI finishes loading in the process, because the record of shown URIs is a static list
 * shared by every adapter instance.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.CategoryOne;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CategoryDetailAdapter  extends BaseAdapter{
	
	private List<CategoryOne> mItem;	 
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	protected DisplayImageOptions options;
	/**
	 * Each adapter gets its own listener, but the record of shown URIs is static.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public CategoryDetailAdapter(List<CategoryOne> list, Context context ,MyApp _myapp) {
		 mLayoutInflater = LayoutInflater.from(context);
		 mItem =list;
		 myapp =_myapp;
		 options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_waterfall) 
			.showImageForEmptyUri(R.drawable.default_waterfall)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(false)    
			.build();
	}
	@Override
	public int getCount() {
		return mItem == null? 0:mItem.size();
	}

	@Override
	public CategoryOne getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(
					R.layout.userinfo_product_list_item, parent, false);
			holder.news_pic= (STGVImageView) convertView.findViewById(R.id.news_pic);
			holder.img_bg= (STGVImageView) convertView.findViewById(R.id.img_bg);
			holder.price_txt = (TextView)convertView.findViewById(R.id.price_txt);
			convertView.setTag(holder);	
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The second image view is hidden for every row.
		holder.img_bg.setVisibility(View.GONE);
		CategoryOne item = getItem(position);
			holder.price_txt.setText(item.getStorename());
			// Drawable alpha runs from 0 to 255, so 100 is about 39% opacity.
			holder.price_txt.getBackground().setAlpha(100);
			// Both sides are half the screen width, e.g. 1080 gives 540, so swapping them into
			// mHeight and mWidth changes nothing.
			int width = (myapp.getScreenWidth())/2;
			int higth = (int) ((myapp.getScreenWidth())/2);
			holder.news_pic.mHeight = width;
			holder.news_pic.mWidth = higth;
			String url = myapp.getImageAddress()+item.getImgurl();
			
			loadImage(url,holder.news_pic);
		
        return convertView;
	}
	
	class Holder{
		STGVImageView news_pic;
		STGVImageView img_bg;
		TextView price_txt;
		ImageView delete_img;
	}
	
	/**
	 * Every image here goes through the shared options and the first-display listener.
	 */
	public void loadImage(String url,STGVImageView imgview){
		 
		 ImageLoader.getInstance().displayImage(url, imgview, options,animateFirstListener); 
	 
	 }
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		   
		/**
		 * Shared by every listener and never cleared, so it grows by one entry per distinct URI
		 * shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load records nothing, so the URI can still fade in on a later
			// successful load.
			if (loadedImage != null) {

				// The cast holds because this listener is attached only in loadImage, whose view
				// is an STGVImageView.
				STGVImageView imageView = (STGVImageView) view;
				// contains scans the linked list, so this check takes time linear in the number of
				// URIs seen.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	
	
}
