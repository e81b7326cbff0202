/*
 * Lets the user choose how many points to spend on an order and shows their money value at 200
 * points per currency unit. onCreate reads the order total from the intent and the point balance
 * from myapp. getOrderAvailableIntegral then fetches the order's point cap into ordermaxIntegral
 * and prefills the smaller of cap and balance. initView attaches a TextWatcher that reverts any
 * entry above either limit. openConfirm posts the chosen points and price as a "loadIntegralView"
 * DeliveryAddressEvent and closes.
 */
package com.seldafen.mobileapp.shopingcart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralUseActivity extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.myintegral_txt)
	TextView myintegral_txt;
	
	@ViewInject(id = R.id.myintegral_price_txt)
	TextView myintegral_price_txt;
	
	@ViewInject(id = R.id.order_max_price)
	TextView order_max_price;
	
	@ViewInject(id = R.id.integral_edit)
	EditText integral_edit;
	
	@ViewInject(id = R.id.price_edit)
	TextView price_edit;
	
	@ViewInject(id = R.id.comfig_btn,click="openConfirm")
	Button comfig_btn;
	
	private String useIntegral;
	
	private String totalamount;
	
	/**
	 * Order point cap; it is 0 until the server answers, so during that time the watcher reverts
	 * any positive entry.
	 */
	private int ordermaxIntegral;
	
	@ViewInject(click="useAllIntegral",id = R.id.place_txt)
	TextView place_txt;
	
	/**
	 * Balance taken once in onCreate; later limit checks compare against this snapshot.
	 */
	private int myintegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_user_view);
		head_title_txt.setText("使用积分");
		totalamount = getIntent().getStringExtra("totalamount");
		myintegral = myapp.getMyPoint();
		
		// The request is asynchronous, so initView attaches the watcher before the cap arrives.
		getOrderAvailableIntegral();
		initView();
	}
	
	private void updateEcSaPrice(){
		
		try{
			showProgressDialog();
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/updateEcSaPrice;jsessionid=" + myapp.getSessionId();

			RequestParams params = new RequestParams();

			params.put("accesstoken", myapp.getAccesstoken());
			params.put("pfid", myapp.getPfprofileId());

			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {

					try {

						JSONObject job = new JSONObject(responseString);
						String flag = job.getString("flag");
						
						if(flag.equals("true")){
							
							JSONObject result_obj = job.getJSONObject("result"); 
							JSONObject order_detail = result_obj.getJSONObject("order_detail"); 
							OrderDetail orderdetail = GsonUtils.fromJson(
									order_detail.toString(), OrderDetail.class);
							
							// Cap is the discount amount times 200, truncated by the cast: "12.57"
							// gives 2514.0, which becomes 2514.
							ordermaxIntegral = (int) (Double.valueOf(orderdetail.getTotal_dis_money())*200);
							
							DecimalFormat df = new DecimalFormat("0.0");
							
							order_max_price.setText("￥"+orderdetail.getTotal_dis_money());
							
							// Without a stored choice, the smaller of cap and balance is
							// prefilled; otherwise the stored value is restored.
							if(useIntegral.equals("")){
								
								if(ordermaxIntegral < myintegral){
									
									integral_edit.setText(String.valueOf(ordermaxIntegral));
									
									double intprice = Double.valueOf(ordermaxIntegral)/200;
									
									price_edit.setText(df.format(intprice));
									
								}else{
									
									integral_edit.setText(String.valueOf(myintegral));
									
									double intprice = Double.valueOf(myintegral)/200;
									
									price_edit.setText(df.format(intprice));
								}
								
							}else{
								
								integral_edit.setText(String.valueOf(useIntegral));
								
								double intprice = Double.valueOf(useIntegral)/200;
								
								price_edit.setText(df.format(intprice));
								
							}
							
							// initView runs again here, which adds another TextWatcher to the
							// field.
							initView();
						}
						
						
						if(mypDialog != null) {
		                	   mypDialog.dismiss();
		                   }
						
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void initView(){
		
		try{
			
			final DecimalFormat df = new DecimalFormat("0.0");
			
			myintegral_txt.setText(String.valueOf(myintegral));
			
			// Example: a balance of 1234 gives 6.17, which the "0.0" pattern shows as "6.2".
			double intprice = Double.valueOf(myintegral)/200;
			
			myintegral_price_txt.setText("￥"+df.format(intprice));
			
			integral_edit.addTextChangedListener(new TextWatcher() {
				    // Text before the latest change; afterTextChanged restores it when a new value
				    // breaks a limit.
				    String nums = null;

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					    if(s != null){
							int num = 0;
							try{
								// Empty or non-numeric text leaves num at 0, which passes both
								// limits, so clearing the field shows a price of 0.0.
								num = Integer.parseInt(s.toString());
							}catch(NumberFormatException e) {
							}

							if (num <= myintegral && num <= ordermaxIntegral) {
								
								float price = num /200.0F;
								
								price_edit.setText(String.valueOf(df.format(price)));
							}
							
						}
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						nums = s.toString();  
					}

					@Override
					public void afterTextChanged(Editable s) {
						
						int v = 0;
						
						try{
							
							v = Integer.parseInt(s.toString());
							
						}catch(NumberFormatException e) {
							
						}
						
						// Example with balance 300 and cap 500: typing "350" over "35" fails, and
						// setText("35") runs this watcher again; "35" passes, so the nested call
						// stops there.
						if (v <= myintegral && v <= ordermaxIntegral) {
							
							nums = String.valueOf(v);
							
						} else {
							// restore the previous value when the limit is exceeded
							integral_edit.setText(String.valueOf(nums));
						}
					}
				});
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends the order total and member id; the reply's "point" field becomes the cap, and a null
	 * or empty reply leaves the cap unchanged.
	 */
	private void getOrderAvailableIntegral() {

		String url = "http://" + myapp.getIpaddress()
				+ "/customize/control/getECMaxdeductmember;jsessionid=" + myapp.getSessionId();

		RequestParams params = new RequestParams();

		params.put("totalamount", totalamount);
		params.put("memberid", myapp.getMemberid());

		client.get(url, params, new TextHttpResponseHandler() {

			// Failures are ignored, so the cap stays at 0.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				try {
					if (responseString != null && !responseString.equals("")) {

						JSONObject job = new JSONObject(responseString);

						ordermaxIntegral = job.getInt("point");
						
						DecimalFormat df = new DecimalFormat("0.0");
						
						double intprice = Double.valueOf(ordermaxIntegral)/200;
						
						// Shows the cap's value without the "￥" prefix that updateEcSaPrice adds.
						order_max_price.setText(df.format(intprice));
			             
						// Compares against the balance read fresh from myapp but prefills with the
						// onCreate snapshot; when cap and balance are equal, the else branch gives
						// the same number.
						if(ordermaxIntegral < myapp.getMyPoint()){
							
							integral_edit.setText(String.valueOf(ordermaxIntegral));
							
							double intprice1 = Double.valueOf(ordermaxIntegral)/200;
							
							price_edit.setText(df.format(intprice1));
							
						}else{
							
							integral_edit.setText(String.valueOf(myintegral));
							
							double intprice1 = Double.valueOf(myintegral)/200;
							
							price_edit.setText(df.format(intprice1));
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends the field texts as they are; only the watcher limits the points, and the price is the
	 * displayed text with "￥" added.
	 */
	public void openConfirm(View v){
		
		String integral = integral_edit.getText().toString();
		
		String price = price_edit.getText().toString();
		
		Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
		
		event.setTag("loadIntegralView");
		
		event.setPrice("￥"+price);
		
		event.setIntegral(integral);
		
		EventBus.getDefault().post(event);
		
		finish();
	} 
	
	/**
	 * Same min rule as the prefill: a cap of 800 and a balance of 500 give 500 points and a price
	 * of 2.5.
	 */
	public void useAllIntegral(View v){
		
		DecimalFormat df = new DecimalFormat("0.0");
		
		if(ordermaxIntegral < myapp.getMyPoint()){
			
			integral_edit.setText(String.valueOf(ordermaxIntegral));
			
			double intprice1 = Double.valueOf(ordermaxIntegral)/200;
			
			price_edit.setText(df.format(intprice1));
			
		}else{
			
			integral_edit.setText(String.valueOf(myintegral));
			
			double intprice1 = Double.valueOf(myintegral)/200;
			
			price_edit.setText(df.format(intprice1));
		}
	}
	
}
