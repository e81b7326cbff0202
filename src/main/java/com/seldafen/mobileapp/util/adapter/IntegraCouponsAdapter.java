/*
 * Lists coupons that can be claimed with points. Each row shows one of three headline forms,
 * chosen by which of the item's fields are filled, plus a description and a points figure. A date
 * line follows, its wording also picked from the first filled field. Rows are recycled through a
 * view holder kept in the view's tag. setData swaps the backing list, and the options built in the
 * constructor serve the one image load.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/** 
* 积分抢券适配器  
* 
*/ 
public class IntegraCouponsAdapter extends BaseAdapter {
	private List<CouponsItem> mList;
	private Context mContext;
	private MyApp myapp; 
	 
	public IntegraCouponsAdapter(Context _context, List<CouponsItem> _list,MyApp _myapp) {
		mContext = _context; 
		mList = _list;
		myapp = _myapp;
		
		// No placeholder drawables are set and reset before loading is off, so a recycled image
		// view keeps its old picture until the new one arrives.
		options = new DisplayImageOptions.Builder() 
				.cacheInMemory(false) 
				.cacheOnDisk(true) 
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.build();
	}
 
	/**
	 * Only replaces the reference; callers must notify the adapter for the list to redraw.
	 */
	public void setData(List<CouponsItem> _list) {
		this.mList = _list;
	} 
	
	@Override
	public int getCount() {
		// Expects a non-null list, since its size is read directly.
		return mList.size();
	} 

	@Override
	public CouponsItem getItem(int position) {
		return mList.get(position);
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.integra_coupons_item, parent, false);
			holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.desc_txt = (TextView) convertView.findViewById(R.id.desc_txt);
			holder.pice_rl = (LinearLayout) convertView.findViewById(R.id.pice_rl);
			holder.zhe_rl = (RelativeLayout) convertView.findViewById(R.id.zhe_rl);
			holder.zhe_txt = (TextView) convertView.findViewById(R.id.zhe_txt);
			holder.no_txt = (TextView) convertView.findViewById(R.id.no_txt);
			holder.lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
			holder.lable2_txt = (TextView) convertView.findViewById(R.id.lable2_txt);
			holder.lable3_txt = (TextView) convertView.findViewById(R.id.lable3_txt);
			holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.use_msg_layout = (LinearLayout) convertView.findViewById(R.id.use_msg_layout);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Headline priority: a non-empty price wins, then a non-empty fold value, and only when
		// both are null or empty is the item image loaded. Each branch hides the other two views
		// because the row may have been recycled from a different form.
		CouponsItem item = getItem(position);
		/**优惠价格**/
		if(item.getPrice()!= null && !item.getPrice().equals("")){
			holder.pice_rl.setVisibility(View.VISIBLE);
			holder.zhe_rl.setVisibility(View.GONE);
			holder.goods_img.setVisibility(View.GONE);
			holder.price_txt.setText(item.getPrice());
		}else if(item.getFold()!= null && !item.getFold().equals("")){
			holder.pice_rl.setVisibility(View.GONE);
			holder.zhe_rl.setVisibility(View.VISIBLE);
			holder.goods_img.setVisibility(View.GONE);
			holder.zhe_txt.setText(item.getFold());
		}else{
			holder.pice_rl.setVisibility(View.GONE);
			holder.zhe_rl.setVisibility(View.GONE);
			holder.goods_img.setVisibility(View.VISIBLE);
			// MyApp's image address is joined with the item's image path and a fixed thumbnail
			// query suffix.
			String url = myapp.getImageAddress()+item.getImgurl()+"?imageMogr2/thumbnail/!75p";
			ImageLoader.getInstance().displayImage(url,holder.goods_img, options);
		}
		
		holder.desc_txt.setText(item.getDesc());
		 
		holder.no_txt.setText(item.getIntegral());
		// The date line uses the same first-filled order: days remaining from surplus, then days
		// until start, then the use time, and otherwise the end date. The last two branches blank
		// the second and third labels so text from a recycled row does not remain.
		if(item.getSurplus()!= null && !item.getSurplus().equals("")){
			holder.lable_txt.setText("还剩");
			holder.lable2_txt.setText(item.getSurplus());
			holder.lable3_txt.setText("天");
		}else if(item.getStart()!= null && !item.getStart().equals("")){
			holder.lable_txt.setText("尚余");
			holder.lable2_txt.setText(item.getStart());
			holder.lable3_txt.setText("天开始");
		}else if(item.getUseTime()!= null && !item.getUseTime().equals("")){
			holder.lable_txt.setText("使用时间 "+item.getUseTime());
			holder.lable2_txt.setText("");
			holder.lable3_txt.setText("");
		}else{
			holder.lable_txt.setText("有效期至"+item.getEndTime());
			holder.lable2_txt.setText("");
			holder.lable3_txt.setText("");
		}
		 
		return convertView;
	} 
 
	public class ViewHolder { 
		TextView price_txt;
		TextView desc_txt;
		LinearLayout pice_rl;
		RelativeLayout zhe_rl;
		TextView zhe_txt;
		TextView no_txt;
		TextView lable_txt;
		TextView lable2_txt;
		TextView lable3_txt;
		ImageView goods_img;
		LinearLayout use_msg_layout;
	} 
	
	protected DisplayImageOptions options;
}
