/*
 * Shows one second-level category: a header with a grid of subcategories and three fixed
 * recommendation tiles, above a product grid that loads from the server one page at a time.
 * onCreate reads the subcategory list, title and category id from the launching intent, then
 * initView builds the header (loadListHreadView) and the footer, attaches the adapter and requests
 * page 1. current_page, plist, hasMoreData, mLoading and mHasRequestedMore are shared by the
 * scroll listener, the refresh listener and the response handler. Each response appends to plist.
 * The end of the data is inferred when the total count is not a multiple of 20. Taps open the
 * product list, product detail or search screens.
 */
package com.seldafen.mobileapp.tab.framentTab.triple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.BuyerRecommendAdapter;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.adapter.TripleTwoItemAdapter;
import com.seldafen.mobileapp.util.dataobject.BuyerRecommend;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.search.SearchMainActivity;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripleTwoActivity extends SurveyFinalActivity {
	/**
	 * One-based page sent as "pg". It is incremented before each load-more request and reset to 1
	 * on pull-down. onLoadFailed decrements it so the next attempt asks for the same page again.
	 */
	private int current_page = 1;
	@ViewInject(id = R.id.button_top)
	ImageView button_top;
	@ViewInject(id = R.id.grid_view)
	PullToRefreshGridListView sgridview;
	private ProductlistAdapter mAdapter; // 初始加载列表数据适配类
	/**
	 * Set true when onScroll fires a next-page request. It is cleared only in
	 * onScrollStateChanged, when a new scroll starts and no request is outstanding, so each scroll
	 * gesture triggers at most one request.
	 */
	private boolean mHasRequestedMore;// 是否翻屏正在加载
	private boolean mLoading; // 是否有请求尚未返回
	/**
	 * Backing list for mAdapter. Responses append to it and pull-down empties it. Its indices are
	 * one less than grid positions because of the header.
	 */
	public List<ProductInfo> plist = new ArrayList<ProductInfo>();
	private ProgressBar foot_pb;
	private TextView foot_txt;
	private View footerView;
	/**
	 * Becomes false when a page comes back empty or leaves the total count not a multiple of 20.
	 * It gates load-more in onScroll and is reset to true on pull-down.
	 */
	private boolean hasMoreData = true; // 是否还有数据
	private View hreadview;

	private GridView classgridView;
	private NoScrollGridView maisuo_gridView;
	/**
	 * Static, so all instances of this activity share it. Each onCreate replaces it with the list
	 * from its own intent.
	 */
	private static List<CategoryTwo> categorys; // 二级分类
	private LinearLayout two_class_grid_layout;
	@ViewInject(id = R.id.title_layout)
	LinearLayout title_layout;
	@ViewInject(id = R.id.cart_btn)
	ImageView cart_btn;
	@ViewInject(id = R.id.search_layout)
	LinearLayout search_layout;
	@ViewInject(id = R.id.search_txt)
	TextView search_txt;
	private String categoryid;
	private List<BuyerRecommend> blist = new ArrayList<BuyerRecommend>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triple_two_view);
		cart_btn.setVisibility(View.VISIBLE);
		title_layout.setVisibility(View.GONE);
		search_layout.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		// If the extra is absent this is null, and loadListHreadView then hides the subcategory
		// section.
		categorys = (List<CategoryTwo>) intent.getSerializableExtra("categorytwolist");
		String name = intent.getStringExtra("name");
		categoryid = intent.getStringExtra("categoryid");
		search_txt.setText(name);
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		try {
			// The header must be inflated before loadListHreadView looks up its child views. Added
			// as a header, it occupies grid position 0.
			hreadview = View.inflate(this, R.layout.triple_two_item_hread, null);
			loadListHreadView();
			sgridview.getRefreshableView().addHeaderView(hreadview);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.layout_loading_footer, null);
			sgridview.getRefreshableView().addFooterView(footerView);
			foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
			foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
			// The footer stays hidden until the first load-more request makes it visible.
			footerView.setVisibility(View.GONE);

			mAdapter = new ProductlistAdapter(getApplication(), plist, myapp, R.layout.product_item);
			sgridview.getRefreshableView().setAdapter(mAdapter);
			sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
			sgridview.setSelected(true);
			// Requests page 1 before the listeners below are attached. The response arrives
			// asynchronously.
			AddItemToContainer();

			// 设置滚动监听事件
			sgridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A new scroll that starts while no request is pending re-arms load-more.
					if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mLoading) {
						mHasRequestedMore = false;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// An empty plist blocks load-more, so nothing fires before page 1 arrives or
					// after an empty first result.
					if (!mHasRequestedMore && plist.size() > 0) {
						int lastInScreen = firstVisibleItem + visibleItemCount;
						// The last visible position has reached the end. For example,
						// firstVisibleItem 14 and visibleItemCount 8 give 22, which triggers when
						// totalItemCount is 22 or less.
						if ((lastInScreen >= totalItemCount) && hasMoreData) {
							if (footerView.getVisibility() == View.GONE) {
								footerView.setVisibility(View.VISIBLE);
							}
							mHasRequestedMore = true;

							current_page = current_page + 1;
							AddItemToContainer();
						}
					}
					// The back-to-top button appears once the last visible position passes 20. For
					// example, 15 + 6 = 21 shows it, and 14 + 6 = 20 hides it.
					if ((firstVisibleItem + visibleItemCount) > 20) {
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

			// 设置刷新事件，下拉刷新，上拉加载更多
			sgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
					// The list is emptied before the request, so page 1 replaces the old contents
					// instead of being appended to them.
					current_page = 1;
					hasMoreData = true;
					plist.clear();
					AddItemToContainer();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
					// Advances the page without checking hasMoreData. If the request fails,
					// onLoadFailed rolls the page back.
					footerView.setVisibility(View.VISIBLE);
					current_page = current_page + 1;
					AddItemToContainer();
				}
			});

			// 设置list的点击事件,头部占第一个位置，所以要减1才是真实所在位置
			sgridview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Subtracting 1 skips the header at position 0. For example, grid position 3
					// maps to plist index 2.
					ProductInfo pr = plist.get(position - 1);
					openProductDetaile(pr);
				}
			});

			button_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Scrolls the staggered grid back to its start, then notifies the adapter so
					// the visible items redraw.
					sgridview.getRefreshableView().resetToTop();
					mAdapter.notifyDataSetChanged();
				}
			});

			cart_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

			search_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openSearchView();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadListHreadView() {
		try {
			LinearLayout two_class_layout = (LinearLayout) hreadview.findViewById(R.id.two_class_layout);
			// With no subcategories, the whole section is hidden and no adapter is set.
			if (categorys != null && categorys.size() > 0) {
				classgridView = (GridView) hreadview.findViewById(R.id.two_class_gridView);
				classgridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				classgridView.setAdapter(new TripleTwoItemAdapter(categorys, this, myapp));
				classgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Opens the product list for the parent categoryid together with the
						// tapped subcategory's id, name and iftag.
						CategoryTwo category = categorys.get(position);
						String name = category.getName();
						String iftag = category.getIftag();
						openProductListView(categoryid, category.getId(), name, iftag);
					}
				});
			} else {
				two_class_layout.setVisibility(View.GONE);
			}

			maisuo_gridView = (NoScrollGridView) hreadview.findViewById(R.id.maisuo_gridView);
			maisuo_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Fills the recommendation grid with local data. Its click listener does nothing.
			loadMaiShouTuijianData();
			maisuo_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void openbreak(View v) {
		finish();
	}

	/**
	 * Clears mLoading so scrolling can re-arm load-more. It rolls the page back without going
	 * below 1: if page 3 fails, current_page returns to 2 and the next scroll asks for 3 again. It
	 * then ends both refresh indicators and dismisses the dialog if there is one.
	 */
	private void onLoadFailed() {
		mLoading = false;
		if (current_page > 1) {
			current_page = current_page - 1;
		}
		footerView.setVisibility(View.GONE);
		sgridview.onPullDownRefreshComplete();
		sgridview.onPullUpRefreshComplete();
		if (mypDialog != null) {
			mypDialog.dismiss();
		}
	}

	private void AddItemToContainer() {
		try {
			// The session id is appended to the path as a jsessionid matrix parameter.
			String url = "http://" + myapp.getIpaddress() + "/customize/control/searchAliPageProduct;jsessionid=" + myapp.getSessionId();
			RequestParams params = new RequestParams();

			params.put("tag", "typelable");
			params.put("secondcategory", categoryid); // 第二类分类id

			// The search value is fixed. Only secondcategory and pg vary between requests.
			params.put("searchval", "买手精选"); // 搜索内容，搜索参数
			params.put("pg", String.valueOf(current_page));
			params.put("grade", myapp.getGradeid());
			params.put("businessid", myapp.getBusinessid());
			// Set before posting and cleared in both callbacks. onScrollStateChanged reads it.
			mLoading = true;
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					onLoadFailed();
				}

				@Override
				public void onSuccess(int status, Header[] headers, String response) {
					mLoading = false;
					try {
						// The body is expected to be a JSON array of product objects. Each object
						// is re-serialised and parsed with GsonUtils.
						JSONArray arr = new JSONArray(response);
						if (arr != null && arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject cjob = arr.getJSONObject(i);
								ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
								plist.add(pinfo);
							}
							mAdapter.notifyDataSetChanged();
							// Infers a page size of 20 from the running total. For example, two
							// full pages give 40, so more data is expected. A third page of 7
							// gives 47, and 47 % 20 = 7 ends paging. If the last page is exactly
							// full, the following empty response ends paging in the else branch.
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
						// Passes the end-of-data state to the pull-to-refresh view after both
						// refresh indicators are ended.
						sgridview.setHasMoreData(hasMoreData);
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onLoadFailed();
					}

				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each call appends three fixed tiles to blist. Each tile has a drawable, a two-line title and
	 * a colour string. The method is called once, from loadListHreadView.
	 */
	public void loadMaiShouTuijianData() {
		try {
			BuyerRecommend buyerobj = new BuyerRecommend();
			buyerobj.setImgid(R.drawable.tuijian_1);
			buyerobj.setTitle("唯爱原创设计\nDESIGN");
			buyerobj.setColor("#007500");
			blist.add(buyerobj);
			BuyerRecommend buyerobj2 = new BuyerRecommend();
			buyerobj2.setImgid(R.drawable.tuijian_2);
			buyerobj2.setTitle("雪纺衫搭配合辑\nCHIFFON");
			buyerobj2.setColor("#003D79");
			blist.add(buyerobj2);
			BuyerRecommend buyerobj3 = new BuyerRecommend();
			buyerobj3.setImgid(R.drawable.tuijian_3);
			buyerobj3.setTitle("实用开衫大赏\nCARDIGAN");
			buyerobj3.setColor("#D9006C");
			blist.add(buyerobj3);
			maisuo_gridView.setAdapter(new BuyerRecommendAdapter(blist, this, myapp));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// iftag为1时按名称搜索，否则按分类加载
	public void openProductListView(String topCategory, String secondCategory, String name, String iftag) {
		// In the search branch, only name is passed, as "key", and both category ids are dropped.
		// In both branches, the empty Bundle adds no extras.
		if (iftag != null && iftag.equals("1")) {
			Intent intent = new Intent(TripleTwoActivity.this, ProductListActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("key", name);
			intent.putExtra("tag", "like");
			intent.putExtra("loadtype", "search");
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(TripleTwoActivity.this, ProductListActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("topCategory", topCategory);
			intent.putExtra("secondCategory", secondCategory);
			intent.putExtra("name", name);
			intent.putExtra("loadtype", "class");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * The product travels as an intent extra, so ProductInfo must be Serializable or Parcelable
	 * for putExtra to accept it.
	 */
	public void openProductDetaile(ProductInfo pr) {
		Intent intent = new Intent(TripleTwoActivity.this, ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens search with no extras, so the current category and title are not passed on.
	 */
	public void openSearchView() {
		Intent intent = new Intent(TripleTwoActivity.this, SearchMainActivity.class);
		startActivity(intent);
	}
}
