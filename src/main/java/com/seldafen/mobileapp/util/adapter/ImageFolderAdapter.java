/*
 * Shows one row per local photo folder, with a cover image, a count and a name. getView recycles
 * rows through a view holder kept in the view's tag. It reads the cover file's rotation through
 * MyApp and loads the file from local storage with the shared ImageLoader. A completion listener
 * then scales and rotates the bitmap when the file reports a rotation, and sets the result on the
 * view. The display options are built once in the constructor and kept in the options field.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.LocalImageObject;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/**
 * 照片文件夹List适配器
 * 
 */
public class ImageFolderAdapter extends BaseAdapter {

	private List<LocalImageObject> list;
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	
	public ImageFolderAdapter(List<LocalImageObject> list, Context context,MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		this.list  = list;
		myapp = _myapp;
		
		// Loading and empty-URI states both show the photo frame drawable; decoded bitmaps are
		// kept in memory as well as on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_photoframe)
				.showImageForEmptyUri(R.drawable.bg_photoframe).cacheInMemory(true) 
				.cacheOnDisk(true) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.build();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public LocalImageObject getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_imagefolder_item, parent, false);
			viewHolder.folderImg = (STGVImageView) convertView.findViewById(R.id.folderImg);
			viewHolder.folderNum = (TextView) convertView.findViewById(R.id.folderNum);
			viewHolder.folderName = (TextView) convertView.findViewById(R.id.folderName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
	
		final LocalImageObject info = list.get(position);
		if (info != null) {
			viewHolder.folderNum.setText(info.getFolderNum());
			viewHolder.folderName.setText(info.getFolderName());
			String url = info.getFolderImg();
			// Read before the load starts and captured as a final local so the asynchronous
			// completion listener can use it.
			final int degree = myapp.readPictureDegree(url);
			// The item holds a bare file path, so the file scheme is prefixed for the loader.
			ImageLoader.getInstance().displayImage("file://"+url,
					viewHolder.folderImg, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}
						
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap picBmp) {
							// Only files reporting a rotation are reprocessed; others are shown as
							// the loader delivered them. The factor uses integer division before
							// the cast: on a 1080-pixel screen the target width is 270, so a 540
							// by 720 bitmap gets factor 0.5 and becomes 270 by 360, keeping its
							// aspect ratio, before it is rotated by the read degree.
							if(degree>0){
								float mulPer = (float)(myapp.getScreenWidth()/4) / picBmp.getWidth();
								int newWidth = (int)(picBmp.getWidth() * mulPer);
								int newHeight = (int)(picBmp.getHeight() * mulPer);
								picBmp = MyApp.zoomImage(picBmp, newWidth,newHeight);
								picBmp = myapp.rotaingImageView(degree, picBmp);
							}
							((STGVImageView) view).setImageBitmap(picBmp);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
		}

		return convertView;
	}

	private static class MyGridViewHolder {
		STGVImageView folderImg;
		TextView folderNum;
		TextView folderName;
	}
	protected DisplayImageOptions options;
	
}
