/*
 * Adapts the shared wheel widget to this package's listener types: it overrides the base class's
 * change, scroll and click hooks and forwards each to every listener registered for it.
 */
package com.seldafen.mobileapp.util.datawidget;

import android.content.Context;
import android.util.AttributeSet;

import com.seldafen.mobileapp.util.wheel.AbstractWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * The date wheel: the vertical wheel of util.wheel, telling this package's listeners.
 */
public class WheelView extends AbstractWheel {

	/**
	 * Plain ArrayLists: listeners run in registration order, one added twice is called twice, and
	 * none can be removed.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context) {
		super(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	@Override
	protected void onItemChanged(int oldValue, int newValue) {
		// super runs first, so the base class has finished its own change handling before any
		// listener hears of it.
		super.onItemChanged(oldValue, newValue);
		// A listener must not add another listener to this wheel while being called, or the
		// for-each throws ConcurrentModificationException.
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void onScrollingStarted() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	protected void onScrollingFinished() {
		for (OnWheelScrollListener l : scrollingListeners) {
			l.onScrollingFinished(this);
		}
	}

	@Override
	protected void onItemClicked(int index) {
		for (OnWheelClickedListener l : clickingListeners) {
			l.onItemClicked(this, index);
		}
	}
}
