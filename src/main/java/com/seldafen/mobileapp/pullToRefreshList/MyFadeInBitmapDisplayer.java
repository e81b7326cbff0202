package com.seldafen.mobileapp.pullToRefreshList;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class MyFadeInBitmapDisplayer implements BitmapDisplayer {

    private final int durationMillis;

    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    /**
     * Creates MyFadeInBitmapDisplayer. <br />
     * Animation <b>will be applied</b> for bitmaps loaded from network, disk cache and memory cache.
     *
     * @param durationMillis The length of the animation in milliseconds
     */
    public MyFadeInBitmapDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    /**
     * Creates MyFadeInBitmapDisplayer.
     *
     * @param durationMillis      The length of the animation in milliseconds
     * @param animateFromNetwork  Whether animation should be applied if bitmap is loaded from network
     * @param animateFromDisk     Whether animation should be applied if bitmap is loaded from disk cache
     * @param animateFromMemory   Whether animation should be applied if bitmap is loaded from memory cache
     */
    public MyFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    	imageAware.setImageBitmap(bitmap);

        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
        	animate(imageAware.getWrappedView(), durationMillis);
        }
    }

    public static void animate(View imageView, int durationMillis) {
        if (imageView != null) {
            AlphaAnimation fadeImage = new AlphaAnimation(0.7f, 1);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }
    }

	public static void runAlphaAnimation(View view,long delay) {
        view.setAlpha(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }
    
    public static void runScaleAnimation(View view, long delay) {
    	view.setAlpha(0);
        // 叠加动画
        AnimatorSet animatorset = new AnimatorSet();
        ObjectAnimator ocx = ObjectAnimator.ofFloat(view, "scaleX", 0,1);
        ObjectAnimator ocy = ObjectAnimator.ofFloat(view, "scaleY", 0,1);
        ObjectAnimator o = ObjectAnimator.ofFloat(view, "alpha",0, 1);
        animatorset.setDuration(300);
        animatorset.playTogether(ocx, ocy, o);
        animatorset.setStartDelay(delay);
        animatorset.start();
    }
}
