/*
 * Binds ProductInfo items into tiles showing name, price and an image sized from the screen width,
 * reusing each row's Holder through the view tag. The image view's tag holds the URL it last
 * loaded; a changed URL clears the old bitmap before the new load, so a recycled tile does not
 * show another product meanwhile. Discount labels are overlay views with fixed ids that are
 * removed and rebuilt on every bind. A shared listener fades in each URL only the first time it is
 * displayed.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.LabelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StoreProductListAdapter extends BaseAdapter
{
	private List<ProductInfo> mItems = new ArrayList<ProductInfo>();

	private Application mAppContext;
	private int newPos = 19;
	private int layout;
	protected ImageLoader imageLoader;
	/**
	 * Its tracking list is static, so the fade-in history is shared across all instances.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected DisplayImageOptions options;
	private MyApp myapp;

	public StoreProductListAdapter(Application app, List<ProductInfo> list, MyApp myapp,int layout)
	{
		mAppContext = app;
		mItems = list;
		this.myapp=myapp;
		this.layout = layout;

		imageLoader = ImageLoader.getInstance();
		// Unlike the settlement rows, these options keep bitmaps in the memory cache as well as on
		// disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
				.build();

	}

	@Override
	public int getCount()
	{
		return (null != mItems) ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void clearMemoryCache()
	{

		imageLoader.clearMemoryCache();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;

		final ProductInfo item = mItems.get(position);

		String url=myapp.getImageAddress() + item.getImg();

		if (null == convertView)
		{
			holder = new Holder();
			convertView = View.inflate(mAppContext, layout, null);
			holder.news_pic = (STGVImageView) convertView.findViewById(R.id.news_pic);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.pice_txt = (TextView) convertView.findViewById(R.id.pice_txt);

			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		holder.news_title.setText(item.getName());
		holder.pice_txt.setText("￥" + item.getPrice());
		// 设置高度宽度
		if (null != holder.news_pic.getTag())
		{
			// Both branches set the same size and reload; only a changed URL clears the current
			// bitmap first. Example: screen width 1080 gives width 540 and height (int)(540 * 1.4)
			// = 756; the halving is integer division, so 1081 also gives 540.
			if (holder.news_pic.getTag().equals(url))
			{

				int width = myapp.getScreenWidth() / 2;
				int higth = (int) (myapp.getScreenWidth() / 2 * 1.4);

				holder.news_pic.mHeight = higth;
				holder.news_pic.mWidth = width;
				holder.news_pic.setTag(url);
				loadImage(url, holder.news_pic);
			}
			else
			{
				int width = myapp.getScreenWidth() / 2;
				int higth = (int) (myapp.getScreenWidth() / 2 * 1.4);

				holder.news_pic.mHeight = higth;
				holder.news_pic.mWidth = width;
				holder.news_pic.setImageBitmap(null);
				holder.news_pic.setTag(url);
				loadImage(url, holder.news_pic);

			}
		}
		else
		{
			int width = myapp.getScreenWidth() / 2;
			int higth = (int) (myapp.getScreenWidth() / 2 * 1.4);

			holder.news_pic.mHeight = higth;
			holder.news_pic.mWidth = width;
			holder.news_pic.setTag(url);
			loadImage(url, holder.news_pic);

		}

		// Labels left on a recycled tile by its previous item are removed before new ones are
		// added.
		removeLabels(convertView, 12345);
		removeLabels(convertView, 12346);
		if (null != item.getComprice())
		{
			// Values are compared as strings, so "0" hides a label but "0.00" does not; getComrate
			// is read only when getComprice is non-null and must then be non-null itself.
			if (!item.getComprice().equals("0"))
			{
				LabelView labelView2 = new LabelView(mAppContext);
				labelView2.setId(12345);
				labelView2.setBackgroundColor(0xffe91e63);
				labelView2.setGravity(Gravity.CENTER);
				labelView2.setTargetViewInBaseAdapter(holder.news_pic, 170, 40, LabelView.Gravity.LEFT_TOP);
				labelView2.setText("￥" + item.getComprice());

			}
			if (!item.getComrate().equals("0"))
			{
				LabelView labelView = new LabelView(mAppContext);
				labelView.setId(12346);
				labelView.setBackgroundColor(Color.parseColor("#007500"));
				labelView.setGravity(Gravity.CENTER);

				labelView.setTargetViewInBaseAdapter(holder.news_pic, 170, 20, LabelView.Gravity.LEFT_TOP);
				labelView.setText(item.getComrate() + "%");
			}
		}

		return convertView;
	}

	public void loadImage(String url, STGVImageView imgview)
	{
		// Passes the fade-in listener so the first completed load of each URL animates.
		ImageLoader.getInstance().displayImage(url, imgview, options, animateFirstListener);
	}

	private void removeLabels(View root, int id)
	{
		View old;
		// Loops because more than one view with the id may be present; it stops when none is found
		// or the match's parent is not a ViewGroup, which also keeps it from looping on a view it
		// cannot remove.
		while ((old = root.findViewById(id)) != null && old.getParent() instanceof ViewGroup)
		{
			((ViewGroup) old.getParent()).removeView(old);
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * Static and synchronized, so it is shared by every adapter instance and grows by one
		 * entry per distinct URI for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				// The cast holds because loadImage only accepts STGVImageView targets.
				STGVImageView imageView = (STGVImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class Holder
	{
		STGVImageView news_pic;
		TextView news_title;
		TextView pice_txt;
	}
}
