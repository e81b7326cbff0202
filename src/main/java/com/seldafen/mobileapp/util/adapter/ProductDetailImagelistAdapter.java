/*
 * Feeds a list view with product detail images, one row per Productpice entry, each image scaled
 * to the full screen width. getView reuses rows through a Holder tag, sizes the STGVImageView from
 * the entry's stored dimensions, and hands loading to the shared Universal Image Loader with a
 * listener that fades in each URL the first time it loads. Tapping an image posts a
 * ProductDetailedClickEvent carrying the row position on the default EventBus. Every image view
 * that has been bound to a picture is kept in imgviewlist so clearImgMemory can later recycle
 * their bitmaps.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.seldafen.mobileapp.util.dataobject.Productpice;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductDetailImagelistAdapter extends BaseAdapter {
	private List<Productpice> mItems = new ArrayList<Productpice>();
	private int newPos = 19;
	private Application mAppContext;
	private int layout;
	private MyApp myapp;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Image views bound to a picture so far, each held once; clearImgMemory walks this list.
	 */
	private List<STGVImageView> imgviewlist = new ArrayList<STGVImageView>();

	public ProductDetailImagelistAdapter(Application appContext,
			List<Productpice> items, MyApp myapp, int layout) {
		this.mAppContext = appContext;
		this.mItems = items;
		this.myapp = myapp;
		this.layout = layout;
		imageLoader = ImageLoader.getInstance();
		// Options shared by every load: memory and disk caching, EXIF orientation, exact scaling
		// and RGB_565 to halve bitmap memory; resetViewBeforeLoading empties a reused view before
		// its new image arrives, so an old picture does not linger in the wrong row.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
	}

	/**
	 * A null list is treated as empty, giving zero rows.
	 */
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Returns null for every position; the click event carries the row position instead of an
	 * item.
	 */
	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The entry is read first, so position must lie within mItems or get throws.
		Productpice items = mItems.get(position);
		String imgurl = items.getImg();
		if (convertView == null) {
			holder = new Holder();
				convertView = View.inflate(mAppContext, layout, null);
	
				holder.news_pic = (STGVImageView) convertView
						.findViewById(R.id.news_pic);
				holder.title_layout = (LinearLayout) convertView
						.findViewById(R.id.title_layout);
				holder.title_txt = (TextView) convertView
						.findViewById(R.id.title_txt);
				holder.desc_txt = (TextView) convertView
						.findViewById(R.id.desc_txt);
				convertView.setTag(holder);

		}

		else {
			holder = (Holder) convertView.getTag();
		}
		// Both title views are hidden on every bind, so a reused row never shows them.
		holder.title_layout.setVisibility(View.GONE);
		holder.title_txt.setVisibility(View.GONE);
		// Entries with zero or negative width have no usable size, and their image view is hidden.
		if (items.getImgWidth() > 0) {
			holder.news_pic.setVisibility(View.VISIBLE);
			// The tag holds the URL without the thumbnail suffix appended below.
			holder.news_pic.setTag(imgurl);
			// 按屏幕宽度等比缩放图片尺寸
			float bili = (float) myapp.getScreenWidth()
					/ (float) items.getImgWidth();
			// bili is screen width over image width, so the width lands on the screen width and
			// the height keeps the aspect ratio: a 540x720 image on a 1080-pixel screen gives bili
			// 2.0 and 1080x1440. The int casts truncate any fraction.
			int newwidth = (int) (items.getImgWidth() * bili);
			int newhight = (int) (items.getImgHight() * bili);
			// The computed size is stored on the view before the load is started.
			holder.news_pic.mWidth = newwidth;
			holder.news_pic.mHeight = newhight;
			// A fixed thumbnail query suffix is appended, so the loaded and cached URL differs
			// from the tag set above.
			imgurl += "?imageMogr2/thumbnail/!65p";
			loadImage(imgurl, holder.news_pic, newwidth, newhight);
			// The listener is replaced on each bind, and the event reports the position captured
			// for this bind.
			holder.news_pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {				
					Event.ProductDetailedClickEvent event = new Event.ProductDetailedClickEvent();
					event.setIndex(position);
					EventBus.getDefault().post(event);
				}
			});
			// contains keeps a reused view from being added a second time.
			if (!imgviewlist.contains(holder.news_pic))
				imgviewlist.add(holder.news_pic);
		} else {
			holder.news_pic.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Holder {

		STGVImageView news_pic;
		LinearLayout title_layout;
		TextView title_txt, desc_txt;

	}

	/**
	 * width and hight are accepted but not passed to the loader.
	 */
	public void loadImage(String uri, STGVImageView imgview, int width,
			int hight) {
		// getInstance is static, so this reaches the same singleton held in the imageLoader field.
		imageLoader.getInstance().displayImage(uri, imgview, options,
				animateFirstListener);
	}

	/**
	 * 清除img引用的内存
	 */
	public void clearImgMemory() {
		if (imgviewlist != null) {
			for (STGVImageView imageView : imgviewlist) {
				// The drawable is read before setImageBitmap(null) below, because after that the
				// view no longer holds it.
				Drawable d = imageView.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					if (bmp != null) {
						// A recycled bitmap can no longer be drawn, so the view is emptied next;
						// the views must be unused or rebound with a new image afterwards.
						bmp.recycle();
					}
				}
				imageView.setImageBitmap(null);
				if (d != null) {
					// Detaches the drawable from its view so it keeps no reference back to it.
					d.setCallback(null);
				}
			}
		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized: one list shared by every instance of this listener class and
		 * filled from loader callbacks; URIs are only ever added.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				STGVImageView imageView = (STGVImageView) view;
				// A URI already in the list is shown without animation, so only its first
				// completed load fades in over 100 ms.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
