/*
 * Builds a card view from a Card: a title label plus one tappable image row per CardDetail, each
 * showing that detail's first image through Universal Image Loader. The image views are kept in
 * imgviewlist so clearImgMemory can release their bitmaps later. Because getDailyMustSeeCardView
 * clears that list and reassigns the label and layout fields on every call, clearImgMemory only
 * covers the most recently built card.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.storage.MyApp;

import java.util.ArrayList;
import java.util.List;

public class DailyMustSeeCard extends DynameicParentClass {
	
    private Context mContext ;
    private MyApp myapp;
    private TextView lable_txt;
    private LinearLayout content_layout;
    /**
     * Refilled from scratch by each build call and read by clearImgMemory.
     */
    private List<ImageView> imgviewlist = new ArrayList<ImageView>();
    protected DisplayImageOptions options;
    public DailyMustSeeCard(Context context, MyApp myapp) {
    	this.mContext = context;
    	this.myapp = myapp;
    	// Images are cached on disk only, decoded at exact target size in RGB_565 (2 bytes per
    	// pixel), and the view is not reset before loading.
    	options = new DisplayImageOptions.Builder()
		 .cacheInMemory(false)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.EXACTLY)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .resetViewBeforeLoading(false)
         .build();
    }
    @SuppressWarnings("deprecation")
	public  View getDailyMustSeeCardView(final Card item){
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.daily_must_see_card_view,null);
        try {
		lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
		content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		imgviewlist.clear();
		List<CardDetail> configdetail = item.getConfigdetail();
		if(configdetail!=null && configdetail.size() > 0){
			for(int i=0;i<configdetail.size();i++){
				final CardDetail cardDetail = configdetail.get(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.daily_must_see_item, null);
				ImageView item_bg_img = (ImageView) view.findViewById(R.id.item_bg_img);
				imgviewlist.add(item_bg_img);
				// A detail with no listimg passes an empty URL to displayImage.
				String imgurl = "";
				if(cardDetail.getListimg()!=null && cardDetail.getListimg().size() > 0){
					// Only the first image of each detail is used; its path is appended to the
					// base from getImageAddressOld.
					imgurl = myapp.getImageAddressOld()+((CardListImg) cardDetail.getListimg().get(0)).getImgurl(); 
				}
				ImageLoader.getInstance().displayImage(imgurl, item_bg_img,options);
				// Each row after the first gets a top margin of 10 converted through dip2px and
				// MATCH_PARENT width, which spaces the rows apart; the first row is added with
				// default params.
				if(i>0){
					int minTop= dip2px(mContext,10f); 
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
					layoutParams.setMargins(0, minTop, 0, 0);
					content_layout.addView(view, layoutParams);
				}else{
					content_layout.addView(view);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each listener captures its own final cardDetail, so a tap opens that
						// row's detail, with 2 as the third argument.
						openNewActivity(mContext,cardDetail,2);
					}
				});
			}
		}
		lable_txt.setText(item.getVisname());
        } catch (Exception ex) { ex.printStackTrace(); }
		// If an exception occurs while building, the partly filled view is still returned,
		// possibly without its label text.
		return convertView;
    }
   
    public void clearImgMemory(){
    	if(imgviewlist!=null){
        	for(ImageView imageView:imgviewlist){
        		// Recycles each bitmap and then detaches it from its view and its drawable
        		// callback, so the view no longer draws or references the freed bitmap.
        		Drawable drawable = (Drawable) imageView.getDrawable();
        		if(drawable!=null && drawable instanceof BitmapDrawable){
        			Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
        			bmp.recycle();
        		}
        		imageView.setImageBitmap(null);
        		if(drawable!=null){
        			drawable.setCallback(null);
        		}
        	}	
        }
    }
    
}
