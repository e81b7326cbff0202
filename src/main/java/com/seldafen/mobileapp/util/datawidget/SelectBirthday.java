/*
 * Lets the user pick a date on three wheels in a popup: years from START_YEAR to the current year,
 * months 1 to 12, and days sized to the chosen month. The object listens to its own wheels, and a
 * year or month change runs updateDays, which swaps in a new day adapter when the month length
 * differs. Without a listener set, confirm only closes the popup.
 */
package com.seldafen.mobileapp.util.datawidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.wheel.AbstractWheelTextAdapter;

import java.util.Calendar;

/**
 * Bottom popup with year, month and day wheels. The confirm button hands the date to the
 * listener as "yyyy-MM-dd" and closes the popup. It holds its PopupWindow rather than being one,
 * so that showAtLocation(findViewById(..), ..) has the one View overload to match.
 */
public class SelectBirthday implements OnWheelChangedListener, OnWheelClickedListener {

	/**
	 * Year index i stands for 1900 + i, so index 100 is 2000.
	 */
	private static final int START_YEAR = 1900;

	public interface OnWheelClickListener {
		void onWheelClick(String dataString);
	}

	private OnWheelClickListener onWheelClickListener;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private NumberAdapter dayAdapter;
	private Context context;
	private final PopupWindow popup;

	public SelectBirthday(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.birthday, null);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);

		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		// thisYear - 1900 + 1 items put the current year at the last index, which is selected
		// below.
		year.setViewAdapter(new NumberAdapter(context, START_YEAR, thisYear - START_YEAR + 1));
		month.setViewAdapter(new NumberAdapter(context, 1, 12));
		dayAdapter = new NumberAdapter(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
		day.setViewAdapter(dayAdapter);
		year.setCurrentItem(thisYear - START_YEAR);
		// Calendar.MONTH is 0-based like the wheel index; the adapter shows index 0 as 1.
		month.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		// DAY_OF_MONTH is 1-based, hence the minus 1.
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		for (WheelView wheel : new WheelView[] { year, month, day }) {
			wheel.addChangingListener(this);
			wheel.addClickingListener(this);
		}

		view.findViewById(R.id.birthday_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onWheelClickListener != null) {
					// %02d pads to two digits, so month index 4 and day index 8 print as 05 and
					// 09.
					onWheelClickListener.onWheelClick(String.format("%d-%02d-%02d",
							START_YEAR + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1));
				}
				popup.dismiss();
			}
		});
		view.findViewById(R.id.birthday_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	public void setOnWheelClickListener(OnWheelClickListener listener) {
		this.onWheelClickListener = listener;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only year or month can change the month length, so day moves are ignored.
		if (wheel != day) {
			updateDays();
		}
	}

	/** A tapped row becomes the current one. */
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	/** The day wheel holds as many days as the chosen month of the chosen year. */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Day 1 exists in every month, so the calendar cannot roll into the next one before its
		// length is read.
		cal.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// count is final, so a length change needs a new adapter: moving from 31 days at index 30
		// to a 28-day February clamps to index 27, day 28.
		if (days != dayAdapter.count) {
			int current = day.getCurrentItem();
			dayAdapter = new NumberAdapter(context, 1, days);
			day.setViewAdapter(dayAdapter);
			day.setCurrentItem(Math.min(current, days - 1));
		}
	}

	private static class NumberAdapter extends AbstractWheelTextAdapter {
		private final int first;
		private final int count;

		NumberAdapter(Context context, int first, int count) {
			super(context);
			this.first = first;
			this.count = count;
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(first + index);
		}
	}
}
