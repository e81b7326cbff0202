package com.seldafen.mobileapp.util.datawidget;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked</p>
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when a wheel item is clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
