/*
 * Binds orders to list rows. Each row shows a derived status label, a payment countdown and pay
 * button for unpaid orders, the formatted total, and one nested sub-view per purchased item,
 * grouped under store headers. Rows carry a ViewHolder1 tag, and the item sub-views inside
 * contactitem_layout survive recycling; they are only hidden or inflated to match the current
 * order's item count. The status comes from order_status first, then pay_status, then ship_status.
 * Every user action is posted as an OrderListEvent on the default EventBus, with a tag naming the
 * action, so the subscribing screen decides what to open.
 */
package com.seldafen.mobileapp.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.Util;
import com.seldafen.mobileapp.util.dataobject.GoodsInfos;
import com.seldafen.mobileapp.util.dataobject.OrderListObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.TimeTextView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersListAdapter extends BaseAdapter{
	
	private SimpleAdapter.ViewBinder mViewBinder;
	private List<OrderListObj> mDlist = new ArrayList<OrderListObj>();
	private  Context mContext;
    private  int mResource;
    private LayoutInflater inflater;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    private MyApp myapp;
    /**
     * Formats money with at least one integer digit and exactly two decimals, so 5 becomes 5.00
     * and 0.5 becomes 0.50.
     */
    private DecimalFormat fnum;
    
	public OrdersListAdapter(Context context, List<OrderListObj> data, int resource, MyApp myapp){
		mContext = context;
		mDlist = data;
		mResource = resource;
		this.myapp = myapp;
		inflater  = LayoutInflater.from(mContext);
		 imageLoader = ImageLoader.getInstance();
		 // Images are cached in memory and on disk and EXIF orientation is applied. The view is
		 // reset before loading, so a recycled row does not show the previous order's picture
		 // while the new one loads.
		 options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.favorites_picture_icon_2)
			.cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.build();
		 fnum = new DecimalFormat("##0.00");
	}
	@Override
	public int getCount() {
		return mDlist.size();
	}
	@Override
	public Object getItem(int position) {
		return mDlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private final int TYPE_1 = 0;
	
	private Map<String, View> viewmap = new HashMap<String, View>();
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Only a newly inflated row gets a new holder; a recycled row keeps its own, which is read
		// back once the status is known.
		if(convertView == null){
			view = LayoutInflater.from(mContext).inflate(this.mResource, null);
			
			ViewHolder1 viewHolder1 = new ViewHolder1();
			viewHolder1.title_layout = (LinearLayout) view.findViewById(R.id.title_layout);			
			viewHolder1.main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
			viewHolder1.lin_view = view.findViewById(R.id.lin_view);
			viewHolder1.contactitem_layout = (LinearLayout) view.findViewById(R.id.contactitem_layout);
			viewHolder1.bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
			viewHolder1.totle_price = (TextView) view.findViewById(R.id.totle_price);
			viewHolder1.fukuan_btn = (Button) view.findViewById(R.id.fukuan_btn);
			viewHolder1.start_txt = (TextView) view.findViewById(R.id.start_txt);
			viewHolder1.time_layout = (LinearLayout) view.findViewById(R.id.time_layout);
			viewHolder1.time_txt = (TimeTextView) view.findViewById(R.id.time_txt);
			view.setTag(viewHolder1);
		}else{
			view = convertView;
		}
		OrderListObj dataSet = mDlist.get(position);
		String createtime = dataSet.getCreatetime();
		
		final String ordertole = dataSet.getOrder_total();
		String ship_status = dataSet.getShip_status();
		final String order_id = dataSet.getOrder_id();
		String order_status = dataSet.getOrder_status();
		final String pay_status = dataSet.getPay_status();
		String member_id = dataSet.getMember_id();
		final List<GoodsInfos> goodslist = dataSet.getGoods_info();
		
		String status = "";
		
		
		
		// finish and dead map directly to a label. For active orders, pay_status 0 means awaiting
		// payment, 4 and 5 mean refund or after-sale, and 1, 2 or 3 fall through to ship_status.
		// For example, active with pay 2 and ship 8 gives 待收货. Any combination with no match
		// leaves the label empty, so the countdown and pay button are hidden below.
		if(order_status.equals("active")){
			if(pay_status.equals("0")){//未付款
				status = "待付款";
				
			}else if(pay_status.equals("2") || pay_status.equals("3") || pay_status.equals("1")){
				if(ship_status.equals("1")){
					status = "待发货";
				}else if(ship_status.equals("2")){
					status = "待收货";
				}else if(ship_status.equals("3")){
					status = "已发货";
				}else if(ship_status.equals("4")){
					status = "已发货";
				}else if(ship_status.equals("5")){
					status = "已发货";
				}else if(ship_status.equals("6")){
					status = "已发货";
				}else if(ship_status.equals("7")){
					status = "已发货";
				}else if(ship_status.equals("8")){
					status = "待收货";
				}else if(ship_status.equals("9")){
					status = "已收货";
				}	
				
			}else if(pay_status.equals("4")){
				
				status = "退款/售后订单";
				
			}else if(pay_status.equals("5")){
				status = "退款/售后订单";
			}
		}else if(order_status.equals("finish")){
			status = "完成";
		}else if(order_status.equals("dead")){
			status = "取消";
			
		}
		ViewHolder1 viewHolder1 = (ViewHolder1) view.getTag();
		viewHolder1.start_txt.setText(status);
		// Only the pending-payment label shows the timer area and the pay button; every other
		// status hides both, which recycled rows need.
		if(status.equals("待付款")){
			viewHolder1.time_layout.setVisibility(View.VISIBLE);
			viewHolder1.fukuan_btn.setVisibility(View.VISIBLE);
			try {
				SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");						
				// payment deadline: 24 hours after the order was created
				Date newdate  =Util.calculateEndDate(d.parse(d.format(new Date(Long.valueOf(createtime+"800")))), 24);
				// The countdown is shown and started only when compareDate returns 1; any other
				// result hides the timer text. Any exception from parsing or date math is printed,
				// and binding of the rest of the row continues.
				int tag = Util.compareDate(newdate, new Date());			
				if(tag==1){
					Calendar cal = Calendar.getInstance();
					cal.setTime(newdate);
					Calendar cal2 = Calendar.getInstance();
					cal2.setTime(new Date());
					// spaceMonth receives both dates as formatted strings, now first and the
					// deadline second, and its array is passed to the timer view.
					long []timelong = Util.spaceMonth(d.format(new Date()),d.format(newdate));
					viewHolder1.time_txt.setVisibility(View.VISIBLE);
					viewHolder1.time_txt.setTimes(timelong);
					// run is called only when isRun reports false, so rebinding a row whose timer
					// is already running does not call it again.
					if(!viewHolder1.time_txt.isRun()){
						viewHolder1.time_txt.run();
					}
				}else{
					viewHolder1.time_txt.setVisibility(View.GONE);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			viewHolder1.time_layout.setVisibility(View.GONE);
			viewHolder1.fukuan_btn.setVisibility(View.GONE);
		}
		// The total string is parsed as a float and then formatted, so "99.9" shows as ￥99.90; a
		// non-numeric total throws.
		viewHolder1.totle_price.setText("￥"+fnum.format(Float.valueOf(ordertole)));
		
		// Item sub-views are reused. Every existing child is first made visible, then surplus
		// children are hidden or missing ones inflated, leaving exactly the first goodslist.size()
		// children visible. For example, a recycled row with 3 children showing a 1-item order
		// hides children 1 and 2, while a 5-item order inflates 2 more.
		int size = viewHolder1.contactitem_layout.getChildCount();
		for(int i =0;i<size;i++){
			View productview =  viewHolder1.contactitem_layout.getChildAt(i);
			productview.setVisibility(View.VISIBLE);
		}
		
		if(size>goodslist.size()){
			
			for(int i =goodslist.size();i<size;i++){
				View productview =  viewHolder1.contactitem_layout.getChildAt(i);
				productview.setVisibility(View.GONE);
			}
		}else if(size<goodslist.size()){
			int  newsize = goodslist.size()-size;
			for(int i =0;i<newsize;i++){
				View productview = inflater.inflate(R.layout.orders_item_content, null);
				viewHolder1.contactitem_layout.addView(productview);
			}
			
		}
		
		// Each item view is fetched by index, and the sizing step above guarantees a child exists
		// for every index.
		for(int i =0;i<goodslist.size();i++){
			final GoodsInfos goods = goodslist.get(i);
			final View productview =  viewHolder1.contactitem_layout.getChildAt(i);
			LinearLayout store_name_layout = (LinearLayout) productview.findViewById(R.id.store_name_layout);
			TextView store_name = (TextView) productview.findViewById(R.id.store_name);
			ImageView prodout_img = (ImageView) productview.findViewById(R.id.prodout_img);
			TextView product_name = (TextView) productview.findViewById(R.id.product_name);
			TextView color_size_txt = (TextView) productview.findViewById(R.id.color_size_txt);
			TextView old_price_txt = (TextView) productview.findViewById(R.id.old_price_txt);
			TextView price_txt = (TextView) productview.findViewById(R.id.price_txt);
			TextView number_txt = (TextView) productview.findViewById(R.id.number_txt);
			
			View top_line = productview.findViewById(R.id.top_line);
			View top_line2 = productview.findViewById(R.id.top_line2);

			
			// A store header appears on the first item and on each item whose storeid differs from
			// the previous item's, so consecutive items from one store share a header. top_line2
			// shows only at a store change after the first item, and both branches reset the lines
			// first to undo a recycled view's state.
			if(i==0){
				top_line.setVisibility(View.VISIBLE);
				top_line2.setVisibility(View.GONE);
				store_name_layout.setVisibility(View.VISIBLE);
				store_name.setText(goods.getStorename());
				store_name_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Event.OrderListEvent event = new Event.OrderListEvent();
						event.setTag("openStore");
						event.setStoreid(goods.getStoreid());
						event.setStorename(goods.getStorename());
						EventBus.getDefault().post(event);
					}
				});
			}else{
				top_line.setVisibility(View.VISIBLE);
				top_line2.setVisibility(View.GONE);
				GoodsInfos goods2 = goodslist.get(i-1);
				
				if(goods.getStoreid().equals(goods2.getStoreid())){
					store_name_layout.setVisibility(View.GONE);
				}else{
					store_name_layout.setVisibility(View.VISIBLE);
					store_name.setText(goods.getStorename());
					top_line2.setVisibility(View.VISIBLE);
					store_name_layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Event.OrderListEvent event = new Event.OrderListEvent();
							event.setTag("openStore");
							event.setStoreid(goods.getStoreid());
							event.setStorename(goods.getStorename());
							EventBus.getDefault().post(event);
						}
					});
				}
				
			}
			
			String productimg = myapp.getImageAddress()+goods.getPimg();
			
			ImageLoader.getInstance().displayImage(productimg, prodout_img, options);
			product_name.setText(goods.getName());
			color_size_txt.setText(goods.getSpec());
			// Line totals: the old price is quantity times mktprice and the price is quantity
			// times the parsed price string, so quantity "2" and price "9.5" give ￥19.00.
			old_price_txt.setText("￥"+fnum.format(Integer.valueOf(goods.getQuantity())*goods.getMktprice()));
			old_price_txt.getPaint().setFlags(old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			price_txt.setText("￥"+fnum.format(Integer.valueOf(goods.getQuantity())*Float.valueOf(goods.getPrice())));
			number_txt.setText("x"+goods.getQuantity());
			
		}
		
		// Tapping the item area asks for the order settlement view; ordertag is old when
		// pay_status is 1 and new otherwise. The listener is set again on every bind so it
		// captures this row's order_id.
		viewHolder1.contactitem_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String tag = "new";
				if(pay_status.equals("1")){
					tag = "old";
				}
				Event.OrderListEvent event = new Event.OrderListEvent();
				event.setTag("openSettlement2");
				event.setOrderid(order_id);
				event.setOrdertag(tag);
				
				EventBus.getDefault().post(event);
			}
		});
		
		// The pay button sends the order id together with the total, formatted the same way the
		// row displays it.
		viewHolder1.fukuan_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {//去支付
				Event.OrderListEvent event = new Event.OrderListEvent();
				event.setTag("openPayView");
				event.setOrderid(order_id);
				event.setOrdertole(fnum.format(Float.valueOf(ordertole)));
				EventBus.getDefault().post(event);
			}
		});
		
		return view;
	}
	
	
	
	/**
	 * Row-level views are found once at inflation; the per-item views are children of
	 * contactitem_layout and are looked up again on each bind.
	 */
	static class ViewHolder1 {
		LinearLayout title_layout;
		LinearLayout main_layout;
		View lin_view;
		LinearLayout contactitem_layout;
		LinearLayout bottom_layout;
		TextView totle_price;
		Button fukuan_btn;
		TextView start_txt;
		LinearLayout time_layout;
		TimeTextView time_txt;
	}
}
