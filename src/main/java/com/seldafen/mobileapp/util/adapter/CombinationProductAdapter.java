/*
 * Lists CombinationPro products in rows inflated from a caller-supplied layout resource. Each row
 * shows the product image, name, price, a struck-through old price and a discount label. Images
 * load through the ImageLoader singleton, cached on disk only. Each MyImageView bound at least
 * once is kept in imgviewlist, so clearImgMemory can later recycle the bitmaps those views hold,
 * and clearMemoryCache empties the loader's memory cache. clearImgMemory should only run once the
 * rows are no longer drawn, because Android throws when a recycled bitmap is drawn.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.MyImageView;
import com.seldafen.mobileapp.util.dataobject.CombinationPro;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

public class CombinationProductAdapter extends BaseAdapter
{
	private List<CombinationPro> mItems;
	private Application mAppContext;
	private MyApp myapp;

	private int newPos = 19;
	private int layout;
	private List<MyImageView> imgviewlist;

	public CombinationProductAdapter(Application app, List<CombinationPro> mItems, MyApp _myapp, int _layout)
	{
		this.mItems = new ArrayList<CombinationPro>();
		imgviewlist = new ArrayList<MyImageView>();
		this.mAppContext = app;
		this.mItems = mItems;
		this.myapp = _myapp;
		this.layout = _layout;
		imageLoader = ImageLoader.getInstance();
		// With the memory cache off, a row that is bound again reloads its image from the disk
		// cache. No loading or empty-URI placeholder is set.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();

	}

	@Override
	public int getCount()
	{
		return (mItems == null) ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		// No item or id is exposed; getView reads mItems directly by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public void clearMemoryCache()
	{
		imageLoader.clearMemoryCache();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		final CombinationPro item = mItems.get(position);

		if (convertView == null)
		{
			holder = new Holder();
			// Inflating with a null root means the layout's root layout_ attributes are not
			// resolved against the list.
			convertView = View.inflate(mAppContext, layout, null);
			holder.pro_img = (MyImageView) convertView.findViewById(R.id.pro_img);
			holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
			holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);
			holder.pro_old_price = (TextView) convertView.findViewById(R.id.pro_old_price);
			holder.pro_fold = (TextView) convertView.findViewById(R.id.pro_fold);
			holder.line_rlayout = (RelativeLayout) convertView.findViewById(R.id.line_rlayout);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}

		String imageUri = "";
		// The URL is the image address prefix joined to the product's relative image path.
		imageUri = myapp.getImageAddress() + item.getProimg();

		ImageLoader.getInstance().displayImage(imageUri, holder.pro_img, options);
		// Every bind records the image view once so that clearImgMemory can release its bitmap.
		// Recycled views are not added again when they are bound.
		if (!imgviewlist.contains(holder.pro_img))
			imgviewlist.add(holder.pro_img);

		holder.pro_name.setText(item.getProname());
		holder.pro_price.setText("￥" + item.getProprice());
		holder.pro_old_price.setText("￥" + item.getProoldprice());
		// Strike-through is added to the existing paint flags, keeping the others.
		holder.pro_old_price.getPaint().setFlags(holder.pro_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Any existing 折 is stripped before one is appended, so "8.5折" and "8.5" both show "8.5折".
		// A null value throws here.
		holder.pro_fold.setText(item.getProflod().replaceAll("折", "") + "折");

		// Only the last row hides the divider. The else branch is needed because a recycled row
		// may still have it set to GONE.
		if (position == (mItems.size() - 1))
		{
			holder.line_rlayout.setVisibility(View.GONE);
		} else
		{
			holder.line_rlayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class Holder
	{
		MyImageView pro_img;
		TextView pro_name;
		TextView pro_price;
		TextView pro_old_price;
		TextView pro_fold;
		RelativeLayout line_rlayout;
	}

	/**
	 * For each remembered view, recycles its bitmap, clears the image and detaches the drawable's
	 * callback. The list itself is kept, so a later call walks the same views again.
	 */
	public void clearImgMemory()
	{
		try
		{
			if (imgviewlist != null)
			{
				for (MyImageView V : imgviewlist)
				{
					Drawable d = V.getDrawable();
					// Only bitmap drawables own a Bitmap that can be recycled; other drawables are
					// just cleared.
					if (d != null && d instanceof BitmapDrawable)
					{
						Bitmap bmp = ((BitmapDrawable) d).getBitmap();
						if (bmp != null)
						{
							bmp.recycle();
						}
					}
					// Clearing after recycling drops the view's reference to the dead bitmap, so
					// it will not try to draw it.
					V.setImageBitmap(null);
					if (d != null)
					{
						d.setCallback(null);
					}
				}
			}
		} catch (Exception e)
		{
			// An exception ends the loop, so views after the failing one keep their bitmaps.
			System.out.println(e.getMessage());
		}
	}
}
