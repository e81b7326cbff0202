/*
 * Shows a photo-source menu as an activity with three handlers: one posts an "openImageCame"
 * UserEditEvent, one posts "openImagePoto", and one only closes. Each handler finishes the
 * activity; the two posting ones call finish first and then post on the default EventBus, so a
 * subscriber reacts after this screen has begun closing. Touches that reach the activity outside
 * its views also finish it.
 */
package com.seldafen.mobileapp.util.dialog;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoSelectionMenuDialog extends SurveyFinalActivity {
	@ViewInject(id = R.id.exit_layout2)
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_selection_menu_dialog);
		// Setting a click listener makes the layout consume taps with a hint toast, so they do not
		// fall through to onTouchEvent and close the menu.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(
						getApplicationContext(),
						"Tip: Click outside the window to close the window!",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * 取消选择
	 * 
	 * @param v
	 */
	public void exitbutton1(View v) {
		finish();
	}

	/**
	 * 打开相机
	 * 
	 * @param v
	 */
	public void exitbutton0(View v) {
		finish();
		Event.UserEditEvent event = new Event.UserEditEvent();
		event.setTag("openImageCame");
		EventBus.getDefault().post(event);
	}

	/**
	 * 打开图库
	 * 
	 * @param v
	 */
	public void exitbutton2(View v) {
		finish();
		Event.UserEditEvent event = new Event.UserEditEvent();
		event.setTag("openImagePoto");
		EventBus.getDefault().post(event);
	}

}
