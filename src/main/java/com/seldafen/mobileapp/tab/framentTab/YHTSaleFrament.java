/*
 * Shows a paged list of time-limited sale products and handles adding them to the cart. The first
 * page loads when the view is built. Further pages load when the list is scrolled to its end or
 * pulled up, and pulling down reloads page 1. Each page is fetched by POST and parsed into the
 * list that backs the adapter. EventBus events from list items either add an item to the cart or
 * open the arrival-notice screen. After a successful add, a popup appears and a 3-second timer
 * closes it.
 */
package com.seldafen.mobileapp.tab.framentTab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ArrivalNoticeDialog;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.util.Util;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.textslider.TimeTextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时特卖列表页面
 * 
 */

public class YHTSaleFrament extends BaseFragment {

	private static final String TAG = "SaSaSaleFrament";
	private PullToRefreshGridListView dataListView;
	private ProgressBar foot_pb;
	private TextView foot_txt;
	private View footerView;
	private PopupWindow mPopupWindow;
	/**
	 * Created in initViews and started after each successful add; only its onFinish does anything,
	 * which closes the popup.
	 */
	private CountTimer countTimer;
	private ProductlistAdapter adapter;
	private TimeTextView timeView;
	/**
	 * Page number sent as "pg"; it is raised before each next-page request and reset to 1 on
	 * pull-down, and a response for page 1 replaces the list instead of appending.
	 */
	private int current_page = 1;
	/**
	 * Backing list handed to the adapter; item clicks use the clicked position directly as an
	 * index into it.
	 */
	private List<ProductInfo> dlist = new ArrayList<ProductInfo>();
	private Activity mActivity;
	private LinearLayout main_layout;
	private Handler mHandler = new Handler();
	/**
	 * Set false when a response leaves the list size not a multiple of 20; only a pull-down sets
	 * it true again.
	 */
	private boolean hasMoreData=true;
	/**
	 * True from the start of a list request until finishLoading runs in either callback.
	 */
	private boolean mLoading;

	public static YHTSaleFrament newInstance() {
		YHTSaleFrament fragment = new YHTSaleFrament();
		return fragment;
	}
	
