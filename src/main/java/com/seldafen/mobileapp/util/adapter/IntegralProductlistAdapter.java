/*
 * Shows gift goods redeemable with points, in a row layout chosen by the caller. Each row has a
 * picture, the name with its spec, the points cost and a struck-through price. getView reads items
 * straight from the list and sizes both image views to half the screen width when a row is first
 * inflated. It then loads the thumbnail URL through the shared ImageLoader. A static listener
 * fades an image in only the first time its URI finishes loading, so the fade does not repeat when
 * rows scroll back into view.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.IntegerlGigtGoods;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IntegralProductlistAdapter extends BaseAdapter {
	
	private Application mAppContext;
	private  List<IntegerlGigtGoods> mItems = new ArrayList<IntegerlGigtGoods>();
	private int newPos = 19;
	private MyApp myapp;
	/**
	 * Layout resource inflated for every row; it must contain each view id looked up in getView.
	 */
	private int layout ;

	public IntegralProductlistAdapter(Application app, List<IntegerlGigtGoods> mItems,MyApp myapp, int layout){
		this.mAppContext = app;
		this.mItems = mItems;
		this.myapp = myapp;
		this.layout = layout;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
		.build();
	}
	
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId always returns 0; getView reads mItems directly
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * ImageLoader is a process-wide singleton, so this clears cached bitmaps for every list that
	 * uses it, not only this adapter.
	 */
	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegerlGigtGoods item = mItems.get(position);
		String url = myapp.getImageAddress()+item.getPimg();
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			holder.news_pic = (STGVImageView) convertView
					.findViewById(R.id.news_pic);
			holder.img_bg = (STGVImageView) convertView
					.findViewById(R.id.img_bg);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.pice_txt = (TextView) convertView
					.findViewById(R.id.pice_txt);
			holder.pice_old = (TextView) convertView
					.findViewById(R.id.pice_old);
			
			holder.news_list = (LinearLayout) convertView
					.findViewById(R.id.news_list);
			// Sizes are set only when a row is first inflated; a 1080-pixel screen gives 540 by
			// 540 for both the picture and its background.
			int width = 0;
			width = myapp.getScreenWidth() / 2; 
			int higth = 0;
			higth = myapp.getScreenWidth() / 2; 
			holder.news_pic.mHeight = higth;
			holder.news_pic.mWidth = width;
			
			holder.img_bg.mHeight = higth;
			holder.img_bg.mWidth = width;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.news_title.setText(item.getPname()+" "+item.getSpec());
		holder.pice_txt.setText(item.getConsume_score());
		holder.pice_old.setText("￥"+item.getPrice());
		// OR-ing the flag keeps the paint's other flags, and because the paint belongs to the
		// reused view the strike-through stays on across later binds.
		holder.pice_old.getPaint().setFlags(holder.pice_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The tag holds the URL last requested for this view. When it differs, as in a row
		// recycled from another product, the old bitmap is cleared first so it does not show while
		// the new image loads; when it matches, the current bitmap stays. Every path ends by
		// storing and loading the same suffixed URL.
		if(holder.news_pic.getTag()!=null){
			if(holder.news_pic.getTag().equals(url+"?imageMogr2/thumbnail/!75p")){
				url = url+"?imageMogr2/thumbnail/!75p"; 
				holder.news_pic.setTag(url);
				loadImage(url, holder.news_pic);
			}else{
				holder.news_pic.setImageBitmap(null);
				url = url+"?imageMogr2/thumbnail/!75p";
				holder.news_pic.setTag(url);
				loadImage(url, holder.news_pic);
			}
		}else{
			url = url+"?imageMogr2/thumbnail/!75p";
			holder.news_pic.setTag(url);
			loadImage(url, holder.news_pic);
		}
		return convertView;
	}
	
	public void loadImage(String url,STGVImageView imgview) {
		ImageLoader.getInstance().displayImage(url,
				imgview, options, animateFirstListener);
	}
	
	class Holder{
		STGVImageView img_bg;
		STGVImageView news_pic;
		TextView news_title;
		TextView pice_txt;
		TextView pice_old;
		LinearLayout news_list;
	}
	
	protected ImageLoader imageLoader;
	
	protected DisplayImageOptions options;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * 动画显示
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static, so all adapter instances share it; entries are only added, never removed, so
		 * each URI fades in at most once while the process lives.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				STGVImageView imageView = (STGVImageView) view;
				// Only a non-null bitmap is considered, and the URI is recorded right after its
				// first fade, which is run with the value 100.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
