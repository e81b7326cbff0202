/*
 * Fills a grid whose cells are half the screen wide from ProductInfo entries: each cell shows a
 * square image, name, price, an optional struck-through old price with discount, a place name, a
 * zero-stock badge and at most one promotional corner icon chosen from the product's tags. getView
 * reuses cells through a Holder tag, sizes the image view once when it is inflated, and loads a
 * thumbnail through the shared Universal Image Loader with a listener that fades in each URL the
 * first time it loads. Every image view used is tracked in imgviewlist so clearImgMemory can later
 * recycle their bitmaps.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ProductTag;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品列表数据Adapter
 */
public class ProductlistAdapter extends BaseAdapter {
	/**
	 * Assigned the caller's list in the constructor, so changes to that list show up on the next
	 * bind.
	 */
	private List<ProductInfo> mItems = new ArrayList<ProductInfo>();
	private int newPos = 19;
	private Application mAppContext;
	private int layout;
	private MyApp myapp;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Each image view bound so far, held once, for clearImgMemory.
	 */
	private List<STGVImageView> imgviewlist = new ArrayList<STGVImageView>();

	public ProductlistAdapter(Application appContext,
			List<ProductInfo> items, MyApp myapp, int layout) {
		this.mAppContext = appContext;
		this.mItems = items;
		this.myapp = myapp;
		this.layout = layout;
		imageLoader = ImageLoader.getInstance();
		// Cached in memory and on disk, exactly scaled, RGB_565 to halve bitmap memory and
		// EXIF-rotated; these options do not reset the view before loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	public int getCount() {
		// A null list counts as empty.
		return mItems == null ? 0 : mItems.size();
	}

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
		ProductInfo items = mItems.get(position);
		String imgurl = myapp.getImageAddress() + items.getImg();
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			holder.news_pic = (STGVImageView) convertView
					.findViewById(R.id.news_pic);
			holder.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.pice_txt = (TextView) convertView
					.findViewById(R.id.pice_txt);
			holder.pice_old = (TextView) convertView
					.findViewById(R.id.pice_old);
			holder.discount_txt = (TextView) convertView
					.findViewById(R.id.discount_txt);
			holder.news_list = (LinearLayout) convertView
					.findViewById(R.id.news_list);
			holder.place_txt = (TextView) convertView
					.findViewById(R.id.place_txt);
			holder.left_icon_img = (ImageView) convertView
					.findViewById(R.id.left_icon_img);
			holder.qiang_guan_icon_img = (ImageView) convertView
					.findViewById(R.id.qiang_guan_icon_img);

