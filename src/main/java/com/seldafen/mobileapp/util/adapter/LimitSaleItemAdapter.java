/*
 * Binds a list of time-limited sale items to cells that show either a wide background image or a
 * small icon with a divider, plus the product name, discount, current price, struck-through old
 * price, and either a cart button or a sold-out state. getView inflates each cell once, caches its
 * child views in a holder stored as the view tag, and on every bind fills them from the
 * TimeLimitSaleObj at that position. Image paths are joined to the app's image address and loaded
 * through the shared ImageLoader, using one set of options built in the constructor. Taps are not
 * acted on here: the cart and arrival-notice buttons post ShoppingCartEvent objects on the default
 * EventBus for a subscriber elsewhere.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.TimeLimitSaleObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LimitSaleItemAdapter extends BaseAdapter{
	
	private LayoutInflater mLayoutInflater;
	/**
	 * The constructor stores the caller's list object itself, so the caller's later changes to it
	 * appear after notifyDataSetChanged; null is allowed and getCount reports it as empty.
	 */
	private List<TimeLimitSaleObj> mUI;
	private MyApp myapp;
	
	protected DisplayImageOptions options;

	public LimitSaleItemAdapter(List<TimeLimitSaleObj> ui, Context context, MyApp _myapp){
		mLayoutInflater = LayoutInflater.from(context);
		mUI = ui;
		this.myapp = _myapp;
		// The placeholder drawable shows while an image loads and for an empty URI. Images are
		// cached on disk but not in memory, and are decoded as RGB_565, which uses half the bytes
		// per pixel of ARGB_8888 and has no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_item_bg_small)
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
	public TimeLimitSaleObj getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyGridViewHolder viewHolder;
		
		// Child lookups happen only when a cell is first inflated; a recycled cell reuses the
		// holder from its tag, so every value below must be set on each call or another position's
		// value stays visible.
		if(convertView==null){
			viewHolder = new MyGridViewHolder();
			
			convertView = mLayoutInflater.inflate(R.layout.dynamic_layout_time_sale_item, parent, false);
			viewHolder.item_bg_img = (ImageView) convertView.findViewById(R.id.item_bg_img);
			viewHolder.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			
			viewHolder.pro_name_txt = (TextView) convertView.findViewById(R.id.pro_name_txt);
			viewHolder.discount_txt = (TextView) convertView.findViewById(R.id.discount_txt);
			viewHolder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			viewHolder.old_price_txt = (TextView) convertView.findViewById(R.id.old_price_txt);
			viewHolder.shoping_card_img = (ImageView) convertView.findViewById(R.id.shoping_card_img);
			viewHolder.maiguan_rlayout = (RelativeLayout) convertView.findViewById(R.id.maiguan_rlayout);
			viewHolder.pro_info_txt = (TextView) convertView.findViewById(R.id.pro_info_txt);
			viewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
			viewHolder.qianguan_bg_img = (ImageView) convertView.findViewById(R.id.qianguan_bg_img);
			viewHolder.daohuo_btn = (ImageView) convertView.findViewById(R.id.daohuo_btn);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (MyGridViewHolder)convertView.getTag();
		}
		final TimeLimitSaleObj cd = getItem(position);
		String url="";
		// The four image checks run in this order, and each later match overrides the visibility
		// set by an earlier one. The last match decides, so a remote icon path together with a
		// nonzero background id ends with the background showing.
		if(cd.getBgimg()!=null && !cd.getBgimg().equals("")){
			url = myapp.getImageAddress()+cd.getBgimg();
			viewHolder.bottom_line.setVisibility(View.GONE);
			viewHolder.item_bg_img .setVisibility(View.VISIBLE);
			viewHolder.icon_img .setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(url, viewHolder.item_bg_img, options);
		}
		if(cd.getIconimg()!=null && !cd.getIconimg().equals("")){
			url = myapp.getImageAddress()+cd.getIconimg();
			viewHolder.bottom_line.setVisibility(View.VISIBLE);
			viewHolder.icon_img .setVisibility(View.VISIBLE);
			viewHolder.item_bg_img .setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(url, viewHolder.icon_img, options);
		}
		if(cd.getBgimgid()!=0){
			viewHolder.bottom_line.setVisibility(View.GONE);
			viewHolder.item_bg_img .setVisibility(View.VISIBLE);
			viewHolder.icon_img .setVisibility(View.GONE);
			final String imageUri = "drawable://" + cd.getBgimgid();
			ImageLoader.getInstance().displayImage(imageUri, viewHolder.item_bg_img, options);
		}
		if(cd.getIconimgid()!=0){
			viewHolder.bottom_line.setVisibility(View.VISIBLE);
			viewHolder.item_bg_img .setVisibility(View.GONE);
			viewHolder.icon_img .setVisibility(View.VISIBLE);
			final String imageUri = "drawable://" + cd.getIconimgid();
			ImageLoader.getInstance().displayImage(imageUri, viewHolder.icon_img, options);
		}
		
		viewHolder.pro_name_txt.setText(cd.getProductName());
		viewHolder.discount_txt.setText(cd.getDiscount()+"折");
		
		viewHolder.price_txt.setText("￥"+cd.getPrice());
		viewHolder.old_price_txt.setText("￥"+cd.getOldprice());
		// The strike-through flag is OR-ed into the existing paint flags so other flags are kept.
		viewHolder.old_price_txt.getPaint().setFlags(viewHolder.old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.pro_info_txt.setText(cd.getProducttitle());
		
		// Stock left is the total number minus the sold count, both parsed from strings; a
		// non-numeric value throws NumberFormatException. For example, number 50 and sold 50 give
		// a surplus of 0 and take the sold-out branch.
		int number = Integer.valueOf(cd.getNumber());
		int salePlayCount = Integer.valueOf(cd.getSalePlayCount());
		int surplus = number-salePlayCount;
		
		if(surplus>0){
			viewHolder.shoping_card_img .setVisibility(View.VISIBLE);
			viewHolder.maiguan_rlayout .setVisibility(View.GONE);
			viewHolder.qianguan_bg_img.setVisibility(View.GONE);
			
			// The listener captures cd, so it posts the ids of the item bound in this call; each
			// rebind replaces it.
			viewHolder.shoping_card_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    // 加入购物车
					Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
					// The tag tells the subscriber which action to run; the goods, store and
					// seckill ids identify what to add to the cart.
					event.setTag("listItemAddCart");
					event.setGoodsid(cd.getGoodsid());
					event.setEcstoreid(cd.getEcstoreId());
					event.setSeckill_id(cd.getSeckill_id());
					EventBus.getDefault().post(event);
				}
			});
			
		}else{
			viewHolder.shoping_card_img .setVisibility(View.GONE);
			viewHolder.maiguan_rlayout .setVisibility(View.VISIBLE);
			viewHolder.qianguan_bg_img.setVisibility(View.VISIBLE);

			// In the sold-out state the arrival-notice button posts a request that also carries
			// the product id.
			viewHolder.daohuo_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
					event.setTag("openArrivalNoticeWind");
					event.setGoodsid(cd.getGoodsid());
					event.setProductid(cd.getProductid());
					event.setEcstoreid(cd.getEcstoreId());
					event.setSeckill_id(cd.getSeckill_id());
					EventBus.getDefault().post(event);
				}
			});
		}
				
		return convertView;
	}

	/**
	 * Holds a cell's child views so findViewById runs only when the cell is inflated.
	 */
	private static class MyGridViewHolder {
		private ImageView item_bg_img;
		private ImageView icon_img;
		
		private TextView pro_name_txt;
		private TextView discount_txt;
		private TextView price_txt;
		private TextView old_price_txt;
		private ImageView shoping_card_img;
		private RelativeLayout maiguan_rlayout;
		private TextView pro_info_txt;
		private View bottom_line;
		private ImageView qianguan_bg_img;
		private ImageView daohuo_btn;
	}

}
