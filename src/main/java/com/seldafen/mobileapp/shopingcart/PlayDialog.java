/*
 * Dialog-style activity that lets the user pick one option from a group of checkbox images. The
 * "tag" extra selects the group: "playlist" sets up four options, and "xianjin" sets up two.
 * currCheck tracks the single checked image. Each click handler swaps the checked and unchecked
 * drawables and writes the matching code into playtag, which gives radio-button behaviour. Touches
 * that no view consumes close the activity, while the content layout's empty click listener keeps
 * taps on the content from doing so.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class PlayDialog extends SurveyFinalActivity {
	
	@ViewInject(id=R.id.play_layout)
	LinearLayout play_layout;
	
	@ViewInject(id=R.id.play_list_layout)
	LinearLayout play_list_layout;
	
	@ViewInject(id=R.id.weixin_play_check)
	ImageView weixin_play_check;
	
	@ViewInject(id=R.id.yinliang_play_check)
	ImageView yinliang_play_check;
	
	@ViewInject(id=R.id.zhifubao_play_check)
	ImageView zhifubao_play_check;
	
	@ViewInject(id=R.id.huodao_play_check)
	ImageView huodao_play_check;
	
	@ViewInject(id=R.id.xianjin_check)
	ImageView xianjin_check;
	
	@ViewInject(id=R.id.xianjin_layout)
	LinearLayout xianjin_layout;
	
	@ViewInject(id=R.id.pos_check)
	ImageView pos_check;
	
	/**
	 * Starts as the "playtag" extra and is then overwritten by the click handlers with "wx", "yl",
	 * "zfb", "hd", "xianjin" or "pos".
	 */
	private String playtag;
	/**
	 * Chooses which group onCreate sets up; only "playlist" and "xianjin" lead to any setup.
	 */
	private String tag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
        setContentView(R.layout.play_dialog);
        
        Intent intent = getIntent();
        if(intent.hasExtra("playtag"))
        {
        	playtag = intent.getStringExtra("playtag");
        }
        if(intent.hasExtra("tag"))
        {
        	tag = intent.getStringExtra("tag");
        }
        // An alpha of 200 out of 255 leaves the background drawable about 78% opaque.
        play_layout.getBackground().setAlpha(200);
        // Attaching a listener makes the layout clickable, so it consumes touches on the content
        // and onTouchEvent never sees them.
        play_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consume clicks on the content so they don't close the dialog
			}
		});
        // Any other tag value leaves both groups as the layout defines them.
        if(tag.equals("playlist"))
        {
        	selectPlay();
        }else if(tag.equals("xianjin"))
        {
        	initXianjian();
        }
		
	}
	
	/**
	 * The image currently shown as checked. It must be set before any handler runs, because each
	 * handler compares against it and unchecks it.
	 */
	private ImageView currCheck;
	
	public void selectPlay()
	{
		try{
			play_list_layout.setVisibility(View.VISIBLE);
			weixin_play_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					weixin_play_check.setImageResource(R.drawable.cart_checkbox_true);
					// The tapped image is marked checked first, and the previous one is cleared
					// only when its id differs, so tapping the option already chosen leaves it
					// checked.
					if(weixin_play_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = weixin_play_check;
						playtag = "wx";
					}
				}
			});
			yinliang_play_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					yinliang_play_check.setImageResource(R.drawable.cart_checkbox_true);
					if(yinliang_play_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = yinliang_play_check;
						playtag = "yl";
					}
				}
			});
			zhifubao_play_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					zhifubao_play_check.setImageResource(R.drawable.cart_checkbox_true);
					if(zhifubao_play_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = zhifubao_play_check;
						playtag = "zfb";
					}
				}
			});
			huodao_play_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					huodao_play_check.setImageResource(R.drawable.cart_checkbox_true);
					if(huodao_play_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = huodao_play_check;
						playtag = "hd";
					}
				}
			});
			
			// Maps the incoming code to its image, so "zfb" makes zhifubao_play_check the initial
			// choice. The handlers fire only on later taps, so currCheck is set before they read
			// it.
			if(playtag.equals("wx"))
			{
				currCheck = weixin_play_check;
			}else if(playtag.equals("yl"))
			{
				currCheck = yinliang_play_check;
			}else if(playtag.equals("zfb"))
			{
				currCheck = zhifubao_play_check;
			}else if(playtag.equals("hd"))
			{
				currCheck = huodao_play_check;
			}
			currCheck.setImageResource(R.drawable.cart_checkbox_true);
		}catch(Exception ex)
		{
			// Any exception thrown during setup is printed, and the remaining setup steps are
			// skipped.
			ex.printStackTrace();
		}
	}
	
	public void initXianjian()
	{
		try{
			xianjin_layout.setVisibility(View.VISIBLE);
			xianjin_check = (ImageView)findViewById(R.id.xianjin_check);
			xianjin_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					xianjin_check.setImageResource(R.drawable.cart_checkbox_true);
					if(xianjin_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = xianjin_check;
						playtag = "xianjin";
					}
				}
			});
			pos_check.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pos_check.setImageResource(R.drawable.cart_checkbox_true);
					if(pos_check.getId() != currCheck.getId())
					{
						currCheck.setImageResource(R.drawable.cart_checkbox_false);
						currCheck = pos_check;
						playtag = "pos";
					}
				}
			});
			// The xianjin group always starts with xianjin_check checked and playtag set to
			// "xianjin", whatever playtag arrived in the intent.
			currCheck = xianjin_check;
			currCheck.setImageResource(R.drawable.cart_checkbox_true);
			playtag = "xianjin";
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This runs only for touches that no child view consumed, so a tap outside play_layout closes
	 * the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
     * Closes the dialog.
     * @param v
     */
    public void exitbutton0(View v)
    {
    	finish();
    }
}
