/*
 * Shows a static about page. onCreate sets the layout, fixes the header title, then initView fills
 * the content view with a fixed description.
 */
package com.seldafen.mobileapp.setting;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们
 */
public class AboutSaSaInfoActivity extends SurveyFinalActivity {

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.content_txt)
	TextView content_txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_sasa_info_view);
		head_title_txt.setText("关于示例商城");
		initView();
	}
	
	public void initView(){
		try {
			String str="示例商城电子商务有限公司是示例集团旗下的海购平台，为会员提供来自日本的食品，化妆品，日用百货，电器产品等日本商品。正品保证，便捷物流是我们的承诺。日货精品尽在示例商城！";
			// Html.fromHtml parses the string as HTML, so any markup added to it is rendered
			// rather than shown as literal text.
			content_txt.setText(Html.fromHtml(str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
