/*
 * Shows cart lines (CartDetailed) with a select check, product image, name with spec, price and a
 * quantity stepper. Tapping the check flips the item's own select flag, so the selection lives in
 * the data list and not in the views. The stepper appears only when the item's num is above 1, and
 * it edits only the text field. Minus stops at 1, plus stops at the item's num, and neither writes
 * back to the item. getItem returns null and getItemId returns 0, so neither identifies a row.
 */
package com.seldafen.mobileapp.util.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

public class ApplicationAdapter extends BaseAdapter {
    private Application mAppContext;
    private List<CartDetailed> mItems = new ArrayList<CartDetailed>();
    private int layout;
  private MyApp myapp;
  private ImageLoader imageLoader;
  private DisplayImageOptions options;
    public ApplicationAdapter(Application Context,List<CartDetailed> ui,MyApp _myapp,int _layout) {
        this.mAppContext = Context;
        this.mItems = ui;
        this.myapp = _myapp;
        this.layout = _layout;
        imageLoader = ImageLoader.getInstance(); 
        // Images skip the memory cache but use the disk cache. They decode as RGB_565 at the exact
        // view size and start loading after a 500 ms delay.
        options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.delayBeforeLoading(500)
		.resetViewBeforeLoading(false)
		.build();
    }

    @Override
    public int getCount() {
      // A null list shows no rows.
      return mItems == null?0:mItems.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

  @SuppressLint("NewApi")
  @Override   
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        final CartDetailed item = mItems.get(position);
        if (convertView == null) { 
            holder = new Holder();
            convertView = View.inflate(mAppContext,layout, null);
            holder.select_icon_img = (ImageView) convertView.findViewById(R.id.select_icon_img);
            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
            holder.goods_name_txt = (TextView) convertView.findViewById(R.id.goods_name_txt);
            holder.add_del_layout = (LinearLayout) convertView.findViewById(R.id.add_del_layout);
            holder.del_btn = (ImageButton) convertView.findViewById(R.id.del_btn);
            holder.and_btn = (ImageButton) convertView.findViewById(R.id.and_btn);
            holder.number_txt = (EditText) convertView.findViewById(R.id.number_txt);
            convertView.setTag(holder);
        } else { 
            holder = (Holder) convertView.getTag();
        }
        // Final copy of the holder for the click listeners below.
        final Holder currentHolder = holder;
      if(item.isSelect()){
		holder.select_icon_img.setImageResource(R.drawable.sasa_check_select_icon);
	}else{
		holder.select_icon_img.setImageResource(R.drawable.sasa_check_icon); 
	}
	  // Each bind sets a fresh listener that replaces the old one, so a recycled row toggles the
	  // item it now shows, not the one it was created for.
	  holder.select_icon_img.setOnClickListener(new View.OnClickListener() { 
		
		@Override
		public void onClick(View v) { 
			if(item.isSelect()){
				item.setSelect(false);
				currentHolder.select_icon_img.setImageResource(R.drawable.sasa_check_icon);
			}else{
				item.setSelect(true); 
				currentHolder.select_icon_img.setImageResource(R.drawable.sasa_check_select_icon);
			}
		}
	});
      // The image URL is the app's image address prefix followed by the item's path.
      String imgurl = myapp.getImageAddress()+item.getImgurl();
		imageLoader.displayImage(imgurl, holder.goods_img, options); 		
		holder.goods_name_txt.setText(item.getPname()+"("+item.getSpec()+")");
		// The price is shown as is, with a leading yuan sign.
		holder.price_txt.setText("￥"+item.getPrice());
		final String number = item.getNum();
		// num must be integer text; any other text throws NumberFormatException here.
		int numbers = Integer.valueOf(number).intValue();
		// E.g. num "3" shows the stepper starting at 3, while num "1" hides it.
		if(numbers >1){
			holder.add_del_layout.setVisibility(View.VISIBLE);
			holder.number_txt.setText(item.getNum());
		}else{
			holder.add_del_layout.setVisibility(View.GONE);
		}
		holder.del_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field counts as 1; other text must be an integer. The count never goes below 1, so 1 stays 1.
				String text = currentHolder.number_txt.getText().toString();
				int number = text.length() == 0 ? 1 : Integer.valueOf(text);
				 if( number > 1){
					 number--;
				 }
				currentHolder.number_txt.setText(""+number);
			} 
		});
		holder.and_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item's num caps the count. E.g. with num 3, field 2 becomes 3, field 3 stays
				// 3, and an empty field becomes 2.
				int maxnumber = Integer.valueOf(item.getNum());
				String text = currentHolder.number_txt.getText().toString();
				int number = text.length() == 0 ? 1 : Integer.valueOf(text);
				if(number < maxnumber){
					number++;
				}
				currentHolder.number_txt.setText(""+number);
			}
		});
        return convertView;
    }
    class Holder{
    	ImageView goods_img,select_icon_img;//商品图片 、选择按钮
    	TextView price_txt;//商品价格
    	TextView goods_name_txt;//商品名称
    	LinearLayout add_del_layout;//加减所在的父布局对象
    	ImageButton del_btn,and_btn;//加减按钮
    	/**
    	 * Editable quantity in the stepper.
    	 */
    	EditText number_txt;
    }
}
