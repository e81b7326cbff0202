/*
 * Shows a paged product grid loaded by POST from the server's searchSaProduct endpoint, with sort
 * tabs, filter events and a product detail screen. onCreate reads the launch mode (loadtype) and
 * its category, store or keyword extras, then wires the tabs and grid and requests page 1.
 * AddItemToContainer builds a request from the current page, sort and filter fields, and fills
 * plist from a JSON array. A first page replaces the list and later pages are appended. Sort-tab
 * clicks and ProductSearchEvent filter events update that shared state and call smooto, which
 * scrolls back to the top and starts a fresh pull-down refresh. Pull-up and scrolling to the
 * bottom raise current_page and fetch the next page.
 */
package com.seldafen.mobileapp.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.search.ProductListSearchActivity;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The screen needs loadtype as an intent extra, because onCreate branches on it and every page
 * request reads it again.
 */
public class ProductListActivity extends SurveyFinalActivity {

    @ViewInject(id = R.id.title_layout)
    LinearLayout title_layout;

    @ViewInject(id = R.id.layout1)
    LinearLayout layout1;

    @ViewInject(id = R.id.layout2)
    LinearLayout layout2;

    @ViewInject(id = R.id.layout3)
    LinearLayout layout3;

    @ViewInject(id = R.id.layout4)
    LinearLayout layout4;

    @ViewInject(id = R.id.layout5)
    LinearLayout layout5;

    @ViewInject(id = R.id.text1)
    TextView text1;

    @ViewInject(id = R.id.text2)
    TextView text2;

    @ViewInject(id = R.id.text3)
    TextView text3;

    @ViewInject(id = R.id.text4)
    TextView text4;

    @ViewInject(id = R.id.text5)
    TextView text5;

    @ViewInject(id = R.id.img4)
    ImageView img4;

    /**
     * The pull-to-refresh wrapper around the main grid. Its refreshable view holds the adapter,
     * the loading footer and the item click listener.
     */
    @ViewInject(id = R.id.grid_view)
    PullToRefreshGridListView sgridview;
    /**
     * Adapter over plist. Every change to plist is followed by notifyDataSetChanged on this
     * adapter.
     */
    private ProductlistAdapter mAdapter;

    @ViewInject(id = R.id.gridview)
    NoScrollGridView gridview;
    /**
     * Adapter for the recommendation grid over hmlist. It is only created in
     * openChaiLikeProductList, which must run before a like response arrives.
     */
    private ProductlistAdapter mLikeAdapter;

    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;

    @ViewInject(id = R.id.search_txt)
    TextView search_txt;

    /**
     * Loading footer added under the grid. It is shown while a next page is requested and hidden
     * again when a request fails.
     */
    private View footerView;

    private ProgressBar foot_pb;

    private TextView foot_txt;

    @ViewInject(id = R.id.list_rl)
    RelativeLayout list_rl;

    @ViewInject(id = R.id.emp_layout)
    LinearLayout emp_layout;

    @ViewInject(id = R.id.emp_txt)
    TextView emp_txt;

    @ViewInject(id = R.id.button_top)
    ImageView button_top;

    /**
     * Server sort field, sent as the "orderby" parameter. It starts as "paycount" to match text1,
     * the tab highlighted at start.
     */
    private String orderby = "paycount";

    /**
     * Sort direction, sent as "order". The tab listener flips it between "desc" and "asc" and
     * blanks it when the sort field changes.
     */
    private String order = "desc";

    /**
     * Sent as "secondCategory" in the class and store modes, and passed on to the filter screen.
     */
    private String ctid;

    /**
     * Sent as "topCategory" in the class, store, type and classnew modes.
     */
    private String cid;

    private TextView currText;

    /**
     * Server tag taken from the intent. It is only sent in the search and default modes; the other
     * modes send a fixed tag.
     */
    private String tag;

    /**
     * Launch mode. It selects which extras onCreate reads and which parameter set
     * AddItemToContainer sends.
     */
    private String loadtype;

    /**
     * Search keyword, sent as "searchval" in the type, classnew, search and default modes.
     */
    private String key;

