/*
 * Shows the detail screen of one unpaid order. On creation it takes the order summary passed in
 * the intent and requests the full detail from the server; when the reply arrives it fills the
 * view from both sources. The cancel button only opens the Exit screen, and the cancel request is
 * sent when an OrderEvent tagged "cancelOrder" comes back over EventBus; an event tagged
 * "orderPayFinish" closes this screen. The pay button hands the order number, payment app id and
 * summary to CashierActivity. orderprod, tax and playtype are set only by a successful detail
 * response.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.CashierActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.SettlementAdapter;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.ConsigneeObj;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.dataobject.PayinfoObj;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ShippingObj;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 我的订单->待支付订单状态详情界面
 */
public class MyOrderUnpaidDetailedActivity extends SurveyFinalActivity{
    /**
     * Null until loadOrderDetailData succeeds; loadOrderView and openPaymentMethod both read it.
     */
    private OrderDetail orderprod;//订单详情数据对象
    private String ordertype;//订单状态类型标签 未支付 已支付 已取消 已完成
    /**
     * Raw string from the "tax" field of the detail result, parsed with Float.valueOf in
     * loadOrderView.
     */
    private String tax;//税费
    private String orderno;//订单号
    /**
     * Taken from the intent and sent unchanged as the "tag" parameter of the detail request.
     */
    private String tag;//订单状态标签
	/**
	 * Order summary from the intent; most displayed texts, prices and the goods list come from it
	 * rather than from the detail response.
	 */
	private YHTOrderObj item;//订单状态对象
    /**
     * Copied from the detail payinfo's pay_app_id and forwarded to the cashier screen.
     */
    private String playtype ;//支付方式
    @ViewInject(id = R.id.order_main_layout)
    LinearLayout order_main_layout;
    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    @ViewInject(id = R.id.order_no_txt)
    TextView order_no_txt;
    @ViewInject(id = R.id.order_time_txt)
    TextView order_time_txt;
    @ViewInject(id = R.id.order_start_txt)
    TextView order_start_txt;
    @ViewInject(id = R.id.goods_listview)
    NoScrollListView goods_listview;//商品列表
    @ViewInject(id = R.id.address_name_phone_txt)
    TextView address_name_phone_txt;
    @ViewInject(id = R.id.address_are_txt)
    TextView address_are_txt;
    @ViewInject(id = R.id.address_str_txt)
    TextView address_str_txt;
    @ViewInject(id = R.id.promotion_txt)
    TextView promotion_txt;
    @ViewInject(id = R.id.coupons_str_txt)
    TextView coupons_str_txt;
    @ViewInject(id = R.id.integral_txt)
    TextView integral_txt;
    @ViewInject(id = R.id.integral_price_txt)
    TextView integral_price_txt;
    @ViewInject(id = R.id.goods_totle_price)
    TextView goods_totle_price;
    @ViewInject(id = R.id.freight_txt)
    TextView freight_txt;
    @ViewInject(id = R.id.discount_txt)
    TextView discount_txt;
    @ViewInject(id = R.id.consumption_integral_txt)
    TextView consumption_integral_txt;
    @ViewInject(id = R.id.total_payable_txt)
    TextView total_payable_txt;
    @ViewInject(id = R.id.get_integral_txt)
    TextView get_integral_txt;
    @ViewInject(id = R.id.order_guanshuil)
    RelativeLayout guanshuil;
    @ViewInject(id = R.id.guanshui_txt)
	TextView guanshui_txt;
    @ViewInject(id = R.id.btn_layout)
    LinearLayout btn_layout;
    /**
     * The click attribute names the method the ViewInject binding calls on tap.
     */
    @ViewInject(id = R.id.clace_order_btn,click = "openCancelView")
	TextView clace_order_btn;
    @ViewInject(id = R.id.payBtn,click = "openPaymentMethod")
    TextView payBtn; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_unpaid_detailed_view);
        // Registered before the detail load so cancel and pay events reach this screen; onDestroy
        // balances it.
        EventBus.getDefault().register(this);// 注册Eventbus
        head_title_txt.setText("未付款");
        Intent intent = getIntent();
        ordertype = intent.getStringExtra("ordertype");
        // The item extra must be present, because its order number is read on the next line.
        item = (YHTOrderObj) intent.getSerializableExtra("item");
        orderno=item.getOrderNo();
        tag=intent.getStringExtra("tag");
        /** 加载网络数据 */
       loadOrderDetailData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册EventBus
    }
    /**
     * 接收Eventbus消息
     * 
     * @param event
     */
    public void onEventMainThread(Event.OrderEvent event) {
        if (event.getTag().equals("cancelOrder")) {
            /** 取消订单 */
            cancelOrder();
        }else if (event.getTag().equals("orderPayFinish")) {
        	 finish();
		}
    }

    public void loadOrderView() {
        try {
            // An order start value of "1" shows the cancel/pay buttons; any other value hides
            // them.
            if(item.getOrderStart().equals("1")){
            	btn_layout.setVisibility(View.VISIBLE);
            }else{
            	btn_layout.setVisibility(View.GONE);
            }
            // Formats every amount to two decimals, e.g. "12.5" becomes "12.50" and "0" becomes
            // "0.00".
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            // The layout is made visible before any field is filled, so an exception further down
            // leaves it visible with only the earlier fields set.
            order_main_layout.setVisibility(View.VISIBLE);
            ConsigneeObj addressobj = orderprod.getConsignee();
            ShippingObj shipping = orderprod.getShipping();
            PayinfoObj payinfo = orderprod.getPayinfo();
            playtype=payinfo.getPay_app_id();
            order_time_txt.setText(item.getOrderDate());
            order_no_txt.setText(item.getOrderNo());
            order_start_txt.setText(item.getOrderStartStr());
            address_name_phone_txt.setText(addressobj.getName() + " " + addressobj.getMobile());
            address_are_txt.setText(addressobj.getArea());
            address_str_txt.setText(addressobj.getAddr());
            promotion_txt.setText(item.getPromotionStr());
            coupons_str_txt.setText(item.getCouponsStr());
            integral_txt.setText(item.getIntegralStr());
            // Float.valueOf throws on a non-numeric string; the outer catch then stops filling the
            // remaining fields.
            integral_price_txt.setText("￥"+decimalFormat.format(Float.valueOf(item.getIntegralPriceStr())));
            goods_totle_price.setText("￥"+decimalFormat.format(Float.valueOf(item.getGoodsTotlePrice())));
            freight_txt.setText("￥"+decimalFormat.format(Float.valueOf(shipping.getCost_shipping())));
            // The order discount is shown with a leading minus sign.
            discount_txt.setText("-￥"+decimalFormat.format(Float.valueOf(orderprod.getPmt_order())));
            consumption_integral_txt.setText(item.getConsumptionIntegral());
            total_payable_txt.setText("￥"+decimalFormat.format(Float.valueOf(item.getTotlePrice())));
            get_integral_txt.setText(item.getGetIntegralStr());
            // The null check guards the equals call; the tax row is shown only when the supplier
            // id is "3".
            if(orderprod.getSupplier_id()!=null&&orderprod.getSupplier_id().equals("3")){
            	guanshuil.setVisibility(View.VISIBLE);
            	 guanshui_txt.setText(decimalFormat.format(Float.valueOf(tax)));
            	 // A tax of 50 shows "50.00" struck through, while 50.01 is not struck; OR-ing
            	 // keeps the paint's existing flags.
            	 if(Float.valueOf(tax)<=50f){
            		 guanshui_txt.getPaint().setFlags(guanshui_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            	 }
            }else{
            	guanshuil.setVisibility(View.GONE);
            }
            // The adapter is built from the summary's goods list, not from the detail response.
            SettlementAdapter mAdapter = new SettlementAdapter(getApplication(), item.getGoodslist(), myapp, R.layout.sasa_settlement_goods_item);
            goods_listview.setAdapter(mAdapter);
            goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the adapter, so the tapped row
                    // maps to its product.
                    CartDetailed items = (CartDetailed) item.getGoodslist().get(position);
                    ProductInfo pr = new ProductInfo();
                    pr.setId(items.getProductId());
                    loadProductDetailed(pr);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载订单详情网络数据
     *
     */
    public void loadOrderDetailData() {
        try {
            showProgressDialog();
            // The session id is appended to the path as a jsessionid parameter instead of being
            // sent as a form field.
            String url = "http://" + myapp.getIpaddress() + "/customize/control/getorderDetail;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("orderId", orderno);
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("tag", tag);
            params.put("versionno", "yihaitao001");
            client.get(url, params, new TextHttpResponseHandler() {
                public void onFailure(int stateCode, Header[] headers, String res, Throwable throwable) {
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                    makeText("网络异常请重新加载");
                }

                public void onSuccess(int stateCode, Header[] headers, String res) {
                    try {
                        // A null or empty reply parses nothing and only dismisses the dialog.
                        if (res != null && !res.equals("")) {
                            JSONObject job = new JSONObject(res);
                            // "result" is read before the flag is checked, so a reply without it
                            // throws JSONException into the catch below and skips the dismiss.
                            JSONObject job2 = job.getJSONObject("result");
                            job.getString("message");
                            if (job.getString("flag").equals("true")) {
                               orderprod = (OrderDetail) GsonUtils.fromJson(job2.toString(), OrderDetail.class);
                               // tax must be set before loadOrderView, which parses it.
                               tax=job2.getString("tax");
                               loadOrderView();
                            } else {
                               // When the flag is not "true", the server's message is shown and
                               // the view stays unfilled.
                               makeText(job.getString("message"));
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * 打开取消原因填写界面
     * @param v
     *
     */
    public void openCancelView(View v){
    	// Only opens the Exit screen with tag "cancelOrder"; the order is cancelled when the
    	// matching event comes back to onEventMainThread.
    	try{
             Intent intent=new Intent();
 			intent.putExtra("tag", "cancelOrder");
 			intent.setClass(this, Exit.class);
 			startActivity(intent);
    	}catch (Exception ex){
    		ex.printStackTrace();
    	}
    }
    /**
     * 取消订单
     *
     */
    public void cancelOrder(){
    	try{
    		showProgressDialog();
            // Uses the second server address and sends the session id as a form parameter, unlike
            // the detail request.
            String url = "http://" + myapp.getIpaddress2()  + "/api/ecommerce/cancelOrder/v1.0.1";
            RequestParams params = new RequestParams();
            params.put("jsessionid", myapp.getSessionId());
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("orderId", orderno);
            params.put("pfid", myapp.getPfprofileId());
            // The tag is fixed to "old" here, whereas the detail request sends the tag from the
            // intent.
            params.put("tag", "old");
            params.put("versionno", "yihaitao001");
            client.post(url, params, new TextHttpResponseHandler() {
                public void onFailure(int stateCode, Header[] headers, String res, Throwable throwable) {
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                    makeText("您的网络出错啦！");
                }

                public void onSuccess(int stateCode, Header[] headers, String res) {
                   try {
                	   JSONObject job=new JSONObject(res);
                	   String success=job.getString("flag");
                	   // On success the screen finishes, a "cancelOrderSucc" event is posted for
                	   // other subscribers, and the detail is requested again; any other flag only
                	   // dismisses the dialog and shows no message.
                	   if(success.equals("true")){
                		   if(mypDialog!=null){
                               mypDialog.dismiss();
                           }
         	    	      finish();
         	    	      makeText("该订单已经取消");
         	    	      Event.OrderEvent event = new Event.OrderEvent();
                          event.setTag("cancelOrderSucc");
                          EventBus.getDefault().post(event);
         	    	      loadOrderDetailData();
                	   }
                	   if(mypDialog!=null){
                           mypDialog.dismiss();
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                }
            });
    	}catch (Exception ex){
    		ex.printStackTrace();
    	}
    }
    /**
     * Opens the product screen with a ProductInfo that carries only the product id.
     */
    public void loadProductDetailed(ProductInfo pr) {
        Intent intent = new Intent(this, ProductDetailedActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("product", pr);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 打开支付方式界面
     * @param v
     *
     */
    public void openPaymentMethod(View v){
    	// Reads orderprod and playtype, which are filled only after a successful detail load.
    	Intent intent=new Intent(this,CashierActivity.class);
    	intent.putExtra("playtype",playtype);
    	// The fixed tag "1" is passed to the cashier screen with the order number.
    	intent.putExtra("tag", "1");
    	intent.putExtra("orderno",orderno);
    	intent.putExtra("orderTitle","易海淘商品订单");
    	// The description embeds the summary's total price string as is, without the two-decimal
    	// formatting used on screen.
    	intent.putExtra("orderDesc","谢谢您的购买，本次订单总金额"+item.getTotlePrice()+"￥");
    	// The supplier id comes from the detail response, the same value that decides whether the
    	// tax row is shown.
    	intent.putExtra("suID",orderprod.getSupplier_id());
    	intent.putExtra("item", item);
    	startActivity(intent);
    }
}
