/*
 * Full-screen pager over a list of gallery images passed in the intent. A translucent black header
 * shows "current/total", and a save button downloads the current image through Universal Image
 * Loader and writes it under SaSaImage/ on external storage. The incoming "index" extra is 1-based
 * and is turned into the 0-based mAttireSchemePosition. The page listener keeps that field in step
 * with the pager, and saveImage reads it. Tapping the pager closes the activity.
 */
package com.seldafen.mobileapp.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.file.FileUtils;
import com.seldafen.mobileapp.util.gallery.FangAnAdapter;
import com.seldafen.mobileapp.util.gallery.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ProductImageGalleryActivity extends SurveyFinalActivity{
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static ProductImageGalleryActivity initactiv; 
	@ViewInject(click = "saveImage",id = R.id.cart_btn) ImageView cart_btn;
	@ViewInject(id = R.id.break_img) ImageView break_img;
	@ViewInject(id = R.id.hread_layout) LinearLayout  hread_layout;
	@ViewInject(id = R.id.head_title_txt) TextView head_title_txt;
	public final static String SCOPE = "all";
	public static final int IMAGE = 0;
	public static final int ADVISER = 1;
	public static final int DETAIL = 2;
	public static final int GESTURE_UP = 1;
	/** 手势向下 */
	public static final int GESTURE_DOWN = 3;
	private List<GalleryImage> mImageList = new ArrayList<GalleryImage>();
	private FangAnAdapter mFangAnAdapter;
	@ViewInject(id = R.id.pic_gallery)
	public HackyViewPager mHackyViewPager;
	
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private String pathname = null;
	private int mAttireSchemePosition = 0;
	private FileUtils fileUtil = new FileUtils();
	private boolean positionFlag;
	private int index;
	private String url;
	/** 窗口宽度 */
	public static int screenWidth;

	/** 窗口高度 */
	public static int screenHeight;
	private Context mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_image_gallery_view);
		initactiv = this;
		
		
		hread_layout.setBackgroundColor(Color.parseColor("#000000"));
		// An alpha of 130 out of 255 makes the black header about half transparent over the
		// images.
		hread_layout.getBackground().setAlpha(130);
		head_title_txt.setTextColor(Color.parseColor("#ffffff"));
		
		cart_btn.setVisibility(View.VISIBLE);
		cart_btn.setImageResource(R.drawable.save_image_icon);
		break_img.setImageResource(R.drawable.back_btn_white);
		Intent intent = getIntent();
		mAttireSchemePosition = intent.getIntExtra("index", 0);
		// Converts the 1-based extra to a pager index, so index 1 selects page 0.
		mAttireSchemePosition--;
		mImageList=(List<GalleryImage>) intent.getSerializableExtra("imglist");
		// A single image needs no "1/1" counter, so the title is hidden.
		if(mImageList.size()==1){
			head_title_txt.setVisibility(View.GONE);
		}
		initView();
	}
	public void initView() {
		
		try{
			
			mFangAnAdapter = new FangAnAdapter(mContext, mImageList);
			mHackyViewPager.setAdapter(mFangAnAdapter);
			// The listener is attached after this call, so the initial page is not reported to it.
			// The title is therefore set by hand at the end of initView.
			mHackyViewPager.setCurrentItem(mAttireSchemePosition);
			mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					mAttireSchemePosition = arg0;	
					// Example: selecting page 2 of 5 images shows "3/5".
					String value = (mAttireSchemePosition + 1)+"/"+mImageList.size();
					head_title_txt.setText(value);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// While dragging, this reports the leftmost visible page, so the saved
					// position can briefly differ from the selected page.
					mAttireSchemePosition = arg0;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			mHackyViewPager.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			String value = (mAttireSchemePosition + 1)+"/"+mImageList.size();
			head_title_txt.setText(value);
			
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
	}
	@Override
	public void onDestroy() {
		// Clears the static handle only if it still points here, so a newer instance registered in
		// the meantime is kept.
		if (initactiv == this) {
			initactiv = null;
		}
		super.onDestroy();
	}
	public void saveImage(View v){
		try{
			// Each of the failure, cancel and success callbacks dismisses this dialog.
			showProgressDialog();
			// Saves whichever page the listeners last recorded.
			GalleryImage gallery = mImageList.get(mAttireSchemePosition);
			ImageLoader.getInstance().loadImage(gallery.getUrl(), new ImageLoadingListener() {
	            
		         @Override
		         public void onLoadingStarted(String imageUri, View view) {
		         }
		  
		         @Override
		         public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		        	 if(mypDialog != null) mypDialog.dismiss();
		        	 makeText("保存失败");
		         }
		  
		         @Override
		         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		        	 // The file name is the text after the last slash, so ".../a/b.jpg" gives
		        	 // "b.jpg".
		        	 String imagename  = imageUri.substring(imageUri.lastIndexOf("/")+1,imageUri.length());
		        	 String url =fileUtil.getSDPATH()+"SaSaImage/"+imagename;
				     // The directory is created before the bitmap is written into it.
				     fileUtil.createSDDir("SaSaImage/");
				     myapp.saveBitmap(url,loadedImage );
				     makeText("已经保存到本地");
					 if(mypDialog != null) mypDialog.dismiss(); 
		         }
		  
		         @Override
		         public void onLoadingCancelled(String imageUri, View view) {
		        	 if(mypDialog != null) mypDialog.dismiss();
		        	 makeText("保存失败");
		         }
		     });
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
