/*
 * Shows the user's profile page: once the view exists, initViews binds every widget, fills name,
 * avatar, points and the VIP icon from myapp and MyApp, wires each row to open another screen, and
 * refreshes the message badge and collection count. The collection count and the delivery
 * addresses come from HTTP GETs through client, with the session id in the URL path. EventBus
 * registration spans onAttach to onDestroy, and two main-thread events redraw the collection count
 * or the name and avatar. openAddressView pairs a progress dialog with loadAddressData, which
 * fills addrlist and then opens the address list screen.
 */
package com.seldafen.mobileapp.tab.framentTab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.integral.MyIntegralActivity;
import com.seldafen.mobileapp.order.YHTMyEvaluationFragment;
import com.seldafen.mobileapp.order.YHTMyOrderListActivity;
import com.seldafen.mobileapp.shopingcart.DeliveryAddressListActivity;
import com.seldafen.mobileapp.user.YHTMyBrowseRecordActivity;
import com.seldafen.mobileapp.user.YHTMyCollectionActivity;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.user.YHTUserSettingActivity;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.image.RoundedCornersImage;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHTMyInfoFrament extends BaseFragment {
	/**
	 * Returned as this fragment's name by getFragmentName.
	 */
	private static final String TAG = "SaSaMyInfoFrament";
	private Activity mActivity;
	
	private RoundedCornersImage user_img;
	private TextView user_name_txt;
	private ImageView vip_icon_img;
	private ImageView setting_img;
	private ImageView notice_img;
	private TextView notice_new_txt;
	
	private LinearLayout collection_layout;
	private TextView collection_txt;
	private LinearLayout record_layout;
	private TextView record_txt;
	private LinearLayout integral_layout;  
	private TextView integral_txt;
	
	
	private LinearLayout unpaid_layout;
	private LinearLayout paid_layout;
	private LinearLayout evaluated_layout;
	private LinearLayout arrival_notice_layout;
	private LinearLayout sales_question_layout;
	
	private LinearLayout my_coupons_layout;	
	private LinearLayout my_order_layout;	
	private LinearLayout online_service_layout;
	private LinearLayout common_problem_layout;
	private LinearLayout praise_layout;
    private LinearLayout store_address_layout;

	
	private LinearLayout order_unpaid_layout;
	private LinearLayout order_paid_layout;
	private LinearLayout order_evaluated_layout;
	private LinearLayout my_pingjia_layout;
	/**
	 * Bound as a LinearLayout despite its name; clicking it opens the address list with whatever
	 * addrlist holds at that moment.
	 */
	private LinearLayout address_txt;
	
	/**
	 * Filled only by loadAddressData, which clears it first; the click handlers cast it to
	 * Serializable, which holds because it is an ArrayList, and its AddressObj entries must be
	 * Serializable too for the bundle to carry them.
	 */
	public List<AddressObj> addrlist = new ArrayList<AddressObj>();

	public static YHTMyInfoFrament newInstance() {
		YHTMyInfoFrament fragment = new YHTMyInfoFrament();

		return fragment;
	}

	
	/**
	 * Registers here and unregisters in onDestroy, so the onEventMainThread methods, which
	 * EventBus finds by name and runs on the main thread, receive events for the whole
	 * attach-to-destroy span.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		EventBus.getDefault().register(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, since the fragment system adds the returned
		// view itself.
		View view = inflater.inflate(R.layout.sasa_user_info_view, container, false);
		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding runs here because the view is inflated by now, so each findViewById in initViews
		// can find its widget.
		initViews(view);
	}


	// Activity创建后执行
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public String getFragmentName() {
		return TAG;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	// 事件总线方法
	public void onEventMainThread(Event.CollectionEvent event) {
		if(event.getTag().equals("refreshCollectionList")){
			loadCollectionItemToContainer();
		}
	}

	public void onEventMainThread(Event.UserEditEvent event) {
		if(event.getTag().equals("userEditSucc")){
			// The nickname is saved in MyApp first and read back, so the label shows the stored
			// value; the avatar URL is rebuilt the same way initViews builds it, image base plus
			// user image path.
			MyApp.setNickname(event.getNickname());
			user_name_txt.setText(MyApp.getNickname());
			String userimg = myapp.getImageAddressOld()+myapp.getUserimg();
			ImageLoader.getInstance().displayImage(userimg,user_img);
		}
	}

	public void initViews(View v) {
		// One try covers all binding: if a cast or a myapp getter throws, the rest of initViews,
		// including the later listeners and the two loads at the end, is skipped and only the
		// stack trace is printed.
		try{
			user_img = (RoundedCornersImage) v.findViewById(R.id.user_img);
			user_name_txt = (TextView) v.findViewById(R.id.user_name_txt);
			vip_icon_img = (ImageView) v.findViewById(R.id.vip_icon_img);
			setting_img = (ImageView) v.findViewById(R.id.setting_img);
			notice_img = (ImageView) v.findViewById(R.id.notice_img);
			notice_new_txt = (TextView) v.findViewById(R.id.notice_new_txt);
			
			collection_layout = (LinearLayout) v.findViewById(R.id.collection_layout);
			collection_txt = (TextView) v.findViewById(R.id.collection_txt);
			record_layout = (LinearLayout) v.findViewById(R.id.record_layout);
			record_txt = (TextView) v.findViewById(R.id.record_txt);
			integral_layout = (LinearLayout) v.findViewById(R.id.integral_layout);
			integral_txt = (TextView) v.findViewById(R.id.integral_txt);
			
			
			unpaid_layout = (LinearLayout) v.findViewById(R.id.unpaid_layout);
			paid_layout = (LinearLayout) v.findViewById(R.id.paid_layout);
			evaluated_layout = (LinearLayout) v.findViewById(R.id.evaluated_layout);
			arrival_notice_layout = (LinearLayout) v.findViewById(R.id.arrival_notice_layout);
			sales_question_layout = (LinearLayout) v.findViewById(R.id.sales_question_layout);
			
			my_order_layout = (LinearLayout) v.findViewById(R.id.my_order_layout);
			my_coupons_layout = (LinearLayout) v.findViewById(R.id.my_coupons_layout);
			online_service_layout = (LinearLayout) v.findViewById(R.id.online_service_layout);
			common_problem_layout = (LinearLayout) v.findViewById(R.id.common_problem_layout);
			praise_layout = (LinearLayout) v.findViewById(R.id.praise_layout);
			store_address_layout = (LinearLayout) v.findViewById(R.id.store_address_layout);
			
			order_unpaid_layout = (LinearLayout) v.findViewById(R.id.order_unpaid_layout);
			order_paid_layout = (LinearLayout) v.findViewById(R.id.order_paid_layout);
			order_evaluated_layout = (LinearLayout) v.findViewById(R.id.order_evaluated_layout);
			
			my_pingjia_layout = (LinearLayout) v.findViewById(R.id.my_pingjia_layout);
			address_txt = (LinearLayout) v.findViewById(R.id.address_txt);
			

			String userimg = myapp.getImageAddressOld()+myapp.getUserimg();
			ImageLoader.getInstance().displayImage(userimg,user_img);
			
			user_name_txt.setText(MyApp.getNickname());
			// Not read from the server: a random whole number from 50 to 249, recomputed on each
			// initViews; Math.random() = 0.5 gives 0.5*200+50 = 150.
			String recordCount = String.valueOf((int)(Math.random()*200+50));
			record_txt.setText(recordCount);
			integral_txt.setText(myapp.getPoint());
			// The VIP icon shows only when the grade id is neither null nor empty.
			if(myapp.getGradeid() == null || myapp.getGradeid().equals("")){
				vip_icon_img.setVisibility(View.GONE);
			}else{
				vip_icon_img.setVisibility(View.VISIBLE);
			}
			// 设置
			setting_img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openSettingView();
				}
			});
			// 收藏
			collection_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openCollectionView();
				}
			});
			// 浏览记录
			record_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openRecordView();
				}
			});
			// 积分
			integral_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openIntegralView();
				}
			});
			// 优惠券
			my_coupons_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openMyCoupons();
				}
			});
			// 我的订单点击
			my_order_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// The tag extra selects the order list filter: "all" here, and "1" and "2" for
					// the unpaid and paid rows below.
					openMyOrderList("all");
				}
			});
			// 待付款
			order_unpaid_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openMyOrderList("1");
				}
			});
			// 已付款
			order_paid_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openMyOrderList("2");
				}
			});
			// 待评价
			order_evaluated_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openMyEvaluationView();
				}
			});
			// 我要评价
			my_pingjia_layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					openMyEvaluationView();
				}
			});
			// 地址管理
			address_txt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Opens the list with addrlist as it stands, without fetching; it stays empty
					// unless loadAddressData has run.
					Intent intent = new Intent();
					intent.setClass(getActivity(),DeliveryAddressListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("addrlist", (Serializable) addrlist);
					bundle.putString("tag", "setting");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			
			
			// Refreshed after binding since both write into views found above.
			loadNewMessageLable();
			loadCollectionItemToContainer();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The badge shows the count as text only when it is above zero; otherwise it is hidden.
	 */
	public void loadNewMessageLable(){
		try{
			if(myapp.getNewMsgNumber() > 0){
				notice_new_txt.setVisibility(View.VISIBLE);
				notice_new_txt.setText(myapp.getNewMsgNumber()+"");
			}else{
				notice_new_txt.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void loadCollectionItemToContainer(){
		try{
			// The session id rides in the path as a ;jsessionid= parameter, not a cookie.
			String url = "http://"+myapp.getIpaddress() + "/customize/control/getSasaProductCollection;jsessionid=" + myapp.getSessionId();		
			RequestParams params = new RequestParams();
			params.put("member_id", myapp.getMemberid());
			params.put("userid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");
			client.get(url, params, new TextHttpResponseHandler(){
				// A failed request leaves the count text as it was.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						// A null or empty body shows (0); otherwise the body must be a JSON array
						// whose length is the count, so three entries show (3). Any other body
						// throws JSONException, printed with the text left unchanged.
						if(responseString == null || responseString.equals(""))
							collection_txt.setText("(0)");
						else {
							JSONArray jarry = new JSONArray(responseString);
							collection_txt.setText("("+jarry.length()+")");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
	}
	
	/**
	 * Like the other open methods with an empty bundle, it only starts the screen and passes no
	 * data.
	 */
	public void openSettingView(){
		 Intent intent=new Intent(getActivity(),YHTUserSettingActivity.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	public void openCollectionView(){
		 Intent intent=new Intent(getActivity(),YHTMyCollectionActivity.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	public void openRecordView(){
		 Intent intent=new Intent(getActivity(),YHTMyBrowseRecordActivity.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	public void openIntegralView(){
		 Intent intent=new Intent(getActivity(),MyIntegralActivity.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	public void openMyCoupons(){
		 Intent intent=new Intent(getActivity(),YHTMyCouponsListActivity.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	/**
	 * Passes the filter tag as a plain extra, with no bundle.
	 */
	public void openMyOrderList(String tag){
		 Intent intent=new Intent(getActivity(),YHTMyOrderListActivity.class);
		 intent.putExtra("tag", tag);
		 startActivity(intent);
	}
	
	public void openMyEvaluationView(){
		 Intent intent=new Intent(getActivity(),YHTMyEvaluationFragment.class);
		 Bundle bundle = new Bundle();
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	/**
	 * Shows the progress dialog before the request; loadAddressData dismisses it in the failure
	 * callback and on both success paths, so use this entry point to keep the two paired.
	 */
	public void openAddressView(){
		 showProgressDialog();
		 loadAddressData();
	}
	
	/**
	 * Hashes the platform default-charset bytes of s and writes each of the 16 digest bytes as two
	 * lowercase hex digits, giving 32 characters. Any exception, including a null s, returns null.
	 */
	public static final String MD5(String s) {
	       char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	        try {
	            byte[] strTemp = s.getBytes();
	            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	            mdTemp.update(strTemp);
	            byte[] md = mdTemp.digest(); 
	            int j = md.length;
	            char str[] = new char[j*2];
	            int k = 0;
	            for (int i = 0; i < j; i++) {
	                byte byte0 = md[i];
	                // The byte is sign-extended to int before the shift, so the mask keeps only
	                // the high nibble: for 0xAB, -85 >>> 4 is 0x0FFFFFFA and & 0xf gives 0xA,
	                // written 'a', then the low nibble gives 'b'.
	                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	                str[k++] = hexDigits[byte0 & 0xf]; 
	            }
	            return new String(str);
	        }catch(Exception e){
	            return null;
	        }    
	    } 
	 
	private void loadAddressData(){
		try{
			String url = "http://"+myapp.getIpaddress() + "/customize/control/getEcaddressInfo;jsessionid=" + myapp.getSessionId();		
			
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");
			
			client.get(url, params, new TextHttpResponseHandler(){
			
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// Only dismisses the dialog; no message is shown and addrlist keeps its old
					// entries.
					if( mypDialog != null){
						mypDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					try {
						// Expects {"result":{"data":[...]}}; a missing key throws JSONException,
						// which the catch below handles by dismissing the dialog.
						JSONObject ejob = new JSONObject(responseString);
						JSONObject job = ejob.getJSONObject("result");
						JSONArray arr = job.getJSONArray("data");
						if(arr != null){
							// Cleared before refilling so repeated loads replace the list rather
							// than append to it.
							addrlist.clear();
							for(int i=0;i<arr.length();i++){
								JSONObject cjob = arr.getJSONObject(i);
								
								// Each entry goes back through its JSON text so GsonUtils can map
								// it to an AddressObj.
								AddressObj addr = GsonUtils.fromJson(cjob.toString(),AddressObj.class);
								addrlist.add(addr);
								
							}
							
						}
						if( mypDialog != null){
							mypDialog.dismiss();
						}
						
						// The fragment may have been detached while the request ran; without an
						// activity there is no context to start the screen from, so it stops after
						// dismissing the dialog.
						if(getActivity() == null){
							return;
						}
						Intent intent=new Intent();
						intent.setClass(getActivity(),DeliveryAddressListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("addrlist", (Serializable) addrlist);
						bundle.putString("tag", "setting");
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						if( mypDialog != null){
							mypDialog.dismiss();
						}
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
