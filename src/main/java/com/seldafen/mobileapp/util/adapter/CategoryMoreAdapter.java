/*
 * Turns a list of CategoryInfoMore items into rows of the category_three_item layout. Each row
 * shows up to three images from the item's image list and the item's theme as a "#...#" title.
 * getView reuses rows through a ViewHolder2 stored as the view tag, sizes the three STGVImageView
 * slots from the screen width, and passes each URL to the shared ImageLoader through loadImage. A
 * single static list of seen URIs lets the listener fade an image in only the first time its URI
 * finishes loading, across every instance of this adapter.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.CategoryInfoMore;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 合集或更多列表
 */
public class CategoryMoreAdapter extends BaseAdapter
{
	private LayoutInflater mLayoutInflater;
	private List<CategoryInfoMore> mItem;
	private MyApp myapp;

	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	private final int TYPE_3 = 2;
	private final int VIEW_TYPE = 3;

	private Context mContext;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public CategoryMoreAdapter(List<CategoryInfoMore> ui, Context context, MyApp _myapp)
	{
		mLayoutInflater = LayoutInflater.from(context);
		mItem = ui;
		myapp = _myapp;
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		// Shows default_waterfall while an image loads and for a null or empty URI, and caches in
		// memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, so a 720x720 bitmap
		// needs about 1 MB rather than 2 MB.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_waterfall).showImageForEmptyUri(R.drawable.default_waterfall)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows, but getItem has no such guard, so it relies on the list
		// only being asked for positions below getCount.
		return mItem == null ? 0 : mItem.size();
	}

	@Override
	public CategoryInfoMore getItem(int position)
	{
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CategoryInfoMore item = getItem(position);
		ViewHolder2 viewHolder2;
		if (convertView == null)
		{
			viewHolder2 = new ViewHolder2();
			// Passing parent with attachToRoot false applies the parent's layout params to the row
			// without adding the row to the parent; the list view adds it itself.
			convertView = mLayoutInflater.inflate(R.layout.category_three_item, parent, false);
			viewHolder2.one_2 = (STGVImageView) convertView.findViewById(R.id.one_img);
			viewHolder2.two_2 = (STGVImageView) convertView.findViewById(R.id.two_img);
			viewHolder2.three_2 = (STGVImageView) convertView.findViewById(R.id.three_img);
			viewHolder2.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder2.more_action = (TextView) convertView.findViewById(R.id.more_activity);
			convertView.setTag(viewHolder2);
		} else
			viewHolder2 = (ViewHolder2) convertView.getTag();

		// Sizes are set on every bind, not only on inflate. Width is taken after subtracting 20
		// and is multiplied before dividing: for a 1080 px screen, (1080 - 20) * 2 / 3 = 706 for
		// the large slot and 1060 / 3 = 353 for each small slot.
		viewHolder2.one_2.mHeight = (myapp.getScreenWidth() - 20) * 2 / 3;
		viewHolder2.one_2.mWidth = (myapp.getScreenWidth() - 20) * 2 / 3;
		viewHolder2.two_2.mHeight = (myapp.getScreenWidth() - 20) / 3;
		viewHolder2.two_2.mWidth = (myapp.getScreenWidth() - 20) / 3;
		viewHolder2.three_2.mHeight = (myapp.getScreenWidth() - 20) / 3;
		viewHolder2.three_2.mWidth = (myapp.getScreenWidth() - 20) / 3;

		// The "more" label is hidden on every row this adapter binds.
		viewHolder2.more_action.setVisibility(View.GONE);

		// imglist may be null; every check below tests for null before reading the size.
		List<CategoryTwo> imglist = item.getImglist();

		// Each slot loads only if imglist has an entry for it. A slot with no entry shows the
		// empty-URI placeholder on this bind.
		if (imglist != null && imglist.size() > 0)
		{
			// The image URL is the app's image address prefix joined to the entry's relative img
			// path.
			String one_url2 = myapp.getImageAddress() + imglist.get(0).getImg();
			loadImage(one_url2, viewHolder2.one_2);
		} else
			loadImage(null, viewHolder2.one_2);

		if (imglist != null && imglist.size() > 1)
		{
			String two_url2 = myapp.getImageAddress() + imglist.get(1).getImg();
			loadImage(two_url2, viewHolder2.two_2);
		} else
			loadImage(null, viewHolder2.two_2);

		if (imglist != null && imglist.size() > 2)
		{
			String three_url2 = myapp.getImageAddress() + imglist.get(2).getImg();
			loadImage(three_url2, viewHolder2.three_2);
		} else
			loadImage(null, viewHolder2.three_2);

		// For a theme of "Summer" the title reads "#Summer#"; a null theme is concatenated as
		// "#null#".
		viewHolder2.title.setText("#" + item.getTheme() + "#");

		return convertView;
	}

	public void loadImage(String url, STGVImageView imgview)
	{
		// Every slot uses the same options and the same first-display listener.
		imageLoader.displayImage(url, imgview, options, animateFirstListener);
	}

	/**
	 * Each adapter has its own listener object, but the URI list the listener reads is static and
	 * shared.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * Static, so a URI faded in once stays recorded for the life of the process. The list is
		 * synchronized, and contains is a linear scan over it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				STGVImageView imageView = (STGVImageView) view;
				// The first completed load of a URI runs a 100 ms alpha animation. Later loads of
				// the same URI, for example from cache when scrolling back, appear without it. A
				// failed load with a null bitmap is ignored.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100L);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Cached on the row with setTag so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder2
	{
		STGVImageView one_2;
		STGVImageView two_2;
		STGVImageView three_2;
		TextView title;
		TextView more_action;
	}
}
