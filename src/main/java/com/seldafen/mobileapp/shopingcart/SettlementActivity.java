/*
 * Runs one screen in two modes, chosen in onCreate by whether an order number came with the
 * intent. In checkout mode, AddItemToContainer loads the settlement summary into sinfo. On success
 * it requests the cart lines, which lodaSettlementItem draws as rows grouped by store, and the
 * point cap, which getOrderAvailableIntegral applies to the points field. Quantity buttons go
 * through updateProductNumber, which adjusts the per-store subtotals in storeprice and then
 * refreshes the totals. In order-detail mode, loadSettlementDetail fills orderprod, which
 * lodaSettlementItem2 draws read-only; a cancel confirmed elsewhere comes back as an EventBus
 * event that calls cancelOrder.
 */
package com.seldafen.mobileapp.shopingcart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.dataobject.CartInfo;
import com.seldafen.mobileapp.util.dataobject.ConsigneeObj;
import com.seldafen.mobileapp.util.dataobject.GoodsInfos;
import com.seldafen.mobileapp.util.dataobject.LogisticsInfo;
import com.seldafen.mobileapp.util.dataobject.OrderAddress;
import com.seldafen.mobileapp.util.dataobject.OrderCart;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.dataobject.OrderLogsObj;
import com.seldafen.mobileapp.util.dataobject.OrderProductList;
import com.seldafen.mobileapp.util.dataobject.OrderShipping;
import com.seldafen.mobileapp.util.dataobject.ProductPrice;
import com.seldafen.mobileapp.util.dataobject.ShippingObj;
import com.seldafen.mobileapp.util.dataobject.ShoppingCartInfo;
import com.seldafen.mobileapp.util.dataobject.ShoppingCartInfoTotalData;
import com.seldafen.mobileapp.util.dataobject.ShoppingGoods;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.textslider.TimeTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most screen state lives in fields filled by asynchronous callbacks: sinfo, productlist and
 * orderprod stay null until their request succeeds. Click handlers that read them depend on that
 * request having finished.
 */