    private String store;

    /**
     * Sent as "storeid" in the class and store modes.
     */
    private String storeid;

    /**
     * One-based page index sent as "pg". It is reset to 1 on pull-down and tab clicks, raised
     * before each next-page request, and lowered again on failure.
     */
    private int current_page = 1;

    /**
     * Set only by smooto when it interrupts a running pull-down. The next successful response is
     * then discarded once so stale results don't overwrite the list.
     */
    private boolean isloding = false;

    /**
     * Products shown in the main grid, shared with mAdapter. A page-1 response clears it and later
     * pages append to it.
     */
    public List<ProductInfo> plist = new ArrayList<ProductInfo>();

    /**
     * Recommended products. Responses only ever append to this list; nothing clears it.
     */
    private List<ProductInfo> hmlist = new ArrayList<ProductInfo>();

    /**
     * Price bounds from the price filter. They are sent as "sprice"/"eprice" and also folded into
     * fileterstr.
     */
    private String filterpricemin;

    private String filterpricemax;

    private String filterelement;

    private String filterclass;

    private String filterbrand;

    private String tabtype = "dufel";

    /**
     * Guards against sending several next-page requests while the grid stays at its bottom. It is
     * set when one request is made and cleared whenever a new scroll begins.
     */
    private boolean mHasRequestedMore;

    /**
     * False once a response shows the server has no further pages. Scrolling then stops fetching
     * until a pull-down sets it back to true.
     */
    private boolean hasMoreData = true;

    @ViewInject(id = R.id.cart_btn, click = "openProductSearch")
    ImageView cart_btn;

    @ViewInject(id = R.id.search_result_layout, click = "openSearView")
    LinearLayout search_result_layout;

    // 按类型筛选集合
    private ArrayList<ProductSearch> selectClass = new ArrayList<ProductSearch>();
    // 按价格筛选集合
    private ArrayList<ProductSearch> selectPrice = new ArrayList<ProductSearch>();
    // 按品牌筛选集合
    private ArrayList<ProductSearch> selectBrand = new ArrayList<ProductSearch>();
    // 按打折类型筛选集合
    private ArrayList<ProductSearch> selectDiscount = new ArrayList<ProductSearch>();
    // 按标签筛选集合
    private ArrayList<ProductSearch> selectTag = new ArrayList<ProductSearch>();
    // 按功效筛选集合
    private ArrayList<ProductSearch> selectEffect = new ArrayList<ProductSearch>();
    // 按动态属性筛选集合
    private ArrayList<ArrayList<ProductSearch>> selectDynamic = new ArrayList<ArrayList<ProductSearch>>();

    /**
     * JSON text of filetermap, sent as "fileterstr". It is rebuilt after every filter event and
     * set to null on reset.
     */
    private String fileterstr;

    /**
     * All active filters, keyed by server name: type, price, store, effect, sales, lable and
     * crowd. Every event rewrites only its own key, so earlier filters stay in force.
     */
    private Map<String, Object> filetermap = new HashMap<String, Object>();

    /**
     * One comma-joined string per dynamic attribute group, kept at the same indexes as
     * selectDynamic and sent as the "crowd" list.
     */
    private List<String> fileterdata = new ArrayList<String>();

