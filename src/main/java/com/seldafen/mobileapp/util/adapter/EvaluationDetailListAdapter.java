/*
 * Binds GalleryImage items to grid cells that each show one picture stretched to the screen width.
 * The picture is loaded by Universal Image Loader from the item URL with a thumbnail query
 * appended. getView first sizes each STGVImageView from the item's width and height, then resizes
 * it from the decoded bitmap once loading completes. The URL last requested for a view is kept in
 * that view's tag: a rebind with the same URL skips the reload, and a rebind with a different URL
 * first recycles the old bitmap. Every bound view is also kept in imgviewlist so clearImgMemory
 * can release all of their bitmaps in one call.
 */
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EvaluationDetailListAdapter extends BaseAdapter
{

	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up once the
	 * adapter is told to redraw.
	 */
	private List<GalleryImage> mUI;
	protected DisplayImageOptions options;
	/**
	 * Every view bound by getView is appended here so that clearImgMemory can release its bitmap.
	 * Each view appears once.
	 */
	private List<STGVImageView> imgviewlist=new ArrayList<STGVImageView>();
	private MyApp myapp;
	private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	private boolean isDenbili;
	public EvaluationDetailListAdapter(List<GalleryImage> ui, Context context,MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp=_myapp;
		// Only the disk cache is used, so the loader's memory cache never hands back a bitmap that
		// this adapter has recycled. RGB_565 takes two bytes per pixel instead of four. The small
		// default background is shown while loading and for an empty URL.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_item_bg_small).showImageForEmptyUri(R.drawable.default_item_bg_small)
				.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
	}


	@Override
	public int getCount()
	{
		// A null list counts as empty, so getItem and getView are not called for it.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public GalleryImage getItem(int position)
	{
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyGridViewHolder viewHolder;
		
		if (convertView == null)
		{
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.evaluation_image_grid_item,parent, false);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.news_pic = (STGVImageView) convertView.findViewById(R.id.news_pic);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// The plain ImageView in the layout is hidden on every bind; only the STGVImageView is
		// shown.
		viewHolder.img.setVisibility(View.GONE);
		viewHolder.news_pic.setVisibility(View.VISIBLE);
		final GalleryImage item=getItem(position);
		// Holds the URL this view last requested, or null for a freshly inflated view.
		final String url=(String) viewHolder.news_pic.getTag();
		// This thumbnail URL is both what gets loaded and what is stored in the tag for comparison
		// on the next bind.
		final String userimgurl=item.getUrl()+"?imageMogr2/thumbnail/"+"!"+65+"p";
		// Final copy so the anonymous listeners can reach this holder's views.
		final MyGridViewHolder holder = viewHolder;
		// First bind of this view: size it and start the load. When the tag already equals the new
		// URL, neither branch runs and the view keeps its bitmap and size.
		if(url==null){
			// The ratio stretches the item to the screen width and is computed in double so it
			// isn't truncated. For example, a 1080 screen and a 540 by 800 item give 2.0 and a
			// height of 1600. A width of 0 with a positive height gives Infinity, which the int
			// cast turns into Integer.MAX_VALUE.
			double bili=Double.valueOf(myapp.getScreenWidth())/Double.valueOf(item.getWidth());
		
				int width=myapp.getScreenWidth();
				int height=(int) (item.getHeight()*bili);
				// These are set from the item metadata before loading; onLoadingComplete
				// overwrites them with values from the decoded bitmap.
				viewHolder.news_pic.mWidth = width;
				viewHolder.news_pic.mHeight =height;
			
			
			viewHolder.news_pic.setTag(userimgurl);
			ImageLoader.getInstance().displayImage(userimgurl, viewHolder.news_pic, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {


				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {
					
					// Same ratio, computed from the bitmap actually decoded, whose size can differ
					// from the item metadata because a thumbnail is requested.
					double bili=Double.valueOf(myapp.getScreenWidth())/Double.valueOf(bitmap.getWidth());

					int width=myapp.getScreenWidth();
					int height=(int) (bitmap.getHeight()*bili);
					holder.news_pic.mWidth = width;
					holder.news_pic.mHeight =height;
				
					
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				
				}
			});
		}else if(!url.equals(userimgurl)){
			// destroy memory
			Drawable d = viewHolder.news_pic.getDrawable();
			// The drawable was read before being detached, so its bitmap can still be recycled and
			// its callback cleared afterwards. The shared placeholder bitmap is never recycled.
			if (d != null && d instanceof BitmapDrawable && d.getConstantState() != viewHolder.news_pic.getResources().getDrawable(R.drawable.default_item_bg_small).getConstantState()) {
			    Bitmap bmp = ((BitmapDrawable) d).getBitmap();
			     if (bmp != null) {
			        bmp.recycle();
			    }
			}
			// Detaching the drawable stops the view from drawing the recycled bitmap; the loading
			// placeholder from the options is shown until the new image arrives.
			viewHolder.news_pic.setImageBitmap(null);
			if (d != null) {
			    d.setCallback(null);
			}
			// Re-sized from the new item's metadata, as in the first-bind branch, so the cell does
			// not keep the previous item's height.
			double bili=Double.valueOf(myapp.getScreenWidth())/Double.valueOf(item.getWidth());

			int width=myapp.getScreenWidth();
			int height=(int) (item.getHeight()*bili);
			viewHolder.news_pic.mWidth = width;
			viewHolder.news_pic.mHeight =height;

			viewHolder.news_pic.setTag(userimgurl);
		ImageLoader.getInstance().displayImage(userimgurl, viewHolder.news_pic, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					


						
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {

					double bili=Double.valueOf(myapp.getScreenWidth())/Double.valueOf(bitmap.getWidth());

					int width=myapp.getScreenWidth();
					int height=(int) (bitmap.getHeight()*bili);
					holder.news_pic.mWidth = width;
					holder.news_pic.mHeight =height;

				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		// Added on the first bind of a view only, so each view is listed once.
		if (!imgviewlist.contains(viewHolder.news_pic)) {
			imgviewlist.add(viewHolder.news_pic);
		}
		return convertView;
	}
	/*
     * XML图片Holder
     */
    private static class MyGridViewHolder {
    	ImageView img;
    	STGVImageView news_pic;
    }


/**
 * Because the list of URLs is static, each URL fades in only once per process, across all
 * instances; later displays of the same URL appear without animation.
 */
private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * The synchronized wrapper makes contains and add each atomic on their own, but not the
     * check-then-add pair.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
        	// The cast is unconditional, so this listener works only with STGVImageView targets.
        	STGVImageView imageView = (STGVImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                MyFadeInBitmapDisplayer.runAlphaAnimation(imageView,100);
                displayedImages.add(imageUri);
            }
        }
    }
}
    /**
     * Recycles the bitmap of every tracked view and detaches it. A recycled bitmap cannot be drawn
     * again. Each view is listed once.
     */
    public void clearImgMemory(){
    	if(imgviewlist!=null){
    		for(STGVImageView imageview:imgviewlist){
    			Drawable d = imageview.getDrawable();
    			// Applies the same release steps as the reuse branch of getView to every view
    			// bound so far, skipping the shared placeholder.
    			if (d != null && d instanceof BitmapDrawable && d.getConstantState() != imageview.getResources().getDrawable(R.drawable.default_item_bg_small).getConstantState()) {
    			    Bitmap bmp = ((BitmapDrawable) d).getBitmap();
    			     if (bmp != null) {
    			        bmp.recycle();
    			    }
    			}
    			imageview.setImageBitmap(null);
    			if (d != null) {
    			    d.setCallback(null);
    			}
    		}
    	}
    }
}
