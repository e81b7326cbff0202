/*
 * Runs the shop home screen: a pull-to-refresh staggered product grid whose headers hold
 * server-defined promotion cards and a sort bar. Products come from the search endpoint one page
 * at a time. refreshAllView replaces plist with page 1, AddItemToContainer appends the next page,
 * and both leave current_page, hasMoreData and the footer in step. loadListHreadView fetches the
 * card list and loadTopViewData rebuilds the header views from it. EventBus events, registered in
 * onAttach and unregistered in onDestroy, drive header reloads and add-to-cart requests; a
 * successful add shows a popup that CountTimer closes after three seconds.
 */
package com.seldafen.mobileapp.tab.framentTab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.events.YHTEventsActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dynamicLayout.DailyMustSeeCard;
import com.seldafen.mobileapp.util.dynamicLayout.DiscoverAddView;
import com.seldafen.mobileapp.util.dynamicLayout.FourCaseTypeCard;
import com.seldafen.mobileapp.util.dynamicLayout.GridCard;
import com.seldafen.mobileapp.util.dynamicLayout.ProductBrandCard;
import com.seldafen.mobileapp.util.dynamicLayout.ProductCard;
import com.seldafen.mobileapp.util.dynamicLayout.TimeLimitSaleCard;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHTHomePageFragment extends BaseFragment
{
  /**
   * Returned by getFragmentName as this fragment's name.
   */
  private static final String TAG = "SaSaHomePageFragment";
  /** 当前页 */
  private int current_page = 1;
  /** 商品信息列表 */
  public List<ProductInfo> plist = new ArrayList<ProductInfo>();
  /** 是否有更多数据标记 */
  private boolean hasMoreData = true;
  /**
   * Set in onAttach. It is used as the Context for inflating headers, building the adapter and
   * starting the search screen.
   */
  private Activity mActivity;
  /**
   * Wraps the same plist instance, so code that changes plist must then call notifyDataSetChanged
   * for the grid to update.
   */
  private ProductlistAdapter mAdapter;
  /**
   * The injected fields with a "2" suffix belong to the fragment's own layout and form the second
   * copy of the sort bar. FinalActivity.initInjectedView binds them in onCreateView, which runs
   * before initViews uses them.
   */
  @ViewInject(id = R.id.img42)
  ImageView img42;
  @ViewInject(id = R.id.layout12)
  LinearLayout layout12;
  @ViewInject(id = R.id.layout22)
  LinearLayout layout22;
  @ViewInject(id = R.id.layout32)
  LinearLayout layout32;
  @ViewInject(id = R.id.layout42)
  LinearLayout layout42;
  @ViewInject(id = R.id.layout52)
  LinearLayout layout52;
  @ViewInject(id = R.id.text12)
  TextView text12;
  @ViewInject(id = R.id.text22)
  TextView text22;
  @ViewInject(id = R.id.text32)
  TextView text32;
  @ViewInject(id = R.id.text42)
  TextView text42;
  @ViewInject(id = R.id.text52)
  TextView text52;
  /** 购物车弹出窗 */
  private PopupWindow mPopupWindow;
  /**
   * These title-area views are found in initViews. Most are only shown or hidden there, and
   * hint_icon_img is toggled by loadNewMessageLable.
   */
  private LinearLayout break_layout;
  private RelativeLayout dao_huo_layout;
  private ImageView arrival_icon_img;
  private ImageView hint_icon_img;
  private LinearLayout title_layout;
  private LinearLayout title_main_layout;
  private ImageView cart_btn;
  private ImageView button_top;
  /**
   * The copy of the sort bar that stays pinned over the grid. onScroll shows it once the header
   * rows scroll away and hides it while the in-list sort bar is visible.
   */
  @ViewInject(id = R.id.invis)
  LinearLayout invis;
  /**是否滑到最后的判断标签*/
  private  boolean mHasRequestedMore;
  /** 分页请求是否进行中 */
  private boolean mPageLoading;
  /**
   * Holds the StaggeredGridView returned by getRefreshableView, which receives the headers,
   * footer, adapter and item clicks.
   */
  private PullToRefreshGridListView sgridview;
  /** gridview 头部 */
  private  View  hreadview;
  /** 头部容器*/
  private    LinearLayout  hread_layout;
  /**
   * Part of footerView. The footer shows a spinner while more pages may exist and the end-of-list
   * text once hasMoreData is false.
   */
  private ProgressBar foot_pb;
  private TextView foot_txt;
  private boolean isloding;
  /**
   * Non-null once a CARD002 card has been built. loadListHreadView then also clears
   * DiscoverAddView's image memory before rebuilding.
   */
  private  View bannerView;
  private View footerView;
  /**
   * Second list header, holding the sort bar with text1..text5, img4 and layout1..layout5.
   */
  private View suspensionHreadView;
  private LinearLayout layout1;
  private LinearLayout layout2;
  private LinearLayout layout3;
  private LinearLayout layout4;
  private LinearLayout layout5;
  private TextView text1;
  private TextView text2;
  private TextView text3;
  private TextView  text4;
  private TextView text5;
  private ImageView img4;
  /** 限时抢购*/
  private  TimeLimitSaleCard    salecardclass;
  /** 每日必看*/
  private  DailyMustSeeCard    mustSeecardclass;
  /**
   * The label currently highlighted in each sort bar. Every sort tap reverts these two to the
   * normal colour before highlighting the new pair.
   */
  private  TextView currText;
  private  TextView currText2;
  private LinearLayout    main_layout;
  
  private  LinearLayout tipe_layout;
  private TextView tipe_txt;
  /**
   * Built with 3000 ms total and a 1000 ms tick. Only onFinish acts, so the cart popup closes
   * three seconds after countTimer.start().
   */
  private  CountTimer countTimer;
  
  /**
   * The last non-empty card list from getCardInfoList, kept in server order. loadTopViewData
   * renders it into hread_layout.
   */
  private List<Card> cards = new ArrayList<Card>();
  /**
   * Sort field and direction sent with every product request; they start as paycount / desc.
   * MyOnClickListener changes them and then triggers a refresh.
   */
  private  String orderby="paycount";
  private  String order="desc";
  
  /**
   * Set from HometItemPayClickEvent and sent as vispage; when null or empty the request sends
   * "timesline" instead.
   */
  private String  currentCardPage;

  /**
   * Uses no arguments and no Bundle, so every instance starts with the default field values shown
   * above.
   */
  public static YHTHomePageFragment newInstance() {
    YHTHomePageFragment fragment = new YHTHomePageFragment();
    return fragment;
  }

  /**
   * Registering here pairs with unregister in onDestroy, so onEventMainThread handlers can run
   * even while no view exists between onDestroyView and onDestroy.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = activity;
    EventBus.getDefault().register(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.sasa_home_page_fragment, container, false);
    // The layout must be inflated before the @ViewInject fields are bound, and they must be bound
    // before initViews, which sets listeners on layout12..layout52.
    FinalActivity.initInjectedView(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // All view setup, listeners and the first network loads start here, once per created view.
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

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in onAttach; without it EventBus would keep a reference to this
    // destroyed fragment.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only ShoppingCartEvents tagged "HomeDynamiclistItemAddCart" add to the cart. The
   * "refreshShoppingCart" event this class posts after a successful add is ignored here.
   */
  public void onEventMainThread(Event.ShoppingCartEvent event) {
    if (event.getTag().equals("HomeDynamiclistItemAddCart"))
    {
      addShoppingCart(event.getGoodsid(), event.getEcstoreid(), event.getSeckill_id());
    }
  }
  
  /**
   * Stores the requested card page before reloading, so the vispage sent by loadListHreadView
   * picks it up.
   */
  public void onEventMainThread(Event.HometItemPayClickEvent event) {
    if (event.getTag().equals("loadData"))
    {
      currentCardPage=event.getCurrentcardpage();
      loadListHreadView();
    }
  }
  
  /**
   * Any exception during setup is printed and swallowed, which can leave later views unbound;
   * loadGridListView runs last.
   */
  public void initViews(View v)
  {
    try {
      LinearLayout l = (LinearLayout) v.findViewById(R.id.hread_layout);
      l.setBackgroundColor(Color.parseColor("#e63030"));
      // Created once per view and reused for every cart popup; start() restarts the three-second
      // countdown.
      countTimer = new CountTimer(3000,  1000);
      main_layout = (LinearLayout) v.findViewById(R.id.main_layout);
      break_layout = (LinearLayout) v.findViewById(R.id.break_layout);
      break_layout.setVisibility(View.GONE);
      dao_huo_layout = (RelativeLayout) v.findViewById(R.id.dao_huo_layout);
      dao_huo_layout.setVisibility(View.INVISIBLE);
      arrival_icon_img = (ImageView) v.findViewById(R.id.arrival_icon_img);
      hint_icon_img = (ImageView) v.findViewById(R.id.hint_icon_img);
      title_layout = (LinearLayout) v.findViewById(R.id.title_layout);
      title_layout.setVisibility(View.GONE);
      title_main_layout = (LinearLayout) v.findViewById(R.id.title_main_layout);
      title_main_layout.setVisibility(View.VISIBLE);
      cart_btn = (ImageView) v.findViewById(R.id.cart_btn);
      cart_btn.setImageResource(R.drawable.home_main_search_icon);
      cart_btn.setVisibility(View.VISIBLE);
      // Gives the search icon a 40 px right margin and right gravity inside its LinearLayout
      // parent.
      LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      margin.setMargins(0, 0, 40, 0);   
      margin.gravity=Gravity.RIGHT;
      cart_btn.setLayoutParams(margin);
      loadGridListView(v);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Shows the new-message badge only when myapp reports a count above zero; zero or less hides it.
   */
  public void loadNewMessageLable()
  {
    try {
      if (myapp.getNewMsgNumber()>0) {
        hint_icon_img.setVisibility(View.VISIBLE);
      }
      else {
        hint_icon_img.setVisibility(View.GONE);
      }
    }catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * 加载listview
   */
  public void loadGridListView(View view) {
    try{
      // Opens the progress dialog before the first loads. The success or failure callbacks of the
      // header or product request close it.
      showProgressDialog(false);
      button_top = (ImageView) view.findViewById(R.id.button_top);
      sgridview = (PullToRefreshGridListView) view.findViewById(R.id.grid_view);
       hreadview =View.inflate(mActivity, R.layout.dynamic_layout_hread_view, null);
       hread_layout = (LinearLayout) hreadview.findViewById(R.id.hread_layout);
      tipe_layout=(LinearLayout) hreadview.findViewById(R.id.tipe_layout);
      tipe_txt=(TextView) hreadview.findViewById(R.id.tipe_txt);
      
      // Starts the card request before the list is built; its callback fills hread_layout
      // asynchronously.
      loadListHreadView();
      suspensionHreadView =View.inflate(mActivity, R.layout.sasa_home_page_suspension_hread, null);
      layout1=(LinearLayout) suspensionHreadView.findViewById(R.id.layout1);
      layout2=(LinearLayout) suspensionHreadView.findViewById(R.id.layout2);
      layout3=(LinearLayout) suspensionHreadView.findViewById(R.id.layout3);
      layout4=(LinearLayout) suspensionHreadView.findViewById(R.id.layout4);
      layout5=(LinearLayout) suspensionHreadView.findViewById(R.id.layout5);
      
      text1=(TextView) suspensionHreadView.findViewById(R.id.text1);
      text2=(TextView) suspensionHreadView.findViewById(R.id.text2);
      text3=(TextView) suspensionHreadView.findViewById(R.id.text3);
      text4=(TextView) suspensionHreadView.findViewById(R.id.text4);
      text5=(TextView) suspensionHreadView.findViewById(R.id.text5);
      img4=(ImageView) suspensionHreadView.findViewById(R.id.img4);
      // Text1 and text12 are the first sort label in each bar, so the default paycount sort starts
      // highlighted.
      currText = text1;
      currText2=text12;
      
      // Header order fixes adapter positions: the card header is position 0 and the sort bar is
      // position 1, so product k sits at position k+2. onItemClick relies on this offset.
      sgridview.getRefreshableView().addHeaderView(hreadview);
      sgridview.getRefreshableView().addHeaderView(suspensionHreadView);
      
      LayoutInflater inflater = (LayoutInflater) mActivity
          .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      // The footer starts hidden and is shown when a further page is requested.
      footerView = inflater.inflate(R.layout.layout_loading_footer, null);
      sgridview.getRefreshableView().addFooterView(footerView);
      foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
      foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
      footerView.setVisibility(View.GONE);
      
      // Built from the Application context instead of the Activity, with myapp and the
      // product_item row layout.
      mAdapter = new ProductlistAdapter(mActivity.getApplication(), plist, myapp,R.layout.product_item);
      sgridview.getRefreshableView().setAdapter(mAdapter);
      sgridview.getRefreshableView().setSmoothScrollbarEnabled(true);
      sgridview.setSelected(true);
      // Loads page 1 with the default sort to fill the grid for the first time.
      AddItemToContainer();
      
      //listview触底事件
      sgridview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener()
      {
		// PauseOnScrollListener pauses ImageLoader while scrolling and passes these callbacks
		// through.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the start of a drag or a fling re-arms loading; SCROLL_STATE_IDLE leaves the
			// flag unchanged.
			switch (scrollState)
            {
              case SCROLL_STATE_FLING:
            	  mHasRequestedMore = false; 
            	  break;
              case SCROLL_STATE_TOUCH_SCROLL:
            	  mHasRequestedMore = false;
            	  break;
            }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
			 // 切换悬浮的排序栏
	          if(firstVisibleItem >=1)
	          {
	        	  // Index 1 is the in-list sort bar, so once it reaches the top, the pinned copy
	        	  // replaces it.
	        	  invis.setVisibility(View.VISIBLE);
                  suspensionHreadView.setVisibility(View.GONE);
	          }
	          else
	          {
	        	  suspensionHreadView.setVisibility(View.VISIBLE);
	        	  invis.setVisibility(View.GONE);
	          }
	          // listview触底加载
	          if (!mHasRequestedMore && !mPageLoading && plist.size()>0) 
	          {
	                   // Example: firstVisibleItem 30 with 8 visible and totalItemCount 38 gives
	                   // 38 >= 38, which starts a request. The guards above stop it while a
	                   // request is running or while plist is empty.
	                   int lastInScreen = firstVisibleItem + visibleItemCount;
	                   if (lastInScreen >= totalItemCount && hasMoreData)
	                   {
	                       if(footerView.getVisibility()==View.GONE)
	                       {
	                          footerView.setVisibility(View.VISIBLE);
	                       }
	                       mHasRequestedMore = true; 
	                       mPageLoading = true;
	                       // The page number moves before the request; AddItemToContainer's
	                       // failure path moves it back by one.
	                       current_page=current_page+1;
	                       AddItemToContainer();
	                   }
	         }
	          // The count includes the two headers. Example: first 15 plus 8 visible is 23, over
	          // 20, so the back-to-top button shows.
	          if ((firstVisibleItem+visibleItemCount) > 20)
	          {
	            //显示按钮
	            if(button_top.getVisibility()!=View.VISIBLE)
	            {
	              button_top.setVisibility(View.VISIBLE);
	            }
	          }
	          else
	          {
	            //隐藏按钮
	            if(button_top.getVisibility()!=View.GONE)
	            {
	              button_top.setVisibility(View.GONE);
	            }
	          }
		}
      }));
      
      //刷新事件
      sgridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
          // Pull-down always restarts at page 1; refreshAllView replaces plist rather than
          // appending.
          current_page=1;
          refreshAllView();
          // Pushes the pinned sort bar 100 px down during the pull; refreshAllView's success
          // callback sets it back to 0.
          FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          layoutParam.setMargins(0, 100, 0, 0);
          invis.setLayoutParams(layoutParam);
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
          // Pull-up uses the same next-page path as reaching the bottom, but skips the
          // mPageLoading check.
          footerView.setVisibility(View.VISIBLE);
          current_page=current_page+1;
          AddItemToContainer();
        }
      });
      
      //item点击事件
      sgridview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        	// Taps on the two headers (positions 0 and 1) or on the footer are ignored.
        	if (position < 2 || position - 2 >= plist.size()) return;
        	ProductInfo pr = plist.get(position-2);
        	String productType="";
        	// Only positions 2 to 7 get a type. Example: position 4 gives position-1 == 3, so
        	// "timeLimitSale"; position 8 or later keeps the empty string.
        	if( (position-1)==1)
        	{
        		productType="vip";
        	}
        	else if((position-1)==2)
        	{
        		productType="nonVip";
        	}
        	else if((position-1)==3)
        	{
        		productType="timeLimitSale";
        	}
        	else if ((position-1)==4)
        	{
        		productType="trailerSale";
        	}
        	else if((position-1)==5)
        	{
        		productType="grabLight";
        	}
        	else if((position-1)==6)
        	{
        		productType="integralExchange";
        	}      	
        	
        	// Passes the ProductInfo object from plist together with the chosen type string.
        	openProductDetaile(pr,productType);
        }
      });
      
      //置顶事件
      button_top.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((StaggeredGridView) sgridview.getRefreshableView()).resetToTop();
          mAdapter.notifyDataSetChanged();
        }
      });
      //查询图标事件
      cart_btn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          openSearchView();
        }
      });
      //分类事件
      ImageView menu_img = (ImageView) view.findViewById(R.id.menu_img);
      menu_img.setOnClickListener(new View.OnClickListener()
      {
	@Override
	public void onClick(View v) {
       // This fragment does not handle the class-menu tap itself; it posts a
       // HometClassBtnClickEvent tagged "left" for other subscribers.
       Event.HometClassBtnClickEvent homeleft=new Event.HometClassBtnClickEvent();
       homeleft.setTag("left");
       EventBus.getDefault().post(homeleft);
	}
      });
      //优惠活动事件
      tipe_layout.setOnClickListener(new View.OnClickListener() {
			// The tip strip sits inside the card header view, so it scrolls with the list.
			@Override
			public void onClick(View v) {
				openEventsView();
			}
		});
      // Must follow the suspension header inflation, because it sets listeners on layout1..layout5
      // found above.
      initTextView();

    } catch(Exception ex){
      ex.printStackTrace();
    }
  }
  
  /***
   * 下拉刷新调用
   */
  public void refreshAllView()
  {
    // Sends the same parameters as AddItemToContainer; only the success handling differs, because
    // this method replaces the list.
    try{
      // The session id travels as a ";jsessionid=" path parameter in the URL, not as a cookie.
      String url = "http://"+myapp.getIpaddress()+"/customize/control/searchSaProduct;jsessionid="+myapp.getSessionId();
      RequestParams  params = new RequestParams();
      params.put("tag", "typelable");
      params.put("searchval", "热卖");
      // current_page is 1 here when called from onPullDownToRefresh.
      params.put("pg",String.valueOf(current_page));
      // A missing grade is sent as an empty string instead of null.
      params.put("grade", myapp.getGradeid()==null?"":myapp.getGradeid());
      params.put("businessid", myapp.getBusinessid());
      params.put("orderby", orderby);
      params.put("order", order);
      client.post(url, params, new TextHttpResponseHandler()
      {
	@Override
	public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
	       // On failure the pull indicator is closed and the existing plist stays shown.
	       sgridview.onPullDownRefreshComplete();
	       if (mypDialog != null)  mypDialog.dismiss();
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
		try {
	      // A body that is not a JSON array throws JSONException, which is only printed; the pull
	      // indicator and dialog then stay as they were.
	      JSONArray arr=new JSONArray(responseString);
	      if(arr != null)
	      {
		// Clears first so page 1 replaces any pages loaded before.
		plist.clear();
		for (int i = 0; i < arr.length(); i++)
		{
		  JSONObject cjob = arr.getJSONObject(i);
		  ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
	          plist.add(pinfo);
		}
        	// Pages are taken as 20 items. Example: 20 items gives 20 % 20 == 0, so more may
        	// exist; 13 items gives a remainder, so loading stops and the end text shows.
        	if(plist.size()%20!=0) 
        	 {
        	  foot_pb.setVisibility(View.GONE);
        	  foot_txt.setText("没有更多内容了哦");
        	  hasMoreData = false;
        	 }
        	else
        	 {
        	  foot_pb.setVisibility(View.VISIBLE);
		  foot_txt.setText(mActivity.getString(R.string.map_lable_11));
		  hasMoreData = true;
		  sgridview.setHasMoreData(true);
		}
	      }
        else {
          foot_pb.setVisibility(View.GONE);
          foot_txt.setText("没有更多内容了哦");
          hasMoreData = false;
        }
	       
	       sgridview.onPullDownRefreshComplete();
	       // Every successful product refresh also reloads the header cards.
	       loadListHreadView();
	       mAdapter.notifyDataSetChanged();
        // Undoes the 100 px top margin set when the pull began.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0,0,0,0);
        invis.setLayoutParams(layoutParam);
	       if (mypDialog != null)  mypDialog.dismiss();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	}
      });
    } catch(Exception ex){
      ex.printStackTrace();
    }
  }
  
  /**
   * 加载头部View
   */
  public void loadListHreadView()
  {
    try {
      // Requests the card layout for the home header from the same host and session as the product
      // calls.
      String url = "http://"+myapp.getIpaddress()+"/customize/control/getCardInfoList;jsessionid="+myapp.getSessionId();
      RequestParams  params = new RequestParams();
      // Example: currentCardPage null or "" sends "timesline"; otherwise the value from the last
      // HometItemPayClickEvent is sent.
      params.put("vispage", currentCardPage==null||currentCardPage.equals("")?"timesline":currentCardPage);
      params.put("pfid",myapp.getPfprofileId());
      params.put("versionno", "sa01");
      params.put("businessid", myapp.getBusinessid());
      client.post(url, params, new TextHttpResponseHandler()
      {
	// Failure leaves the current header and cards untouched and does not close the dialog.
	@Override
	public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable)
	{
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
					String responseString)
	{
		try {
	      JSONArray arr=new JSONArray(responseString);
	      // An empty array keeps the previous cards, so the header is rebuilt from the old list
	      // below.
	      if(arr != null && arr.length()>0)
	      {
         cards.clear();
         for (int i = 0; i < arr.length(); i++)
         {
            JSONObject cjob = arr.getJSONObject(i);
            Card category = GsonUtils.fromJson(cjob.toString(), Card.class);
            cards.add(category);
         }
	      }
        // Old card views are removed and their images released before rebuilding, so repeated
        // reloads do not stack header views.
        hread_layout.removeAllViews();
        if(salecardclass!=null)
        {
          salecardclass.clearImgMemory();
        }
        if(mustSeecardclass!=null)
        {
          mustSeecardclass.clearImgMemory();
        }
        if(bannerView!=null)
        {
          DiscoverAddView.getInstance().clearImgMemory();
        }
        // Runs even when cards did not change, which rebuilds the same header again.
        loadTopViewData();
        if(mypDialog!=null)
        {
          mypDialog.dismiss();//关闭ProgressDialog
        }
	} catch (Exception e) {
		e.printStackTrace();
	}
      }
      });
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   *  加入item
   */
  private void AddItemToContainer() {
	  // Appends one page to plist, using current_page as set by the caller.
	  try{
      String url = "http://"+myapp.getIpaddress()+"/customize/control/searchSaProduct;jsessionid="+myapp.getSessionId();
      RequestParams  params = new RequestParams();
      params.put("tag", "typelable");
      params.put("searchval", "热卖");
      params.put("pg",String.valueOf(current_page));
      params.put("grade", myapp.getGradeid()==null?"":myapp.getGradeid());
      params.put("businessid", myapp.getBusinessid());
      params.put("orderby", orderby);
      params.put("order", order);
      client.post(url, params, new TextHttpResponseHandler()
      {
	@Override
	public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable)
	{
	  // Clearing mPageLoading re-enables scroll loading. Example: if page 3 fails, current_page
	  // goes back to 2, so the next bottom hit requests 3 again; page 1 never goes below 1.
	  mPageLoading = false;
	  if (current_page > 1) current_page = current_page - 1;
	  footerView.setVisibility(View.GONE);
	  sgridview.onPullDownRefreshComplete();
	  sgridview.onPullUpRefreshComplete();
	  if (mypDialog != null)  mypDialog.dismiss();
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
					String responseString)
	{
		// Cleared before parsing, so a JSONException below still leaves scroll loading usable.
		mPageLoading = false;
		try {
	      JSONArray arr=new JSONArray(responseString);
	      if(arr != null)
	      {
        // Appends without checking for duplicates, so repeating a page adds its items twice.
        for (int i = 0; i < arr.length(); i++)
        {
          JSONObject cjob = arr.getJSONObject(i);
          ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
          plist.add(pinfo);
        }
        mAdapter.notifyDataSetChanged();
        // Checks the running total, not this page. Example: 40 items after two full pages keeps
        // loading; 47 stops it.
        if(plist.size()%20!=0) 
        {
          foot_pb.setVisibility(View.GONE);
          foot_txt.setText("没有更多内容了哦");
          hasMoreData = false;
        }
	  else
	  {
            foot_pb.setVisibility(View.VISIBLE);
            foot_txt.setText(mActivity.getString(R.string.map_lable_11));
	  }
}
	      else
	      {
          foot_pb.setVisibility(View.GONE);
          foot_txt.setText("没有更多内容了哦");
          hasMoreData = false;
        }
	       sgridview.onPullDownRefreshComplete();
	       sgridview.onPullUpRefreshComplete();
	       // Keeps the pull-up control's more-data state the same as hasMoreData.
	       sgridview.setHasMoreData(hasMoreData);
	       if (mypDialog != null)  mypDialog.dismiss();
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
      });
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * 添加自定义布局到头部
   */
  private void loadTopViewData(){
    // Counts every card, including keys that match no branch, so only the first card in the list
    // is added without a top margin.
    int index =0;
    for (Card card : cards) {
      // Each branch builds one card type from its key and adds it in server order. Cards with keys
      // not listed here are skipped.
      if ("CARD005".equals(card.getCardkey())) {
        View view = DiscoverAddView.getInstance().addTopItem(getActivity(), myapp, card,2);
        // A 20 px top gap separates each later card from the one above, unless the card's ifspace
        // is "1". getIfspace must not be null for later cards.
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD014".equals(card.getCardkey())) {//添加横向 3个图片
        View view = DiscoverAddView.getInstance().addThreeItem(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD008".equals(card.getCardkey())) {//添加横向 4个图片
        View view = DiscoverAddView.getInstance().addFourItem(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD010".equals(card.getCardkey())) {//添加HTML切图
        View view = DiscoverAddView.getInstance().addWebView(getActivity(), card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD004".equals(card.getCardkey())) {//单张图片（方块专题）
        View view = DiscoverAddView.getInstance().addImageOneItem(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          // This branch alone uses RelativeLayout params; they are still margin params, so the 20
          // px gap applies in hread_layout.
          RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD012".equals(card.getCardkey())) {
        View view = DiscoverAddView.getInstance().addTopItem(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);      
          hread_layout.addView(view,margin);  
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD001".equals(card.getCardkey())) {
        View view = DiscoverAddView.getInstance().addTwoItem(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      } else if ("CARD002".equals(card.getCardkey())) {
        // Kept in a field so the next header reload knows to clear DiscoverAddView images.
        bannerView = DiscoverAddView.getInstance().getAdvertisementView(getActivity(), myapp, card,2);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(bannerView,margin);
        }else {
          hread_layout.addView(bannerView);
        }
      }else if ("CARD017".equals(card.getCardkey())) {// 图片切换功能
        // New card helpers are built on every rebuild. Only the daily and flash-sale helpers are
        // kept in fields for image cleanup.
        FourCaseTypeCard   cardclass = new FourCaseTypeCard(getActivity(),myapp);
        View view =	cardclass.getFourCaseTypeCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }else if ("CARD018".equals(card.getCardkey())) { // 商品推荐首页
        ProductCard cardclass = new ProductCard(getActivity(),myapp);
        View view =	cardclass.getProductCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }else if ("CARD019".equals(card.getCardkey())) {// 品牌推荐
        ProductBrandCard cardclass = new ProductBrandCard(getActivity(),myapp);
        View view =	cardclass.getProductBrandCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }else if ("CARD022".equals(card.getCardkey())) { // Grid布局
        GridCard gridCardclass = new GridCard(getActivity(),myapp);
        View view =	gridCardclass.getGridCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }else if ("CARD021".equals(card.getCardkey())) { // 首页专用--每日必看
        // The field keeps only the last CARD021 helper, and loadListHreadView clears that one on
        // the next reload.
        mustSeecardclass = new DailyMustSeeCard(getActivity(),myapp);
        View view =	mustSeecardclass.getDailyMustSeeCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }else if ("CARD020".equals(card.getCardkey())) { // 首页专用--限时抢购
    	  // As with the daily card, the field is overwritten on every rebuild and cleared on the
    	  // next reload.
    	  salecardclass    = new TimeLimitSaleCard(getActivity(),myapp);
        View view =	salecardclass.getTimeLimitSaleCardView(card);
        if (index!=0 && !card.getIfspace().equals("1")) {
          LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          margin.setMargins(0,20,0,0);
          hread_layout.addView(view,margin);
        }else {
          hread_layout.addView(view);
        }
      }
      // Counts every card, including skipped ones, as noted at the start of the loop.
      index++;
    }
  }

  /**
   * Both sort bars get listeners with matching indices, so a tap on either copy sorts the same way
   * and updates both highlights.
   */
  private void  initTextView() {
	  layout1.setOnClickListener(new MyOnClickListener(0));
	  layout2.setOnClickListener(new MyOnClickListener(1));
	  layout3.setOnClickListener(new MyOnClickListener(2));
	  layout4.setOnClickListener(new MyOnClickListener(3));
	  layout5.setOnClickListener(new MyOnClickListener(4));
	  
	  layout12.setOnClickListener(new MyOnClickListener(0));
	  layout22.setOnClickListener(new MyOnClickListener(1));
	  layout32.setOnClickListener(new MyOnClickListener(2));
	  layout42.setOnClickListener(new MyOnClickListener(3));
	  layout52.setOnClickListener(new MyOnClickListener(4));
	  
  }

	/**
	 * Index 0..4 selects sort field paycount, likenum, score, price or lastupdate.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}

		// 切换排序方式并重新加载
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
		// 设置当前页
		current_page = 1;
			// Every case follows the same pattern. It moves both highlights, resets order when the
			// field changes, and then flips the direction.
			switch (index) {
			case 0://综合
				// Moves the highlight: the old label goes back to mainTC and the new pair becomes
				// mainC.
				currText.setTextColor(getResources().getColor(R.color.mainTC));
				text1.setTextColor(getResources().getColor(R.color.mainC));
				currText=text1;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text12.setTextColor(getResources().getColor(R.color.mainC));
				currText2=text12;
				// Example: the defaults are paycount/desc, so the first tap here flips to asc.
				// Switching from another field blanks order, which flips to desc; a second tap
				// then gives asc.
				if (!orderby.equals("paycount")) order="";
				orderby = "paycount";
				if (order.equals("desc")) {
					order="asc";
				} else {
					order="desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			case 1: //销量
				currText.setTextColor(getResources().getColor(R.color.mainTC));
				text2.setTextColor(getResources().getColor(R.color.mainC));
				currText=text2;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text22.setTextColor(getResources().getColor(R.color.mainC));
				currText2=text22;
				if (!orderby.equals("likenum")) order="";
				orderby = "likenum";
				if (order.equals("desc")) {
					order="asc";
				} else {
					order="desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			case 2://评论度	
				currText.setTextColor(getResources().getColor(R.color.mainTC));
				text3.setTextColor(getResources().getColor(R.color.mainC));
				currText=text3;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text32.setTextColor(getResources().getColor(R.color.mainC));
				currText2=text32;
				if (!orderby.equals("score")) order="";
				orderby = "score";
				if (order.equals("desc")) {
					order="asc";
				} else {
					order="desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			case 3://价格
				currText.setTextColor(getResources().getColor(R.color.mainTC));
				text4.setTextColor(getResources().getColor(R.color.mainC));
				currText=text4;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text42.setTextColor(getResources().getColor(R.color.mainC));
				currText2=text42;
				if (!orderby.equals("price")) order="";
				orderby = "price";
				if (order.equals("desc")) {
					order="asc";
				} else {
					order="desc";
				}
				// Only price shows its direction in the sort icons; the other fields show the
				// default icon.
				if (order.equals("asc")) {
					img4.setImageResource(R.drawable.shop_sort_asc);
					img42.setImageResource(R.drawable.shop_sort_asc);
				} else {
					img4.setImageResource(R.drawable.shop_sort_desc);
					img42.setImageResource(R.drawable.shop_sort_desc);
				}
				break;
			case 4://上架时间
				currText.setTextColor(getResources().getColor(R.color.mainTC));
				text5.setTextColor(getResources().getColor(R.color.mainC));
				currText=text5;
				currText2.setTextColor(getResources().getColor(R.color.mainTC));
				text52.setTextColor(getResources().getColor(R.color.mainC));
				currText2=text52;
				if (!orderby.equals("lastupdate")) order="";
				orderby = "lastupdate";
				if (order.equals("desc")) {
					order="asc";
				} else {
					order="desc";
				}
				img4.setImageResource(R.drawable.shop_sort_def);
				img42.setImageResource(R.drawable.shop_sort_def);
				break;
			}
			// Requests a refresh with the new orderby/order; current_page was set to 1 above.
			smooto();
	}
	  }
	
	  /**
	   * If a pull refresh is already running, it is finished first and the new one waits 500 ms;
	   * otherwise it starts with delay 0 after redrawing the list.
	   */
	  public  void smooto(){
	try {
	    int refreshDelay = 0;
	    if(sgridview.isPullRefreshing())
	    {
		isloding=true;
		sgridview.onPullDownRefreshComplete();
		refreshDelay = 500;
	    }else
	    {
		mAdapter.notifyDataSetChanged();
	    }
	    sgridview.doPullRefreshing(true, refreshDelay);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
  }
  
  /**
   * 加入购物车
   */
  public void addShoppingCart(String goodsid,String pid,String seckillid)
  {
    // The progress dialog opened here is closed in each callback, and also in the finally block.
    try {
      showProgressDialog();
      String url = "http://"+myapp.getIpaddress()+"/customize/control/addEcCart;jsessionid="+myapp.getSessionId();
      RequestParams  params = new RequestParams();
      params.put("memberid", myapp.getMemberid());
      params.put("accesstoken", myapp.getAccesstoken());
      params.put("goodsid", goodsid);
      params.put("productid", pid);
      // Always adds one unit with type "seckill" and the given seckill_id.
      params.put("number", "1");
      params.put("type", "seckill");
      params.put("seckill_id", seckillid);
      params.put("isselect", "0");
      params.put("versionno", "yihaitao001");
      client.post(url, params, new TextHttpResponseHandler()
      {
	@Override
	public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable)
	{
	  if (mypDialog != null)
	    mypDialog.dismiss();
	  makeText("放入购物车失败");
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
		try {
	      JSONObject jobj = new JSONObject(responseString);
	      // Only msg "succ" counts as success. A missing msg or a non-JSON body throws
	      // JSONException, which shows the save-failed toast instead.
	      if (jobj.getString("msg").equals("succ"))
	      {
		// A new popup is built for each success and then shown centred on main_layout.
		createPopbWindow();
		mPopupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
		// Restarts the three-second countdown, after which onFinish closes the popup.
		countTimer.start();
		// Tells other subscribers to refresh the cart. This class's own ShoppingCartEvent handler
		// ignores the tag.
		Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
		event.setTag("refreshShoppingCart");
		EventBus.getDefault().post(event);
	      } else {
		makeText("放入购物车失败");
	      }
	      // 关闭ProgressDialog
	      if (mypDialog != null)
		    mypDialog.dismiss();
	} catch (JSONException e) {
		makeText("保存失败");
		e.printStackTrace();
	} finally {
		// 关闭ProgressDialog
		if (mypDialog != null)
	      mypDialog.dismiss();
	}
      }
      });
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * 显示选择框
   */
  private void createPopbWindow() {
    // The popup content is inflated fresh on each call, with no parent.
    View contentview = ((LayoutInflater) getActivity().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cart_popup_layout, null);
    contentview.setFocusable(true);
    contentview.setFocusableInTouchMode(true);
    Button continue_button = (Button) contentview.findViewById(R.id.continue_button);
    Button checkout_button = (Button) contentview.findViewById(R.id.checkout_button);
    continue_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        closePopupWindow();
      }
    });
    checkout_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
    	  Intent intent = new Intent(getActivity(), SettlementActivity.class);
          Bundle bundle = new Bundle();
          intent.putExtras(bundle);
          startActivity(intent);
      }
    });
    // Replaces any earlier mPopupWindow. The reference to an earlier window that is still showing
    // is lost, so closePopupWindow can no longer dismiss it.
    mPopupWindow = new PopupWindow(getActivity());
    mPopupWindow.setContentView(contentview);
    // A transparent background drawable.
    mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    // A focusable window that does not close on outside touches, so the buttons or the timer must
    // dismiss it.
    mPopupWindow.setFocusable(true);
    mPopupWindow.setOutsideTouchable(false);
    mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
  }

  /**
   * Safe to call when no popup exists or it is already closed. Cancelling stops a pending onFinish
   * from firing later.
   */
  public void closePopupWindow() {
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      countTimer.cancel();
      mPopupWindow.dismiss();
    }
  }

  /**
   * Inner class, so it holds a reference to this fragment to reach closePopupWindow.
   */
  class CountTimer extends CountDownTimer
  {
    public CountTimer(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
    }
    @Override
    public void onFinish() {
      // Closes the popup once the full three seconds have passed.
      closePopupWindow();
    }
    @Override
    public void onTick(long millisUntilFinished) {}
  }


  /**
   * 打开查询
   */
  public void openSearchView() {
    // Starts the search screen with no extras.
    Intent intent = new Intent(mActivity,YHTSearchMainActivity.class);
    startActivity(intent);
  }

  /**
   * 进入商品信息
   */
  public void openProductDetaile(ProductInfo pr,String productType) {
    // putExtra requires ProductInfo to be Serializable or Parcelable for this call to compile.
    Intent intent = new Intent(getActivity(),ProductDetailedActivity.class);
    Bundle bundle = new Bundle();
    intent.putExtra("product", pr);
    intent.putExtra("productType", productType);
    // The bundle is empty, so the product and productType extras are all the screen receives.
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  
  /**
   * 进入优惠活动
   */
  public void openEventsView() {
	  // Starts the events screen with an empty extras bundle.
	  Intent intent = new Intent(getActivity(), YHTEventsActivity.class);
      Bundle bundle = new Bundle();
      intent.putExtras(bundle);
      startActivity(intent);
}
}