    /**
     * The annotated view fields are used right after setContentView, so they must be bound by
     * then. The branches below only read the extras that the given launch mode uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_view);
        // Registration is paired with unregister in onDestroy, so filter events stop reaching a
        // destroyed screen.
        EventBus.getDefault().register(this);
        cart_btn.setVisibility(View.VISIBLE);
        cart_btn.setImageResource(R.drawable.filter_icon);
        title_layout.setVisibility(View.GONE);
        search_result_layout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        loadtype = intent.getStringExtra("loadtype");
        // "search" and "store" keep the caller's tag. "classnew" needs only a top category. Any
        // other value, including "class" and "type", reads both category levels and, when present,
        // a store id and keyword.
        if (loadtype.equals("search")) {
            key = intent.getStringExtra("key");
            search_txt.setText(key);
            tag = intent.getStringExtra("tag");
        } else if (loadtype.equals("store")) {
            String title = intent.getStringExtra("title");
            cid = intent.getStringExtra("topCategory");
            ctid = intent.getStringExtra("secondCategory");
            search_txt.setText(title);
            storeid = intent.getStringExtra("storeid");
            tag = intent.getStringExtra("tag");
        } else if (loadtype.equals("classnew")) {
            cid = intent.getStringExtra("topCategory");
            String name = intent.getStringExtra("name");
            search_txt.setText(name);
        } else {
            cid = intent.getStringExtra("topCategory");
            ctid = intent.getStringExtra("secondCategory");
            String name = intent.getStringExtra("name");
            if (intent.hasExtra("storeid")) {
                storeid = intent.getStringExtra("storeid");
            }
            if (intent.hasExtra("key")) {
                key = intent.getStringExtra("key");
            }

            search_txt.setText(name);
        }
        // text1 starts highlighted because the default sort field is paycount. The tab listener
        // un-highlights whatever currText holds.
        currText = text1;
        initTextView();
        initStaggeredGridView();
        // myapp.act points back to this screen until onDestroy sets it to null.
        myapp.act = this;

    }

    @Override
    public void openbreak(View v) {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here so myapp does not keep a reference to a finished screen.
        myapp.act = null;
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    // 接收Event事件
    public void onEventMainThread(Event.ProductSearchEvent event) {
        // EventBus delivers posted ProductSearchEvent objects here on the main thread. The event's
        // tag chooses the filter group. Every branch stores the received selection, updates
        // filetermap, re-serializes fileterstr and calls smooto to reload from page 1.
        String tag = event.getTag();
        if (tag.equals("classify")) {
            selectClass = event.getKeylist();
            // Joins the selected keys with commas. For example, items with keys "a" and "b" give
            // "a,b", and filetermap then becomes {"type":"a,b"}.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectClass.size(); i++) {
                ProductSearch item = selectClass.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getKey());
                    } else {
                        sb.append("," + item.getKey());
                    }
                }
            }
            // An empty join removes the key, so clearing a group drops it from fileterstr instead
            // of sending an empty value.
            if (!sb.toString().equals("")) {
                filetermap.put("type", sb.toString());
            } else {
                filetermap.remove("type");
            }
            // The whole map is re-serialized, so fileterstr always carries every active group, not
            // just the one that changed.
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            filterclass = sb.toString();
            smooto();
        } else if (tag.equals("price")) {
            selectPrice = event.getKeylist();
            // Price filtering reads only the first entry of the list; both of its bounds go into a
            // nested map under "price".
            ProductSearch item = selectPrice.get(0);
            String minprice = item.getMinPrice();
            String maxprice = item.getMaxPrice();
            filterpricemin = minprice;
            filterpricemax = maxprice;
            Map<String, String> priceMap = new HashMap<String, String>();
            priceMap.put("sprice", String.valueOf(minprice));
            priceMap.put("eprice", String.valueOf(maxprice));
            // The price key is kept only when both bounds are non-empty. A single bound still goes
            // out as sprice or eprice through the filter fields.
            if (filterpricemin == null || filterpricemax == null || filterpricemin.equals("") || filterpricemax.equals("")) {
                filetermap.remove("price");
            } else {
                filetermap.put("price", priceMap);
            }
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            smooto();
        } else if (tag.equals("brand")) {
            // Brand keys are stored under the server name "store" and also copied into filterbrand
            // for the separate "brand" parameter.
            selectBrand = event.getKeylist();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectBrand.size(); i++) {
                ProductSearch item = selectBrand.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getKey());
                    } else {
                        sb.append("," + item.getKey());
                    }
                }
            }
            if (!sb.toString().equals("")) {
                filetermap.put("store", sb.toString());
            } else {
                filetermap.remove("store");
            }
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            filterbrand = sb.toString();
            smooto();
        } else if (tag.equals("effect")) {
            selectEffect = event.getKeylist();
            // Unlike classify and brand, this group and the discount, tag and dynamic groups test
            // getKey but append getLable.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectEffect.size(); i++) {
                ProductSearch item = selectEffect.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getLable());
                    } else {
                        sb.append("," + item.getLable());
                    }
                }
            }
            if (!sb.toString().equals("")) {
                filetermap.put("effect", sb.toString());
            } else {
                filetermap.remove("effect");
            }
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            smooto();
        } else if (tag.equals("discount")) {
            selectDiscount = event.getKeylist();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectDiscount.size(); i++) {
                ProductSearch item = selectDiscount.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getLable());
                    } else {
                        sb.append("," + item.getLable());
                    }
                }
            }
            if (!sb.toString().equals("")) {
                filetermap.put("sales", sb.toString());
            } else {
                filetermap.remove("sales");
            }
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            smooto();
        } else if (tag.equals("tag")) {
            selectTag = event.getKeylist();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectTag.size(); i++) {
                ProductSearch item = selectTag.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getLable());
                    } else {
                        sb.append("," + item.getLable());
                    }
                }
            }
            if (!sb.toString().equals("")) {
                filetermap.put("lable", sb.toString());
            } else {
                filetermap.remove("lable");
            }
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();
            smooto();
        } else if (tag.equals("dynamic")) {
            // Dynamic groups are addressed by the event's index, and each index has its own slot
            // in selectDynamic and fileterdata.
            int index = event.getIndex();

            // Grows both lists together up to index. For example, index 2 on empty lists adds
            // three empty groups and fileterdata becomes ["","",""], so the later get and set
            // calls stay in range.
            if (selectDynamic.size() < (index + 1)) {
                for (int i = (selectDynamic.size()); i < (index + 1); i++) {
                    ArrayList<ProductSearch> pdlist = new ArrayList<ProductSearch>();
                    selectDynamic.add(pdlist);
                    fileterdata.add("");
                }
            }

            ArrayList<ProductSearch> dlist = selectDynamic.get(index);
            // Empties the stored group in place and refills it, so the list object held in
            // selectDynamic stays the same.
            dlist.removeAll(dlist);
            dlist.addAll(event.getKeylist());

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < dlist.size(); i++) {
                ProductSearch item = dlist.get(i);
                if (item.getKey() != null && !item.getKey().equals("")) {
                    if (i == 0) {
                        sb.append(item.getLable());
                    } else {
                        sb.append("," + item.getLable());
                    }
                }
            }

            // The "crowd" key is written even when every string is empty, so after the first
            // dynamic event it stays in fileterstr until a reset.
            fileterdata.set(index, sb.toString());
            filetermap.put("crowd", fileterdata);
            JSONObject job = new JSONObject(filetermap);
            fileterstr = job.toString();

            smooto();

        } else if (tag.equals("resetFilterContent")) {
            // Each selection list is emptied in place rather than replaced. The dynamic slots are
            // kept with blank strings, so their indexes remain valid for later events.
            if (selectClass != null) {
                selectClass.removeAll(selectClass);
            }
            if (selectPrice != null) {
                selectPrice.removeAll(selectPrice);
            }
            if (selectBrand != null) {
                selectBrand.removeAll(selectBrand);
            }
            if (selectDiscount != null) {
                selectDiscount.removeAll(selectDiscount);
            }
            if (selectTag != null) {
                selectTag.removeAll(selectTag);
            }
            if (selectEffect != null) {
                selectEffect.removeAll(selectEffect);
            }
            if (selectDynamic != null) {
                for (int i = 0; i < selectDynamic.size(); i++) {
                    ArrayList<ProductSearch> dlist = selectDynamic.get(i);
                    dlist.removeAll(dlist);
                    fileterdata.set(i, "");
                }
            }
            // Clears both the JSON and the separate filter parameters, so the reload sends no
            // filter values.
            fileterstr = null;
            filterclass = filterbrand = filterpricemin = filterpricemax = null;
            filetermap.clear();
            smooto();
        }
    }

    @SuppressLint("NewApi")
    public void initStaggeredGridView() {
        try {
            // Re-reads the grid and top button from the layout, replacing the injected references.
            button_top = (ImageView) findViewById(R.id.button_top);
            sgridview = (PullToRefreshGridListView) findViewById(R.id.grid_view);
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer is inflated without a parent and attached before the adapter is set. It
            // starts hidden until a next page is requested.
            footerView = li.inflate(R.layout.layout_loading_footer, null);
            sgridview.getRefreshableView().addFooterView(footerView);
            foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
            foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
            footerView.setVisibility(View.GONE);
            mAdapter = new ProductlistAdapter(getApplication(), plist, myapp, R.layout.product_item);
            sgridview.getRefreshableView().setAdapter(mAdapter);
            sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
            sgridview.setSelected(true);
            // Requests page 1 before any scroll or refresh listener is attached.
            AddItemToContainer(tabtype, store);
            // PauseOnScrollListener pauses image loading while scrolling and flinging, and
            // forwards every scroll event to the inner listener.
            sgridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                    new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Any scroll start allows one new next-page request. Without this,
                            // mHasRequestedMore would stay true after the first request.
                            if (scrollState != SCROLL_STATE_IDLE) {
                                mHasRequestedMore = false;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                int totalItemCount) {
                            // Fires once the last visible position reaches the item count. For
                            // example, 34 first visible plus 6 visible = 40 ≥ 40 total, so the
                            // next page is requested.
                            if (!mHasRequestedMore && plist.size() > 0) {
                                int lastInScreen = firstVisibleItem + visibleItemCount;
                                if (lastInScreen >= totalItemCount) {
                                    if (hasMoreData) {
                                        if (footerView.getVisibility() == View.GONE) {
                                            footerView.setVisibility(View.VISIBLE);
                                        }
                                        mHasRequestedMore = true;
                                        // The page number is raised before the request, and
                                        // onFailure lowers it again so a retry asks for the same
                                        // page.
                                        current_page = current_page + 1;
                                        AddItemToContainer(tabtype, store);
                                    }
                                }
                            }
                            // The back-to-top button appears once more than 20 positions have
                            // reached the screen, about one page of results.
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

            sgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                    // Pull-down reloads from page 1 and re-enables paging; the page-1 response
                    // clears plist before adding.
                    hasMoreData = true;
                    current_page = 1;
                    AddItemToContainer(tabtype, store);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                    // Pull-up requests the next page directly and does not check hasMoreData.
                    footerView.setVisibility(View.VISIBLE);
                    current_page = current_page + 1;
                    AddItemToContainer(tabtype, store);
                }
            });
            sgridview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Positions at or past plist.size(), such as the footer row, are ignored.
                    if (arg2 < plist.size()) {
                        ProductInfo pr = plist.get(arg2);
                        openProductDetaile(pr);
                    }
                }
            });

            // Scrolls the grid to the top and refreshes the adapter; it sends no request.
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

    /**
     * 初始化头标
     * 
     */
    private void initTextView() {
        // The five tab layouts map to indexes 0 to 4, which are the cases handled in
        // MyOnClickListener.onClick.
        layout1.setOnClickListener(new MyOnClickListener(0));
        layout2.setOnClickListener(new MyOnClickListener(1));
        layout3.setOnClickListener(new MyOnClickListener(2));
        layout4.setOnClickListener(new MyOnClickListener(3));
        layout5.setOnClickListener(new MyOnClickListener(4));
    }

