/*
 * Shows one coupon or exchangeable item as a dialog-styled activity, built from Intent extras:
 * "item" (required), "tag", "isUse" and an optional "md5cartinfo". onCreate sizes the window and
 * then calls loadItemDeta, which chooses among price, discount and picture views and between
 * coupon-number and points mode. Two network actions share one HGAlertDlg. The exchange button
 * asks for confirmation and then sends a GET to the exchange endpoint. The use button posts the
 * coupon to the cart; on success it broadcasts an EventBus event and finishes. On a cart error it
 * shows the server's message in the same dialog, and confirming that dialog just finishes, because
 * isUse is true.
 */
package com.seldafen.mobileapp.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HGAlertDlgClickListener so that the confirm and cancel buttons of the shared dlg
 * report back to onAlertDlgClicked.
 */
public class CouponsDetailedDialog extends SurveyFinalActivity implements HGAlertDlg.HGAlertDlgClickListener{
	
	
	/**
	 * The annotation's click attribute sends taps on the outer layout to closeDialog.
	 */
	@ViewInject(click="closeDialog",id=R.id.main_layout)LinearLayout main_layout;	//主View
	@ViewInject(id=R.id.goods_img)ImageView goods_img; 		//商品图片
	@ViewInject(id=R.id.desc_txt)TextView desc_txt;			//描述
	@ViewInject(id=R.id.price_txt)TextView price_txt;		//价格
	@ViewInject(id=R.id.price_txt2)TextView price_txt2;		//价格
	@ViewInject(id=R.id.zhe_txt)TextView zhe_txt;			//折扣
	@ViewInject(id=R.id.zhe_txt2)TextView zhe_txt2;			//折扣
	/**
	 * The plain price and discount layouts are used when isUse is false; the ones ending in 2 are
	 * used when it is true.
	 */
	@ViewInject(id=R.id.pice_rl)LinearLayout pice_rl;		//价格标签
	@ViewInject(id=R.id.pice_rl2)LinearLayout pice_rl2;
	@ViewInject(id=R.id.zhe_rl)RelativeLayout zhe_rl;		//折扣标签
	@ViewInject(id=R.id.zhe_rl2)RelativeLayout zhe_rl2;
	@ViewInject(id=R.id.lable_txt)TextView lable_txt;		//标示1
	@ViewInject(id=R.id.lable2_txt)TextView lable2_txt;		//标示2
	@ViewInject(id=R.id.lable3_txt)TextView lable3_txt;		//标示3
	@ViewInject(id=R.id.integral_txt)TextView integral_txt;	//积分
	@ViewInject(id=R.id.instructions_txt)TextView instructions_txt;	//使用描述
	@ViewInject(id=R.id.no_txt)TextView no_txt;				//编号
	@ViewInject(id=R.id.close_btn)Button close_btn;			//关闭按钮
	@ViewInject(id=R.id.exchange_btn)Button exchange_btn;	//兑换按钮
	@ViewInject(id=R.id.use_msg_layout)LinearLayout use_msg_layout;  //使用图片按钮布局;
	@ViewInject(id=R.id.use_msg_all_layout)LinearLayout use_msg_all_layout;
	@ViewInject(id=R.id.use_btn,click="openUseCoupons")Button use_btn;  //使用按钮
	@ViewInject(id=R.id.content_scroll)ScrollView content_scroll;  //滚动view
	@ViewInject(id=R.id.content_main_layout)RelativeLayout content_main_layout;   //main容器
	

	
	/**
	 * item is dereferenced in onCreate without a null check, so the "item" extra must be present.
	 */
	private CouponsItem item;
	private String tag;
	/**
	 * When true, shows the use button, switches to the alternate price and discount views and
	 * makes confirmation only close the activity.
	 */
	private boolean isUse;
	/**
	 * Stays null when the extra is absent, and is then put into the cart request unchanged.
	 */
	private String md5cartinfo;  //md5值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons_detailed_dialog);
		Intent intent =getIntent();
		item=(CouponsItem) intent.getSerializableExtra("item");
		tag=intent.getStringExtra("tag");
		isUse=intent.getBooleanExtra("isUse", false);
		if(intent.hasExtra("md5cartinfo")){
			md5cartinfo=intent.getStringExtra("md5cartinfo");
		}
				
		
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		exchange_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDelView("确定要兑换吗?");
			}
		});
		
		
		// A type other than "1" hides the instructions and content areas and sets only the width.
		// A null type takes the else branch and gets a fixed height.
		if(item.getType()!=null&&!item.getType().equals("1")){
			use_msg_layout.setVisibility(View.GONE);
			instructions_txt.setVisibility(View.GONE);
			content_scroll.setVisibility(View.GONE);
			content_main_layout.setVisibility(View.GONE);

			WindowManager m = this.getWindowManager(); // 取得窗口属性  
			Display d = m.getDefaultDisplay();  //取得窗口属性  
			WindowManager.LayoutParams p = getWindow().getAttributes();  //取得设置对话框的属性区   
			// The cast truncates: a 1080-pixel-wide display gives 972.
			p.width=(int) (d.getWidth()*0.9);  //宽度为屏幕的0.9
			p.gravity=Gravity.CENTER;
			this.getWindow().setAttributes(p); //设置生效 
		}else{
			WindowManager m = this.getWindowManager(); // 取得窗口属性  
			Display d = m.getDefaultDisplay();  //取得窗口属性  
			WindowManager.LayoutParams p = getWindow().getAttributes();  //取得设置对话框的属性区   
			p.width=(int) (d.getWidth()*0.9);  //宽度为屏幕的0.9
			// The height is set only in this branch: a 1920-pixel-tall display gives 1344.
			p.height=(int) (d.getHeight()*0.7);  //高度为屏幕的0.7
			p.gravity=Gravity.CENTER;
			this.getWindow().setAttributes(p); //设置生效 
		}
		
		
		if(isUse){
			use_btn.setVisibility(View.VISIBLE);
		}
		
		
		loadItemDeta();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed. On a press, the soft keyboard is hidden, and the activity
		// closes if the point lies outside the decor view's visible rectangle.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				// imm is inherited from SurveyFinalActivity.
				imm.hideSoftInputFromWindow(
						getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			int x = (int) event.getX();
			int y = (int) event.getY();
			Rect rect = new Rect();
			getWindow().getDecorView().getGlobalVisibleRect(rect);
			if (!rect.contains(x, y)) {
				finish();
			}
			
		}
		return true;
	}

	
	/*
	 * 加载数据
	 */
	
	public void loadItemDeta(){
		try {
			// The order of checks decides priority: a non-empty price wins over a discount, and
			// the picture is used only when both are null or empty.
			if(item.getPrice()!=null&&!item.getPrice().equals("")){   //价格
				goods_img.setVisibility(View.GONE);  
				if(isUse){
					pice_rl2.setVisibility(View.VISIBLE);
					zhe_rl2.setVisibility(View.GONE);
					price_txt2.setText(item.getPrice());
				}else{
					pice_rl.setVisibility(View.VISIBLE);
					zhe_rl.setVisibility(View.GONE);
					price_txt.setText(item.getPrice());
				}
			}else if(item.getFold()!=null&&!item.getFold().equals("")){  //折扣
				goods_img.setVisibility(View.GONE);
				if(isUse){
					pice_rl2.setVisibility(View.GONE);
					zhe_rl2.setVisibility(View.VISIBLE);
					// The fold value is shown with the 折 suffix, so "8" becomes "8折".
					zhe_txt2.setText(item.getFold()+"折");
				}else{
					pice_rl.setVisibility(View.GONE);
					zhe_rl.setVisibility(View.VISIBLE);
					zhe_txt.setText(item.getFold()+"折");
				}
			}else{  //商品图片
				// This branch hides only the non-2 price and discount layouts.
				pice_rl.setVisibility(View.GONE);
				zhe_rl.setVisibility(View.GONE);
				goods_img.setVisibility(View.VISIBLE);
				if(isUse){
					// LayoutParams take pixels, so in use mode the picture is 70x70 pixels
					// whatever the screen density.
					LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(70,70);
					goods_img.setLayoutParams(lp1);
				}
				// The image path is joined to the app's old image base address, with a fixed
				// thumbnail query appended.
				String url = myapp.getImageAddressOld()+item.getImgurl()+"?imageMogr2/thumbnail/!75p";  //缩略的图片
				ImageLoader.getInstance().displayImage(url,goods_img,options);
			}
			
			desc_txt.setText(item.getDesc());
		
			// Only the exact tag "cuopons" selects coupon-number mode; every other tag shows
			// points and the exchange button. A null tag throws here, and the catch below skips
			// the rest of the filling.
			if(tag.equals("cuopons")){
				no_txt.setText(item.getCouponsNo());
				if(isUse){
					no_txt.setVisibility(View.GONE);
				}else{
					no_txt.setVisibility(View.VISIBLE);
				}
				integral_txt.setVisibility(View.GONE);
			}else{
				integral_txt.setText(item.getIntegral());
				no_txt.setVisibility(View.GONE);
				integral_txt.setVisibility(View.VISIBLE);
				exchange_btn.setVisibility(View.VISIBLE);
			}
			
			// The type selects the label text. For example, type "1" with surplus "5" reads 还剩 5
			// 天. An empty surplus falls back to the start days, and type "3" shows the end time.
			if(item.getType().equals("1")){
				if(item.getSurplus()!=null&&!item.getSurplus().equals("")){
					lable_txt.setText("还剩");
					lable2_txt.setText(item.getSurplus());
					lable3_txt.setText("天");
				}else{
					if(item.getStart()!=null&&!item.getStart().equals("")){
						lable_txt.setText("尚余");
						lable2_txt.setText(item.getStart());
						lable3_txt.setText("天开始");
					}
				}
			}
			if(item.getType().equals("2")){
				if(item.getUseTime()!=null&&!item.getUseTime().equals("")){
					lable_txt.setText("使用时间 "+item.getUseTime());
					lable2_txt.setText("");
					lable3_txt.setText("");
				}
			
			}
			if(item.getType().equals("3")){
				lable_txt.setText("有效期至"+item.getEndTime());
				lable2_txt.setText("");
				lable3_txt.setText("");
			}
			
			// The instructions are rendered as HTML. When they are missing, the scroll container
			// is hidden as well.
			if((item.getUseInstructions()!=null)&&!item.getUseInstructions().equals("")){
				instructions_txt.setVisibility(View.VISIBLE);
				content_scroll.setVisibility(View.VISIBLE);
				instructions_txt.setText(Html.fromHtml(item.getUseInstructions()));
			}else{
				instructions_txt.setVisibility(View.GONE);
				content_scroll.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/*
	 * 添加到购物车
	 */
	
	public void openUseCoupons(View v){
		try {
			// The session id goes into the URL path as a jsessionid parameter, not as a form
			// field.
			String url="http://"+myapp.getIpaddress()+"/customize/control/addEcSaSaCart;jsessionid="+myapp.getSessionId();
			RequestParams params =new RequestParams();
			params.put("memberid",myapp.getMemberid());
			params.put("accesstoken",myapp.getAccesstoken());
			// The coupon number doubles as the goods id, and the area and quantity are fixed at
			// "1".
			params.put("goodsid",item.getCouponsNo());   //优惠券编号
			params.put("area_id", "1");
			params.put("number","1");				//数量
			params.put("type", "coupon");			//商品类型
			params.put("md5cartinfo",md5cartinfo);	//md5cartinfo 值
			client.post(url, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject arr=new JSONObject(arg2);
						// A reply whose "msg" is anything other than "succ" has that text shown in
						// the shared dialog. A missing "msg" key throws JSONException, which is
						// only logged.
						if(!arr.getString("msg").equals("succ")){
							String message =arr.getString("msg");
							
							openDelView(message);
						}else{
							// Subscribers receive the tag "loadCouponsView" with the coupon's
							// description and number before this activity closes.
							Event.DeliveryAddressEvent event =new Event.DeliveryAddressEvent();
							event.setTag("loadCouponsView");
							event.setCouponsName(item.getDesc());
							event.setCouponsNo(item.getCouponsNo());
							EventBus.getDefault().post(event);
							finish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					} finally{
						// Runs whether or not parsing failed, dismissing the inherited progress
						// dialog if one exists.
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					
				}
			});
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Created on the first openDelView call and then reused. onAlertDlgClicked clears it on
	 * cancel, so the next call builds a new dialog.
	 */
	private HGAlertDlg dlg;
	/*
	 * 弹出选择框
	 */
	public void openDelView(String message){
		if(dlg==null){
			// The first call creates and shows the dialog through showDlg; later calls only
			// replace the text, reapply the colour and show it again.
			dlg=HGAlertDlg.showDlg(null, message, this, this);
			dlg.setMessageContentTextColor("#444444");
		}else{
			dlg.setMessageContentText(message);
			dlg.setMessageContentTextColor("#444444");
			dlg.show();
		}
		
	}
	
	
	
	public void closeDialog(View v){
		finish();
	}

	@Override
	public void onAlertDlgClicked(boolean isConfirm) {
		// In use mode, the dialog only ever carried a cart error, so confirming just closes the
		// activity. Otherwise, confirming starts the exchange request.
		if(isConfirm){  
			if(isUse){
				finish();
			}else{
				showProgressDialog();
				// A GET request with the coupon id and access token. The session id again travels
				// in the URL path.
				String url ="http://"+myapp.getIpaddress()+"/customize/control/setExchange;jsessionid="+myapp.getSessionId();
				RequestParams params =new RequestParams();
				params.put("couponid",item.getCouponid());
				params.put("accesstoken",myapp.getAccesstoken());
				client.get(url, params, new TextHttpResponseHandler() {
					
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							JSONObject job =new JSONObject(arg2);
							// The message is shown as a toast whatever the flag is. Only the
							// string "true" closes the activity; the progress dialog is dismissed
							// on every path.
							String flag =job.getString("flag");
							String message=job.getString("message");
							makeText(message);
							if(flag.equals("true")){
								finish();
							}
							if(mypDialog!=null){
								mypDialog.dismiss();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							if(mypDialog!=null){
								mypDialog.dismiss();
							}
						}
					}
				});
			}
		}else{
			// Dropping the reference makes the next openDelView build a new dialog.
			dlg=null;
		}
	}
}