	//是否重复请求
	private boolean mHasRequestedMore;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		// Paired with the unregister in onDestroy, so events reach this fragment from attach until
		// destroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * 创建时加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sasa_time_sale_frament,
				container, false);

		return view;
	}

	/**
	 * fragment创建后处理相关逻辑
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * Delivered on the main thread; tags other than the two checked here, including
	 * "refreshShoppingCart" posted by addShoppingCart, are ignored.
	 */
	public void onEventMainThread(Event.ShoppingCartEvent event) {
		if (event.getTag().equals("listItemAddCart")) {
			addShoppingCart(event.getGoodsid(), event.getEcstoreid(), event.getSeckill_id());
		} else if (event.getTag().equals("openArrivalNoticeWind")) {
			try {
				// Only the product id and goods id are filled in for the arrival-notice dialog.
				ProductInfo product = new ProductInfo();
				product.setId(event.getProductid());
				product.setGoodsid(event.getGoodsid());
				Intent intent = new Intent(getActivity(),
						ArrivalNoticeDialog.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", product);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_in, R.anim.push_bottom_out);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 加载布局
	 * 
	 * @param v
	 */
	public void initViews(View v) {

		try {
			// Runs 3000 ms in total with 1000 ms ticks.
			this.countTimer = new CountTimer(3000, 1000L);
			
			main_layout = (LinearLayout) v.findViewById(R.id.main_layout);

			ImageView break_img = (ImageView) v.findViewById(R.id.break_img);
			break_img.setVisibility(View.GONE);

			TextView head_title_txt = (TextView) v
					.findViewById(R.id.head_title_txt);
			head_title_txt.setText("限时特卖");

			ImageView cart_btn = (ImageView) v.findViewById(R.id.cart_btn);
			cart_btn.setImageResource(R.drawable.home_main_search_icon);
			// INVISIBLE keeps the button's space in the header, unlike GONE.
			cart_btn.setVisibility(View.INVISIBLE);
			
			this.loadListView(v);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 初始化特卖商品列表
	 **/
	public void loadListView(View view) {
		try {

			dataListView = (PullToRefreshGridListView) view
					.findViewById(R.id.list_view);
			dataListView.getRefreshableView().setCacheColorHint(0);

			LayoutInflater li = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The footer shows the loading spinner or the end-of-list text and stays hidden until
			// a next page is requested.
			footerView = li.inflate(R.layout.layout_loading_footer, null);

			dataListView.getRefreshableView().addFooterView(footerView);

			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			footerView.setVisibility(View.GONE);

			// The adapter holds dlist itself, so changes to the list show after
			// notifyDataSetChanged.
			adapter = new ProductlistAdapter(mActivity.getApplication(),
					dlist, myapp, R.layout.product_item);
			dataListView.getRefreshableView().setAdapter(adapter);

			// Requests page 1, since current_page starts at 1.
			AddItemToContainer();

			// The wrapper pauses image loading while the list scrolls and flings (the two true
			// flags) and passes events on to the inner listener.
			dataListView.setOnScrollListener((new PauseOnScrollListener(ImageLoader
					.getInstance(), true, true, new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Clearing the flag only when no request is in flight lets the next arrival at
					// the end trigger one new page.
					if (scrollState != SCROLL_STATE_IDLE && !mLoading)
						mHasRequestedMore = false;
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (!mHasRequestedMore&&dlist.size()>0) {
						// Example: first visible 14 plus 6 visible gives 20, which is at least a
						// total of 20, so the next page is requested.
						int lastInScreen = firstVisibleItem + visibleItemCount;
						if (lastInScreen >= totalItemCount&&hasMoreData) {
							if(footerView.getVisibility()==View.GONE){
								footerView.setVisibility(View.VISIBLE);
							}
							mHasRequestedMore = true;
							// Raised before the call because AddItemToContainer reads current_page
							// to build the request.
							current_page++;
							AddItemToContainer();
						}
					}
				}
			})));

			// 设置可下拉刷新，可上拉刷新
			dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<StaggeredGridView> refreshView) {
					// Page 1 makes the response replace the list, and clearing the end flag
					// re-enables paging.
					current_page = 1;
					hasMoreData = true;
					AddItemToContainer();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<StaggeredGridView> refreshView) {
					if (!hasMoreData) {
						// With no more data, the pull-up state is ended at once and no request is
						// sent.
						dataListView.onPullUpRefreshComplete();
						return;
					}
					footerView.setVisibility(View.VISIBLE);
					current_page++;
					AddItemToContainer();
				}

			});

			dataListView.getRefreshableView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							ProductInfo item = dlist.get(arg2);
							openProductDetaile(item);
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 读取json数据
	 * **/
	private void AddItemToContainer() {
		try {
			// Built from the app's server address, with the session id added as a jsessionid path
			// parameter.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/searchSaProduct;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("tag", "typelable");
			params.put("searchval", "限时特卖");
			params.put("pg", String.valueOf(current_page));
			// An empty string is sent when there is no grade.
			params.put("grade",
					myapp.getGradeid() == null ? "" : myapp.getGradeid());//客户等级

			params.put("businessid", myapp.getBusinessid());
			params.put("orderby", "paycount");//paycount:销量
			params.put("order", "desc");//排序
			mLoading = true;
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					finishLoading();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						// The body must be a JSON array of product objects; each one is converted
						// to ProductInfo through Gson.
						JSONArray arr = new JSONArray(arg2);
						if (arr != null) {
							if (current_page == 1)
								dlist.clear();
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								ProductInfo pinfo = GsonUtils.fromJson(
										cjob.toString(), ProductInfo.class);
								dlist.add(pinfo);
							}
							adapter.notifyDataSetChanged();
							// The end of the list is inferred from its size: after two full pages
							// 40 items leaves paging on, while 47 marks the last page and shows
							// the end text.
							if (dlist.size() % 20 != 0) {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData = false;
							} else {
								foot_pb.setVisibility(View.VISIBLE);
								foot_txt.setText(mActivity.getString(R.string.map_lable_11));
							}
						}

						finishLoading();
					} catch (JSONException e) {
						// Parse errors still end both refresh states, so the list does not stay
						// stuck loading.
						finishLoading();
						e.printStackTrace();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ends both pull states whichever one started the load, and dismisses the progress dialog if
	 * there is one.
	 */
	private void finishLoading() {
		mLoading = false;
		dataListView.onPullDownRefreshComplete();
		dataListView.onPullUpRefreshComplete();
		if (mypDialog != null)
			mypDialog.dismiss();
	}

	/**
	 * 加入购物车
	 * 
	 * @param goodsid
	 * @param pid
	 * @param seckill_id
	 */
	public void addShoppingCart(String goodsid, String pid, String seckill_id) {
		try {
			// The dialog shown here is dismissed in both callbacks.
			showProgressDialog();
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/addEcSaSaCart;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("goodsid", goodsid);
			params.put("productid", pid);
			// Always adds a quantity of one, as a seckill-type item with the given seckill id.
			params.put("number", "1");
			params.put("type", "seckill"); // 商品类型：秒杀
			params.put("adjunct", "");
			params.put("seckill_id", seckill_id);
			params.put("isselect", "0");
			params.put("versionno", "yihaitao001");
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null)
						mypDialog.dismiss();
					makeText("保存失败");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONObject arr = new JSONObject(arg2);
						// A "msg" of "succ" means success and any other value is shown to the
						// user; a missing "msg" throws JSONException and shows the failure toast.
						String result = arr.getString("msg");

						if (result.equals("succ")) {
							// A new popup is built on each success and shown centered over the
							// main layout. The timer then closes it after 3 seconds, and a refresh
							// event is posted to other subscribers.
							createPopbWindow();
							mPopupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
							countTimer.start();
							Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
							event.setTag("refreshShoppingCart");
							EventBus.getDefault().post(event);
						} else {
							result=arr.getString("msg");
							makeText("失败:"+result);
						}
						if (mypDialog != null)
							mypDialog.dismiss();
					} catch (JSONException e) {
						makeText("保存失败");
						e.printStackTrace();
					} finally {
						// Runs on every path, so the dialog closes even when parsing fails.
						if (mypDialog != null)
							mypDialog.dismiss();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs 100 ms later on the main thread. It parses the end time as "yyyy-MM-dd HH:mm:ss",
	 * formats the current time the same way, and passes the long[] that Util.spaceMonth returns to
	 * the countdown view. The view is started only if it is not already running, and parse errors
	 * are caught and printed.
	 */
	public void loadTime(final String endTiem) {

		try {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {

						java.text.SimpleDateFormat d = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date newdate = null;
						newdate = d.parse(endTiem);
						Calendar cal = Calendar.getInstance();
						cal.setTime(newdate);
						Calendar cal2 = Calendar.getInstance();
						cal2.setTime(new Date());
						long[] timelong = Util.spaceMonth(d.format(new Date()),
								d.format(newdate));
						timeView.setTimes(timelong);
						timeView.setTimeStyle(TimeTextView.timeStyle2);
						if (!timeView.isRun())
							timeView.run();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, 100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the confirmation popup shown after a successful add; "continue" closes it and
	 * "checkout" opens SettlementActivity while leaving the popup open.
	 */
	private void createPopbWindow() {

		LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentview = li.inflate(R.layout.cart_popup_layout, null);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		Button continue_button = (Button) contentview
				.findViewById(R.id.continue_button);
		Button checkout_button = (Button) contentview
				.findViewById(R.id.checkout_button);

		continue_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();

			}
		});
		checkout_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						SettlementActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mPopupWindow = new PopupWindow(getActivity());
		mPopupWindow.setContentView(contentview);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with outside touches disabled, so taps outside do not close it; the buttons or
		// the timer do.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

	}

	/**
	 * 关闭窗口
	 */
	public void closePopupWindow() {
		// mPopupWindow stays null until the first successful add, hence the check; cancelling the
		// timer keeps a later onFinish from firing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			countTimer.cancel();
			mPopupWindow.dismiss();
		}
	}

	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// closePopupWindow also cancels this timer, which has no effect once it has finished.
			closePopupWindow();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * 打开一个商品详细页面
	 * 
	 * @param pr
	 */
	public void openProductDetaile(ProductInfo pr) {

		Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the product under "product" and a "timeLimitSale" type; the
		// empty bundle adds no extras.
		intent.putExtra("product", pr);
		intent.putExtra("productType", "timeLimitSale");
		intent.putExtras(bundle);
		startActivity(intent);

	}

}
