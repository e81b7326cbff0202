/*
 * Shows a searchable, paged product grid under a header holding a countdown label and a horizontal
 * row of keyword tabs. onCreate builds the header and footer and attaches the adapter, then loads
 * page 1 through AddItemToContainer. Choosing a tab, pulling down, pulling up or scrolling to the
 * bottom sets searchKey or current_page, and the next request appends its results to plist. The
 * scroll, refresh and response handlers share current_page, hasMoreData and mHasRequestedMore, so
 * the footer, the paging state and the grid's refresh state stay in step. Tapping a product opens
 * its detail screen.
 */
package com.seldafen.mobileapp.events;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.integral.IntegralClauseInfoActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.Util;
import com.seldafen.mobileapp.util.adapter.EventsTabAdapter;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.textslider.TimeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class YHTEventsActivity extends SurveyFinalActivity {

	/**
	 * Injected by the annotation framework during setContentView, so it is usable only after that
	 * call in onCreate.
	 */
	@ViewInject(id = R.id.grid_view)
	PullToRefreshGridListView sgridview;
	private ProductlistAdapter mAdapter;
	/**
	 * One-based page number sent as "pg"; it is raised before each load-more and rolled back when
	 * a request fails.
	 */
	private int current_page = 1;
	public List<ProductInfo> plist = new ArrayList<ProductInfo>();
	/**
	 * Set when a load-more starts, so further onScroll calls at the bottom do not send duplicate
	 * requests; cleared once the user starts scrolling again.
	 */
	private boolean mHasRequestedMore;
	/**
	 * Becomes false when a response makes the list length stop being a multiple of 20; only a
	 * pull-down refresh sets it back to true.
	 */
	private boolean hasMoreData = true;
	private View footerView,hreadview;
	private ProgressBar foot_pb;
	private TextView foot_txt;
    @ViewInject(id = R.id.button_top)
    ImageView button_top;
    private String orderby = "paycount",order="desc";
    private List<Map<String, String>> tablist = new ArrayList<Map<String, String>>();
    private EventsTabAdapter eventAdapter;
    private LinearLayout tab_container;
    private  GridView tab_grid;
    private  TimeTextView time_lable_txt;
    @ViewInject(id = R.id.head_title_txt)	
	TextView  head_title_txt;
    /**
     * The click attribute binds this button to openClauseView, so it needs no listener in code.
     */
    @ViewInject(click = "openClauseView", id = R.id.cart_btn)
	ImageView cart_btn;
	private String searchKey;
	/**
	 * Index of the highlighted tab, kept so the next tab click can unmark it.
	 */
	private  int  currSelectTabindex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_events_view);
		head_title_txt.setText("挡不住的抵扣诱惑");	
		cart_btn.setVisibility(View.VISIBLE);
		cart_btn.setImageResource(R.drawable.title_info_icon);
		// Must run after setContentView, because initView uses the injected views.
		initView();
	}

	public void initView() {
		try {
			LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);	
			hreadview =inflater.inflate(R.layout.sasa_events_hread_view,null);
	        time_lable_txt=(TimeTextView)hreadview.findViewById(R.id.time_lable_txt);
	        tab_container= (LinearLayout)hreadview.findViewById(R.id.tab_container);
	        tab_grid=(GridView)hreadview.findViewById(R.id.tab_grid);
	        // Runs before the header is added, so searchKey is set by the time the first page is
	        // requested below.
	        loadhreadView();
			// Because the header takes adapter position 0, item clicks are shifted by one further
			// down.
			sgridview.getRefreshableView().addHeaderView(hreadview);
			footerView = inflater.inflate(R.layout.layout_loading_footer,null);
			sgridview.getRefreshableView().addFooterView(footerView);
			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			footerView.setVisibility(View.GONE);
			// The adapter holds the plist reference itself, so later appends and clears only need
			// notifyDataSetChanged.
			mAdapter = new ProductlistAdapter(getApplication(), plist,myapp,R.layout.product_item);
			sgridview.getRefreshableView().setAdapter(mAdapter);
			sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
			sgridview.setSelected(true);
			//自动加载首页数据
			AddItemToContainer();		
         	sgridview.setOnScrollListener(new PauseOnScrollListener(
	        		ImageLoader.getInstance(), true, true,
					new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(
								AbsListView absListView, int i) {
							// Any drag or fling re-arms the load-more trigger that onScroll
							// disarmed.
							if (i != SCROLL_STATE_IDLE) {
								mHasRequestedMore = false;
							}
						}
						@Override
						public void onScroll(AbsListView absListView,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (!mHasRequestedMore) {
								if (plist.size() > 0) {
									int lastInScreen = firstVisibleItem+ visibleItemCount;
									// totalItemCount includes the header and footer, so this fires
									// once the footer scrolls into view.
									if (lastInScreen >= totalItemCount) {
										if (hasMoreData) {
											if (footerView.getVisibility() == View.GONE) {
												footerView.setVisibility(View.VISIBLE);
											}
											mHasRequestedMore = true;
											current_page = current_page + 1;
											AddItemToContainer();

										}
									}
								}
							}
							// The back-to-top button appears once the visible range passes row 20,
							// e.g. first 15 plus 6 visible gives 21 and shows it.
							if (firstVisibleItem+visibleItemCount > 20) {
								if (button_top.getVisibility() != View.VISIBLE) {
									button_top.setVisibility(View.VISIBLE);
								}
							} else {
								if (button_top.getVisibility() != View.GONE) {
									button_top.setVisibility(View.GONE);
								}
							}
						}
	         	}));
			// 下拉刷新监听器
			sgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
							// A full reload restarts at page 1 and clears the list before the
							// response appends fresh items.
							current_page = 1;
							hasMoreData = true;
							plist.clear();		
							AddItemToContainer();
						}
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<StaggeredGridView> refreshView) {
							footerView.setVisibility(View.VISIBLE);
							current_page = current_page + 1;
							AddItemToContainer();
						}
					});
			sgridview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Ignores the header at position 0 and the footer beyond the data, then shifts
					// by one to index plist.
					if (position < 1 || position - 1 >= plist.size()) return;
					ProductInfo pr = plist.get(position-1);
					openProductDetaile(pr);
				}
			});
			button_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sgridview.getRefreshableView().resetToTop();
					mAdapter.notifyDataSetChanged();
				}
			});                   
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat")
	public void loadhreadView(){
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			// The countdown runs from now to a time 48 units ahead, as computed by
			// Util.calculateEndDate.
			Date newdate=Util.calculateEndDate(new Date(),48);
			long[] timelong= Util.getDistanceTimes(df.format(newdate),df.format(new Date()));
			time_lable_txt.setTimes(timelong);
			// Starts the label's timer only if it is not already running, so it is never started
			// twice.
			if(!time_lable_txt.isRun()){
				time_lable_txt.run();
			}
			Map<String,String> map=new HashMap<String,String>();
			map.put("tab", "防嗮露");
			map.put("isSelect", "true");
			Map<String,String> map2=new HashMap<String,String>();
			map2.put("tab", "洁面乳液");
			map2.put("isSelect", "false");
			Map<String,String> map3=new HashMap<String,String>();
			map3.put("tab", "洁面乳霜");
			map3.put("isSelect", "false");
			Map<String,String> map4=new HashMap<String,String>();
			map4.put("tab", "防嗮乳霜");
			map4.put("isSelect", "false");
			Map<String,String> map5=new HashMap<String,String>();
			map5.put("tab", "祛皱");
			map5.put("isSelect", "false");
			Map<String,String> map6=new HashMap<String,String>();
			map6.put("tab", "美白润肤");
			map6.put("isSelect", "false");
			Map<String,String> map7=new HashMap<String,String>();
			map7.put("tab", "去黑眼圈");
			map7.put("isSelect", "false");
			Map<String,String> map8=new HashMap<String,String>();
			map8.put("tab", "抗皱");
			map8.put("isSelect", "false");
			tablist.add(map);
			tablist.add(map2);
			tablist.add(map3);
			tablist.add(map4);
			tablist.add(map5);
			tablist.add(map6);
			tablist.add(map7);
			tablist.add(map8);
			//默认本次搜索词
			searchKey=tablist.get(0).get("tab");
			int size=tablist.size();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Sizes the grid to hold every tab in one row, e.g. 8 tabs at density 2.0 give 8 × 104
			// × 2 = 1664 px.
			int gridviewWidth = (int) (size * (104) * density);
			int itemWidth =myapp.getScreenWidth()/4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			tab_grid.setLayoutParams(params); 
			tab_grid.setColumnWidth(itemWidth);
			tab_grid.setHorizontalSpacing(5);
			tab_grid.setStretchMode(GridView.NO_STRETCH);
			// One column per tab keeps all tabs in a single row.
			tab_grid.setNumColumns(size);
			eventAdapter=new EventsTabAdapter(tablist,this,myapp);
			tab_grid.setAdapter(eventAdapter);
			tab_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			tab_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Unmarks the previous tab before marking the new one; currSelectTabindex is
					// updated only after smooto, so the old index is still available here.
					tablist.get(currSelectTabindex).put("isSelect", "fasle");
					tablist.get(position).put("isSelect", "true");
					searchKey=tablist.get(position).get("tab");
					smooto();
					currSelectTabindex=position;	
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restarts the list for a new search keyword. If a pull refresh is already running, it ends it
	 * and pauses the calling thread for 500 ms; otherwise it scrolls back to the top. It then
	 * starts a pull refresh on the grid and redraws the tabs so the new highlight shows.
	 */
	public void smooto(){
		if(sgridview.isPullRefreshing()){
			sgridview.onPullDownRefreshComplete();
			try {
				Thread t = new Thread();
				t.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}								
		}else{
			 sgridview.getRefreshableView().resetToTop();
			mAdapter.notifyDataSetChanged();
		}
		sgridview.doPullRefreshing(true, 0l);
		eventAdapter.notifyDataSetChanged();
	}
	
	private void AddItemToContainer() {
		try {
			// The session id is placed in the URL path as a jsessionid segment, not in a cookie.
			String url = "http://"+ myapp.getIpaddress()+ "/customize/control/searchSaProduct;jsessionid="+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("tag", "like");
			params.put("searchval", searchKey);
			params.put("pg", String.valueOf(current_page));
			// A missing grade is sent as an empty string.
			params.put("grade", (myapp.getGradeid() == null) ? "":myapp.getGradeid());
			params.put("businessid", myapp.getBusinessid());
			client.post(url, params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1,String arg2, Throwable arg3) {
					// Undoes the page increment so the next load-more asks for the same page
					// again; page 1 is never decremented.
					if (current_page > 1) {
						current_page = current_page - 1;
					}
					footerView.setVisibility(View.GONE);
					sgridview.onPullDownRefreshComplete();
					sgridview.onPullUpRefreshComplete();
				}
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						JSONArray arr = new JSONArray(arg2);
						if (arr!= null) {
							for (int i = 0; i <  arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								// Each array element is mapped to ProductInfo through Gson and
								// appended, so earlier pages stay in the list.
								ProductInfo pinfo=GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
								plist.add(pinfo);
							}
							mAdapter.notifyDataSetChanged();
							// Treats a total that is not a multiple of 20 as the last page, e.g.
							// 20 + 15 = 35 gives 35 % 20 = 15, so loading stops; a total of
							// exactly 40 keeps it going.
							if (plist.size() % 20 != 0) {
								foot_pb.setVisibility(View.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData = false;
							} else {
								foot_pb.setVisibility(View.VISIBLE);
								foot_txt.setText(getString(R.string.map_lable_11));
							}
						} else {
							foot_pb.setVisibility(View.GONE);
							foot_txt.setText("没有更多内容了哦");
							hasMoreData = false;
						}
						sgridview.onPullDownRefreshComplete();
						sgridview.onPullUpRefreshComplete();
						// Passes the result to the grid so its pull-up loading follows the same
						// flag.
						sgridview.setHasMoreData(hasMoreData);
						// mypDialog is inherited; it is dismissed only after a response that
						// parsed.
						if(mypDialog!=null){
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// On a malformed body the refresh indicators are ended, but the page
						// number and footer are left as they were.
						sgridview.onPullDownRefreshComplete();
						sgridview.onPullUpRefreshComplete();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/*
	 * 打开积分条款
	 */
	public void openClauseView(View v) {
		try {
			Intent intent = new Intent();
			intent.setClass(this, IntegralClauseInfoActivity.class);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/*
	 * 跳转产品详细界面
	 */
	public void openProductDetaile(ProductInfo pr) {
		// The product is passed under the key "product", so ProductInfo must be Serializable or
		// Parcelable for this putExtra call.
		Intent intent = new Intent(this, ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
