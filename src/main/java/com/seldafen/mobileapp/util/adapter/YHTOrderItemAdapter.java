/*
 * Renders order rows, each with date, order number, a total price prefixed with ￥ and formatted to
 * two decimals, an item count, and a horizontal strip of goods thumbnails rebuilt on every bind.
 * Which buttons show, the price colour and the status label all depend on the string values of
 * orderType and orderStart. Rows never act on a tap themselves: each tap posts an Event.OrderEvent
 * on the default EventBus carrying a tag, a button type, the order type and the item, and a
 * subscriber decides what to open. setData only swaps the list, so the caller must still call
 * notifyDataSetChanged.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class YHTOrderItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<YHTOrderObj> mList;
	private LayoutInflater inflater;
	private MyApp myapp;
	private String type;
	
	protected DisplayImageOptions options;
	
	public YHTOrderItemAdapter(Context _context,List<YHTOrderObj> _list,MyApp _myapp) {

		this.mContext = _context;
		this.mList = _list;
		this.myapp = _myapp;
		// This system-service inflater builds the thumbnail views, while the row layout uses
		// LayoutInflater.from; both come from the same context.
		this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Unlike the grid adapter, no placeholder is set, so a thumbnail stays empty until its
		// image arrives; caching is on disk only, with 2-byte RGB_565 pixels.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(false)
		.build();
	}

	/**
	 * Replaces the reference only; getCount and getItem read mList directly, so it must not be
	 * null.
	 */
	public void setData(List<YHTOrderObj> _list){
		this.mList = _list;
	}
	
	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public YHTOrderObj getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sasa_myorder_item, parent, false);
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			holder.lable1_txt = (TextView) convertView.findViewById(R.id.lable1_txt);
			holder.creat_time_txt = (TextView) convertView.findViewById(R.id.creat_time_txt);
			holder.order_start_txt = (TextView) convertView.findViewById(R.id.order_start_txt);
			holder.order_no_txt = (TextView) convertView.findViewById(R.id.order_no_txt);
			holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			holder.buttom_btn = (TextView) convertView.findViewById(R.id.buttom_btn);
			holder.buttom2_btn = (TextView) convertView.findViewById(R.id.buttom2_btn);
			holder.buttom_btn3 = (TextView) convertView.findViewById(R.id.buttom_btn3);
			holder.top_rlayout = (RelativeLayout) convertView.findViewById(R.id.top_rlayout);
			holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			holder.bottom_rlayout = (RelativeLayout) convertView.findViewById(R.id.bottom_rlayout);
			holder.HorizontalScrollView01 = (HorizontalScrollView) convertView.findViewById(R.id.HorizontalScrollView01);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final YHTOrderObj item = getItem(position);
		
		// Example: a total price of "12.5" parses to 12.5 and shows as "￥12.50"; text that is not
		// a number makes Float.valueOf throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("0.00");
		holder.creat_time_txt.setText(item.getOrderDate());
		holder.order_no_txt.setText(item.getOrderNo());
		holder.price_txt.setText("￥" + df.format(Float.valueOf(item.getTotlePrice())));
		
		// The label reads 共N件商品, with N taken from getOrderGoodsNumber rather than from the size
		// of the goods list.
		holder.lable1_txt.setText("共"+item.getOrderGoodsNumber()+"件商品");
		
		// A recycled row still holds the previous order's thumbnails, so without this the strip
		// would keep growing as the list scrolls.
		holder.container.removeAllViews();
		
		List<CartDetailed> plist = item.getGoodslist();
		
		for( int i = 0 ; i <plist.size() ; i++){
			// Inflating with a null root drops the XML root's layout params; the image gets
			// explicit params below.
			View view = inflater.inflate(R.layout.rolling_prict_item, null);
			
			CartDetailed pro =  plist.get(i);
			
			// The full URL is the app's image base address plus the item's relative path.
			String url = myapp.getImageAddress() +pro.getImgurl();
			STGVImageView img = (STGVImageView) view.findViewById(R.id.news_pic);
			
			// Each thumbnail is fixed at 120 by 120 raw pixels, not dp, and every one after the
			// first gets a 20 px left margin. n items therefore take 120n + 20(n−1) px, e.g. 3
			// items take 400 px inside the horizontal scroller.
			LinearLayout.LayoutParams lp =
	        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        	lp.width = 120;
	        	lp.height = 120;
	        if(i!=0){
		        lp.setMargins(20, 0, 0, 0);
	        }
			img.setLayoutParams(lp);
			holder.container.addView(view);
			
			// The query requests a 120x120 thumbnail, which matches the layout size set above.
			url += "?imageMogr2/thumbnail/120x120"; 
			ImageLoader.getInstance().displayImage(url, img, options);
		}
		holder.container.postInvalidate();
		// Type "0" only sets the status label, the price colour and the buttons, by orderStart:
		// "1" shows buttom_btn3 alone with a red #ec3e51 price, while "2" and "3" hide every
		// button and grey the price to #999999.
		if(item.getOrderType().equals("0")){
			if(item.getOrderStart().equals("1")){//待付款
				holder.price_txt.setTextColor(Color.parseColor("#ec3e51"));
				holder.buttom2_btn.setVisibility(View.GONE);
				holder.buttom_btn.setVisibility(View.GONE);
				holder.buttom_btn3.setVisibility(View.VISIBLE);
				holder.order_start_txt.setText("待付款");
			}else if(item.getOrderStart().equals("2")){//逾期付款
				holder.price_txt.setTextColor(Color.parseColor("#999999"));
				holder.buttom2_btn.setVisibility(View.GONE);
				holder.buttom_btn.setVisibility(View.GONE);
				holder.buttom_btn3.setVisibility(View.GONE);
				holder.order_start_txt.setText("逾期付款");
			}else if(item.getOrderStart().equals("3")){//已取消
				holder.price_txt.setTextColor(Color.parseColor("#999999"));
				holder.buttom2_btn.setVisibility(View.GONE);
				holder.buttom_btn.setVisibility(View.GONE);
				holder.buttom_btn3.setVisibility(View.GONE);
				holder.order_start_txt.setText("已取消");
			}
		}else if(item.getOrderType().equals("1")){
			// For type "1", only the tracking button is shown and the status label comes from the
			// order's own text.
			holder.price_txt.setTextColor(Color.parseColor("#ec3e51"));
			holder.buttom_btn.setVisibility(View.VISIBLE);
			holder.buttom_btn.setText("追踪订单");
			holder.buttom2_btn.setVisibility(View.GONE);
			holder.buttom_btn3.setVisibility(View.GONE);
			holder.order_start_txt.setText(item.getOrderStartStr());
			holder.buttom_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Event.OrderEvent event = new Event.OrderEvent();
					event.setOrdertype(item.getOrderType());
					event.setButtontype("track");
					event.setItem(item);
					event.setTag("openOrderDetailed");
					EventBus.getDefault().post(event);
				}
			});
			holder.buttom2_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Event.OrderEvent event = new Event.OrderEvent();
					event.setTag("openEvaluationEditView");
					event.setButtontype("");
					event.setOrdertype(item.getOrderType());
					event.setItem(item);
					EventBus.getDefault().post(event);
				}
			});
		}else if(item.getOrderType().equals("3")){
			// Type "3" with orderStart "1" shows two buttons: buttom_btn, labelled 申请售后, posts
			// "openApplicationDetailed", and buttom2_btn posts "openEvaluationEditView". Any other
			// orderStart greys the price and hides all three buttons.
			if(item.getOrderStart().equals("1")){
				holder.price_txt.setTextColor(Color.parseColor("#ec3e51"));

				holder.buttom_btn.setText("申请售后");
				holder.buttom_btn.setVisibility(View.VISIBLE);
				holder.buttom2_btn.setVisibility(View.VISIBLE);
				holder.buttom_btn3.setVisibility(View.GONE);
				
				
				holder.buttom_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Event.OrderEvent event = new Event.OrderEvent();
						event.setTag("openApplicationDetailed");
						event.setButtontype("");
						event.setOrdertype(item.getOrderType());
						event.setItem(item);
						EventBus.getDefault().post(event);
					}
				});
				holder.buttom2_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Event.OrderEvent event = new Event.OrderEvent();
						event.setTag("openEvaluationEditView");
						event.setButtontype("");
						event.setOrdertype(item.getOrderType());
						event.setItem(item);
						EventBus.getDefault().post(event);
					}
				});
			}else {
				holder.price_txt.setTextColor(Color.parseColor("#999999"));
			
				holder.buttom2_btn.setVisibility(View.GONE);
				holder.buttom_btn.setVisibility(View.GONE);
				holder.buttom_btn3.setVisibility(View.GONE);
				
			}
		}
		
		// The header, the content area, the thumbnail strip and the footer all post the same
		// "openOrderDetailed" event with an empty button type. Only the type "1" track button
		// sends buttontype "track", which lets a subscriber tell that tap apart from a plain row
		// tap.
		holder.top_rlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.OrderEvent event = new Event.OrderEvent();
				event.setTag("openOrderDetailed");
				event.setButtontype("");
				event.setOrdertype(item.getOrderType());
				event.setItem(item);
				EventBus.getDefault().post(event);
			}
		});
		
		holder.content_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.OrderEvent event = new Event.OrderEvent();
				event.setTag("openOrderDetailed");
				event.setButtontype("");
				event.setOrdertype(item.getOrderType());
				event.setItem(item);
				EventBus.getDefault().post(event);
			}
		});
		
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.OrderEvent event = new Event.OrderEvent();
				event.setTag("openOrderDetailed");
				event.setButtontype("");
				event.setOrdertype(item.getOrderType());
				event.setItem(item);
				EventBus.getDefault().post(event);
			}
		});
		
		holder.bottom_rlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.OrderEvent event = new Event.OrderEvent();
				event.setTag("openOrderDetailed");
				event.setButtontype("");
				event.setOrdertype(item.getOrderType());
				event.setItem(item);
				EventBus.getDefault().post(event);
			}
		});
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so recycled rows skip the findViewById calls.
	 */
	public class ViewHolder {
		LinearLayout container;
		TextView lable1_txt;
		TextView creat_time_txt;
		TextView order_start_txt;
		TextView order_no_txt;
		TextView price_txt;
		TextView buttom_btn;
		TextView buttom2_btn;
		TextView buttom_btn3;
		RelativeLayout top_rlayout;
		LinearLayout content_layout;
		RelativeLayout bottom_rlayout;
		HorizontalScrollView HorizontalScrollView01;
	}

}
