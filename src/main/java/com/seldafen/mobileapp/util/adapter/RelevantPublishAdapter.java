/*
 * Shows a grid of related-post thumbnails, one per RelevantPublish entry, each a third of the
 * screen width square. getView inflates the caller-supplied layout only when no recycled view is
 * given and keeps the image view in a holder tag. It then builds a thumbnail URL whose requested
 * size equals the cell size and passes it to the shared ImageLoader. Every bound image view is
 * appended to imglist. destoryBitmaps later walks that list to detach each drawable's callback and
 * call recycle on the view.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.RelevantPublish;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 *相关联发表 布局适配器
 * 
 * */
public class RelevantPublishAdapter extends BaseAdapter {

	private Application mContext;
	private List<RelevantPublish> mData;
	private int mResource;
	/**
	 * One entry is added on each getView call, so a cell that is rebound several times appears in
	 * the list several times.
	 */
	private List<STGVImageView> imglist = new ArrayList<STGVImageView>();
	protected ImageLoader imageLoader;

	protected DisplayImageOptions options;

	private MyApp myapp;

	public RelevantPublishAdapter(Application context,
			List<RelevantPublish> data, int resource,
			MyApp _myapp) {
		mData = data;
		mResource = resource;
		mContext = context;
		myapp = _myapp;

		imageLoader = ImageLoader.getInstance();

		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.favorites_picture_icon_2)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	@Override
	public int getCount() {
		// mData must be non-null, because size() is called on it directly.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		RelevantPublish m = mData.get(position);
		String imageUrl = myapp.getImageAddress() + m.getImgurl();

		if (convertView == null) {
			Holder holder = new Holder();
			convertView = View.inflate(mContext, mResource, null);

			holder.news_pic = (STGVImageView) convertView
					.findViewById(R.id.news_pic);
			convertView.setTag(holder);
		}

		// The holder is read back from the tag on both paths, so fresh and recycled views are
		// handled the same way.
		Holder holder = (Holder) convertView.getTag();
		holder.news_pic.mHeight = myapp.getScreenWidth() / 3;
		holder.news_pic.mWidth = myapp.getScreenWidth() / 3;

		// Width and height are both a third of the screen width, so a 1080-pixel screen requests a
		// 360x360 thumbnail.
		imageUrl += "?imageMogr2/thumbnail/" + holder.news_pic.mWidth + "x"
				+ holder.news_pic.mHeight;

		ImageLoader.getInstance().displayImage(imageUrl, holder.news_pic,
				options);
		imglist.add(holder.news_pic);
		return convertView;
	}

	public void destoryBitmaps() {

		for (int i = 0; i < imglist.size(); i++) {

			STGVImageView iv = imglist.get(i);
			Drawable d = iv.getDrawable();
			// Views whose drawable is null are skipped; for the others the callback is cleared
			// first, so the drawable no longer refers back to the view.
			if (d != null) {
				d.setCallback(null);
				iv.recycle();
			}
		}

	}

	class Holder {
		STGVImageView news_pic;
	}

}
