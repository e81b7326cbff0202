package com.seldafen.mobileapp.pullToRefreshList;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	/**
	 * Set's the label shown when Pull-To-Refresh is available
	 * 
	 * @param pullLabel - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * Set's the label shown when Refreshing
	 * 
	 * @param refreshingLabel - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set's the label shown when Release To Refresh is available
	 * 
	 * @param releaseLabel - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the drawable used in the loading layout. This is the same Drawable
     * set via XML.
     * 
     * @param imageDrawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable imageDrawable);
	
	/**
	 * Set the typeface to use for all text shown by the Loading Layout
	 * 
	 * @param tf - Typeface to use
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * Set the text to show when the Pull-to-Refresh View is showing the last updated label.
	 * 
	 * @param label - Text to show
	 */
	public void setLastUpdatedLabel(CharSequence label);
	
}
