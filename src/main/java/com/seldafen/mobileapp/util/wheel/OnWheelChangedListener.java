package com.seldafen.mobileapp.util.wheel;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

	/**
	 * Called when the current item of the wheel changes.
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the old current item
	 * @param newValue the new current item
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
