/*
 * Fills a grid of square photo cells, each from either a bundled asset or a file on the device.
 * getView recycles cells through a view holder kept in the view's tag and sizes each cell to a
 * quarter of MyApp's screen width. It then picks a source by the item's path. Asset paths are
 * decoded at once through the asset manager. Other paths go through the shared ImageLoader, with a
 * listener that scales and rotates files reporting a rotation. Options are built once in the
 * constructor.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.LocalImageTwoObject;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.io.InputStream;
import java.util.List;

/**
 * 照片List适配器
 * 
 */
public class ImageFolderTwoAdapter extends BaseAdapter {

	private List<LocalImageTwoObject> list;
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	/**
	 * Kept to reach the asset manager when an item comes from bundled assets.
	 */
	private Context mContext;
	public ImageFolderTwoAdapter(List<LocalImageTwoObject> list, Context context,MyApp _myapp) {
		mLayoutInflater = LayoutInflater.from(context);
		this.list  = list;
		myapp = _myapp;
		mContext = context;
		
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
	public LocalImageTwoObject getItem(int position) {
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
					R.layout.publish_image_two_item, parent, false);
			viewHolder.folderImg = (STGVImageView) convertView.findViewById(R.id.folderImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
	
		final LocalImageTwoObject info = list.get(position);
		if (info != null) {
			// Each non-null item's cell is a square a quarter of the screen wide, for example 270
			// pixels on a 1080-pixel screen; it is set on every bind, so recycled cells get it
			// too.
			final int w = myapp.getScreenWidth() / 4;
			viewHolder.folderImg.mHeight = w;
			viewHolder.folderImg.mWidth = w;
			
			final String url = info.getPath();
			// Computed before the branch but read only by the file-loading listener.
			final int degree = myapp.readPictureDegree(url);
			// A path containing the asset marker means the picture is bundled with the app; the
			// asset name to open is taken from the item's title, not from the path.
			if(url.indexOf("android_asset")>=0){
				String filepath = info.getTitle();
				Bitmap bitmap;  
		        InputStream is = null;
		        // Decoding runs synchronously on the calling thread. If opening or decoding
		        // throws, the trace is printed and the cell keeps whatever bitmap it last showed;
		        // the stream is closed in finally either way, and a failure while closing is
		        // ignored.
		        try {
					is = mContext.getAssets().open(filepath);
					bitmap = BitmapFactory.decodeStream(is);  
					viewHolder.folderImg.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception ignored) {
						}
					}
				}
			}else{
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
								// Same rule as the folder list: only rotated files are rescaled to
								// a quarter of the screen width, keeping the aspect ratio, and
								// then rotated by the read degree.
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
		}

		return convertView;
	}

	private static class MyGridViewHolder {
		STGVImageView folderImg;
	}
	protected DisplayImageOptions options;
	
}
