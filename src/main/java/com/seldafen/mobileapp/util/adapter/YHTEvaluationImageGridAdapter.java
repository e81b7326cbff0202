package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.EvaluationImageObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class YHTEvaluationImageGridAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, not copied, so the caller's changes appear after notifyDataSetChanged.
	 */
	private List<EvaluationImageObj>  mUI;
	/**
	 * Each STGVImageView that getView has bound, listed once; clearImgMemory walks this list.
	 */
	private List<ImageView> imgviewlist = new ArrayList<ImageView>();
	private boolean isDenbili;
	private MyApp myapp;
	
	protected DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public YHTEvaluationImageGridAdapter(List<EvaluationImageObj> ui,
			Context context,MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
		// Shows default_item_bg_small while loading and for an empty URI, and caches on disk only.
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and keeping
		// resetViewBeforeLoading false leaves the previous picture up until the new one arrives.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_item_bg_small)
		.showImageForEmptyUri(R.drawable.default_item_bg_small)
		.cacheInMemory(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public EvaluationImageObj getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.sasa_evaluation_image_grid_item, parent, false);
			viewHolder.img = (STGVImageView) convertView.findViewById(R.id.img);
			viewHolder.del_icon_img = (ImageView) convertView.findViewById(R.id.del_icon_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		EvaluationImageObj bean = getItem(position);
		
		// Each cell side is a fifth of the screen width, e.g. a 1080 px screen gives 216 px for
		// both mHeight and mWidth.
		int width = myapp.getScreenWidth()/5;
		viewHolder.img.mHeight = width;
		viewHolder.img.mWidth = width;
		// Because a fresh listener is attached on every bind, a recycled cell reports the row it
		// currently shows, not the row it was first made for.
		final int index = position;
		// Only the exact string "true" shows the icon; any other value hides it.
		if(bean.getIsDel().equals("true")){
			viewHolder.del_icon_img.setVisibility(View.VISIBLE);
		}else{
			viewHolder.del_icon_img.setVisibility(View.GONE);
		}

		viewHolder.del_icon_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Event.EvaluationEvent event = new Event.EvaluationEvent();
				event.setTag("delImage");
				event.setIndex(index);
				EventBus.getDefault().post(event);
			}
		});
		
		// The per-item background resource is drawn behind the image, so it stays visible in cells
		// left without a bitmap.
		viewHolder.img.setBackgroundResource(bean.getBgimg());
		if( bean.getImgurl() == null || bean.getImgurl().equals("")){
			// Cancelling first stops a load still pending from this recycled view's previous row
			// from filling the cell after it has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.img);
			viewHolder.img.setImageBitmap(null);
		}else {
			String userimgurl = "file://"+bean.getImgurl();
			ImageLoader.getInstance().displayImage(userimgurl, viewHolder.img, options);
        }
		
		// Every bind records the view once; a recycled view is not listed again.
		if(!imgviewlist.contains(viewHolder.img))
			imgviewlist.add(viewHolder.img);
		
		return convertView;
	}

	private static class MyGridViewHolder {
		STGVImageView img;
		ImageView del_icon_img;
	}

	/**
	 * For each recorded view, recycles the bitmap of a BitmapDrawable unless it is the very bitmap
	 * behind the placeholder drawable, then clears the image and detaches the drawable's callback.
	 * The placeholder check matters because drawables loaded from the same resource share one
	 * bitmap, so recycling it would break the placeholder in every other cell. Recycled bitmaps
	 * cannot be drawn again, so call this only after the grid is gone.
	 */
	public void clearImgMemory(){
		if(imgviewlist != null ){
			Drawable d ;
			for(ImageView img : imgviewlist){
				d = img.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					Drawable placeholder = img.getResources().getDrawable(R.drawable.default_item_bg_small);
					if (bmp != null && !(placeholder instanceof BitmapDrawable
							&& ((BitmapDrawable) placeholder).getBitmap() == bmp)) {
						bmp.recycle();
					}
				}
				img.setImageBitmap(null);
				if (d != null) {
					d.setCallback(null);
				}
			}
		}
	}
	
	/**
	 * On each completed load with a non-null bitmap, runs
	 * MyFadeInBitmapDisplayer.runAlphaAnimation with 100 the first time a URI is seen. The static
	 * synchronized list is shared by every instance for the life of the process, so a URI loaded
	 * again later appears without the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				STGVImageView imageView = (STGVImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
