package com.seldafen.mobileapp.util.datawidget;

/**
 * Wheel scrolled listener interface.
 * <p>Scrolling is the moment when user actively drags the Wheel, or a Wheel is rotating</p>
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);

}