			// The cell image is square at half the screen width, e.g. 540x540 on a 1080-pixel
			// screen; set only when inflating, since a reused view keeps it.
			int width = myapp.getScreenWidth() / 2;
			int higth = myapp.getScreenWidth() / 2;
			holder.news_pic.mHeight = higth;
			holder.news_pic.mWidth = width;
			convertView.setTag(holder);

		}

		else {
			holder = (Holder) convertView.getTag();
		}
		// The view is added once; a reused view is already in the list.
		if (!imgviewlist.contains(holder.news_pic)) {
			imgviewlist.add(holder.news_pic);
		}
		holder.news_title.setText(items.getName());
		// The price is shown with a yuan sign in front.
		holder.pice_txt.setText("￥" + items.getPrice());
		// The old price and discount appear only when the old price is not "0.00" and the discount
		// is not the "10.0折" string; both getters must return non-null.
		if (!items.getOldPrice().equals("0.00")
				&& !items.getDiscount().equals("10.0折")) {
			holder.pice_old.setVisibility(View.VISIBLE);
			holder.pice_old.setText("￥" + items.getOldPrice());
			// The strike-through flag is OR-ed into the paint's existing flags so the other flags
			// stay set.
			holder.pice_old.getPaint().setFlags(holder.pice_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
			holder.discount_txt.setVisibility(View.VISIBLE);
			holder.discount_txt.setText(items.getDiscount());

		} else {
			holder.pice_old.setVisibility(View.GONE);
			holder.discount_txt.setVisibility(View.GONE);
		}

		// A null or empty place name hides the place line.
		if (items.getPlacename() != null && !items.getPlacename().equals("")) {
			holder.place_txt.setVisibility(View.VISIBLE);
			holder.place_txt.setText(items.getPlacename());
		} else {
			holder.place_txt.setVisibility(View.GONE);
		}
		// Stock must be a numeric string, or Integer.valueOf throws NumberFormatException; zero
		// stock shows the badge.
		if (Integer.valueOf(items.getStock()) == 0) {
			holder.qiang_guan_icon_img.setVisibility(View.VISIBLE);
		} else {
			holder.qiang_guan_icon_img.setVisibility(View.GONE);
		}
		// Every branch ends with the suffixed URL in the tag and a load; only a tag that differs
		// from the plain URL first clears the old bitmap, so the previous product's picture is not
		// left showing.
		if (holder.news_pic.getTag() != null) {
			if (holder.news_pic.getTag().equals(imgurl)) {
				// The thumbnail suffix is appended before tagging, so the tag always holds the
				// suffixed URL.
				imgurl = imgurl+"?imageMogr2/thumbnail/!75p";
				holder.news_pic.setTag(imgurl);
				loadImage(imgurl, holder.news_pic);
			} else {
				holder.news_pic.setImageBitmap(null);
				imgurl = imgurl+"?imageMogr2/thumbnail/!75p";
				holder.news_pic.setTag(imgurl);
				loadImage(imgurl, holder.news_pic);
			}
		} else {
			imgurl = imgurl+"?imageMogr2/thumbnail/!75p";
			holder.news_pic.setTag(imgurl);
			loadImage(imgurl, holder.news_pic);
		}
		if (items.getProducttagtype() != null
				&& items.getProducttagtype().size() > 0) {
			// b records whether any tag set the icon; tags are scanned in order and the first
			// match sets the icon and stops the loop.
			boolean b = false;
			for (int i = 0; i < items.getProducttagtype().size(); i++) {
				ProductTag ptag = (ProductTag) items.getProducttagtype().get(i);
				// Only tags of type "goods" that have a name are considered; all others are
				// skipped.
				if (ptag.getTagtype() != null
						&& ptag.getTagtype().equals("goods")
						&& ptag.getProducttagname() != null) {
					if (ptag.getProducttagname().equals("直降商品")) {
						b = true;
						holder.left_icon_img.setVisibility(View.VISIBLE);
						holder.left_icon_img
								.setImageResource(R.drawable.product_list_item_left_zhijian);
						break;
					} else if (ptag.getProducttagname().equals("限时特卖")) {
						b = true;
						holder.left_icon_img.setVisibility(View.VISIBLE);
						holder.left_icon_img
								.setImageResource(R.drawable.product_list_item_left_xianshi);
						break;
					} else if (ptag.getProducttagname().equals("新品上市")
							&& items.getIsnew().equals("1")) {
						// This third tag name counts only when isnew is "1"; otherwise the scan
						// moves on to later tags.
						b = true;
						holder.left_icon_img.setVisibility(View.VISIBLE);
						holder.left_icon_img
								.setImageResource(R.drawable.product_list_item_left_newping);
						break;
					}
				}
			}
			// With no matching tag the icon is hidden, clearing any icon left from the view's
			// previous product.
			if (!b) {
				holder.left_icon_img.setVisibility(View.GONE);
			}
		} else {
			holder.left_icon_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class Holder {

		STGVImageView news_pic;
		TextView news_title, pice_txt, pice_old, discount_txt, place_txt;
		LinearLayout news_list;
		ImageView left_icon_img, qiang_guan_icon_img;
	}

	/**
	 * Routes every image through the shared options and the first-display fade listener.
	 */
	public void loadImage(String uri, STGVImageView imgview) {
		imageLoader.getInstance().displayImage(uri, imgview, options,
				animateFirstListener);

	}

	/**
	 * 清除img引用的内存
	 */
	public void clearImgMemory() {
		// Any exception during the walk is printed and ends the clearing of the remaining views.
		try {
			if (imgviewlist != null) {
				for (STGVImageView imageView : imgviewlist) {
					// Read before setImageBitmap(null), after which the view no longer holds this
					// drawable.
					Drawable d = imageView.getDrawable();
					if (d != null && d instanceof BitmapDrawable) {
						Bitmap bmp = ((BitmapDrawable) d).getBitmap();
						if (bmp != null) {
							// A recycled bitmap can no longer be drawn; the views must be unused
							// or rebound with a new image afterwards.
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
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized: one list of URIs for every instance of this listener class,
		 * filled from loader callbacks and never emptied, so each URI fades in only on its first
		 * completed load.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				STGVImageView imageView = (STGVImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 100 ms.
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
