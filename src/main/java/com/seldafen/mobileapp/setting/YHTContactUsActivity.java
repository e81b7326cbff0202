/*
 * Shows a contact form with a static help notice, three chained category pickers and
 * personal-detail fields. Tapping a picker row opens SelectClassWheelDialog with a type extra. The
 * chosen value comes back as a SaSaContactUsEvent on the EventBus, which updates that row's label
 * and the onetag/twotag state. The second and third pickers open only when the first selection
 * equals one specific value, and picking a higher level resets the rows below it.
 */
package com.seldafen.mobileapp.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class YHTContactUsActivity extends SurveyFinalActivity {

	@ViewInject(id=R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id=R.id.content_txt)
	TextView content_txt;
	
	/**
	 * The click attribute binds a tap on this row to openWheelOne by method name, so renaming that
	 * method breaks the binding; the other click attributes work the same way.
	 */
	@ViewInject(click="openWheelOne",id=R.id.item_one_layout)
	LinearLayout item_one_layout;
	
	@ViewInject(id=R.id.item_one_txt)
	TextView item_one_txt;
	
	@ViewInject(click="openWheelTwo",id=R.id.item_two_layout)
	LinearLayout item_two_layout;
	
	@ViewInject(id=R.id.item_two_txt)
	TextView item_two_txt;
	
	@ViewInject(click="openWheelThree",id=R.id.item_three_layout)
	LinearLayout item_three_layout;
	
	@ViewInject(id=R.id.item_three_txt)
	TextView item_three_txt;
	
	@ViewInject(id=R.id.name_edit)
	EditText name_edit;
	
	@ViewInject(id=R.id.surname_edit)
	EditText surname_edit;
	
	@ViewInject(click="openSexDiog",id=R.id.sex_txt)
	TextView sex_txt;
	
	@ViewInject(id=R.id.order_no_edit)
	EditText order_no_edit;
	
	@ViewInject(id=R.id.email_edit)
	EditText email_edit;
	
	@ViewInject(id=R.id.content_edit)
	EditText content_edit;
	
	/**
	 * setItemTextView switches this block from GONE to VISIBLE on the first picker selection.
	 */
	@ViewInject(id=R.id.user_info_layout)
	LinearLayout user_info_layout;
	
	/**
	 * Value last picked at level one; it decides whether openWheelTwo and openWheelThree do
	 * anything.
	 */
	private String onetag;
	
	/**
	 * Value picked at level two, sent to the level-three picker; it is reset to null whenever
	 * level one changes.
	 */
	private String twotag;
	
	private String currtype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_view);
		// Registration lets picker results reach onEventMainThread; onDestroy undoes it so the bus
		// drops its reference to this activity.
		EventBus.getDefault().register(this);
		
		head_title_txt.setText("联络我们");
		
		initView();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}
	
    /**
     * Runs on the main thread because it changes views, and handles only events tagged
     * setItemTextView. For example, type one with value X writes X to row one, stores it in
     * onetag, clears twotag and restores the placeholders on rows two and three, so a lower choice
     * made under an earlier parent does not remain.
     */
    public void onEventMainThread(Event.SaSaContactUsEvent event){
    	if(event.getTag().equals("setItemTextView")){
    		setItemTextView(event.getType(),event.getValue());
    		if(event.getType().equals("one")){
    			onetag = event.getValue();
    			twotag = null;
    			item_two_txt.setText("请选择查询主题");
    			item_three_txt.setText("请选择查询分类");
    		}else if(event.getType().equals("two")){
    			twotag = event.getValue();
    			item_three_txt.setText("请选择查询分类");
    		}
    		currtype = event.getType();
    	}
    }
	
	public void initView(){
		try {
			String content="<font size='14px' color='#4c4c4c'>温馨提示：<br/>"
							+ "为使我们能为你提供最快的协助，请紧记提供订单编码。"
							+ "现时大部分的电邮服务供应商或软件均有提供电邮过滤功能，"
							+ "防御电邮病毒及垃圾电邮等，有可能误将易海淘网发送电子"
							+ "邮件过滤掉。如阁下于发出【联络我们】电邮后一星期内仍"
							+ "未收到回复，请再次电邮告诉我们，以便我们透过其他方式"
							+ "与阁下联络，提供协助。<br/><br/>"
							+ "网上商店客户服务热线 </font><font size='14px' color='#dd4377'>+852 21234567"
							+ "</font><br/><br/><font size='14px' color='#4c4c4c'>"
							+ "办公时间:<br/>星期一至五，早上九时至晚上六时(香港时间GMT+8/公众假期除外)</font>";
			
			// Html.fromHtml turns the markup into styled text so the font colors apply; any
			// failure is only printed and leaves the text view unchanged.
			content_txt.setText(Html.fromHtml(content));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void openWheelOne(View v){
		Intent intent=new Intent();
		intent.setClass(YHTContactUsActivity.this, SelectClassWheelDialog.class);
		intent.putExtra("type", "one");
		startActivity(intent);
	}
	
	public void openWheelTwo(View v){
		// Calling equals on the literal handles a null onetag. If nothing has been picked yet, or
		// a different level-one value was picked, the tap does nothing.
		if("易海淘网店销售服务".equals(onetag)){
			Intent intent=new Intent();
			intent.setClass(YHTContactUsActivity.this, SelectClassWheelDialog.class);
			intent.putExtra("type","two");
			intent.putExtra("onetag", onetag);
			startActivity(intent);
		}
	}
	
	public void openWheelThree(View v){
		if("易海淘网店销售服务".equals(onetag)){
			Intent intent=new Intent();
			intent.setClass(YHTContactUsActivity.this, SelectClassWheelDialog.class);
			intent.putExtra("type","three");
			// twotag is null if level two has not been picked since the last level-one change, so
			// the dialog then gets a null extra.
			intent.putExtra("twotag", twotag);
			startActivity(intent);
		}
	}
	
	/**
	 * Any type other than one or two falls through to row three. The chosen text is turned black.
	 */
	public void setItemTextView(String type,String value){
		if(type.equals("one")){
			item_one_txt.setText(value);
			item_one_txt.setTextColor(Color.parseColor("#000000"));
		}else if(type.equals("two")){
			item_two_txt.setText(value);
			item_two_txt.setTextColor(Color.parseColor("#000000"));
		}else{
			item_three_txt.setText(value);
			item_three_txt.setTextColor(Color.parseColor("#000000"));
		}
		if(user_info_layout.getVisibility()==View.GONE){
			user_info_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取性别会话框
	 */
	public void openSexDiog(View v) {
		// The tapped index arg1 selects the matching entry in sexs, which is written to sex_txt.
		final String[] sexs = { "先生", "女士"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(sexs, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				sex_txt.setText(sexs[arg1]);
			}
		});
		builder.show();
	}

}
