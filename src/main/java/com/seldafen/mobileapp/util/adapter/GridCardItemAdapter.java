/*
 * Binds a list of CardDetail entries to grid cells, each showing a small image and a title.
 * getView reuses inflated cells through a view holder kept in the view's tag, sizes the image from
 * MyApp's screen width, and passes the URL of the card's first listed image to the shared
 * ImageLoader, using options built once in the constructor.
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

public class GridCardItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CardDetail> mUI;
	private MyApp myapp;

	public GridCardItemAdapter(List<CardDetail> ui, Context context,
			MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
		// Built once and reused for every cell: the placeholder drawable covers both the loading
		// state and an empty URL, and bitmaps are cached on disk only, not in memory, decoded as
		// RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_item_bg_small)
				.showImageForEmptyUri(R.drawable.default_item_bg_small)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mUI == null ? 0 : mUI.size();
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
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.class_one_grid_item, parent, false);
			viewHolder.imageView = (STGVImageView) convertView
					.findViewById(R.id.product_img);
			viewHolder.title_txt = (TextView) convertView
					.findViewById(R.id.title_txt);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// Square target size by integer division; on a 1080-pixel screen 1080/5 = 216, /5 = 43, /2
		// = 21 pixels per side.
		viewHolder.imageView.mHeight = myapp.getScreenWidth() / 5 / 5 / 2;
		viewHolder.imageView.mWidth = myapp.getScreenWidth() / 5 / 5 / 2;
		CardDetail cd = getItem(position);

		// Stays empty when the card has no images, so the loader shows the empty-URI placeholder
		// from the constructor; otherwise only the first image is used, prefixed with MyApp's
		// image address.
		String imgurl = "";
		if (cd.getListimg() != null && cd.getListimg().size() > 0) {
			imgurl = myapp.getImageAddressOld()
					+ ((CardListImg) cd.getListimg().get(0)).getImgurl();
		}
			ImageLoader.getInstance().displayImage(imgurl,
					viewHolder.imageView, options);

		viewHolder.title_txt.setText(cd.getDataname());
		
		return convertView;
	}

	private static class MyGridViewHolder {
		STGVImageView imageView;
		TextView title_txt;
	}

	protected DisplayImageOptions options;

}