    /**
     * 回到顶部并重新下拉刷新
     */
    public void smooto() {
        // If a pull-down is already running, its response is marked to be dropped through
        // isloding. The refresh is closed and the calling thread sleeps 500 ms before a new
        // refresh starts.
        if (sgridview.isPullRefreshing()) {
            // onSuccess tests this flag and skips the next response once, so the result of the
            // interrupted request can't replace the new one.
            isloding = true;
            sgridview.onPullDownRefreshComplete();
            try {
                new Thread();
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // When no refresh is running, the grid is simply scrolled to the top first.
            sgridview.getRefreshableView().resetToTop();
            mAdapter.notifyDataSetChanged();
        }
        // Both paths end here. The grid's pull-down refresh drives the reload, and
        // onPullDownToRefresh resets current_page to 1 before requesting.
        sgridview.doPullRefreshing(true, 0);
    }

    /**
     * Sends one page request and applies the reply to plist and the footer, empty view and refresh
     * state. The store argument is not read here.
     */
    private void AddItemToContainer(String type, final String store) {
        try {
            // The session id goes into the URL path as ";jsessionid=", so each request is tied to
            // the session held by myapp.
            String url = "http://" + myapp.getIpaddress() + "/customize/control/searchSaProduct;jsessionid="
                    + myapp.getSessionId();
            final RequestParams params = new RequestParams();
            // Each launch mode sends its own identifying parameters. Search and any other
            // unmatched mode send the caller's tag and keyword.
            if (loadtype.equals("class")) {
                params.put("command", "viewPop");
                params.put("topCategory", cid);
                params.put("secondCategory", ctid);
                params.put("tag", "type");
                params.put("storeid", storeid);
            } else if (loadtype.equals("store")) {
                params.put("storeid", storeid);
                params.put("topCategory", cid);
                params.put("secondCategory", ctid);
                params.put("tag", "store");
            } else if (loadtype.equals("type") || loadtype.equals("classnew")) {
                params.put("tag", "type");
                params.put("searchval", key);
                params.put("topCategory", cid);
            } else {
                params.put("tag", tag);
                params.put("searchval", key);
            }
            // These parameters go with every mode: user data from myapp, page, sort and all filter
            // fields. Unset filter fields are null.
            params.put("grade", myapp.getGradeid());
            params.put("pg", String.valueOf(current_page));
            params.put("pfid", myapp.getPfprofileId());
            params.put("businessid", myapp.getBusinessid());
            params.put("orderby", orderby);
            params.put("order", order);
            params.put("sprice", filterpricemin);
            params.put("eprice", filterpricemax);
            params.put("element", filterelement);
            params.put("producttype", filterclass);
            params.put("brand", filterbrand);
            params.put("fileterstr", fileterstr);
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    // Undoes the page increment so the next attempt asks for the same page. Page 1
                    // is never lowered below 1.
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
                        // When smooto has marked the pending response as stale, the else branch
                        // only clears the flag and closes the refresh.
                        if (!isloding) {
                            // A first-page reply replaces the list. Later pages are appended after
                            // the products already shown.
                            if (current_page == 1) {
                                plist.clear();
                            }
                            isloding = false;
                            // The body is expected to be a JSON array of product objects, each
                            // mapped to ProductInfo through Gson.
                            JSONArray arr = new JSONArray(arg2);
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    org.json.JSONObject cjob = arr.getJSONObject(i);
                                    ProductInfo pinfo = (ProductInfo) GsonUtils
                                            .fromJson(cjob.toString(), ProductInfo.class);
                                    plist.add(pinfo);
                                }
                                mAdapter.notifyDataSetChanged();
                                // Pages hold 20 items, so a total that is not a multiple of 20
                                // means the last page arrived. For example, 20 + 13 = 33, and 33 %
                                // 20 = 13, so paging stops.
                                if (plist.size() % 20 != 0) {
                                    foot_pb.setVisibility(View.GONE);
                                    foot_txt.setText("没有更多内容了哦");
                                    hasMoreData = false;
                                } else {
                                    foot_pb.setVisibility(View.VISIBLE);
                                    foot_txt.setText(getString(R.string.map_lable_11));
                                }
                                emp_layout.setVisibility(View.GONE);
                                list_rl.setVisibility(View.VISIBLE);
                            } else {
                                foot_pb.setVisibility(View.GONE);
                                foot_txt.setText("没有更多内容了哦");
                                hasMoreData = false;
                                emp_layout.setVisibility(plist.isEmpty() ? View.VISIBLE : View.GONE);
                                list_rl.setVisibility(plist.isEmpty() ? View.GONE : View.VISIBLE);
                                // The empty message embeds the current search_txt text between two
                                // grey font spans.
                                emp_txt.setText(Html.fromHtml("<font color=\'#bab9b9\' size=\'16px\'>抱歉，没有 </font>"
                                        + "<font color=\'#312b2b\'" + " size=\'16px\'>"
                                        + search_txt.getText().toString()
                                        + "</font><font color=\'#bab9b9\' size=\'16px\'> 的搜索结果</font>"));
                            }
                            // Both refresh directions are closed on every completed path, so
                            // neither indicator keeps spinning.
                            sgridview.onPullDownRefreshComplete();
                            sgridview.onPullUpRefreshComplete();
                            // Passes the paging result to the grid, which can then stop offering
                            // pull-up loads.
                            sgridview.setHasMoreData(hasMoreData);
                            if (mypDialog != null) {
                                mypDialog.dismiss();
                            }
                        } else {
                            // Discards a stale response after smooto cut its refresh short. Only
                            // the flag and the refresh indicators are reset.
                            isloding = false;
                            sgridview.onPullDownRefreshComplete();
                            sgridview.onPullUpRefreshComplete();
                        }
                    } catch (JSONException e) {
                        // If the body does not parse, the list keeps its current items but the
                        // refresh indicators are still closed.
                        e.printStackTrace();
                        sgridview.onPullDownRefreshComplete();
                        sgridview.onPullUpRefreshComplete();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads one page of recommendations for a keyword with the current sort, no filters, and the
     * fixed tag "like".
     */
    private void AddItemToLikeContainer(String key) {
        try {
            String url = "http://" + myapp.getIpaddress() + "/customize/control/searchSaProduct;jsessionid="
                    + myapp.getSessionId();
            final RequestParams params = new RequestParams();
            // The endpoint and session handling are the same as in AddItemToContainer; only the
            // tag and the empty filter fields differ.
            params.put("tag", "like");
            params.put("searchval", key);
            params.put("grade", myapp.getGradeid());
            params.put("pg", "1");
            params.put("pfid", myapp.getPfprofileId());
            params.put("businessid", myapp.getBusinessid());
            params.put("orderby", orderby);
            params.put("order", order);
            params.put("sprice", "");
            params.put("eprice", "");
            params.put("element", "");
            params.put("producttype", "");
            params.put("brand", "");
            params.put("fileterstr", "");

            // Failures are ignored, and the recommendation grid keeps what it had.
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2) {
                    try {
                        JSONArray arr = new JSONArray(arg2);
                        if (arr != null && arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                org.json.JSONObject cjob = arr.getJSONObject(i);
                                ProductInfo pinfo = (ProductInfo) GsonUtils.fromJson(cjob.toString(),
                                        ProductInfo.class);
                                // Items are appended without clearing, so each call adds to
                                // hmlist.
                                hmlist.add(pinfo);
                            }
                            mLikeAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 猜你喜欢商品列表显示
     * 
     */
    public void openChaiLikeProductList() {
        try {
            // The adapter must exist before the request below, because onSuccess calls
            // mLikeAdapter.notifyDataSetChanged.
            mLikeAdapter = new ProductlistAdapter(getApplication(), hmlist, myapp, R.layout.product_item);
            gridview.setAdapter(mLikeAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    ProductInfo pr = hmlist.get(arg2);
                    openProductDetaile(pr);
                }
            });
            // Loads the recommendations for a fixed keyword.
            AddItemToLikeContainer("面膜");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开商品详细
     * 
     * @param pr
     */
    public void openProductDetaile(ProductInfo pr) {
        // ProductInfo travels as an intent extra, so it must be Serializable or Parcelable for
        // this putExtra call to compile.
        Intent intent = new Intent(this, ProductDetailedActivity.class);
        Bundle bundle = new Bundle();
        // The bundle merged in below is empty, so the product extra is the only data passed.
        intent.putExtra("product", pr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openSearView(View v) {
        Intent intent = new Intent(this, YHTSearchMainActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the launch parameters and every current selection so the filter screen can show the
     * same state. The selection lists go as ArrayList extras.
     */
    public void openProductSearch(View v) {
        Intent intent = new Intent(this, ProductListSearchActivity.class);
        intent.putExtra("loadtype", loadtype);
        intent.putExtra("cid", cid);
        intent.putExtra("ctid", ctid);
        intent.putExtra("storeid", storeid);
        intent.putExtra("key", key);
        intent.putExtra("tag", tag);
        intent.putExtra("filterpricemin", filterpricemin);
        intent.putExtra("filterpricemax", filterpricemax);
        intent.putExtra("filterelement", filterelement);
        intent.putExtra("filterclass", filterclass);
        intent.putExtra("filterbrand", filterbrand);
        intent.putExtra("selectClass", selectClass);
        intent.putExtra("selectPrice", selectPrice);
        intent.putExtra("selectBrand", selectBrand);
        intent.putExtra("selectDiscount", selectDiscount);
        intent.putExtra("selectTag", selectTag);
        intent.putExtra("selectEffect", selectEffect);
        intent.putExtra("selectDynamic", selectDynamic);
        intent.putExtra("fileterstr", fileterstr);
        startActivity(intent);
        // Sets the enter animation for the filter screen; it must follow startActivity to apply to
        // it.
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_none);
    }

    /**
     * Handles clicks on the five sort tabs. It moves the highlight, picks the sort field and
     * direction, and reloads through smooto.
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Tab index from 0 to 4, fixed at construction by initTextView.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            // Each tab change restarts paging at page 1.
            current_page = 1;
            switch (index) {
            case 0:
                currText.setTextColor(getResources().getColor(R.color.mainTC));
                text1.setTextColor(getResources().getColor(R.color.mainC));
                currText = text1;
                // Switching to a new field blanks order, so the toggle below yields "desc".
                // Clicking the active tab again flips its direction. For example, from
                // paycount/desc, one click gives asc.
                if (!orderby.equals("paycount")) {
                    order = "";
                }
                orderby = "paycount";
                // Toggle rule used by every case: "desc" becomes "asc", and anything else,
                // including a blank, becomes "desc".
                if (order.equals("desc")) {
                    order = "asc";
                } else {
                    order = "desc";
                }
                img4.setImageResource(R.drawable.shop_sort_def);
                break;
            case 1:
                currText.setTextColor(Color.parseColor("#444444"));
                text2.setTextColor(Color.parseColor("#f24f73"));
                currText = text2;
                if (!orderby.equals("likenum")) {
                    order = "";
                }
                orderby = "likenum";
                if (order.equals("desc")) {
                    order = "asc";
                } else {
                    order = "desc";
                }
                img4.setImageResource(R.drawable.shop_sort_def);
                break;
            case 2:
                currText.setTextColor(Color.parseColor("#444444"));
                text3.setTextColor(Color.parseColor("#f24f73"));
                currText = text3;
                if (!orderby.equals("score")) {
                    order = "";
                }
                orderby = "score";
                if (order.equals("desc")) {
                    order = "asc";
                } else {
                    order = "desc";
                }
                img4.setImageResource(R.drawable.shop_sort_def);
                break;
            case 3:
                currText.setTextColor(Color.parseColor("#444444"));
                text4.setTextColor(Color.parseColor("#f24f73"));
                currText = text4;
                if (!orderby.equals("price")) {
                    order = "";
                }
                orderby = "price";
                if (order.equals("desc")) {
                    order = "asc";
                } else {
                    order = "desc";
                }
                // Only the price tab shows its direction on img4. From another tab, price starts
                // at desc, so shop_sort_desc shows first and a second click shows shop_sort_asc.
                if (order.equals("asc")) {
                    img4.setImageResource(R.drawable.shop_sort_asc);
                } else {
                    img4.setImageResource(R.drawable.shop_sort_desc);
                }
                break;
            case 4:
                currText.setTextColor(Color.parseColor("#444444"));
                text5.setTextColor(Color.parseColor("#f24f73"));
                currText = text5;
                if (!orderby.equals("lastupdate")) {
                    order = "";
                }
                orderby = "lastupdate";
                if (order.equals("desc")) {
                    order = "asc";

                } else {
                    order = "desc";
                }

                img4.setImageResource(R.drawable.shop_sort_def);
                break;
            }
            // The reload runs after the sort field and direction are set, so the new request uses
            // them.
            smooto();
        }
    }

}
