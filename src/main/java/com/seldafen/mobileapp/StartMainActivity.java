/*
 * Full-screen launch screen that fades in a picture and slides in a text line, then routes the
 * user when the picture's fade ends. On the first run, tracked by the stored "isone" flag, it
 * opens GuideActivity. Later runs call login, which logs in with stored or fixed account values
 * when the network is up, or else shows a dialog whose confirm button closes the activity.
 */
package com.seldafen.mobileapp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.mobileapp.animaion.ViewUtils;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class StartMainActivity extends SurveyFinalActivity implements HGAlertDlg.HGAlertDlgClickListener
{
	private HGAlertDlg dlg;
	@ViewInject(id = R.id.guide_picture)
	ImageView guide_picture;
	@ViewInject(id = R.id.guide_content)
	TextView guide_content;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.start_main_view);
		// The picture fades from 100 ms to 2100 ms and the text slides from 2000 ms to 2300 ms, so
		// navigation at the fade's end can start before the text finishes.
		runAlphaAnimation(guide_picture, 100);
		runHorizonLeftAnimation(guide_content, 2000);
	}
	private void runAlphaAnimation(View view, long delay)
	{
		view.setAlpha(0.0f);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f,
				1.0f);
		animator.setStartDelay(delay);
		animator.setDuration(2000);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				
			}
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// "isone" marks the first launch: show the guide once, otherwise log in
				if (share.getString("isone", "true").equals("true"))
				{
					// A missing "isone" key defaults to "true", so a fresh install lands here, and
					// writing "false" sends later launches to login.
					Intent intent = new Intent(StartMainActivity.this,
							GuideActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					StartMainActivity.this.startActivity(intent);
					StartMainActivity.this.finish();
					saveSharedPerferences("isone","false");
				} else
				{
					login();
				}
			}
			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
		animator.start();
	}
	
	public void login()
	{
		try
		{
			boolean b= isNetworkVailable(this);
			if(b)
			{
			String user = share.getString("user", "");
			String pwa = share.getString("pwa", "");
			// An empty or missing stored user name falls back to unrUserlogin with fixed values;
			// pwa is passed even if empty.
			if(user!=null&&!user.equals(""))
			{
			  userlogin(user,pwa);  
			}else
			{
				unrUserlogin("demo_user", "PASSWORD_PLACEHOLDER");
			}
			}else
			{
				// The dialog is built once with this activity as its listener, so
				// onAlertDlgClicked handles its buttons.
				if (dlg == null) {
					dlg = HGAlertDlg.showDlg(
							"网络不通哦，请检查是否连接网络", null, StartMainActivity.this,
							this);
				} else {
					dlg.show();
				}
			}
		}catch(Exception ex)
		{
			makeText("网络不通哦，请检查是否连接网络");
			ex.printStackTrace();
		}
	}
	
	private void runHorizonLeftAnimation(View view, long delay)
	{
		view.setAlpha(0.0f);
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view,
				"translationX", -ViewUtils.getScreenWidth(), 0.0f);
		translationAnimator.setInterpolator(new LinearInterpolator());
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha",
				0.0f, 1.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(300);
		animatorSet.setStartDelay(delay);
		animatorSet.playTogether(translationAnimator, alphaAnimator);
		animatorSet.start();
	}
	@Override
	public void onAlertDlgClicked(boolean isConfirm)
	{
		// Only confirm closes the activity; any other choice leaves the screen open with nothing
		// queued.
		if(isConfirm)
		{
		    try{
		    	finish();
		    	}catch(Exception ex){
		    		ex.printStackTrace();
		}
	}
	}
}
