/*
 * Binds a list of evaluationObj records to list rows. Each row shows the reviewer's avatar, name,
 * attribute text, rating, date, optional title, content and a grid of attached images. getView
 * inflates a row or reuses one through a view holder, then sets each view from the item so a
 * recycled row keeps none of its old content. A row click and an image-grid item click both post
 * the same tagged ProductEvaluationEvent on the default EventBus. Avatars load through the shared
 * ImageLoader with options built once in the constructor.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class evaluationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list, held by reference; getCount reports a null list as zero rows.
     */
    private List<evaluationObj> mUI;
	private LayoutInflater mLayoutInflater;
	private MyApp myapp;
	protected DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public evaluationAdapter(List<evaluationObj> ui, Context context,MyApp _myapp) {
		this.mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;

		myapp = _myapp;
		mContext = context;
		// Built once and reused for every avatar. The placeholder shows while loading and for a
		// null or empty URI. Images are cached on disk but not in memory, and RGB_565 decoding
		// uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_item_bg_small)
		.showImageForEmptyUri(R.drawable.default_item_bg_small)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build();
	}

    @Override
    public int getCount() {
        return mUI == null ? 0 : mUI.size();
    }

    @Override
    public evaluationObj getItem(int position) {
        return mUI.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id matches the same evaluation only while the
        // list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		MyGridViewHolder viewHolder = null;
		// Only a fresh row pays for inflation and findViewById; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.evaluation_item, parent, false);

			viewHolder.main_layout = (LinearLayout)convertView.findViewById(R.id.main_layout);
			viewHolder.zuijia_title_icon_layout = (LinearLayout)convertView.findViewById(R.id.zuijia_title_icon_layout);
			viewHolder.evaluation_img_layout = (LinearLayout)convertView.findViewById(R.id.evaluation_img_layout);
			viewHolder.user_img = (ImageView)convertView.findViewById(R.id.user_img);
			viewHolder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			viewHolder.user_shuxin = (TextView)convertView.findViewById(R.id.user_shuxin);
			viewHolder.ratingbar = (RatingBar)convertView.findViewById(R.id.ratingbar);
			viewHolder.date_time_txt = (TextView)convertView.findViewById(R.id.date_time_txt);
			viewHolder.evaluation_title = (TextView)convertView.findViewById(R.id.evaluation_title);
			viewHolder.evaluation_content = (TextView)convertView.findViewById(R.id.evaluation_content);
			viewHolder.gridview = (NoScrollGridView)convertView.findViewById(R.id.gridview);
			viewHolder.vip_icon_img = (ImageView)convertView.findViewById(R.id.vip_icon_img);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		final evaluationObj item = getItem(position);
		
		// Only the exact text "true" marks a best evaluation. The else branch must restore the
		// white background and hide the icon, because the recycled row may have been a best row.
		if (item.getIsBest().equals("true")){
			viewHolder.main_layout.setBackgroundColor(Color.parseColor("#fffbf5"));
			viewHolder.zuijia_title_icon_layout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.main_layout.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.zuijia_title_icon_layout.setVisibility(View.GONE);
		}
		
		// The VIP icon shows only for a numeric level above 1: null, "", "0" or "1" hide it, while
		// "2" shows it.
		if (item.getMember_lv() == null || item.getMember_lv().equals("") || Integer.valueOf(item.getMember_lv()) <=1){
			viewHolder.vip_icon_img.setVisibility(View.GONE);
		}else{
			viewHolder.vip_icon_img.setVisibility(View.VISIBLE);
		}
		
		//跳转
		viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.ProductEvaluationEvent event = new Event.ProductEvaluationEvent();
				event.setTag("openEvaluationDetail");
				event.setItem(item);
				EventBus.getDefault().post(event);
			}
		});	
		
		if (item.getUserimg() != null && !item.getUserimg().equals("")){
			
			// The stored path is appended to the app's image address, followed by a fixed
			// thumbnail query. For example, "u/1.jpg" becomes address +
			// "u/1.jpg?imageMogr2/thumbnail/100x100".
			String userimgurl = myapp.getImageAddress() + item.getUserimg() +"?imageMogr2/thumbnail/100x100";
			ImageLoader.getInstance().displayImage(userimgurl, viewHolder.user_img,options);
		}else{
			// A null URI still goes through the loader, so the empty-URI placeholder replaces the
			// recycled avatar instead of leaving another user's picture.
			ImageLoader.getInstance().displayImage(null, viewHolder.user_img,options);
		}
		
		
		viewHolder.user_name.setText(item.getUsername());
		viewHolder.user_shuxin.setText(item.getUserAttribute());
		viewHolder.ratingbar.setRating(item.getGrade());
		viewHolder.date_time_txt.setText(item.getDateTime());
		
		// A null or empty title collapses the title view instead of leaving a blank line.
		if (item.getEvaTitel() == null || item.getEvaTitel().equals("")){
			viewHolder.evaluation_title.setVisibility(View.GONE);
		}else{
			viewHolder.evaluation_title.setVisibility(View.VISIBLE);
			viewHolder.evaluation_title.setText(item.getEvaTitel());
		}
		viewHolder.evaluation_content.setText(item.getEvaContent());

		// A new image adapter is created on each bind. Tapping any image posts the same detail
		// event as tapping the row, whichever image was hit.
		if (item.getEvaImages() != null && item.getEvaImages().size() > 0){
			viewHolder.evaluation_img_layout.setVisibility(View.VISIBLE);
			
			EvaluationDetailListAdapter mAdapter = new EvaluationDetailListAdapter(item.getEvaImages(),mContext,myapp);
			viewHolder.gridview.setAdapter(mAdapter);
			viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position,
	                    long id) {
	            	
	            	Event.ProductEvaluationEvent event = new Event.ProductEvaluationEvent();
					event.setTag("openEvaluationDetail");
					event.setItem(item);
					EventBus.getDefault().post(event);
	            }
	        });
		}else{
			viewHolder.evaluation_img_layout.setVisibility(View.GONE);
		}
		
		
		return convertView;
    }

	/**
	 * Caches the row's child views so getView looks each one up only once per inflated row.
	 */
	private static class MyGridViewHolder {
		LinearLayout main_layout;
		LinearLayout zuijia_title_icon_layout;
		LinearLayout evaluation_img_layout;
		ImageView user_img;
		TextView user_name;
		TextView user_shuxin;
		RatingBar ratingbar;
		TextView date_time_txt;
		TextView evaluation_title;
		TextView evaluation_content;
		NoScrollGridView gridview;
		ImageView vip_icon_img;
	}
}
