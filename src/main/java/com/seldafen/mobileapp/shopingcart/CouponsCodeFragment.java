/*
 * Lets the user type a coupon code, looks it up on the server and shows a match in a single coupon
 * card. The use button then adds that coupon to the cart, posts it through EventBus and closes the
 * host activity. newInstance stores tag and md5cartinfo as arguments, onCreate reads them back,
 * and onViewCreated binds the views and listeners. The keyboard's Done action runs the search,
 * which fills the shared item field. loadItemDeta and openUseCoupons both read item, so using a
 * coupon relies on an earlier search that found one.
 */
package com.seldafen.mobileapp.shopingcart;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  自定义优惠券
 */
public class CouponsCodeFragment extends BaseFragment  implements HGAlertDlg.HGAlertDlgClickListener{
	
	/**
	 * Copied into the type of each loaded coupon.
	 */
	private String tag;
	private LinearLayout pice_rl; 
	private TextView price_txt;
	private RelativeLayout zhe_rl;
	private TextView zhe_txt;
	private ImageView goods_img;
	private TextView desc_txt;
	private TextView no_txt;	
	private LinearLayout use_msg_layout;
	private TextView lable_txt;
	private TextView lable2_txt;
	private TextView lable3_txt;
	private TextView instructions_txt;
	private Button use_btn;
	/**
	 * Sent unchanged with the add-to-cart request.
	 */
	private String md5cartinfo;
	/**
	 * The coupon currently shown; each search result overwrites it, and the use button reads it.
	 */
	private CouponsItem item;
	private LinearLayout coupons_content_layout;
	private LinearLayout coupons_emyet_layout;
	private EditText coupons_code_txt;
	
	/**
	 * Reused for later messages until the user cancels, when onAlertDlgClicked clears it.
	 */
	private HGAlertDlg dlg;
	private TextView cuopons_emyet_lable;

