/*
 * Builds a bottom popup holding a comment text field, a send button and an emoji image, wiring the
 * click and focus handlers the caller passes in. The popup spans the screen width, takes focus,
 * and uses a translucent dark background with a bottom animation. Releasing a touch above the
 * comment layout posts a "closediv" image-click event on the default EventBus and then dismisses
 * the popup.
 */
package com.seldafen.mobileapp.util.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

public class AddCommentWindow extends PopupWindow {

	private Button addCommentBtn;
	private View mMenuView;
	/**
	 * Public, so the caller reads or clears the typed text directly from its click handler.
	 */
	public EditText addCommentET;
	private ImageView emoji_image;

	@SuppressWarnings("deprecation")
	public AddCommentWindow(Activity context, View.OnClickListener itemsOnClick,
			View.OnFocusChangeListener etFocusChange) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_addcomment, null);
		addCommentET = (EditText) mMenuView.findViewById(R.id.addComment_et);
		addCommentBtn = (Button) mMenuView.findViewById(R.id.addComment_btn);

		emoji_image = (ImageView) mMenuView.findViewById(R.id.emoji_image);
		// 设置按钮监听
		addCommentET.setOnFocusChangeListener(etFocusChange);
		addCommentBtn.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#e0000000"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The comment layout's top edge, in content-view coordinates, is the boundary: a
				// release with a smaller y counts as outside. For example, with top 400 a release
				// at y 250 closes the window, while y 450 does not.
				int height = mMenuView.findViewById(R.id.addComment_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						Event.ProductDetailedImageClickEvent eventclick = new Event.ProductDetailedImageClickEvent();
						eventclick.setTag("closediv");
						EventBus.getDefault().post(eventclick);
						dismiss();
					}
				}
				// Returns true for every action, so the content view consumes all touches it
				// receives, not only the closing release.
				return true;
			}
		});

	}
}
