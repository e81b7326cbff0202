/*
 * Builds one product card view from a Card by inflating product_card_view and filling its fixed
 * slots by position in the card's detail list. Entries 0–2 fill three image slots, 3–5 fill
 * product tiles with image, name and price, and 6–13 fill eight text labels; entries past index 13
 * are ignored. Every filled slot gets a click listener that passes its own detail to the inherited
 * openNewActivity. The footer row is shown only when the card has a display name. Any exception
 * during filling is printed, and the partly filled view is still returned.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.List;

/**
 * 商品卡片样式
 */
public class ProductCard extends DynameicParentClass {
	/**
	 * Used both to inflate the layout and as the context handed to openNewActivity when a slot is
	 * clicked.
	 */
	private Context mContext;
	private MyApp myapp;
	/**
	 * Shared by every image load in this card: images are cached on disk but not in memory, scaled
	 * to exactly fit the target, and decoded as RGB_565 (no alpha, two bytes per pixel). Because
	 * the view is not reset before loading, whatever the view already shows stays until the new
	 * image arrives.
	 */
	protected DisplayImageOptions options;

	/**
	 * 构造函数
	 */
	public ProductCard(Context mcontext, MyApp myapp) {
		this.mContext = mcontext;
		this.myapp = myapp;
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
	 * These view fields are reassigned on every call to getProductCardView, so they always point
	 * at the most recently built card. Slots 0–2 of the detail list fill these three images.
	 */
	private ImageView guangao_img1;
	private ImageView guangao_img2;
	private ImageView guangao_img3;
	
	
	/**
	 * Images for detail entries 3–5, the three product tiles.
	 */
	private ImageView prodict_img1;
	private ImageView prodict_img2;
	private ImageView prodict_img3;
	
	
	/**
	 * Names for the three product tiles.
	 */
	private TextView product_name1;
	private TextView product_name2;
	private TextView product_name3;
	
	/**
	 * Prices for the three product tiles, each shown with a "￥" prefix.
	 */
	private TextView price_txt1;
	private TextView price_txt2;
	private TextView price_txt3;
	
	/**
	 * Entries 6–13 each fill one of these labels with the detail's name only; their price and
	 * image are not used.
	 */
	private TextView text_lable1;
	private TextView text_lable2;
	private TextView text_lable3;
	private TextView text_lable4;
	private TextView text_lable5;
	private TextView text_lable6;
	private TextView text_lable7;
	private TextView text_lable8;
	
	
	/**
	 * Footer row, shown only when the card's visname is non-empty.
	 */
	private LinearLayout move_layout;
	private TextView  move_txt;
	
	/**
	 * Whole product tiles; the click listener is attached to the tile rather than to its image.
	 */
	private LinearLayout product_layout1;
	private LinearLayout product_layout2;
	private LinearLayout product_layout3;

	/**
	 * 商品卡片视图
	 */
	public View getProductCardView(final Card item) {

		// Inflated with no parent, so the caller is responsible for attaching the returned view.
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.product_card_view, null);
		// A failure anywhere in lookup or filling is printed; slots after the failing entry stay
		// as the layout defines them, and the footer may be left unset.
		try {
			guangao_img1 = (ImageView) convertView
					.findViewById(R.id.guangao_img1);
			guangao_img2 = (ImageView) convertView
					.findViewById(R.id.guangao_img2);
			guangao_img3 = (ImageView) convertView
					.findViewById(R.id.guangao_img3);
			
			prodict_img1 = (ImageView) convertView
					.findViewById(R.id.prodict_img1);
			prodict_img2 = (ImageView) convertView
					.findViewById(R.id.prodict_img2);
			prodict_img3 = (ImageView) convertView
					.findViewById(R.id.prodict_img3);
			
			product_name1 = (TextView) convertView.findViewById(R.id.product_name1);
			product_name2 = (TextView) convertView.findViewById(R.id.product_name2);
			product_name3 = (TextView) convertView.findViewById(R.id.product_name3);
			
			price_txt1 = (TextView) convertView.findViewById(R.id.price_txt1);
			price_txt2 = (TextView) convertView.findViewById(R.id.price_txt2);
			price_txt3 = (TextView) convertView.findViewById(R.id.price_txt3);
			
			text_lable1 = (TextView) convertView.findViewById(R.id.text_lable1);
			text_lable2 = (TextView) convertView.findViewById(R.id.text_lable2);
			text_lable3 = (TextView) convertView.findViewById(R.id.text_lable3);
			text_lable4 = (TextView) convertView.findViewById(R.id.text_lable4);
			text_lable5 = (TextView) convertView.findViewById(R.id.text_lable5);
			text_lable6 = (TextView) convertView.findViewById(R.id.text_lable6);
			text_lable7 = (TextView) convertView.findViewById(R.id.text_lable7);
			text_lable8 = (TextView) convertView.findViewById(R.id.text_lable8);
			
			move_layout = (LinearLayout) convertView.findViewById(R.id.move_layout);
			move_txt = (TextView) convertView.findViewById(R.id.move_txt);
			
			product_layout1 = (LinearLayout) convertView.findViewById(R.id.product_layout1);
			product_layout2 = (LinearLayout) convertView.findViewById(R.id.product_layout2);
			product_layout3 = (LinearLayout) convertView.findViewById(R.id.product_layout3);
			
			// A null or empty detail list leaves every slot as the layout defines it, but the
			// footer logic below still runs.
			List<CardDetail> li = item.getConfigdetail();
			if (li != null && li.size() > 0) {
				for (int i = 0; i < li.size(); i++) {
					// Declared final so that each anonymous listener captures its own entry; a
					// click on slot 4 opens detail 4, not the last one in the loop.
					final CardDetail cd = li.get(i);

					String name = cd.getDataname();
					String price =cd.getPrice(); 
					// A missing price shows no figure: null becomes "--", so the cell
					// reads "￥--".
					price = price == null? "--":price;
					// Only the first image of a detail is used, prefixed with
					// myapp.getImageAddressOld(). A detail with no images keeps the empty string
					// as its URL.
					String imgurl = "";
					if(cd.getListimg() != null && cd.getListimg().size() >0 ){
						imgurl = myapp.getImageAddressOld()+cd.getListimg().get(0).getImgurl();
					}
					// Position decides the slot. For example, i = 4 lands in the second product
					// tile: its image goes to prodict_img2, its name to product_name2, and price
					// "12.5" shows as "￥12.5".
					if(i==0){
						ImageLoader.getInstance().displayImage(
								imgurl, guangao_img1,
								options);
						guangao_img1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
						
					}else if(i==1){
						ImageLoader.getInstance().displayImage(
								imgurl, guangao_img2,
								options);
						guangao_img2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==2){
						ImageLoader.getInstance().displayImage(
								imgurl, guangao_img3,
								options);
						guangao_img3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==3){
						ImageLoader.getInstance().displayImage(
								imgurl, prodict_img1,
								options);
						product_name1.setText(name);
						price_txt1.setText("￥"+price);
						
						// Clicking anywhere on the tile opens the detail.
						product_layout1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==4){
						ImageLoader.getInstance().displayImage(
								imgurl, prodict_img2,
								options);
						product_name2.setText(name);
						price_txt2.setText("￥"+price);
						
						product_layout2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
						
					}else if(i==5){
						ImageLoader.getInstance().displayImage(
								imgurl, prodict_img3,
								options);
						product_name3.setText(name);
						price_txt3.setText("￥"+price);
						
						product_layout3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==6){
						// The first of eight text-only slots: from here on only the name is shown.
						text_lable1.setText(name);
						text_lable1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==7){
						text_lable2.setText(name);
						text_lable2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==8){
						text_lable3.setText(name);
						text_lable3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==9){
						text_lable4.setText(name);
						text_lable4.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==10){
						text_lable5.setText(name);
						text_lable5.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==11){
						text_lable6.setText(name);
						text_lable6.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==12){
						text_lable7.setText(name);
						text_lable7.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}else if(i==13){
						text_lable8.setText(name);
						text_lable8.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openNewActivity(mContext, cd, 2);
							}
						});
					}
				}
			}
			

		 // An empty or null visname hides the footer entirely; any other value is shown as the
		 // footer text.
		 if(item.getVisname() == null || item.getVisname().equals("")){
			 move_layout.setVisibility(View.GONE);
		 }else{
			 move_layout.setVisibility(View.VISIBLE);
			 move_txt.setText(item.getVisname());
		 }

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

}