	/**
	 * Values go into the arguments Bundle so that they survive the system recreating the fragment.
	 */
	public static CouponsCodeFragment newInstance(String tag,String md5cartinfo) {
		CouponsCodeFragment newFragment = new CouponsCodeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("md5cartinfo", md5cartinfo);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, both fields become empty strings rather than null.
		tag = (args != null ? args.getString("tag") : "");
		md5cartinfo = (args != null ? args.getString("md5cartinfo") : "");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView = "); 
        View v = inflater.inflate(R.layout.coupons_code_view, container, false);
        return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {  
        // Binds every view field and sets both listeners; the search and use methods rely on these
        // fields.
        loadView(view);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        System.out.println("onActivityCreated = ");  
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getFragmentName() {
		return null;
	}
	
	/**
	 * 加载优惠券
	 */
	private void loadCouponsContainer(){
		try{
			// Read once and captured, so the not-found message names the code that was searched
			// even if the field changes while the request runs.
			final String couponcode = coupons_code_txt.getText().toString();
			showProgressDialog();
			// The session id goes into the path as a ";jsessionid=" parameter, not a cookie.
			String url = "http://" + myapp.getIpaddress() + "/customize/control/getMyEcCouponList;jsessionid=" + myapp.getSessionId();

			com.loopj.android.http.RequestParams params = new RequestParams();
			params.put("couponcode", couponcode);
			// Only the first page of results is requested.
			params.put("page", "1");
			params.put("member_id", myapp.getMemberid()); 

			client.get(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try{
						SimpleDateFormat format = new SimpleDateFormat( "yyyy年MM月dd日" );
						
						JSONObject job = new JSONObject(responseString);
						if(job.has("result")){
							String result = job.getString("result");
							// Only result "success" shows the card; any other value, or a missing
							// "result" key, shows the not-found panel.
							if(result.equals("success")){ //有数据
								coupons_emyet_layout.setVisibility(View.GONE);
								coupons_content_layout.setVisibility(View.VISIBLE);
								
								JSONArray arr = job.getJSONArray("couponlist");
								// Every match renders into the same views and is stored in item,
								// so with several matches the last one stays on screen and is the
								// one the use button adds.
								for(int i=0;i<arr.length();i++){
									JSONObject cjob = arr.getJSONObject(i);
									item = GsonUtils.fromJson(cjob.toString(), CouponsItem.class);
									item.setType(tag);
									 
									// Times arrive in seconds and are scaled to milliseconds for
									// Date: 1000 becomes 1000000.
									Date sdate = new Date(Long.valueOf(item.getStartTime()).longValue() * 1000L);
									Date edate = new Date(Long.valueOf(item.getEndTime()).longValue() * 1000L);
									Date cdate = new Date();
									
									// A positive interval to the start time is saved as days until
									// start; otherwise a positive interval to the end time is
									// saved as days remaining. loadItemDeta chooses its label from
									// whichever one is set.
									int day = getIntervalDays(cdate, sdate);
									int day2 = getIntervalDays(cdate, edate);
									
									if(day > 0){
										item.setStart(day+"");
									}else if(day2 > 0){
										item.setSurplus(day2+"");
									}
									
									// Replaced by the formatted date after the day counts are
									// computed, so from here on the end time is no longer numeric.
									item.setEndTime(format.format(edate));
									
									loadItemDeta();
								}
								
							}else{ //无数据
								
								coupons_emyet_layout.setVisibility(View.VISIBLE);
								cuopons_emyet_lable.setText("没有找到 " + couponcode + " 优惠券");
								coupons_content_layout.setVisibility(View.GONE);
							}							
						}else{  //无数据
							coupons_emyet_layout.setVisibility(View.VISIBLE);
							cuopons_emyet_lable.setText("没有找到 " + couponcode + " 优惠券");
							coupons_content_layout.setVisibility(View.GONE);
						}
						if(mypDialog != null){
							mypDialog.dismiss();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						if(mypDialog != null){
							mypDialog.dismiss();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if(mypDialog != null){
						mypDialog.dismiss();
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
    /**
     * Finds each view by id and wires the Done action and the use button; a missing id leaves a
     * null field, and the catch only prints.
     */
    public void loadView(View v){
    	try{
	    	pice_rl = (LinearLayout) v.findViewById(R.id.pice_rl);
	    	price_txt = (TextView) v.findViewById(R.id.price_txt);
	    	zhe_rl = (RelativeLayout) v.findViewById(R.id.zhe_rl);
	    	zhe_txt = (TextView) v.findViewById(R.id.zhe_txt);
	    	goods_img = (ImageView) v.findViewById(R.id.goods_img);
	    	desc_txt = (TextView) v.findViewById(R.id.desc_txt);
	    	no_txt = (TextView) v.findViewById(R.id.no_txt);
	    	use_msg_layout = (LinearLayout) v.findViewById(R.id.use_msg_layout);
	    	lable_txt = (TextView) v.findViewById(R.id.lable_txt);
	    	lable2_txt = (TextView) v.findViewById(R.id.lable2_txt);
	    	lable3_txt = (TextView) v.findViewById(R.id.lable3_txt);
	    	instructions_txt = (TextView) v.findViewById(R.id.instructions_txt);
	    	
	    	use_btn = (Button) v.findViewById(R.id.use_btn);
	    	
	    	coupons_content_layout = (LinearLayout) v.findViewById(R.id.coupons_content_layout);
	    	coupons_emyet_layout = (LinearLayout) v.findViewById(R.id.coupons_emyet_layout);
	    	cuopons_emyet_lable = (TextView) v.findViewById(R.id.cuopons_emyet_lable);
	    	
	    	coupons_code_txt = (EditText) v.findViewById(R.id.coupons_code_txt);
	    	
	    	coupons_code_txt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		            // Returning false leaves the event unconsumed, so the editor's default Done
		            // handling still runs.
		            if (actionId == EditorInfo.IME_ACTION_DONE){
		            	loadCouponsContainer();
		            }
		            return false;
				}
	    		
	    	});

	    	use_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					openUseCoupons(v); //使用
				}
	    	});
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Fills the card from item. The badge shows the price if set, else the discount rate followed
     * by "折", else the coupon image. The validity line shows days remaining first, then days until
     * start, then the use time, and finally the end date.
     */
    public void loadItemDeta(){
    	try{
			if(item.getPrice() != null && !item.getPrice().equals("")){
				goods_img.setVisibility(View.GONE);
				pice_rl.setVisibility(View.VISIBLE);
				zhe_rl.setVisibility(View.GONE);
				
				price_txt.setText(item.getPrice());
			}else if(item.getFold() != null && !item.getFold().equals("")){
				goods_img.setVisibility(View.GONE);
				pice_rl.setVisibility(View.GONE);
				zhe_rl.setVisibility(View.VISIBLE);
				
				zhe_txt.setText(item.getFold()+"折");
			}else{
				pice_rl.setVisibility(View.GONE);
				zhe_rl.setVisibility(View.GONE);
				goods_img.setVisibility(View.VISIBLE);
				// LayoutParams takes raw pixels, so this is 70 by 70 pixels, not dp.
				LinearLayout.LayoutParams  lp1=new LinearLayout.LayoutParams(70,70);  
				goods_img.setLayoutParams(lp1);
			
				// The image path goes onto the older image host, with a thumbnail query suffix.
				String url =  myapp.getImageAddressOld() + item.getImgurl() + "?imageMogr2/thumbnail/!75p";
				ImageLoader.getInstance().displayImage(url, goods_img);
			}
			desc_txt.setText(item.getDesc());
			no_txt.setText(item.getCouponsNo());
			no_txt.setVisibility(View.VISIBLE);
			
			if(item.getSurplus() != null && !item.getSurplus().equals("")){
				lable_txt.setText("还剩");
				lable2_txt.setText(item.getSurplus());
				lable3_txt.setText("天");
			}else if(item.getStart() != null && !item.getStart().equals("")){
				lable_txt.setText("尚余");
				lable2_txt.setText(item.getStart());
				lable3_txt.setText("天开始");
			}else if(item.getUseTime() != null && !item.getUseTime().equals("")){
				lable_txt.setText("使用时间 " + item.getUseTime());
				lable2_txt.setText("");
				lable3_txt.setText("");
			}else{
				lable_txt.setText("有效期至" + item.getEndTime());
				lable2_txt.setText("");
				lable3_txt.setText("");
			}
			// Use instructions are HTML and are shown as styled text.
			instructions_txt.setText(Html.fromHtml(item.getUseInstructions()));
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * 	使用优惠券
     */
    public void openUseCoupons(View v){
    	// Sends the shown coupon's number as goodsid, with type "coupon" and the cart hash; it
    	// needs item from an earlier search.
    	try{
			showProgressDialog();
			
			String url = "http://" + myapp.getIpaddress()  + "/customize/control/addEcSaSaCart;jsessionid="+myapp.getSessionId();

			com.loopj.android.http.RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid()); //会员id 
			params.put("accesstoken", myapp.getAccesstoken()); //访问令牌
			params.put("goodsid", item.getCouponsNo()); //商品id
			params.put("area_id", "1"); //地区编号
			params.put("number", "1"); //数量
			params.put("type","coupon" );
			params.put("md5cartinfo",md5cartinfo);
			
			client.post(url, params, new TextHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try{
							JSONObject json = new JSONObject(responseString);
							// On "succ", posts an event tagged "loadCouponsView" with the coupon
							// name and number, then closes the host activity; any other msg is
							// shown in the dialog.
							if(json.getString("msg").equals("succ")){
								Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
								
								event.setTag("loadCouponsView");
								event.setCouponsName(item.getDesc());
								event.setCouponsNo(item.getCouponsNo());
								
								EventBus.getDefault().post(event);
								getActivity().finish();
							}else{
								String message = json.getString("msg");
								openDelView(message);
							}
							if(mypDialog != null){
								mypDialog.dismiss();
							}
						}catch(JSONException e){
							e.printStackTrace();
						}finally{
							if(mypDialog != null){
								mypDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if(mypDialog != null){
							mypDialog.dismiss();
						}
						
					}
			});
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
	 * 打开提示说明
	 */
	public void openDelView(String str){
		// The first message creates the dialog; later messages reuse it and only change the text.
		if(dlg == null){
			dlg = HGAlertDlg.showDlg(null, str, getActivity(), this);
			dlg.setMessageContentTextColor("#444444");
		}else{
			dlg.setMessageContentText(str);
			dlg.setMessageContentTextColor("#444444");
			dlg.show();
		}
	}

	@Override
	public void onAlertDlgClicked(boolean isConfirm) {
		// Confirm closes the host activity; cancel drops the dialog so that the next message
		// builds a new one.
		if(isConfirm){
			getActivity().finish();
		}else{
			dlg = null;
		}
	}
}
