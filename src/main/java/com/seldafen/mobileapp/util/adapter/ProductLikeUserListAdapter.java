/*
 * Binds a list of users who liked a product, one row per ProductLikeUser, showing avatar, name and
 * a follow marker. getView inflates a row once, stores its views in a Holder tag and on every call
 * rebinds all three views from the item at that position. Avatars load through the shared
 * Universal Image Loader from the app's image address joined with the user's head image path.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.ProductLikeUser;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class ProductLikeUserListAdapter extends BaseAdapter {

	private List<ProductLikeUser> mData;
	private Application mContext;
	private int mResource;
	private MyApp myapp;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	public ProductLikeUserListAdapter(Application application, List<ProductLikeUser> data, int resource,
			MyApp myapp) {
		mData = data;
		mResource = resource;
		mContext = application;
		this.myapp = myapp;
		imageLoader = ImageLoader.getInstance();
		// Empty URIs show a placeholder drawable; resetViewBeforeLoading(false) leaves a reused
		// row's previous avatar in place until the new one is displayed.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.favorites_picture_icon_2).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	public int getCount() {
		// mData must be non-null; there is no null guard here.
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ProductLikeUser item = mData.get(position);
		// Plain concatenation of the address prefix and the stored path, with no separator added.
		String imgurl = myapp.getImageAddress() + item.getHeadimg();
		if (convertView == null) {
			Holder holder = new Holder();
			convertView = View.inflate(mContext, mResource, null);
			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.follow_btn = (ImageView) convertView
					.findViewById(R.id.follow_btn);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for new and reused rows alike, so the one created
		// above is reached through the view.
		Holder holder = (Holder) convertView.getTag();
		ImageLoader.getInstance().displayImage(imgurl, holder.user_img, options);
		holder.user_name.setText(item.getPfname());
		// An iffollow value of "0" hides the follow marker and any other value shows it; the value
		// must be non-null or equals throws.
		if(item.getIffollow().equals("0")){
			holder.follow_btn.setVisibility(View.GONE);
		}else{
			holder.follow_btn.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class Holder {

		ImageView user_img;
		TextView user_name;
		ImageView follow_btn;
	}

}
