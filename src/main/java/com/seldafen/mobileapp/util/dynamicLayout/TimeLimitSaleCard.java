/*
 * Builds the time-limited sale card. For each detail entry, one item row is inflated and appended
 * to content_layout: the row loads the entry's image, shows or hides its text fields depending on
 * the forward type and the card's start flag, and gets a click that opens a topic page or a
 * product detail. The header then takes one of two forms: a two-line title when a remark is
 * present, or a single title with a "more" link and a countdown to the last recorded end time. A
 * second, independent step sets the footer and posts a tab-switch event on "more" or footer
 * clicks. The item image views are collected so that clearImgMemory can release their bitmaps
 * later.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.page.TopicPage;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.util.Util;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.TimeTextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 限时特卖样式
 * 
 */
public class TimeLimitSaleCard extends DynameicParentClass {
	private Context mContext;
	private MyApp myapp;
	protected DisplayImageOptions options;
	/**
	 * Holds the item image views of the latest build only. It is cleared at the start of
	 * getTimeLimitSaleCardView and walked by clearImgMemory.
	 */
	private List<ImageView> imgviewlist = new ArrayList<ImageView>();

	/**
	 * 构造函数
	 */
	public TimeLimitSaleCard(Context mcontext, MyApp myapp) {
		this.mContext = mcontext;
		this.myapp = myapp;
		// Same loading policy as the product card: disk cache only, exact scaling, RGB_565
		// decoding, and no reset before loading.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(
						ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.build();
	}
	
	/**
	 * Receives one inflated item row per detail entry, in list order.
	 */
	private LinearLayout content_layout;
	private TextView lable_txt;
	private TextView lable_txt1;
	private TextView lable_txt2;
	private TextView more_lable_txt;
	/**
	 * Countdown view. Its times are set only in the single-title header, when an end time exists.
	 */
	private TimeTextView time_lable_txt;
	
	/**
	 * titleLab1 is the single-line header; titleLab2 and titleLab3 together form the two-line
	 * header used when visnameremark is set.
	 */
	private LinearLayout titleLab1;
	private LinearLayout titleLab2;
	private LinearLayout titleLab3;
	
	private LinearLayout move_layout;
	private TextView  move_txt;

