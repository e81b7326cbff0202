/*
 * Collects a card number, holder name and expiry month and year from a form, then checks that each
 * is non-empty in that order. When all are filled, it posts an event on the default EventBus
 * carrying these values plus the play type from the launching intent, then finishes. The confirm
 * button reaches openComfig through the click attribute of its ViewInject annotation.
 */
package com.seldafen.mobileapp.shopingcart;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class PayCreditEditActivity extends SurveyFinalActivity{
	
	@ViewInject(id=R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(click="openComfig",id=R.id.comfig_btn)
	Button comfig_btn;
	
	@ViewInject(id=R.id.card_no_txt)
	EditText card_no_txt;
	
	@ViewInject(id=R.id.card_name_txt)
	EditText card_name_txt;
	
	@ViewInject(id=R.id.month_txt)
	EditText month_txt;
	
	@ViewInject(id=R.id.year_txt)
	EditText year_txt;
	
	@ViewInject(id=R.id.cvv_txt)
	EditText cvv_txt;
	
	@ViewInject(id=R.id.tip_lable_txt)
	TextView tip_lable_txt;
	
	/**
	 * Read once from the "playtype" intent extra in onCreate and copied unchanged into the posted
	 * event.
	 */
	private String playtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_credit_edit_view);
		head_title_txt.setText("选择支付方式");
		playtype = getIntent().getStringExtra("playtype");
		// Html.fromHtml turns this markup into a styled span, so the label shows "cvv/cvc"
		// followed by an underlined question mark in a second colour.
		String html = "<font color='#444444' android:size='14px'>cvv/cvc</font><font color='#ec3e51' size='14px'><u>?</u></font>";
		tip_lable_txt.setText(Html.fromHtml(html));
		initView();
	}
	
	public void initView(){
		
	}
	
	public void openComfig(View view){
		String cardno = card_no_txt.getText().toString();
		String cardname = card_name_txt.getText().toString();
		String month = month_txt.getText().toString();
		String year = year_txt.getText().toString();
		// The checks stop at the first empty field, so at most one toast appears per tap; month
		// and year share the same message.
		if(cardno == null || cardno.equals(""))
		{
			makeText("请填写信用卡卡号");
			return;
		}
		if(cardname == null || cardname.equals(""))
		{
			makeText("请填写持卡人姓名");
			return;
		}
		if(month == null || month.equals(""))
		{
			makeText("请填写有效日期");
			return;
		}
		if(year == null || year.equals(""))
		{
			makeText("请填写有效日期");
			return;
		}
		
		Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
		event.setTag("selectPlayMode");
		event.setPlayType(playtype);
		event.setCardName(cardname);
		event.setCradNo(cardno);
		// Expiry is joined as month/year, so month "07" and year "26" give "07/26".
		event.setValidityPeriod(month+"/"+year);
		// The event goes to any subscribers registered on the default bus; this activity then
		// closes without setting a result.
		EventBus.getDefault().post(event);
		finish();
	}

}
