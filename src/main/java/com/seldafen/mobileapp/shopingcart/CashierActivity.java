/*
 * Pays for an order. If the intent brings an order number, openPay goes straight to pay; otherwise
 * it posts the address and note to createEcOrder, keeps the order number it gets back, posts
 * cart-refresh events on the EventBus and then pays. selectPlay sets the payment choice, which is
 * held in playtag and shown by the checked image currCheck. pay passes the tag, order number and
 * total to Billing.pay and closes the screen only when that call returns true.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

import payment.Billing;

/**
 * 收银台: pays an order. With "orderno" the order exists (an unpaid order); without it the
 * settlement's cart is first made an order for the address "currtapkid" with the note "desc".
 */
public class CashierActivity extends SurveyFinalActivity {
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.order_no_txt)
	TextView order_no_txt;
	@ViewInject(id = R.id.price_txt)
	TextView price_txt;
	@ViewInject(id = R.id.weixin_play_check, click = "selectPlay")
	ImageView weixin_play_check;
	@ViewInject(id = R.id.zhifubao_play_check, click = "selectPlay")
	ImageView zhifubao_play_check;
	@ViewInject(id = R.id.yinliang_play_check, click = "selectPlay")
	ImageView yinliang_play_check;
	@ViewInject(id = R.id.pay_btn, click = "openPay")
	Button pay_btn;

	/**
	 * Null until it comes in the intent or the server creates the order; once set, openPay pays it
	 * instead of ordering again.
	 */
	private String orderno;
	private String totle;
	private String playtag = "wx";
	private ImageView currCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashier_view);
		head_title_txt.setText("收银台");
		Intent intent = getIntent();
		orderno = intent.getStringExtra("orderno");
		// With no total extra, an empty string is both shown and passed to the payment.
		totle = intent.hasExtra("totle") ? intent.getStringExtra("totle") : "";
		price_txt.setText(totle);
		showOrderNo();
		// The first checkbox starts checked, matching playtag's initial "wx".
		currCheck = weixin_play_check;
		currCheck.setImageResource(R.drawable.cart_checkbox_true);
	}

	private void showOrderNo() {
		order_no_txt.setText(orderno == null ? "" : "订单号码" + orderno);
	}

	public void selectPlay(View v) {
		// The old choice is unchecked before the tapped one is checked, so only one image ever
		// shows as checked.
		currCheck.setImageResource(R.drawable.cart_checkbox_false);
		currCheck = (ImageView) v;
		currCheck.setImageResource(R.drawable.cart_checkbox_true);
		// Any view other than the first two maps to "yl".
		playtag = v == weixin_play_check ? "wx" : v == zhifubao_play_check ? "zfb" : "yl";
	}

	public void openPay(View v) {
		// An empty order number counts as none, so a new order is created.
		if (orderno != null && !orderno.equals("")) {
			pay();
			return;
		}
		showProgressDialog();
		// The session id goes into the path as a ;jsessionid parameter after the control path.
		String url = "http://" + myapp.getIpaddress() + "/customize/control/createEcOrder;jsessionid="
				+ myapp.getSessionId();
		RequestParams params = new RequestParams();
		params.put("accesstoken", myapp.getAccesstoken());
		params.put("pfid", myapp.getPfprofileId());
		params.put("addrId", getIntent().getStringExtra("currtapkid"));
		params.put("memo", getIntent().getStringExtra("desc"));
		params.put("versionno", "yihaitao001");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (mypDialog != null)
					mypDialog.dismiss();
				makeText("下单失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (mypDialog != null)
					mypDialog.dismiss();
				try {
					JSONObject job = new JSONObject(responseString);
					// flag is compared as the string "true"; if it is missing, getString throws
					// and the catch only prints the stack trace.
					if (job.getString("flag").equals("true")) {
						// Storing the number means that, after an unfinished payment, tapping pay
						// again pays this order instead of creating another.
						orderno = job.getString("orderno");
						showOrderNo();
						Event.ShoppingCartEvent ordered = new Event.ShoppingCartEvent(); // its lines left the cart
						ordered.setTag("refreshShoppingCart");
						EventBus.getDefault().post(ordered);
						// The second event is posted only when a cart screen instance exists.
						if (ShoppingCartActivity.instance != null) { // the cart screen reloads on its own tag
							Event.ShoppingCartEvent reload = new Event.ShoppingCartEvent();
							reload.setTag("AddItemToContainer");
							EventBus.getDefault().post(reload);
						}
						pay();
					} else {
						makeText("下单失败：" + job.optString("message"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void pay() {
		// On false the screen stays open with the same order, so the user can choose another
		// method and retry.
		if (Billing.pay(playtag, orderno, totle)) {
			makeText("支付成功");
			finish();
		} else {
			makeText("支付未完成");
		}
	}
}