	/**
	 * 限时特卖卡片视图
	 */
	public View getTimeLimitSaleCardView(final Card item) {

		// The work is split across two try blocks so that the footer and click setup in the second
		// still runs if item rows or the header fail in the first.
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.dynamic_layout_time_sale_card_view, null);
		try {
			lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
			time_lable_txt = (TimeTextView) convertView.findViewById(R.id.time_lable_txt);
			more_lable_txt = (TextView) convertView.findViewById(R.id.more_lable_txt);
			content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			move_layout = (LinearLayout) convertView.findViewById(R.id.move_layout);
			move_txt = (TextView) convertView.findViewById(R.id.move_txt);
			
			lable_txt1 = (TextView) convertView.findViewById(R.id.title_txt1);
			lable_txt2 = (TextView) convertView.findViewById(R.id.title_txt2);
			
			titleLab1 = (LinearLayout) convertView.findViewById(R.id.titleLab1);
			titleLab2 = (LinearLayout) convertView.findViewById(R.id.titleLab2);
			titleLab3 = (LinearLayout) convertView.findViewById(R.id.titleLab3);
			// Emptied first so clearImgMemory only touches image views belonging to this build.
			imgviewlist.clear();
			List<CardDetail> li = item.getConfigdetail();
			// Overwritten by every non-cardpage entry, so the countdown uses the last such entry.
			// For example, with entries product(A), cardpage(B), product(C), the countdown runs to
			// C's end time.
			String endtime = "";
			if (li != null && li.size() > 0) {
				for (int i = 0; i < li.size(); i++) {
					final CardDetail cd = li.get(i);
			
					
								View view = LayoutInflater.from(mContext).inflate(
								R.layout.dynamic_layout_time_sale_item, null);
								    ImageView item_bg_img = (ImageView) view
									.findViewById(R.id.item_bg_img);
									TextView pro_name_txt = (TextView) view.findViewById(R.id.pro_name_txt);
									TextView pro_info_txt = (TextView) view.findViewById(R.id.pro_info_txt);
									TextView discount_txt = (TextView) view.findViewById(R.id.discount_txt);
									TextView price_txt = (TextView) view.findViewById(R.id.price_txt);
									TextView old_price_txt = (TextView) view.findViewById(R.id.old_price_txt);
									ImageView shoping_card_img = (ImageView) view.findViewById(R.id.shoping_card_img);
									RelativeLayout maiguan_rlayout =  (RelativeLayout) view.findViewById(R.id.maiguan_rlayout);
									
									// Registered before the image is loaded, so clearImgMemory can
									// reach the view whether or not the load has finished.
									imgviewlist.add(item_bg_img);
									
									String imgurl = "";
									if(cd.getListimg() != null && cd.getListimg().size() >0 ){
										imgurl = myapp.getImageAddressOld()+cd.getListimg().get(0).getImgurl();
									}
									ImageLoader.getInstance()
											.displayImage(imgurl, item_bg_img, options);
									
									 if(cd.getForwordtype() !=  null && cd.getForwordtype().equals("cardpage")){
								
									 }
									 // Cardpage entries show only their image: every text field
									 // plus maiguan_rlayout and shoping_card_img is hidden.
									 if(cd.getForwordtype() !=  null && cd.getForwordtype().equals("cardpage")){
										 pro_name_txt.setVisibility(View.GONE);
										 price_txt.setVisibility(View.GONE);
										 discount_txt.setVisibility(View.GONE);
										 old_price_txt.setVisibility(View.GONE);
										 pro_info_txt.setVisibility(View.GONE);
										 maiguan_rlayout.setVisibility(View.GONE);
										 shoping_card_img.setVisibility(View.GONE);
									 }else{
										 // An entry with no name also shows only its image, but it
										 // still records its end time below.
										 if(cd.getDataname() !=  null && !cd.getDataname().equals("")){
									    // When the card's start flag is "no", the row hides its
									    // details. If getIsstart() returns null, an exception
									    // jumps to the catch, which ends the loop and skips the
									    // header setup.
									    if(item.getIsstart().equals("no")){
									    	pro_name_txt.setVisibility(View.GONE);
											 price_txt.setVisibility(View.GONE);
											 discount_txt.setVisibility(View.GONE);
											 old_price_txt.setVisibility(View.GONE);
											 pro_info_txt.setVisibility(View.GONE);
											 
											 maiguan_rlayout.setVisibility(View.GONE);
											 shoping_card_img.setVisibility(View.GONE);
									    }else{
									    	
									    	pro_name_txt.setText(cd.getDataname());
											
											price_txt.setText("￥"+cd.getPrice());
											old_price_txt.setText("￥"+cd.getOldprice());
											// OR-ing in the strike-through flag keeps the paint's
											// existing flags and draws the old price crossed out.
											old_price_txt.getPaint().setFlags(old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   
											
											pro_info_txt.setText(cd.getProducttitle());
											
											
											// Prices are compared as strings. "99" against "99"
											// hides the discount; "99" against "99.0" shows it.
											if(cd.getPrice().equals(cd.getOldprice()) ){
												discount_txt.setVisibility(View.GONE);
											}else{
												// Shows the discount value followed by the "折"
												// suffix.
												discount_txt
														.setText(cd.getDiscount()+"折");
												discount_txt.setVisibility(View.VISIBLE);
											} 
											
											// These two views stay hidden in every branch of this
											// method.
											maiguan_rlayout.setVisibility(View.GONE);
											 shoping_card_img.setVisibility(View.GONE);
											
									    }
									    
										 }else{
											 pro_name_txt.setVisibility(View.GONE);
											 price_txt.setVisibility(View.GONE);
											 discount_txt.setVisibility(View.GONE);
											 old_price_txt.setVisibility(View.GONE);
											 pro_info_txt.setVisibility(View.GONE);
											 maiguan_rlayout.setVisibility(View.GONE);
											 shoping_card_img.setVisibility(View.GONE);
										 }
										
										 // Reached by every non-cardpage entry, whether it has a
										 // name or not.
										 endtime = cd.getEndtime();
									 }
							
									
									
									// Cardpage entries open TopicPage with the remarks, lable and
									// dataname as extras. Other entries open the product detail
									// only when their dataid is non-empty; with an empty dataid, a
									// click does nothing.
									view.setOnClickListener(new OnClickListener() {//点击进入专题页或商品详情
										@Override
										public void onClick(View view) {
									        if(cd.getForwordtype() !=  null && cd.getForwordtype().equals("cardpage")){
									        	Intent intent = new Intent(mContext,TopicPage.class);
												Bundle bundle = new Bundle();
												intent.putExtra("topicTag", cd.getRemarks());
												intent.putExtra("lable", cd.getLable());
												intent.putExtra("dataname", cd.getDataname());
												// The bundle is empty, so this adds no extras; the
												// values come from the putExtra calls above.
												intent.putExtras(bundle);
												mContext.startActivity(intent);
									        }else{
									        	if(cd.getDataid() != null && !cd.getDataid().equals("")){
													// Only the id is filled in before the product is
													// handed to the detail screen.
													ProductInfo pro = new ProductInfo();
													pro.setId(cd.getDataid());
													openProductDetaile(pro);
												}
									        }
											
										}
									});
									content_layout.addView(view) ;
					
						
					
				}
			}
		

            // A non-empty remark selects the two-line header. In this branch the countdown view is
            // neither set nor hidden.
            if(item.getVisnameremark() != null && !item.getVisnameremark().equals("") ){
            	titleLab1.setVisibility(View.GONE);
            	titleLab2.setVisibility(View.VISIBLE);
            	titleLab3.setVisibility(View.VISIBLE);
            	
            	lable_txt1.setText(item.getVisname());
            	lable_txt2.setText(item.getVisnameremark());
            	
            }else{
            	titleLab1.setVisibility(View.VISIBLE);
            	titleLab2.setVisibility(View.GONE);
            	titleLab3.setVisibility(View.GONE);
            	
            	lable_txt.setText(item.getVisname());
            	more_lable_txt.setText(item.getVisnameright());
            	
		    	// A countdown needs an end time; without one, the countdown view is hidden.
		    	if(endtime != null && !endtime.equals("")){
		    		
		    		 // endtime must match "yyyy-MM-dd HH:mm:ss". A parse failure throws into the
		    		 // catch below, which skips the rest of the countdown setup.
		    		 SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    		 Date newdate = d.parse(endtime);
		    		 
		    		 Calendar cal = Calendar.getInstance();
		    		 cal.setTime(newdate);
		    		 
		    		 Calendar cal2 = Calendar.getInstance();
		    		 cal2.setTime(new Date());
		    		 
		    		
		    		 // Both the current time and the end time are formatted back into the same
		    		 // pattern, so Util.spaceMonth receives second-precision strings. The long
		    		 // array it returns becomes the countdown's times.
		    		 long[] timelong = Util.spaceMonth(d.format(new Date()), d.format(newdate));
		    		 
		    		 time_lable_txt.setTimes(timelong);
		    		 time_lable_txt.setTimeStyle(TimeTextView.timeStyle1);

		    		 // run() is started only when isRun() reports that the view is not already
		    		 // running.
		    		 if(!time_lable_txt.isRun()){
		    			 time_lable_txt.run();
		    		 }
		    	}else{
		    		time_lable_txt.setVisibility(View.GONE); 
		    	}
            }
           
		    
 
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This block runs even when the first one threw, so the footer and click handlers are
		// always attempted.
		try {
			 if(item.getVisnamedown() == null || item.getVisnamedown().equals("")){
				 move_layout.setVisibility(View.GONE);
			 }else{
				 move_layout.setVisibility(View.VISIBLE);
				 move_txt.setText(item.getVisnamedown());
			 }

			 more_lable_txt.setOnClickListener(new OnClickListener() {//查看更多特卖单品
					@Override
					public void onClick(View arg0) {
						openTeMaiTabindex();
					}
				});
			 
			 

			 // A footer click switches tabs only when the card has no visnameremark.
			 move_layout.setOnClickListener(new OnClickListener() {//下边滚动文字

					@Override
					public void onClick(View arg0) {
						if(item.getVisnameremark() != null && !item.getVisnameremark().equals("")  ){
						  
						}else{
							 openTeMaiTabindex();
						}
					}
				});
				
			 
			 // Runs after the header choice above, so an empty visname hides all three header
			 // layouts regardless of which one was selected.
			 if(item.getVisname() == null || item.getVisname().equals("")){
				 titleLab1.setVisibility(View.GONE);
					titleLab2.setVisibility(View.GONE);
					titleLab3.setVisibility(View.GONE);
			 }
			 if(item.getVisnamedown() == null || item.getVisnamedown().equals("")){
				 move_layout.setVisibility(View.GONE);
			 }

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Posts a HometClassBtnClickEvent tagged "openTableIndex" with index 1 on the default
	 * EventBus; what happens next is decided by its subscribers.
	 */
	public void openTeMaiTabindex() {// 点击特卖标题
		Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
		event.setTag("openTableIndex");
		event.setIndex(1);
		EventBus.getDefault().post(event);
	}

	/**
	 * The product travels as the "product" extra, so ProductInfo must be Parcelable or
	 * Serializable for putExtra to accept it.
	 */
	public void openProductDetaile(ProductInfo pr) {
		Intent intent = new Intent(mContext, ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * For each image view of the last build, recycles the bitmap behind a BitmapDrawable, clears
	 * the view, and detaches the drawable's callback. Drawing a recycled bitmap throws, so call
	 * this only once these rows are no longer displayed.
	 */
	public void clearImgMemory() {

		if (imgviewlist != null) {
			for (ImageView bs : imgviewlist) {
				Drawable d = bs.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					bmp.recycle();
				}
				// The view drops its image before the callback is detached, so it no longer
				// references the recycled bitmap.
				bs.setImageBitmap(null);
				if (d != null) {
					d.setCallback(null);
				}
			}
		}

	}

}
