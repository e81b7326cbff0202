/*
 * Builds a carousel of images that turns by itself: a ViewPager of ImageViews with a
 * PagerIndicator laid over its bottom edge. init rebuilds the pages from a list of AdInfo and
 * starts a background fetch for each non-empty image URL. When auto play is on, it also schedules
 * mNext on the main looper to turn the page. Fetches run one at a time on a shared executor, cache
 * each image as a file, and post the decoded bitmap back to the main thread. setDotPosition and
 * setIsAutoPlay take effect only at the next init, because init is where their values are read.
 */
package com.seldafen.mobileapp.util.bannerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seldafen.mobileapp.util.Indicators.PagerIndicator;
import com.seldafen.mobileapp.util.dataobject.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Banner of ad images that turn by themselves. A tap on an ad sends the handler a message whose
 * what is the click flag and whose obj is the ad's index (as a String). Images are fetched once
 * into ConstantUtil.APP_PIC_STORAGE_PATH and read from there afterwards.
 */
public class AdBannerView extends FrameLayout {

	private static final long AUTO_PLAY_INTERVAL = 4000;
	/**
	 * Static, so every banner in the process shares this one worker thread, and all downloads run
	 * strictly one after another.
	 */
	private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

	private final ViewPager mPager;
	private final PagerIndicator mDots;
	private final List<ImageView> mImages = new ArrayList<ImageView>();
	/**
	 * Holds the bitmaps actually shown so destoryBitmaps can recycle them. Only the load callback
	 * adds to this list.
	 */
	private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private Handler mClickHandler;
	private int mClickFlag;
	private int mDotGravity = Gravity.CENTER_HORIZONTAL;
	private boolean mAutoPlay;

	/**
	 * Advances one page and wraps from the last back to the first: with 3 images, page 2 goes to
	 * (2+1)%3 = 0. It then reposts itself, so it keeps running until removeCallbacks stops it.
	 * With a single image the page never moves, but the timer still repeats.
	 */
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mImages.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size(), true);
			}
			mMainHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
		}
	};

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new PagerIndicator(context);
		mDots.getBackground().setAlpha(0);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes and automatic turns both change the selected page, so both keep the dots
				// in step.
				mDots.redraw(mImages.size(), position);
			}
		});
	}

	public void setClickFlag(int flag) {
		mClickFlag = flag;
	}

	/** "left", "right", otherwise the dots are centred. */
	public void setDotPosition(String position) {
		mDotGravity = "left".equals(position) ? Gravity.LEFT
				: "right".equals(position) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
	}

	public void setIsAutoPlay(boolean autoPlay) {
		mAutoPlay = autoPlay;
	}

	/**
	 * Shows the ads.
	 * @param handler receives the click messages
	 * @param list the ads, in order
	 * @param dotMargin the dots' distance (px) from the banner's side and bottom edges
	 */
	public void init(Handler handler, List<AdInfo> list, int dotMargin) {
		mClickHandler = handler;
		// The dots sit at the bottom edge, placed left, right or centred by mDotGravity.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | mDotGravity);
		lp.setMargins(dotMargin, 0, dotMargin, dotMargin);
		mDots.setLayoutParams(lp);
		// Drops the previous pages so that calling init again replaces them instead of appending.
		mImages.clear();
		for (int i = 0; i < list.size(); i++) {
			// A final copy of i, needed because the click listener and the load callback run later
			// and need this page's position.
			final int index = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickHandler != null) {
						mClickHandler.obtainMessage(mClickFlag, String.valueOf(index)).sendToTarget();
					}
				}
			});
			mImages.add(image);
			String url = list.get(i).getAdvImg();
			// The URL stored on the tag lets the load callback check that this view still wants
			// that image.
			image.setTag(url);
			if (url != null && url.length() > 0) {
				loadImage(url, new ImageCallback() {
					@Override
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						// A callback can arrive after init has run again with a shorter or
						// different list. The bounds check and the tag comparison throw away
						// images meant for pages that no longer exist or now show another URL.
						ImageView target = mImages.size() > index ? mImages.get(index) : null;
						if (bitmap != null && target != null && imageUrl.equals(target.getTag())) {
							mBitmaps.add(bitmap);
							target.setImageBitmap(bitmap);
						}
					}
				});
			}
		}
		// A new adapter makes the pager rebuild every page from the current mImages. Each page
		// object is the ImageView itself, which is why isViewFromObject compares by identity.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mImages.get(position));
				return mImages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mDots.redraw(mImages.size(), 0);
		// Removes any pending turn first, so repeated calls to init never leave two timers
		// running.
		mMainHandler.removeCallbacks(mNext);
		if (mAutoPlay) {
			mMainHandler.postDelayed(mNext, AUTO_PLAY_INTERVAL);
		}
	}

	/** Stops the turning and frees the loaded images. */
	public void destoryBitmaps() {
		// A recycled bitmap must not be drawn again, so the views drop their bitmaps before
		// recycle is called.
		mMainHandler.removeCallbacks(mNext);
		for (ImageView image : mImages) {
			image.setImageBitmap(null);
		}
		for (Bitmap bitmap : mBitmaps) {
			bitmap.recycle();
		}
		mBitmaps.clear();
	}


	/** Without a fixed height the banner is half as high as it is wide. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only a height that is not exact is replaced. For example, a width of 720 px gives an
		// exact height of 360 px, while a fixed height from the layout is kept.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so the Runnable does not keep reposting itself on the main looper after
		// the view is detached.
		mMainHandler.removeCallbacks(mNext);
	}

	/** Reads the image from the picture folder, fetching it there first; answers on the main thread. */
	private void loadImage(final String url, final ImageCallback callback) {
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// The cache file is named by the hex form of the URL's hash code, so the same
					// URL maps to the same file across runs.
					File file = new File(ConstantUtil.APP_PIC_STORAGE_PATH, Integer.toHexString(url.hashCode()));
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						// The download goes into a .part file that is renamed only after the
						// stream is fully copied. An interrupted fetch therefore never leaves a
						// truncated file under the final name, where the exists check would accept
						// it.
						File part = new File(file.getPath() + ".part");
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						InputStream in = null;
						OutputStream out = null;
						try {
							in = conn.getInputStream();
							out = new FileOutputStream(part);
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
						} finally {
							// The nested finally blocks close the output, then the input, then the
							// connection, so a failure while closing one still releases the
							// others.
							try {
								if (out != null) {
									out.close();
								}
							} finally {
								try {
									if (in != null) {
										in.close();
									}
								} finally {
									conn.disconnect();
								}
							}
						}
						part.renameTo(file);
					}
					// decodeFile returns null for a file it cannot decode. That null is posted
					// just like the null left after an exception, so the callback runs for every
					// request.
					bitmap = BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(result, url);
					}
				});
			}
		});
	}
}