public class SettlementActivity extends SurveyFinalActivity{
	private String start;
	private ArrayList plist=null;
	/**
	 * Each annotated field is bound to the view with the same resource id in the settlement_view
	 * layout.
	 */
	@ViewInject(id=R.id.address_show_layout) LinearLayout address_layout2;
	@ViewInject(id=R.id.username_txt) TextView username_txt;
	@ViewInject(id=R.id.address_txt) TextView address_txt;
	@ViewInject(id=R.id.address_layout) LinearLayout address_layout;
	@ViewInject(id=R.id.phone_txt) TextView phone_txt;
	@ViewInject(id=R.id.plist_layout) LinearLayout plist_layout;
	@ViewInject(id=R.id.logistics_txt)TextView logistics_txt;
	@ViewInject(id=R.id.start_bottom_line)ImageView start_bottom_line;
	@ViewInject(id=R.id.statt_layout)LinearLayout statt_layout;
	@ViewInject(id=R.id.logisname_txt)TextView logisname_txt;
	@ViewInject(id=R.id.order_layout)LinearLayout order_layout;
	@ViewInject(id=R.id.order_no_txt)TextView order_no_txt;
	@ViewInject(id=R.id.order_time_txt)TextView order_time_txt;
	@ViewInject(id=R.id.div_layout)LinearLayout div_layout;
	@ViewInject(id=R.id.bottom_layout)LinearLayout bottom_layout;
	@ViewInject(id=R.id.order_youhui_layout)LinearLayout order_youhui_layout;
	@ViewInject(id=R.id.price_totle)TextView price_totle;
	@ViewInject(id=R.id.youhui_price)TextView youhui_price;
	@ViewInject(id=R.id.price_jieshen)TextView price_jieshen;
	@ViewInject(id=R.id.youhui_layout)LinearLayout youhui_layout;
	@ViewInject(id=R.id.integral_layout)LinearLayout integral_layout;
	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id=R.id.head_string_txt)TextView head_string_txt;
	@ViewInject(id=R.id.youhui_content_txt)TextView youhui_content_txt;
	@ViewInject(id=R.id.my_ponit_edit)EditText my_ponit_edit;
	@ViewInject(id=R.id.integral_check)ImageView integral_check;
	@ViewInject(id=R.id.integral_lable_txt)TextView integral_lable_txt;
	/**
	 * Money value the server returned in canTheAmount for the points that were last checked.
	 */
	private float canAmount;
	/**
	 * A non-empty orderno switches the screen to order-detail mode; tag is only forwarded to the
	 * order-detail request.
	 */
	private String tag,orderno;
	/**
	 * Upper bound for the points field: the smaller of the server's per-order maximum and the
	 * member's own points. With a maximum of 500 and 200 owned points, it is 200.
	 */
	private int availableIntegral;
	public List<Map<String,Object>> dlist=new ArrayList<Map<String,Object>>();
	/**
	 * Store id to that store's running subtotal, held as text with two decimals; the row builders
	 * fill it and quantity changes adjust it.
	 */
	private Map<String,String> storeprice=new HashMap<String,String>();
	/**
	 * Store id to the subtotal TextView in the footer row of that store's group, so a quantity
	 * change can update the visible store total.
	 */
	private Map<String,TextView> storepricetxtmap=new HashMap<String,TextView>();
	/**
	 * Cart line id to that line's decrement button, so the quantity callback can switch its
	 * enabled or disabled image.
	 */
	private Map<String,ImageView> delmap=new HashMap<String,ImageView>();
	/**
	 * Store id to the note field of the footer row of that store's group; openPayment collects
	 * every entry.
	 */
	public Map<String,EditText> beizhumap=new HashMap<String,EditText>();
	/**
	 * Saved delivery addresses appended by loadAddressData; openAddress picks the list screen or
	 * the new-address screen by its size.
	 */
	public List<AddressObj> addrlist=new ArrayList<AddressObj>();
	/**
	 * Cart lines in server order. Row listeners find their line here by position, so the list must
	 * match the rows drawn from it.
	 */
	private List<OrderProductList> productlist;
	/**
	 * Id of the address now shown; checkout mode refuses to open payment while it is null or
	 * empty.
	 */
	public String currtapkid;
	/**
	 * Cart key sent as objIdent to the settlement request; it is read from the intent only in
	 * checkout mode.
	 */
	private String objident;
	/**
	 * Parsed settlement data: totals, cart promotion, default address, shipping options and
	 * payment options.
	 */
	private ShoppingCartInfo sinfo;
	/**
	 * Shipping option in use. It starts as the first option from the server and is replaced by
	 * setLogisticsValue when the user picks another.
	 */
	private OrderShipping dufordership;
	/**
	 * Set only by the AddressObj overload of showAddress; afreshOrderTotalPrice returns early
	 * while it is null.
	 */
	private AddressObj curraddress;
	/**
	 * Discount label and amount shown on this screen and forwarded to the cashier screen.
	 */
	private String discountText, discountPrice;
	private TimeTextView timetxt;
	private ImageView huodao_play_check,zhifubao_play_check;
	private String playtag;
	/**
	 * Order detail parsed from the server in order-detail mode; it drives lodaSettlementItem2.
	 */
	private OrderDetail orderprod;
	private List<LogisticsInfo> logistlist=new ArrayList<LogisticsInfo>();
	private String totle;
	private String jieshen;
	private ImageView weixin_play_check;
	private ImageView yinliang_play_check;
	private ImageView currCheck;
	public Map<String,Object> logidmap=new HashMap<String,Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlement_view);
		// Registration is required for the onEventMainThread handlers below to receive events;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		Intent intent=this.getIntent();
		if(intent.hasExtra("start")){
			start=intent.getStringExtra("start");
		}
		if(intent.hasExtra("orderno")){
			orderno=intent.getStringExtra("orderno");
		}
		if(intent.hasExtra("tag")){
			tag=intent.getStringExtra("tag");
		}
		// An optional parcelable list may arrive under the "list" key and is kept in plist.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("list")) {
				plist = (ArrayList) bundle.getParcelableArrayList("list");
			}
		}
		// Both modes start a request that ends with mypDialog.dismiss() in its callbacks, so the
		// dialog is opened once here before either branch runs.
		showProgressDialog();
		// A null or empty order number means checkout mode. Only that branch reads objident, so
		// order-detail requests never send a cart key.
		if(orderno!=null&&!orderno.equals("")){
			head_title_txt.setText("订单详情");
			initView2();
		}else{
			objident=intent.getStringExtra("objident");
			head_title_txt.setText("结账");
			initView();
		}
		
	}
	@Override
	public void openbreak(View v) {
		this.finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/** An address chosen (DeliveryAddressListActivity) or added (DeliveryAddressActivity: the check-out loads again), a shipping chosen (LogisticsDialog). */
	public void onEventMainThread(Event.DeliveryAddressEvent event) {
		// "loadSettlement" clears addrlist before reloading it, because loadAddressData appends;
		// without the clear each reload would duplicate the saved addresses.
		if (event.getTag().equals("loadAddressDate")) {
			showAddress(event.getAddress());
		} else if (event.getTag().equals("loadSettlement")) {
			AddItemToContainer();
			addrlist.clear();
			loadAddressData();
		} else if (event.getTag().equals("setLogistics")) {
			// The index refers to sinfo's shipping list, the same list openLogistics handed to the
			// picker, so sinfo must already be loaded.
			setLogisticsValue(sinfo.getShipping().get(event.getIndex()));
		}
	}
	/** The cancel that openCancelView's dialog confirmed. */
	public void onEventMainThread(Event.OrderEvent event) {
		// The orderno check limits the cancel to order-detail mode, where there is an order id to
		// send.
		if (event.getTag().equals("cancelOrder") && orderno != null) {
			cancelOrder();
		}
	}
	
	@SuppressLint("NewApi")
	public void initView(){
		// Alpha 200 out of 255 makes the overlay background partly see-through.
		div_layout.getBackground().setAlpha(200);
		my_ponit_edit.addTextChangedListener(new EditChangedListener());
		// The ImageView has no checked state, so the strings "false" and "true" in its tag record
		// whether points are to be used.
		integral_check.setTag("false");
		// Both requests are started here and run in parallel; nothing orders their responses
		// relative to each other.
		AddItemToContainer();
		loadAddressData();
		integral_check.setOnClickListener(new OnClickListener() {//使用积分
			@Override
			public void onClick(View v) {
				
				// Checking the box asks the server how much money the entered points are worth.
				// Unchecking only resets the image and the tag; no request is made.
				if(((String)integral_check.getTag()).equals("false")){
					integral_check.setImageResource(R.drawable.cart_checkbox_true);
					integral_check.setTag("true");
					
					// 显示使用多少积分抵消多少额度
					canTheAmount(my_ponit_edit.getText().toString());
					
				}else{
					integral_check.setImageResource(R.drawable.cart_checkbox_false);
					integral_check.setTag("false");
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	public void initView2(){
		
		div_layout.getBackground().setAlpha(200);
		
		// Visibility of the cancel action in the header is decided later, in lodaSettlementItem2,
		// from the order's status.
		loadSettlementDetail();
		
		head_string_txt.setText("取消");
		head_string_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCancelView();
			}
		});
	}
	
	/**
	 * 组装提交数据
	 */
	public void AddItemToContainer(){
		// The session id is passed as a jsessionid path parameter on the URL, in addition to the
		// request parameters.
		String url="http://"+myapp.getIpaddress()+"/customize/control/gotoEccount;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		params.put("memberid", myapp.getMemberid());
		params.put("accesstoken", myapp.getAccesstoken());
		params.put("objIdent", objident);//保存的购物车pkid
		params.put("pfid",myapp.getPfprofileId());
		params.put("versionno", "yihaitao001");
		// Response callbacks run on the thread that made the request, here the UI thread, which is
		// why they update views directly.
		client.get(url, params,new TextHttpResponseHandler(){
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				if(mypDialog!=null){
					mypDialog.dismiss();	
				}
				makeText("网络异常请重新加载");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					DecimalFormat fnum = new  DecimalFormat("0.00");
					// A null or empty body, or a body without "result", shows the network error
					// toast and leaves the screen unchanged.
					if(textdata!=null&&!textdata.equals("")){
						JSONObject job=new JSONObject(textdata);
						if(job.has("result")){
							JSONObject job2=job.getJSONObject("result");
							JSONObject job3=job2.getJSONObject("data");
							// When data has no "addr" object, an empty one is put in its place.
							// Gson then builds an AddressObj whose getAddr() is null, which sends
							// the flow to hidAddress below.
							try{
								job3.getJSONObject("addr");
							}catch(Exception ex){
								JSONObject job4=new JSONObject();
								job3.put("addr", job4);
							}
							sinfo=GsonUtils.fromJson(job3.toString(), ShoppingCartInfo.class);
							ShoppingCartInfoTotalData totleobj=sinfo.getTotal();
							OrderCart cart=sinfo.getCart();
							// The total is shown exactly as the server sent it; only the discount
							// and freight are reformatted.
							price_totle.setText(totleobj.getTotal_amount());
							
							// A discount of zero hides the discount row. A non-zero value such as
							// 12.5 is shown and kept as "12.50".
							if(totleobj.getPmt_order()!=0){
								youhui_price.setText(fnum.format(totleobj.getPmt_order()));
								discountPrice = fnum.format(totleobj.getPmt_order());
								youhui_layout.setVisibility(View.VISIBLE);
							}else{
								youhui_layout.setVisibility(View.GONE);
							}
							youhui_content_txt.setText(cart.getPromotion());
							discountText = cart.getPromotion();
							if(sinfo.getAddr()!=null&&sinfo.getAddr().getAddr()!=null){
								AddressObj addrobj=sinfo.getAddr();
								showAddress(addrobj);
							}else{
								hidAddress();
							}
							// The first shipping option becomes the default. Its money value is
							// parsed and formatted, so "8" shows as "￥8.00".
							if(sinfo.getShipping()!=null&&sinfo.getShipping().size()>0){
								OrderShipping ordership=sinfo.getShipping().get(0);
								dufordership=ordership;
								logisname_txt.setText(ordership.getDt_name());
								logistics_txt.setText("￥"+fnum.format(Float.valueOf(ordership.getMoney())));
							}
							// Cart lines and the point cap are requested only after the summary
							// has parsed, so a failed summary leaves both unloaded.
							getShippingCartContainer();
							// The point cap depends on the order total, so the total from this
							// response is passed on.
							getOrderAvailableIntegral(totleobj.getTotal_amount());
						}else{

							makeText("网络异常请重新加载");

						}
					}else{
						makeText("网络异常请重新加载");

					}
					// On success the dialog is closed here; the catch below also closes it, so a
					// parse failure does not leave the spinner showing.
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				}
			}
			
		});
		
	}
	
	/**
	 * 组装提交数据
	 */
	private void refAddItemToContainer(){
		// Sends the same request as AddItemToContainer but refreshes only the total and the
		// discount. Rows, address and shipping stay as they are, which suits a quantity change.
		String url="http://"+myapp.getIpaddress()+"/customize/control/gotoEccount;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		params.put("memberid", myapp.getMemberid());
		params.put("accesstoken", myapp.getAccesstoken());
		params.put("objIdent", objident);//保存的购物车pkid
		params.put("pfid",myapp.getPfprofileId());
		params.put("versionno", "yihaitao001");
		client.get(url, params,new TextHttpResponseHandler(){
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				if(mypDialog!=null){
					mypDialog.dismiss();	
				}
				makeText("网络异常请重新加载");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					DecimalFormat fnum = new  DecimalFormat("0.00");
					if(textdata!=null&&!textdata.equals("")){
						JSONObject job=new JSONObject(textdata);
						// Unlike AddItemToContainer, there is no check for "result"; a reply
						// without it throws and is only logged.
						JSONObject job2=job.getJSONObject("result");
						JSONObject job3=job2.getJSONObject("data");
						try{
							job3.getJSONObject("addr");
						}catch(Exception ex){
							JSONObject job4=new JSONObject();
							job3.put("addr", job4);
						}
						sinfo=GsonUtils.fromJson(job3.toString(), ShoppingCartInfo.class);
						ShoppingCartInfoTotalData totleobj=sinfo.getTotal();
						price_totle.setText(totleobj.getTotal_amount());
						if(totleobj.getPmt_order()!=0){
							youhui_price.setText(fnum.format(totleobj.getPmt_order()));
							discountPrice = fnum.format(totleobj.getPmt_order());
							youhui_layout.setVisibility(View.VISIBLE);
						}else{
							youhui_layout.setVisibility(View.GONE);
						}
					}
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	public void loadSettlementDetail(){
		try{
			// Fetches one order's detail; tag from the intent is forwarded unchanged.
			String url="http://"+myapp.getIpaddress()+"/customize/control/getorderDetail;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("orderId", orderno);
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("tag", tag);
			
			client.get(url, params,new TextHttpResponseHandler(){
			    @Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
					makeText("网络异常请重新加载");
				}
			    @Override
				public void onSuccess(int statusCode, Header[] headers, String textdata) {
					try {
						if(textdata!=null&&!textdata.equals("")){
							JSONObject job=new JSONObject(textdata);
							JSONObject job2=job.getJSONObject("result");
							// "message" is read before "flag" so it is available for the toast.
							// Only the string "true" counts as success.
							String msg=job.getString("message");
							if(job.getString("flag").equals("true")){
								orderprod=GsonUtils.fromJson(job2.toString(), OrderDetail.class);
								lodaSettlementItem2();
							}else{
								makeText(msg);
							}
						}
						if(mypDialog!=null){
							mypDialog.dismiss();	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();;
		}
	}
	/**
	 * 购物车商品
	 */
	private void getShippingCartContainer(){
		String url="http://"+myapp.getIpaddress()+"/customize/control/getCartProduct;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		// Only lines of type "goods" are requested, matching the type sent with quantity updates.
		params.put("type","goods");
		params.put("accesstoken", myapp.getAccesstoken());
		params.put("pfid", myapp.getPfprofileId());
		client.get(url, params,new TextHttpResponseHandler(){
		    @Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {}
		    @Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					if(textdata!=null&&!textdata.equals("")){
						// A fresh list replaces productlist on each response, so earlier lines
						// never linger.
						productlist=new ArrayList<OrderProductList>();
						JSONObject job=new JSONObject(textdata);
						JSONObject job2=job.getJSONObject("result");
						JSONArray arr=job2.getJSONArray("data");
						for(int i=0;i<arr.length();i++){
							JSONObject job3=arr.getJSONObject(i);
							OrderProductList orderprod=GsonUtils.fromJson(job3.toString(), OrderProductList.class);
							productlist.add(orderprod);
						}
						// An empty cart builds no rows and leaves whatever plist_layout already
						// shows.
						if(productlist.size()>0){
							lodaSettlementItem();
						}
					}
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取订单最多可抵用的积分
	 */
	private void getOrderAvailableIntegral(String totalamount){
		String url="http://"+myapp.getIpaddress()+"/customize/control/getECMaxdeductmember;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		params.put("totalamount", totalamount);
		params.put("memberid", myapp.getMemberid());
		client.get(url, params,new TextHttpResponseHandler(){
		    @Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {}
		    @Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					if(textdata!=null&&!textdata.equals("")){
						JSONObject job2=new JSONObject(textdata);
						int point=job2.getInt("point");
						 
						 // Applies the cap described on availableIntegral and puts it in the
						 // points field as the default amount.
						 if(point < myapp.getMyPoint()) {
							 my_ponit_edit.setText(point+"");
							 availableIntegral = point;
						 }else {
							 my_ponit_edit.setText(myapp.getMyPoint()+"");
							 availableIntegral = myapp.getMyPoint();
						 }
						 
						// The label shows the server's maximum, not the capped value;
						// Html.fromHtml colours that number.
						integral_lable_txt.setText(Html.fromHtml("本次订单最多可用积分<font color='#f53d65'>"+point+"</font>,我的积分:"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 
	 * @param point - 被抵用的积分
	 */
	 
	private void canTheAmount(String point) {
		String url="http://"+myapp.getIpaddress()+"/customize/control/getECAmountformember;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		// The points text is sent as typed.
		params.put("point", point);
		client.get(url, params,new TextHttpResponseHandler(){
		    @Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {}
		    @Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					if(textdata!=null&&!textdata.equals("")){
						JSONObject job2=new JSONObject(textdata);
						 float amount = (float) job2.getDouble("amount");
						 
						 canAmount = amount;
						 
						 // Example: 100 points returned as 1.0 show a toast that 100 points offset
						 // 1.0 yuan.
						 makeText(point+"积分可抵用"+amount+"元");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 加载收货地址
	 */
	private void loadAddressData() {
		try{
			
			String url="http://"+myapp.getIpaddress()+"/customize/control/getEcaddressInfo;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("pfid",myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");
			
			client.get(url, params,new TextHttpResponseHandler(){
			    @Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {}
			    @Override
				public void onSuccess(int statusCode, Header[] headers, String textdata) {
					try {
						JSONObject job=new JSONObject(textdata);
						JSONObject job1=job.getJSONObject("result");
						JSONArray arr=job1.getJSONArray("data");
						AddressObj addr;
						// Each array element is parsed into an AddressObj; a malformed element
						// ends the loop through the JSONException catch.
						if(arr!=null){
							for(int i=0;i<arr.length();i++){
								JSONObject cjob=arr.getJSONObject(i);
								addr=GsonUtils.fromJson(cjob.toString(), AddressObj.class);
								addrlist.add(addr);
							}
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
	 * 结算详情
	 */
	@SuppressLint("NewApi")
	public void lodaSettlementItem(){
		try{
			DecimalFormat fnum = new  DecimalFormat("##0.00");
			// Views and subtotals are cleared so that a rebuild starts each store's total from
			// zero.
			plist_layout.removeAllViews();
			storeprice.clear();
			for(int i=0;i<productlist.size();i++){
				OrderProductList dataSet=productlist.get(i);
				// Name, spec and market price come from the first product in the line's items; any
				// further products are ignored.
				ShoppingGoods productobj=dataSet.getObj_items().getProducts().get(0);
				ProductPrice priceobj=productobj.getPrice();
				final String pkid=dataSet.getObj_ident();
				String storename=dataSet.getStorename();
				String storeid=dataSet.getStoreid();
				String productimg=myapp.getImageAddress()+dataSet.getProductimg();
				String productname=productobj.getName();
				final String productid=dataSet.getProductid();
				String specinfo=productobj.getSpec_info();
				String number=dataSet.getQuantity();
				String priceold=priceobj.getMktprice();
				String price=dataSet.getSubtotal_prefilter_after();
				// The position is captured so that the quantity listeners can find this line in
				// productlist.
				final int index=i;
				View view=LayoutInflater.from(this).inflate(R.layout.settlement_item_view,null);
				LinearLayout title_layout=(LinearLayout) view.findViewById(R.id.title_layout);
				LinearLayout bottom_layout=(LinearLayout) view.findViewById(R.id.bottom_layout);
				TextView store_name=(TextView) view.findViewById(R.id.store_name);
				View lin_view=view.findViewById(R.id.lin_view);
				ImageView prodout_img=(ImageView) view.findViewById(R.id.prodout_img);
				TextView product_name=(TextView) view.findViewById(R.id.product_name);
				TextView color_size_txt=(TextView) view.findViewById(R.id.color_size_txt);
				TextView number_txt=(TextView) view.findViewById(R.id.number_txt);
				final TextView price_txt=(TextView) view.findViewById(R.id.price_txt);
				ImageButton del_btn=(ImageButton) view.findViewById(R.id.del_btn);
				ImageButton and_btn=(ImageButton) view.findViewById(R.id.and_btn);
				final TextView store_price=(TextView) view.findViewById(R.id.store_price);
				Button send_msg_btn=(Button) view.findViewById(R.id.send_msg_btn);
				final EditText beizhu_txt=(EditText) view.findViewById(R.id.beizhu_txt);
				final TextView olepricetxt=(TextView) view.findViewById(R.id.oldprice_txt);
				// Adds strike-through to the paint's existing flags so the market price reads as
				// crossed out.
				olepricetxt.getPaint().setFlags(olepricetxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
				delmap.put(pkid, del_btn);//保存删除按钮对象
				float prices;
				// The first row always opens a group: the title is shown, and the note and
				// subtotal views are registered. A later footer row of the same store overwrites
				// them.
				if(i==0){
					
					title_layout.setVisibility(View.VISIBLE);
					store_name.setText(storename);
					lin_view.setVisibility(View.GONE);
					prices=Float.valueOf(price);
					beizhumap.put(storeid, beizhu_txt);
					storepricetxtmap.put(storeid, store_price);//保存店铺最终价格
					// A footer is shown when this is the last line or the next line belongs to
					// another store; it is hidden when the next line is the same store.
					if(i+1>=productlist.size()){//最后一个商品
						bottom_layout.setVisibility(View.VISIBLE);
					}else{
						String lastCatalog2=productlist.get(i+1).getStorename();
						if(storename.equals(lastCatalog2)){
							bottom_layout.setVisibility(View.GONE);
						}else{
							bottom_layout.setVisibility(View.VISIBLE);
						}
					}
					storeprice.put(storeid, fnum.format(prices));				
				}else{
					prices=Float.valueOf(price);
					// Running subtotal for this row's store; a store not yet seen starts at "0".
					String totlprice=storeprice.get(storeid);
					if(totlprice==null){totlprice="0";}
					// Grouping is decided only when the previous line has a non-empty store name;
					// otherwise title, divider and footer keep their layout defaults.
					if(!productlist.get(i-1).getStorename().equals("")){
						String lastCatalog=productlist.get(i-1).getStorename();
						// Same store as the previous line: no title, and a divider line separates
						// the rows.
						if(storename.equals(lastCatalog)){
							title_layout.setVisibility(View.GONE);
							lin_view.setVisibility(View.VISIBLE);
						}else{
							title_layout.setVisibility(View.VISIBLE);
							store_name.setText(storename);
							lin_view.setVisibility(View.GONE);
							// A new group's title gets weight 1 and a top margin of 30 pixels to
							// separate it from the previous store.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f);
							lp.setMargins(0, 30, 0, 0);
							title_layout.setLayoutParams(lp);
						}
						if(i+1>=productlist.size()){//最后一个商品
							bottom_layout.setVisibility(View.VISIBLE);
							storepricetxtmap.put(storeid, store_price);//保存店铺最终价格
							beizhumap.put(storeid, beizhu_txt);
						}else{
							String lastCatalog2=productlist.get(i+1).getStorename();
							if(storename.equals(lastCatalog2)){
								bottom_layout.setVisibility(View.GONE);
							}else{
								bottom_layout.setVisibility(View.VISIBLE);
								storepricetxtmap.put(storeid, store_price);//保存店铺最终价格
								beizhumap.put(storeid, beizhu_txt);
							}
						}
					}
					// The store sum grows row by row. With rows of 10.00 and 5.50 in one store it
					// reads "10.00", then "15.50", so the footer row shows the full group total.
					storeprice.put(storeid, fnum.format(Float.valueOf(totlprice)+prices));
				}
				// Appends a thumbnail query of 80x80 to the image URL.
				productimg+="?imageMogr2/thumbnail/80x80";
				ImageLoader.getInstance().displayImage(productimg, prodout_img, options);
				DecimalFormat df = new  DecimalFormat("0.00");
				product_name.setText(productname);
				String colorsizestr=specinfo;
				color_size_txt.setText(colorsizestr);
				number_txt.setText(number);
				price_txt.setText("￥"+df.format(Float.valueOf(price)));
				// Without a market price, the crossed-out price repeats the line price. Otherwise
				// it is quantity times market price, for example 2 × 39.9 gives "￥79.80".
				if (priceold == null){
					olepricetxt.setText("￥"+df.format(Float.valueOf(price)));
				}else{
					olepricetxt.setText("￥"+df.format(Integer.valueOf(number)*Float.valueOf(priceold)));
				}
				if(storeprice.containsKey(storeid)){
					store_price.setText(storeprice.get(storeid));
				}else{store_price.setText("0.00");}
				// At quantity 1 the decrement button shows its disabled image.
				if(Integer.valueOf(number)>1){
					del_btn.setImageResource(R.drawable.num_picker_decrement);
				}else{
					del_btn.setImageResource(R.drawable.num_picker_decrement_dis);
				}
				del_btn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// The current quantity is read from the row's text, which
						// updateProductNumber keeps current. At 1 no request is sent and only the
						// disabled image is set.
						String number=number_txt.getText().toString();
						if(Integer.valueOf(number)>1){
							number=String.valueOf(Integer.valueOf(number)-1);
							updateProductNumber(index,number,number_txt,pkid,storeid,"del",price_txt,olepricetxt);
						}else{
							ImageView delbtn=delmap.get(pkid);
							delbtn.setImageResource(R.drawable.num_picker_decrement_dis);
						}
					}
				});
				and_btn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						String number=number_txt.getText().toString();
						// Increase has no upper bound here; any limit is left to the server.
						number=String.valueOf(Integer.valueOf(number)+1);
						updateProductNumber(index,number,number_txt,pkid,storeid,"add",price_txt,olepricetxt);
					}
				});
				prodout_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening product detail is posted as an event for another subscriber to
						// handle; this screen does not open it.
						Event.ShoppingCartEvent event=new Event.ShoppingCartEvent();
						event.setTag("openProductDetail");
						event.setProductid(productid);
						EventBus.getDefault().post(event);
					}
				});
				send_msg_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMessageView(storeid);
					}
				});
				plist_layout.addView(view);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Sends the new quantity of one line, then updates the row, the store subtotal and the totals.
	 * Every call changes the quantity by exactly one, and the subtotal update relies on that.
	 */
	public void updateProductNumber(final int index,final String number,final TextView number_txt,final String pkid,final String storeid,final String tag, final TextView price_txt,final TextView olepricetxt){
		try {
			// The dialog is closed by this request's failure paths or, on success, by the
			// follow-up totals refresh.
			showProgressDialog();
			OrderProductList op=productlist.get(index);
			String pricestr = op.getSubtotal_prefilter_after();
			final String priceold=op.getOldPrice();
			String oldnumber=op.getQuantity();
			// Unit price is the line's subtotal divided by its loaded quantity; "59.80" over "2"
			// gives 29.9. productlist is not updated after changes, so this stays the loaded unit
			// price.
			final float price =Float.valueOf(pricestr)/Integer.valueOf(oldnumber);
			// The cart screen's own CartInfo for this line is preferred when that screen is alive.
			CartInfo cinfo=ShoppingCartActivity.instance==null?null:ShoppingCartActivity.instance.getCartInfoObj(op.getObj_ident());
			if(cinfo==null)cinfo=GsonUtils.fromJson(GsonUtils.toJson(op),CartInfo.class); // opened from the cart tab: the line's own fields
			String url="http://"+myapp.getIpaddress()+"/customize/control/updateCart;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("tag", "updatenum");
			params.put("storeid", cinfo.getStoreid());
			params.put("goodsid", cinfo.getGoodsid());
			params.put("productid", cinfo.getProductid());
			params.put("num", number);
			params.put("type", "goods");//商品
			params.put("pfid",myapp.getPfprofileId());
			params.put("pid", cinfo.getPid());
			params.put("objIdent", cinfo.getObj_ident());
			params.put("hid", cinfo.getHid());
			client.post(url, params, new TextHttpResponseHandler(){
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					makeText("操作失败");
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String textdata) {
					try {
						JSONObject job=new JSONObject(textdata);
						// Only a "msg" of "succ" counts as success.
						if(job.getString("msg").equals("succ")){
							DecimalFormat fnum = new  DecimalFormat("##0.00");
							number_txt.setText(number);
							if(number.equals("1")){
								ImageView delbtn=delmap.get(pkid);
								delbtn.setImageResource(R.drawable.num_picker_decrement_dis);
							}else{
								ImageView delbtn=delmap.get(pkid);
								delbtn.setImageResource(R.drawable.num_picker_decrement);
							}
							// The line price is the unit price times the new quantity: 29.9 × 3
							// shows "￥89.70".
							price_txt.setText("￥"+fnum.format(price*(Integer.valueOf(number))));
							olepricetxt.setText("￥"+fnum.format(Integer.valueOf(number)*Float.valueOf(priceold)));
							// The store subtotal moves by one unit price. With "59.80" and a unit
							// of 29.9, an add gives "89.70" and a del gives "29.90".
							float totlprice=Float.valueOf(storeprice.get(storeid));
							if(tag.equals("add")){
								totlprice+=price;
								storeprice.put(storeid, fnum.format(totlprice));;
							}else{
								totlprice-=price;
								storeprice.put(storeid, fnum.format(totlprice));;
							}
							// Requires a footer TextView registered for this store by
							// lodaSettlementItem.
							TextView storetotlprice=storepricetxtmap.get(storeid);
							storetotlprice.setText(storeprice.get(storeid));
							// Totals are refreshed from the server, and the cart screen is told
							// through an event to reload its list.
							refAddItemToContainer();
							Event.ShoppingCartEvent event=new Event.ShoppingCartEvent();
							event.setTag("AddItemToContainer");
							EventBus.getDefault().post(event);
						}else{
							makeText("操作失败");
							if(mypDialog!=null){
								mypDialog.dismiss();	
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(mypDialog!=null){
							mypDialog.dismiss();	
						}
					}
				}
				
			});
			// Runs as soon as the request has been queued, not in the success callback.
			cinfo.setNum(number);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 结算详情2
	 */
	@SuppressLint("NewApi")
	public void lodaSettlementItem2(){
		try{
			DecimalFormat fnum = new  DecimalFormat("##0.00");
			String status=orderprod.getStatus();
			String playstatus=orderprod.getPay_status();
			// Status "active" with pay status "0" shows the cancel action. With pay status "1" it
			// also shows the payment footer, overlay and points area. Any other active order, and
			// any "dead" one, hides them. Other statuses keep the layout defaults.
			if(status.equals("active")&&playstatus.equals("0")){
				head_string_txt.setVisibility(View.VISIBLE);
			}else if(status.equals("active")&&playstatus.equals("1")){
				div_layout.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
				head_string_txt.setVisibility(View.VISIBLE);
				integral_layout.setVisibility(View.VISIBLE);
			}else if(status.equals("active")){
				div_layout.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.GONE);
				integral_layout.setVisibility(View.GONE);
			}else if(status.equals("dead")){
				div_layout.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.GONE);
				integral_layout.setVisibility(View.GONE);
			}
			ConsigneeObj consignee= orderprod.getConsignee();
			address_layout.setVisibility(View.GONE);
			address_layout2.setVisibility(View.VISIBLE);
			username_txt.setText(consignee.getName());
			this.phone_txt.setText(consignee.getMobile());
			String area=consignee.getArea();
			// When the area contains a colon, only the part after the first colon is shown, with
			// slashes removed. "x:A/B/C:9" becomes "ABC" followed by the street address.
			String[] areas=area.split(":");
			if(areas.length>1){
				area=areas[1];
				area=area.replaceAll("/", "");
				address_txt.setText(area+consignee.getAddr());
			}else{
				address_txt.setText(consignee.getArea()+consignee.getAddr());
			}
			ShippingObj shipping= orderprod.getShipping();
			// Shipping is shown in grey because it cannot be changed here.
			logisname_txt.setTextColor(Color.parseColor("#ADADAD"));
			logistics_txt.setTextColor(Color.parseColor("#ADADAD"));
			logisname_txt.setText(shipping.getShipping_name());
			// The shipping cost is shown with two decimals but without the currency sign used in
			// checkout mode.
			logistics_txt.setText(fnum.format(Float.valueOf(shipping.getCost_shipping())));
			youhui_layout.setVisibility(View.GONE);
			order_youhui_layout.setVisibility(View.GONE);
			// Only the first order log supplies the order id and time shown.
			if(orderprod.getOrder_logs()!=null&& orderprod.getOrder_logs().size()>0){
				OrderLogsObj orderlogs= orderprod.getOrder_logs().get(0);
				order_layout.setVisibility(View.VISIBLE);
				order_no_txt.setText(orderlogs.getOrder_id());
				Calendar cal=Calendar.getInstance();
				cal.setTimeInMillis(Long.valueOf(orderlogs.getLog_time()+"800"));
				// Locale.CHINA gives Chinese weekday and AM/PM names. The pattern prints year,
				// month and day, then the weekday, then the time as hours:minutes:seconds.
				Formatter ft=new Formatter(Locale.CHINA);
				String oredrtime=ft.format("%1$tY年%1$tm月%1$td日%1$tA，%1$tT %1$tp", cal).toString();
				order_time_txt.setText(oredrtime);
			}
			price_totle.setText(fnum.format(Float.valueOf(orderprod.getTotal_amount())));
			plist_layout.removeAllViews();
			List<GoodsInfos> goodslist= orderprod.getGoods_info();
			// Store id to the note left for that store; a store without one shows null or nothing.
			Map<String,String> descmap= orderprod.getDesc();
			for(int i=0;i<goodslist.size();i++){
				GoodsInfos goods=goodslist.get(i);
				String storename=goods.getStorename();
				String storeid=goods.getStoreid();
				// Detail images are served from an /upload/ path under the image address, unlike
				// cart images.
				final String productimg=myapp.getImageAddress()+"/upload/"+goods.getPimg();
				String amount=goods.getAmount();
				String price=goods.getPrice();
				String goodsid=goods.getGoods_id();
				String name=goods.getName();
				String quantity=goods.getQuantity();
				String type=goods.getObj_type();
				final String productid=goods.getPid();
				String desc="";
				if(descmap!=null){
					desc = descmap.get(storeid);
				}
				float prices;
				View view=LayoutInflater.from(this).inflate(R.layout.settlement_item_detail_view,null);
				LinearLayout title_layout=(LinearLayout) view.findViewById(R.id.title_layout);
				LinearLayout bottom_layout=(LinearLayout) view.findViewById(R.id.bottom_layout);
				TextView store_name=(TextView) view.findViewById(R.id.store_name);
				View lin_view=view.findViewById(R.id.lin_view);
				ImageView prodout_img=(ImageView) view.findViewById(R.id.prodout_img);
				TextView product_name=(TextView) view.findViewById(R.id.product_name);
				TextView color_size_txt=(TextView) view.findViewById(R.id.color_size_txt);
				TextView number_txt=(TextView) view.findViewById(R.id.number_txt);
				TextView price_txt=(TextView) view.findViewById(R.id.price_txt);
				TextView store_price=(TextView) view.findViewById(R.id.store_price);
				Button send_msg_btn=(Button) view.findViewById(R.id.send_msg_btn);
				TextView beizhu_txt=(TextView) view.findViewById(R.id.beizhu_txt);
				TextView olepricetxt=(TextView) view.findViewById(R.id.oldprice_txt);
				olepricetxt.getPaint().setFlags(olepricetxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
				if(i==0){
					title_layout.setVisibility(View.VISIBLE);
					store_name.setText(storename);
					lin_view.setVisibility(View.GONE);
					prices=Float.valueOf(amount);
					if(i+1>=goodslist.size()){//最后一个商品
						bottom_layout.setVisibility(View.VISIBLE);
					}else{
						String lastCatalog2=goodslist.get(i+1).getStorename();
						if(storename.equals(lastCatalog2)){
							bottom_layout.setVisibility(View.GONE);
						}else{
							bottom_layout.setVisibility(View.VISIBLE);
						}
					}
					storeprice.put(storeid, fnum.format(prices));				
				}else{
					prices=Float.valueOf(amount);
					String totlprice=storeprice.get(storeid);
					if(totlprice==null){totlprice="0";}
					if(!goodslist.get(i-1).getStorename().equals("")){
						String lastCatalog=goodslist.get(i-1).getStorename();
						if(storename.equals(lastCatalog)){
							title_layout.setVisibility(View.GONE);
							lin_view.setVisibility(View.VISIBLE);
						}else{
							title_layout.setVisibility(View.VISIBLE);
							store_name.setText(storename);
							lin_view.setVisibility(View.GONE);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f);
							lp.setMargins(0, 30, 0, 0);
							title_layout.setLayoutParams(lp);
						}
						
						if(i+1>=goodslist.size()){//最后一个商品
							bottom_layout.setVisibility(View.VISIBLE);
						}else{
							String lastCatalog2=goodslist.get(i+1).getStorename();
							if(storename.equals(lastCatalog2)){
								bottom_layout.setVisibility(View.GONE);
							}else{
								bottom_layout.setVisibility(View.VISIBLE);
							}
						}
					}
					storeprice.put(storeid, fnum.format(Float.valueOf(totlprice)+prices));
				}
				ImageLoader.getInstance().displayImage(productimg, prodout_img, options);
				product_name.setText(name);
				String colorsizestr=goods.getSpec();
				color_size_txt.setText(colorsizestr);
				number_txt.setText("x"+quantity);
				price_txt.setText("￥"+fnum.format(Float.valueOf(amount)));
				// Crossed-out price is quantity times the market price; 3 × 10.0 shows "￥30.00".
				olepricetxt.setText("￥"+fnum.format(Integer.valueOf(quantity)*goods.getMktprice()));
				beizhu_txt.setText(desc);
				if(storeprice.containsKey(storeid)){
					store_price.setText(storeprice.get(storeid));
				}else{store_price.setText("0.00");}
				prodout_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Event.ShoppingCartEvent event=new Event.ShoppingCartEvent();
						event.setTag("openProductDetail");
						event.setProductid(productid);
						EventBus.getDefault().post(event);
					}
				});
				send_msg_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openMessageView(storeid);
					}
				});
				plist_layout.addView(view);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 更改地址
	 * @param v
	 */
	public void openAddress(View v){
		// Address changes are possible only in checkout mode; in order-detail mode the tap does
		// nothing.
		if(orderno==null||orderno.equals("")){
			// With saved addresses, the list screen opens with them; with none, the new-address
			// form opens. Both get the tag "settlement".
			if(addrlist!=null&&addrlist.size()>0){
				Intent intent=new Intent();
				intent.setClass(this,DeliveryAddressListActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("addrlist", (Serializable) addrlist);
				bundle.putString("tag", "settlement");
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Intent intent=new Intent();
				intent.setClass(this,DeliveryAddressActivity.class);
				intent.putExtra("tag", "settlement");
				startActivity(intent);
			}
		}
		
	}
	/**
	 * 显示收获地址
	 */
	@SuppressLint("NewApi")
	public void showAddress(OrderAddress dataSet) {
		final String username=dataSet.getName();
		final String phonevalue=dataSet.getMobile();
		final String provinceCityvalue=dataSet.getAddr_area();
		final String addressvalue=dataSet.getAddr();
		currtapkid=dataSet.getAddr_id();
		address_layout.setVisibility(View.GONE);
		address_layout2.setVisibility(View.VISIBLE);
		username_txt.setText(username);
		this.phone_txt.setText(phonevalue);
		address_txt.setText(provinceCityvalue+" "+addressvalue);
	
	}
	/**
	 * 显示收获地址
	 */
	@SuppressLint("NewApi")
	public void showAddress(AddressObj dataSet) {
		final String username=dataSet.getName();
		final String phonevalue=dataSet.getMobile();
		final String provinceCityvalue=dataSet.getAddr_area();
		final String addressvalue=dataSet.getAddr();
		currtapkid=dataSet.getAddr_id();
		address_layout.setVisibility(View.GONE);
		address_layout2.setVisibility(View.VISIBLE);
		username_txt.setText(username);
		this.phone_txt.setText(phonevalue);
		address_txt.setText(provinceCityvalue+" "+addressvalue);
		// Keeping the full object lets repricing send its area id and lets openPayment forward it.
		curraddress=dataSet;
	}
	
	/**
	 * 隐藏收获地址
	 */
	@SuppressLint("NewApi")
	public void hidAddress() {
		// Shows the empty-address prompt in place of the address block.
		address_layout.setVisibility(View.VISIBLE);
		address_layout2.setVisibility(View.GONE);
	}
	/**
	 * 合并到下单区
	 */
	@SuppressWarnings("unused")
	public void moveOrder(){
		try{
			String orderno="";
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss"); 
			orderno="AO"+format.format(new Date());
			for(int i=0;i<productlist.size();i++){
				OrderProductList list=productlist.get(i);
				
			}
			// The cart refresh event is posted only while the cart screen instance exists.
			if(ShoppingCartActivity.instance!=null){
				Event.ShoppingCartEvent event=new Event.ShoppingCartEvent();
				event.setTag("AddItemToContainer");
				EventBus.getDefault().post(event);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 留言
	 * @param storeid
	 */
	public void openMessageView(String storeid){
	}
	/**
	 * 打开支付方式
	 */
	public void openPayment(View v){
		// In order-detail mode the cashier gets only the address id, the shown total and the order
		// number.
		if(orderno!=null&&!orderno.equals("")){
			Intent intent=new Intent();
			intent.setClass(this,CashierActivity.class);//支付方式
			Bundle bundle=new Bundle();
			bundle.putString("currtapkid",currtapkid);
			bundle.putString("totle",price_totle.getText().toString());
			bundle.putString("orderno",orderno);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			if(currtapkid!=null&&!currtapkid.equals("")){
				String content="";
				int i=0;
				Map<String, String> storedesc=new HashMap<String, String>();;
				// Notes are joined with newlines in HashMap iteration order; notes "a" and "b" may
				// give "a\nb" or "b\na". storedesc keeps them by store id.
				Set<Entry<String,EditText>> set = beizhumap.entrySet();
				for (Iterator<Map.Entry<String,EditText>> it = set.iterator(); it.hasNext();) {
					Map.Entry<String,EditText> entry = (Map.Entry<String,EditText>) it.next();
					String storeid=entry.getKey();
					EditText edit=entry.getValue();
					storedesc.put(storeid, edit.getText().toString());
					if(i==0){
						content+=edit.getText().toString();
					}else{
						content+="\n"+edit.getText().toString();
					}
					i++;
				}
				ShoppingCartInfoTotalData cinfo=sinfo.getTotal();
				Intent intent=new Intent();
				intent.setClass(this,CashierActivity.class);//支付方式
				Bundle bundle=new Bundle();
				bundle.putString("currtapkid",currtapkid);
				bundle.putString("totle",price_totle.getText().toString());
				bundle.putSerializable("payments",(Serializable) sinfo.getPayments());
				bundle.putSerializable("sinfo", sinfo);
				bundle.putSerializable("address", curraddress);
				bundle.putString("desc", content);
				bundle.putSerializable("storedesc", (Serializable)storedesc);
				bundle.putSerializable("cart",sinfo.getCart());
				bundle.putSerializable("shipping", dufordership);
				// The currency sign is stripped from the freight text, so "￥8.00" is sent as
				// "8.00".
				bundle.putString("freight", logistics_txt.getText().toString().replaceAll("￥", ""));
				bundle.putString("logisname", logisname_txt.getText().toString());
				bundle.putString("discountPrice", this.discountPrice);
				bundle.putString("discountText", this.discountText);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				// Without an address, a centred toast with a custom background asks the user to
				// fill one in.
				Toast toast=Toast.makeText(getApplicationContext(), "请填写收货地址", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				View view =toast.getView();
				view.setBackgroundResource(R.drawable.im_waterfall_refresh_bg);
				toast.setView(view);
				toast.show();
			}
		}
	}
	/**
	 * 物流
	 * @param v
	 */
	
	public void openLogistics(View v){
		if(orderno==null||orderno.equals("")){
			// The picker opens only when there are at least two shipping options; with one or none
			// there is nothing to choose.
			if(sinfo!=null&&sinfo.getShipping()!=null&&sinfo.getShipping().size()>1){
				Intent intent=new Intent();
				intent.setClass(this,LogisticsDialog.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("logistics", (Serializable) sinfo.getShipping());
				// Passes the current option's id so the picker can mark it.
				bundle.putString("currshippid",dufordership.getDt_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	/**
	 * 选择付款方式
	 */
	public void showHuodaoPlay(){
		Intent intent=new Intent();
		intent.setClass(this,PlayDialog.class);
		// Opens the payment picker dialog with the tag "xianjin".
		intent.putExtra("tag", "xianjin");
		startActivity(intent);
	}
	
	/**
	 * 删除订单
	 */
	public void openDeleteView(){
		try{
			Intent intent=new Intent();
			// Opens the Exit screen with the tag "deleteOrder".
			intent.putExtra("tag", "deleteOrder");
			intent.setClass(this,Exit.class);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 取消订单
	 */
	public void openCancelView(){
		try{
			Intent intent=new Intent();
			// The tag selects the cancel confirmation on the Exit screen.
			intent.putExtra("tag", "cancelOrder");
			intent.setClass(this,Exit.class);
			startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 取消该订单
	 */
	public void cancelOrder(){
		try{
			String url="http://"+myapp.getIpaddress()+"/customize/control/orderECCancel;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("orderId", orderno);
			client.get(url, params,new TextHttpResponseHandler(){
			    @Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {}
			    @Override
				public void onSuccess(int statusCode, Header[] headers, String textdata) {
					try {
						JSONObject job=new JSONObject(textdata);
						String flag=job.getString("flag");
						// On a "true" flag, the payment footer, overlay and cancel action are
						// hidden, because the order can no longer be paid or cancelled.
						if(flag.equals("true")){
							div_layout.setVisibility(View.GONE);
							bottom_layout.setVisibility(View.GONE);
							head_string_txt.setVisibility(View.GONE);
							// The order list is told to reload only while its screen instance
							// exists.
							if(MyOrderManageActivity.instance!=null){
								Event.OrderListEvent event=new Event.OrderListEvent();
								event.setTag("refreshData");
								EventBus.getDefault().post(event);
							}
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
	 * 积分输入限制监听
	 *
	 */
	class EditChangedListener implements TextWatcher {  
		  
		private CharSequence temp;//监听前的文本  
		private int editStart;  
		private int editEnd;  
		    
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count,  
		        int after) {  
		    // Stores the CharSequence passed in; afterTextChanged reads its text.
		    temp = s;  
		}  
		  
		@Override  
		public void onTextChanged(CharSequence s, int start, int before,  
		        int count) {  
		}  
		  
		@Override  
		public void afterTextChanged(Editable s) {  
		
		editStart = my_ponit_edit.getSelectionStart();  
		editEnd = my_ponit_edit.getSelectionEnd();
		
		 if(temp.length() > 0 && Integer.valueOf(temp.toString()) > availableIntegral) {  
		Toast.makeText(getApplicationContext(),"你输入的字数已经超过了限制！",Toast.LENGTH_LONG).show();  
		        // Deleting from one before the cursor to the selection end removes the character
		        // just typed when nothing is selected.
		        s.delete(editStart-1, editEnd);  
		        int tempSelection = editStart;  
		        // setText fires this watcher again with the shortened text, which is then checked
		        // once more.
		        my_ponit_edit.setText(s);  
		        my_ponit_edit.setSelection(tempSelection);  
		 } 
		  
		}  
		          
		}
	
	/**
	 * 赋值邮费及物流
	 */
	public void setLogisticsValue(OrderShipping ordership){
		DecimalFormat df = new  DecimalFormat("0.00");
		logisname_txt.setText(ordership.getDt_name());
		logistics_txt.setText("￥"+df.format(Float.valueOf(ordership.getMoney())));
		dufordership=ordership;
		// A new shipping option changes the freight, so the total is requested again.
		afreshOrderTotalPrice();//重新计算订单总价
	}
	
	/**
	 * 重新计算订单总价
	 */
	private void afreshOrderTotalPrice(){
		// Repricing needs the address's area id; without a full address object nothing is
		// requested.
		if(curraddress==null){
			return;
		}
		
		showProgressDialog();
		
		String url="http://"+myapp.getIpaddress()+"/customize/control/loadPice;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		
		params.put("areaId",curraddress.getArea_id());
		params.put("accesstoken", myapp.getAccesstoken());
		// Uses the first payment option and the currently chosen shipping option.
		params.put("payment",sinfo.getPayments().get(0).getApp_id());
		params.put("cur","CMY");
		params.put("shippingId", dufordership.getDt_id());
		params.put("type", "goods");
		params.put("isProtect","");
		
		client.get(url, params, new TextHttpResponseHandler(){
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				makeText("操作失败");
				if(mypDialog!=null){
					mypDialog.dismiss();	
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String textdata) {
				try {
					DecimalFormat df = new  DecimalFormat("0.00");
					if(textdata!=null&&!textdata.equals("")){
						JSONObject job=new JSONObject(textdata);
						JSONObject job2=job.getJSONObject("result");
						// Each getString throws when its key is absent, so a reply missing any of
						// these keys leaves the totals unchanged and only closes the dialog.
						Boolean flag=job.getString("flag").equals("true");
						String total_amount=job2.getString("total_amount");
						String pmt_order=job2.getString("pmt_order");
						String cost_freight=job2.getString("cost_freight");
						String cost_item=job2.getString("cost_item");
						String cost_protect=job2.getString("cost_protect");
						String cost_tax=job2.getString("cost_tax");
						String totalGainScore=job2.getString("totalGainScore");
						String cost_payment=job2.getString("cost_payment");
						
						// Only the total and the discount are shown. The discount row's visibility
						// is not changed here.
						price_totle.setText(df.format(Float.valueOf(total_amount)));
						youhui_price.setText(df.format(Float.valueOf(pmt_order)));
						discountPrice = df.format(Float.valueOf(pmt_order));
					}
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(mypDialog!=null){
						mypDialog.dismiss();	
					}
				}
			}
		});
	}
}
