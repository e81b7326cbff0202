/*
 * Pages of a ViewPager, one per GalleryImage. Each page is an ImageView that Universal Image
 * Loader fills from the image's URL. Views are created in instantiateItem and returned as the page
 * key, then removed in destroyItem.
 */
package com.seldafen.mobileapp.util.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;

import java.util.List;

/**
 * Pages of the gallery: one full-screen image a GalleryImage. A tap on an image counts as a
 * click on the pager.
 */
public class FangAnAdapter extends PagerAdapter {

	private final Context mContext;
	private final List<GalleryImage> mImageList;

	public FangAnAdapter(Context context, List<GalleryImage> imageList) {
		mContext = context;
		mImageList = imageList;
	}

	@Override
	public int getCount() {
		// Reads the list on each call, so changes to it show only after notifyDataSetChanged.
		return mImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the tap so that a click listener set on the pager runs.
				container.performClick();
			}
		});
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Until the loader is set up, the page stays blank instead of throwing.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(mImageList.get(position).getUrl(), image);
		}
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView image = (ImageView) object;
		if (ImageLoader.getInstance().isInited()) {
			// Stops a pending load so a late image is not put into a page already removed.
			ImageLoader.getInstance().cancelDisplayTask(image);
		}
		container.removeView(image);
	}
}
