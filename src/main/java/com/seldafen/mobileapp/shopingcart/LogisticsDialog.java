/*
 * Shows a list of shipping options in a dialog-style screen and reports which one the user picks.
 * The option list and the current shipping id arrive as intent extras, and onCreate builds one row
 * per option through loadLogisticsLayout. The currCheck field links the rows' click handlers to
 * exitbutton0. On confirm, the checked row's list index is posted on the default EventBus, and the
 * screen closes either way.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.OrderShipping;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class LogisticsDialog extends SurveyFinalActivity{
	@ViewInject(id = R.id.play_layout)
	LinearLayout play_layout;
	@ViewInject(id = R.id.play_list_layout)
	LinearLayout play_list_layout;
	
	/**
	 * Each option's dt_id is compared against this id so that the matching row starts out checked.
	 */
	private String currshippid;
	private List<OrderShipping> logistics;
	/**
	 * The only checkbox currently shown as checked. Its tag is the row's index in logistics, and
	 * it stays null until a row matches currshippid or is tapped.
	 */
	private ImageView currCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.logistics_dialog);
		Intent intent = this.getIntent();
		// If either extra is null, the exception is thrown inside loadLogisticsLayout, where it is
		// caught and printed, and no further rows are added.
		logistics =(List<OrderShipping>)intent.getSerializableExtra("logistics");
		currshippid = intent.getStringExtra("currshippid");
		
		// An alpha of 200 out of 255 leaves the dialog background partly transparent.
		play_layout.getBackground().setAlpha(200);
		// Swallow clicks on the dialog body so they don't close it
		play_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		loadLogisticsLayout();
	}
	
	public void loadLogisticsLayout() {
			try {
			play_list_layout = (LinearLayout) findViewById(R.id.play_list_layout);
			OrderShipping dataSet;
			 // This pattern prints at least one integer digit, exactly two decimals and no
			 // grouping, so 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
			 java.text.DecimalFormat   fnum=new   java.text.DecimalFormat("##0.00");  
				for (int i = 0; i < logistics.size(); i++) {
					dataSet = logistics.get(i);
					float money = dataSet.getMoney();
					String dt_id = dataSet.getDt_id();
					dataSet.getHas_cod();
					final String dt_name = dataSet.getDt_name();
					View view = LayoutInflater.from(this).inflate(R.layout.logistics_dialog_item, null);
					
					final TextView logname_txt = (TextView) view.findViewById(R.id.logname_txt);
					final TextView money_txt = (TextView) view.findViewById(R.id.money_txt);
					final ImageView confirmation_check = (ImageView) view.findViewById(R.id.confirmation_check);
					final View bottom_link = view.findViewById(R.id.bottom_link);
					
					logname_txt.setText(dt_name);
					money_txt.setText("￥"+fnum.format(money));
					if(currshippid.equals(dt_id)){
						confirmation_check.setImageResource(R.drawable.cart_checkbox_true);
						currCheck = confirmation_check;
					}else{
						confirmation_check.setImageResource(R.drawable.cart_checkbox_false);
					}
					
					// The tag lets exitbutton0 map the checked image back to this option's
					// position in logistics.
					confirmation_check.setTag(i);
					confirmation_check.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((ImageView)v).setImageResource(R.drawable.cart_checkbox_true);
							// The previous check is cleared so the rows behave like radio buttons.
							if (currCheck != null && currCheck != v) {
								currCheck.setImageResource(R.drawable.cart_checkbox_false);
							}
							currCheck = (ImageView)v;
						}
					});
					
					// Only the last item shows the bottom divider
					if(i==(logistics.size() -1)){
						bottom_link.setVisibility(View.VISIBLE);
					}else{
						bottom_link.setVisibility(View.GONE);
					}
					
					play_list_layout.addView(view);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	// Touching outside the dialog body closes it
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks the touch as consumed.
        this.finish();
        return true;
    }
	
	public void exitbutton0(View v){
		// If no row matched currshippid and none was tapped, nothing is posted.
		if (currCheck != null) {
			int index =(Integer) currCheck.getTag();
			Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent(); // the check-out takes the shipping chosen
			event.setTag("setLogistics");
			event.setIndex(index);
			EventBus.getDefault().post(event);
		}
		this.finish();
	}
	
}
