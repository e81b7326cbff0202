/*
 * Binds a list of CategoryTwo items to the cells of a list or grid. getView builds or reuses each
 * cell, writes the item's name, and hands its image to the shared ImageLoader, which fills the
 * ImageView asynchronously using the options built in the constructor.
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
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/** Second-level categories of a triple page: each cell the category's image and name. */
public class TripleTwoItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CategoryTwo> mUI;
	private MyApp myapp;
	protected DisplayImageOptions options;

	public TripleTwoItemAdapter(List<CategoryTwo> ui, Context context, MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		myapp = _myapp;
		// RGB_565 takes two bytes per pixel instead of four, so each cached bitmap needs half the
		// memory. The same small default background shows while loading and when there is no URL.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_item_bg_small)
				.showImageForEmptyUri(R.drawable.default_item_bg_small)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public CategoryTwo getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when there is none to reuse. A recycled cell gets its text
		// and image set again below, so it shows nothing of its previous row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.triple_two_class_item, parent, false);
		}
		CategoryTwo item = getItem(position);
		((TextView) convertView.findViewById(R.id.title_txt)).setText(item.getName());
		String img = item.getImg();
		// A null or empty img goes to the loader as null, which shows the empty-URI placeholder.
		// Otherwise img is appended unchanged to myapp.getImageAddress().
		ImageLoader.getInstance().displayImage(img == null || img.equals("") ? null : myapp.getImageAddress() + img,
				(ImageView) convertView.findViewById(R.id.img), options);
		return convertView;
	}
}
