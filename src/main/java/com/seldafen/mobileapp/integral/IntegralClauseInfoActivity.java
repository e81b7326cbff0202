/*
 * Shows a title and a hint line in which part of the text is a tinted, non-underlined link;
 * tapping the link calls openMyCoupView, which opens the coupon list activity.
 */
package com.seldafen.mobileapp.integral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.user.YHTMyCouponsListActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class IntegralClauseInfoActivity extends SurveyFinalActivity {
	 @ViewInject(id = R.id.head_title_txt)
	 TextView head_title_txt;
	 
	 @ViewInject(id = R.id.lable_txt)
	 TextView lable_txt;
	
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_clause_info_view);
		head_title_txt.setText("积分中心");
		String str = "兑换后可到我的账户 - [我的优惠券] 查询使用有效期。";
		lable_txt.setText(getClickableSpan(str));
		// LinkMovementMethod sends touches on the TextView to its ClickableSpan; without it
		// onClick would not fire.
		lable_txt.setMovementMethod(LinkMovementMethod.getInstance());
	}
	private SpannableString getClickableSpan(String str) {
		SpannableString spanableInfo = new SpannableString(str);
		// Offsets are counted in the string set in onCreate: index 11 is the space before '[' and
		// index 18 is ']', so the exclusive end 19 makes the link cover that space plus the
		// bracketed label. Any change to that text means recounting both.
		int start = 11;
		int end = 19;
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openMyCoupView();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#EB3E7E"));
				ds.setUnderlineText(false);
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	

	private void openMyCoupView() {
		// The extras Bundle is empty, so the coupon list starts with no arguments.
		Intent intent = new Intent(this, YHTMyCouponsListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
