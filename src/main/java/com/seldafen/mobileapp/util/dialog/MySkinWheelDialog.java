/*
 * Shows a full-width activity with a vertical wheel over six fixed skin-type labels and lets the
 * user confirm or cancel. The wheel reads labels through the inner array adapter. Pressing the
 * complete text looks up the label at the wheel's current index, posts an "updatemyskin"
 * UserEditEvent carrying both the name and the index on the default EventBus, then finishes.
 * Cancel, and any touch that reaches the activity itself, only finish without posting.
 */
package com.seldafen.mobileapp.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.wheel.AbstractWheel;
import com.seldafen.mobileapp.util.wheel.AbstractWheelTextAdapter;
import com.seldafen.mobileapp.util.wheel.OnWheelChangedListener;
import com.seldafen.mobileapp.util.wheel.WheelVerticalView;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

 public class MySkinWheelDialog extends SurveyFinalActivity implements OnWheelChangedListener {
	@ViewInject(id = R.id.exit_layout2)
	LinearLayout layout;
	@ViewInject(id = R.id.id_myskin)
	WheelVerticalView mSkin;
	
	/**
	 * The click attribute names the handler method by string, so renaming clickCancel or
	 * saveMySkin silently breaks the binding.
	 */
	@ViewInject(id = R.id.cancel_txt,click = "clickCancel")
	TextView cancel_txt;
	@ViewInject(id = R.id.complete_txt,click="saveMySkin")
	TextView complete_txt;
	/**
	 * Order matters: saveMySkin sends the chosen entry's index along with its text, so reordering
	 * changes the index receivers see.
	 */
	private String mMySkinDatas[] = {"干性皮肤", "中性皮肤", "混合性偏干皮肤", "混合型偏油皮肤", "外油内干皮肤", "油性皮肤"};
	private String mCurrentSkinName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskin_wheel_view);
		//设置宽度为屏幕宽度
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Width is taken from myapp.getScreenWidth() so the window spans the whole screen rather
		// than the layout's own width.
		p.width = myapp.getScreenWidth();
		getWindow().setAttributes(p);
		mSkin.setViewAdapter(new ArrayWheelAdapter<String>(this, mMySkinDatas));

		mSkin.addChangingListener(this);
		mSkin.setVisibleItems(7);
		// A click listener makes this layout consume its touches with a hint toast, so taps inside
		// it never reach onTouchEvent and do not close the dialog.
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
	 * Left empty: the selection is read only when saving, so intermediate wheel moves post
	 * nothing.
	 */
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
	}

	public void saveMySkin(View v) {
		// The wheel index is used directly into mMySkinDatas; for example index 2 gives the third
		// label.
		int pCurrent = mSkin.getCurrentItem();
		mCurrentSkinName = mMySkinDatas[pCurrent];
		Event.UserEditEvent event = new Event.UserEditEvent();
		event.setTag("updatemyskin");
		event.setmCurrentSkinName(mCurrentSkinName);
		event.setIndex(pCurrent);
		EventBus.getDefault().post(event);
		finish();
	}
	
	
	public void clickCancel(View v){
		finish();
	}

	/**
	 * Adapter for array based wheel.
	 */
	public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

		private T items[];

		/**
		 * Constructor
		 * 
		 * @param context
		 *            the current context
		 * @param items
		 *            the items
		 */
		public ArrayWheelAdapter(Context context, T items[]) {
			super(context);
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			// Out-of-range indexes yield null instead of throwing; with six labels, both -1 and 6
			// return null.
			if (index >= 0 && index < items.length) {
				T item = items[index];
				// CharSequence items are returned as they are; any other type goes through
				// toString.
				if (item instanceof CharSequence) {
					return (CharSequence) item;
				}
				return item.toString();
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}
	}

}
