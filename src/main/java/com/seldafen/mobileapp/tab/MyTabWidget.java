/*
 * Builds a horizontal bottom menu with one weighted tab per label from the TabWidget styleable,
 * each an inflated tab_item holding a CheckedTextView with an icon and a hidden BadgeView. init
 * fills its lists in tab order, so position i in mCheckedList and mIndicateImgs refers to the same
 * tab. A click on a tab first updates the checked state and colours through setTabsDisplay, then
 * tells the optional OnTabSelectedListener. Callers can also select a tab or set a badge by index
 * without a click.
 */
package com.seldafen.mobileapp.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TabWidget底部菜单
 *
 */
@SuppressLint("NewApi")
public class MyTabWidget extends LinearLayout {
	private static final String TAG = "MyTabWidget";
	
	/**
	 * One icon per tab by position; init indexes this array with each label's index, so the labels
	 * must not outnumber these four entries.
	 */
	private int[] mDrawableIds = {
			R.drawable.index_home,R.drawable.index_sale,R.drawable.index_shoppcart,R.drawable.index_my
	};
	private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
	private List<View> mViewList = new ArrayList<View>();
	/** 菜单显示的文字 */
	private CharSequence []mLabels;
	/**
	 * Badges in tab order, parallel to mCheckedList; setIndicateDisplay reads them by index.
	 */
	private List<BadgeView> mIndicateImgs =  new ArrayList<BadgeView>();
	
	public MyTabWidget(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Reads the label array from the first attribute of the TabWidget styleable. With no labels,
	 * the error is only printed, the TypedArray recycled and init skipped, so the bar keeps no
	 * tabs; otherwise the TypedArray is recycled before init, which needs only mLabels.
	 */
	public MyTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TabWidget, defStyle, 0);
		mLabels = ta.getTextArray(0);
		if(mLabels == null || mLabels.length <= 0){
			try {
				throw new CustomException("底部菜单的文字数组未添加...");
			} catch (CustomException e) {
				e.printStackTrace();
				ta.recycle();
			}
		}else{
			ta.recycle();
			init(context);
		}
	}

	public MyTabWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 初始化视图
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void init(final Context context) {
		// 设置为水平方向
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.parseColor("#383838"));

		LayoutInflater inflater = LayoutInflater.from(context);
		View v;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Weight 1 on every tab splits the spare width among them; all tabs share this one params
		// object.
		param.weight = 1;
		param.gravity = Gravity.CENTER;

		int size = mLabels.length;
		for (int index = 0; index < size; index++) {
			final int tabIndex = index;
			v = inflater.inflate(R.layout.tab_item, null);
			CheckedTextView tv_name = (CheckedTextView) v.findViewById(R.id.item_name);
			tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(mDrawableIds[index]), null, null);
			tv_name.setText(mLabels[index]);
			// A null or empty label gets 10 pixels of top padding in place of text.
			if(mLabels[index] == null || mLabels[index].equals("")){
				tv_name.setPadding(0, 10, 0, 0);
			}
			BadgeView indicate_new_txt = (BadgeView)v.findViewById(R.id.indicate_new_txt);
			indicate_new_txt.setBadgeBackgroundColor(getResources().getColor(R.color.mainC));
			
			// The badge starts hidden until setIndicateDisplay shows it.
			indicate_new_txt.hide();
			addView(v, param);

			// The tab's position is stored as an Integer tag; setTabsDisplay compares against it
			// to find the selected tab.
			tv_name.setTag(index);
			mCheckedList.add(tv_name);
			mIndicateImgs.add(indicate_new_txt);
			mViewList.add(v);
			// The click uses the captured tabIndex, not the clicked view, so the listener receives
			// the same position the tag holds.
			v.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					setTabsDisplay(context, tabIndex);
					if(mTabListener != null){
						mTabListener.onTabSelected(tabIndex);
					}
				}
			});
			// Only the first tab starts checked and in the mainC colour; the others start white.
			if (index == 0) {
				tv_name.setChecked(true);
				tv_name.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				tv_name.setChecked(false);
				tv_name.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	/**
	 * Sets the badge text and shows or hides it; an index at or past the badge count is ignored,
	 * so with four tabs index 4 does nothing.
	 */
	public void setIndicateDisplay(Context context, int index, boolean isVisibility, String indicateStr){
		final int size = mIndicateImgs.size();		
		if(size > index){
			BadgeView indicate_img = mIndicateImgs.get(index);
			indicate_img.setText(indicateStr);
			indicate_img.setVisibility(isVisibility?View.VISIBLE:View.GONE);
		}		
	}
	
	public void setTabsDisplay(Context context, int index) {
		final int size = mCheckedList.size();
		// Index 6 only flips that one entry's checked state and leaves colours and the other tabs
		// alone.
		if(index == 6){
			CheckedTextView textview = mCheckedList.get(index);
			textview.setChecked(!textview.isChecked());
		}else{
			// Every other index checks the tab whose tag matches and unchecks the rest; with four
			// tabs and index 2, tab 2 turns checked and mainC while tabs 0, 1 and 3 turn white.
			for (int i = 0; i < size; i++) {
				CheckedTextView tv_name = mCheckedList.get(i);

				if ((Integer) tv_name.getTag() == index) {
					tv_name.setChecked(true);
					tv_name.setTextColor(getResources().getColor(R.color.mainC));
				} else {
					tv_name.setChecked(false);
					tv_name.setTextColor(Color.parseColor("#ffffff"));
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
	    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec) ;  
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec) ;  
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec) ;  
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec) ;  
	    // A size counts only when its spec is EXACTLY; for AT_MOST or UNSPECIFIED it drops to 0 so
	    // the max below falls back to the measured or intrinsic value.
	    if (widthMode != MeasureSpec.EXACTLY) {
	        widthSize = 0 ;
	    }  
	    
	    if (heightMode != MeasureSpec.EXACTLY) {  
	       heightSize = 0 ;  
	    }
	    final int measuredWidth = Math.max(getMeasuredWidth(), widthSize);  
	    // Height ignores the children: it is the larger of the background's intrinsic height and
	    // an exact spec height, so an EXACTLY 96 spec gives at least 96.
	    final int measuredHeight = Math.max(getBackground().getIntrinsicHeight(),heightSize);  
	    setMeasuredDimension(measuredWidth,measuredHeight);  
	}
	
	public void setOnTabSelectedListener(OnTabSelectedListener listener){
		mTabListener = listener;
	}
	
	/**
	 * Null until setOnTabSelectedListener is called; tab clicks check for null before calling it.
	 */
	private OnTabSelectedListener mTabListener;
	public interface OnTabSelectedListener{
		public void onTabSelected(int index);
	}
	
	/**
	 * Returns the tab's text view at a list position, which matches its tag index.
	 */
	public CheckedTextView getCheckedTextView (int position) {
		return mCheckedList.get(position);
	}
}
