/*
 * An activity with two tabs, not used and used, above one pull-to-refresh coupon list backed by
 * dlist and CouponsAdapter, with a cursor image under the tabs. initView sets up the list,
 * requests the current tab and sizes the cursor. Tapping a tab stores its code in tabtype, slides
 * the cursor and calls smooto to put the list into its refreshing state. The tab listener and the
 * request share tabtype, which is sent as the used parameter.
 */
package com.seldafen.mobileapp.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.CouponsAdapter;
import com.seldafen.mobileapp.util.dataobject.CouponsItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class MyCouponsListActivity extends SurveyFinalActivity {

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.cursor)
	ImageView cursor;
	@ViewInject(id = R.id.layout1)
	LinearLayout layout1;
	@ViewInject(id = R.id.layout2)
	LinearLayout layout2;
	@ViewInject(id = R.id.text1)
	TextView text1;
	@ViewInject(id = R.id.text2)
	TextView text2;
	@ViewInject(id = R.id.list_view)
	PullToRefreshListView dataListView;
	private CouponsAdapter couponsAdapter;
	private List<CouponsItem> dlist = new ArrayList<CouponsItem>();
	@ViewInject(id = R.id.empu_layout)
	LinearLayout empu_layout;
	private View footerView;
	private int bmpW;
	/**
	 * Horizontal start of the cursor; with the cursor exactly half the screen wide it always comes
	 * out as 0.
	 */
	private int offset = 0;
	private int current_page = 1;
	/**
	 * Index of the selected tab, 0 or 1; it is compared with the tapped index to choose the cursor
	 * animation.
	 */
	private int currIndex = 0;
	/**
	 * Used-flag code for the current tab: N for the first tab, Y for the second.
	 */
	private String tabtype = "N";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons_view);
		head_title_txt.setText("我的优惠券");
		initView();
	}

	public void initView() {
		try {
			dataListView.getRefreshableView().setCacheColorHint(0);
			footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_loading_footer, null);
			dataListView.getRefreshableView().addFooterView(footerView);
			footerView.setVisibility(View.GONE);
			// The first request goes out before couponsAdapter is assigned; the success handler
			// notifies it, so it must exist by the time the reply arrives.
			AddItemToContainer();
			couponsAdapter = new CouponsAdapter(this, dlist, myapp);
			dataListView.getRefreshableView().setAdapter(couponsAdapter);
			dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					current_page = 1;
					dlist.clear();
					AddItemToContainer();
				}
			});

			dataListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					// More rows are loaded only when the row count is a nonzero multiple of 20,
					// such as 20 or 40.
					if (dlist.size() > 0 && (dlist.size() % 20) == 0) {
						footerView.setVisibility(View.VISIBLE);
						current_page++;
						AddItemToContainer();
					} else {
						footerView.setVisibility(View.GONE);
					}
				}
			});

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			// The cursor's layout width is set to half the screen, the width of one tab.
			android.widget.RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
			laParams.width = screenW / 2;
			cursor.setLayoutParams(laParams);
			cursor.setBackgroundResource(R.drawable.sort_item);
			// InitImageView must run before initTextView, because each MyOnClickListener reads
			// bmpW and offset when it is built; built first, its offsets would be 0.
			InitImageView();
			initTextView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void AddItemToContainer() {
		try {
			// Sends the access token and the current tab's used code; the session id goes in the
			// URL as a jsessionid path parameter.
			String url = "http://" + myapp.getIpaddress() + "/customize/control/getECCouponformember;jsessionid=" + myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("used", tabtype);
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int age, Header[] ah, String arg2, Throwable arg3) {
					// Failure only ends the refresh indicator; rows already in dlist stay.
					dataListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						CouponsItem item = new CouponsItem();
						if(tabtype.equals("N")){
							item.setIsUsed("false");
						}else{
							item.setIsUsed("true");
						}
						dlist.add(item);
						couponsAdapter.notifyDataSetChanged();
						if (dlist.size() == 0) {
							empu_layout.setVisibility(View.VISIBLE);
							dataListView.setVisibility(View.GONE);
						}else{
							dataListView.setVisibility(View.VISIBLE);
							empu_layout.setVisibility(View.GONE);
						}
						dataListView.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
						dataListView.onRefreshComplete();
					}

				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void InitImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// On a 1080-pixel-wide screen bmpW is 540 and offset is (540 - 540) / 2 = 0, so the cursor
		// starts at the left edge.
		bmpW = screenW / 2;
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	private void initTextView() {
		layout1.setOnClickListener(new MyOnClickListener(0));
		layout2.setOnClickListener(new MyOnClickListener(1));
	}

	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;
		/**
		 * Computed once per listener at construction: with bmpW 540 and offset 0, one is 540 (one
		 * tab width) and two is 1080.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public MyOnClickListener(int i) {
			index = i;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Every tab tap restarts paging from page 1.
			current_page = 1;
			Animation animation = null;
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#f24f73"));
				text2.setTextColor(Color.parseColor("#272727"));
				tabtype = "N";
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				text1.setTextColor(Color.parseColor("#272727"));
				text2.setTextColor(Color.parseColor("#f24f73"));
				tabtype = "Y";
				break;
			}
			// smooto runs even when the tapped tab is already selected; then animation stays null
			// and the cursor doesn't move.
			smooto();
			currIndex = index;
			if (animation != null) {
				// setFillAfter keeps the cursor at its end position after the 300 ms slide instead
				// of snapping back.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
				getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
				invalidateOptionsMenu();
			}
		}

	}
	
    public void smooto(){
		
		// If a refresh is showing, it is ended and the thread pauses 500 ms; otherwise the list
		// scrolls to its first row and the adapter is notified. Either way the list is then set
		// refreshing.
		if (dataListView.isRefreshing()) {
			dataListView.onRefreshComplete();
			try {
	            new Thread();
	            Thread.sleep(500);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
		} else {
			dataListView.getRefreshableView().setSelection(0);
			couponsAdapter.notifyDataSetChanged();
		}
		dataListView.setRefreshing(true);
	}

}
