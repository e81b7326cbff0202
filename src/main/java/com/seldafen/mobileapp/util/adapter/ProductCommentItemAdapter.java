/*
 * Binds product comments to list rows that show the commenter's avatar, a name line, the send time
 * and the comment text. Rows are inflated from the resource id passed in, using the Application
 * context, and their child views are cached in a Holder tag. The avatar is loaded through the
 * shared ImageLoader from the app's image address plus the head image path.
 */
package com.seldafen.mobileapp.util.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.CommentList;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

public class ProductCommentItemAdapter extends BaseAdapter{
	
	private  List<CommentList> mData;
    private  int mResource;
    private Application mContext;
    protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private MyApp myapp;
	
	public ProductCommentItemAdapter(Application context, List<CommentList> data, int resource, MyApp myapp) {
		mData = data;
	    mResource = resource;
	    mContext = context;
	    this.myapp = myapp;
	    imageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk and decoded as RGB_565; the placeholder is used
		// only for an empty URI.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.favorites_picture_icon_2)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build();
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentList item = mData.get(position);
		// The URL is built before the view check because every bind, fresh or recycled, loads the
		// avatar again.
		String url = myapp.getImageAddress()+item.getHeadimg();
		if(convertView==null){
			Holder holder = new Holder();
			convertView = View.inflate(mContext, mResource , null);
			holder.user_icon = (STGVImageView) convertView.findViewById(R.id.user_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
			holder.comment_text = (TextView) convertView.findViewById(R.id.comment_text);
			convertView.setTag(holder);
		}
		// The holder is read back for both fresh and recycled rows, so every field below is set on
		// each call.
		Holder holder = (Holder) convertView.getTag();
		ImageLoader.getInstance().displayImage(url, holder.user_icon, options);
		// When ifanwser is "0", the name line is shown as a reply: the sender name, a grey 回复,
		// then the recipient name and a colon, coloured with HTML font tags. For example, A and B
		// give A回复B:. Otherwise the line is just the sender name followed by a colon.
		if(item.getIfanwser().equals("0")){
			 holder.user_name.setText(Html.fromHtml("<font color='#272727'>"+item.getPfname()+"</font><font color='#ADADAD'>回复</font><font color='#272727'>"+item.getSedname()+":</font>"));
		}else{
			holder.user_name.setText(item.getPfname()+":");
		}
		holder.send_time.setText(item.getSendtime());
		holder.comment_text.setText(item.getContenxt());
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when the row is inflated.
	 */
	class Holder{
		STGVImageView user_icon;
    	TextView user_name,send_time,comment_text;
    }
}
