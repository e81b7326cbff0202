/*
 * Binds a list of RecommendedBrands to grid cells, each showing a square thumbnail and a store
 * name. getView inflates recommended_brands_item only when no recycled cell is given and keeps its
 * two child views in a holder stored as the view's tag. On every bind it sizes the image to a
 * fifth of the screen width and passes a fixed-size thumbnail URL to the shared ImageLoader.
 * Images are cached on disk but not in memory.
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
import com.seldafen.mobileapp.util.dataobject.RecommendedBrands;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/**
 * 推荐商品布局适配器_图片瀑布流类
 * 
 * */
public class RecommendedTuijian extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<RecommendedBrands> mUI;

	protected DisplayImageOptions options;
	private MyApp myapp;

	public RecommendedTuijian(List<RecommendedBrands> _ui, Context context,
			MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = _ui;
		myapp = _myapp;

		// RGB_565 uses half the memory per pixel of ARGB_8888, and the small placeholder is shown
		// both while loading and when the URL is empty.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_item_bg_small)
				.showImageForEmptyUri(R.drawable.default_item_bg_small)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	public int getCount() {
		// A null list is reported as empty, so the grid shows no cells instead of failing.
		return mUI == null ? 0 : mUI.size();
	}

	public RecommendedBrands getItem(int i) {
		return mUI.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int index, View view, final ViewGroup parent) {

		MyGridViewHolder mygvh;
		if (view == null) {
			mygvh = new MyGridViewHolder();
			view = mLayoutInflater.inflate(R.layout.recommended_brands_item,
					parent, false);
			mygvh.news_pic = (STGVImageView) view.findViewById(R.id.news_pic);
			mygvh.title_txt = (TextView) view.findViewById(R.id.title_txt);
			view.setTag(mygvh);
		} else {
			mygvh = (MyGridViewHolder) view.getTag();
		}
		// Both sides get the same fifth of the screen width, so a 1080-pixel-wide screen gives a
		// 216 by 216 cell.
		mygvh.news_pic.mHeight = myapp.getScreenWidth() / 5;
		mygvh.news_pic.mWidth = myapp.getScreenWidth() / 5;
		final RecommendedBrands m = getItem(index);
		// Alpha 100 out of 255 leaves the title's background drawable about 40 percent opaque.
		mygvh.title_txt.getBackground().setAlpha(100);

		// The URL is the app's image host, then the item path, then a fixed 50x50 thumbnail
		// request that does not depend on the cell size.
		String imgurl = myapp.getImageAddress() + m.getImgurl()
				+ "?imageMogr2/thumbnail/50x50";
		ImageLoader.getInstance().displayImage(imgurl, mygvh.news_pic, options);
		mygvh.title_txt.setText(m.getStorename());
		return view;
	}

	private static class MyGridViewHolder {

		STGVImageView news_pic;
		TextView title_txt;
	}

}
