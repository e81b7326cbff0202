/*
 * Shows a paged, pull-to-refresh product grid whose query depends on Intent extras, with an
 * optional web page as the list header. onCreate reads the extras, and a VIEW intent's URI can
 * turn the screen into a store listing; initView then wires the header, footer, adapter and
 * listeners and requests page 1. Every page request goes through AddProductToContainer, which
 * posts the tag, page number and account fields and appends the parsed products to plist, the list
 * the adapter shows. current_page, hasMoreData and mHasRequestedMore are shared by the scroll,
 * refresh and response callbacks.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类商品列表页
 */
public class CategoryThemeActivity extends SurveyFinalActivity implements View.OnClickListener  {
	/**
	 * Backing list of the adapter: it is cleared only on pull-down refresh and otherwise grows by
	 * one page per successful response.
	 */
	public List<ProductInfo> plist = new ArrayList<ProductInfo>();
	/**
	 * Set false by the first empty page and back to true only on pull-down refresh; while false,
	 * reaching the end of the list by scrolling requests nothing.
	 */
	private boolean hasMoreData = true;
	private int current_page = 1;
	private ProgressBar foot_pb ;
	private TextView foot_txt ;
	private View footerView ;
	private String name;
	private String urlstr;
	private String lable;
	private String loadType; 
	private View hreadview ;
	private WebView webview;
	private String cid;        ///一级分类
	private String ctid;    ///二级分类 
	@ViewInject(id=R.id.button_top)
	ImageView button_top;
	@ViewInject(id=R.id.cart_btn)
	ImageView cart_btn;
	@ViewInject(id=R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id=R.id.list_view)
	PullToRefreshGridListView list_view;
	private ProductlistAdapter mProductAdapter;
	private String storeid;
	private String tag;
	private String key;
	/**
	 * Set when a scroll reaches the end and cleared whenever the scroll state leaves idle, so the
	 * many onScroll calls within one gesture trigger at most one extra page.
	 */
	private boolean mHasRequestedMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_detail_two);
		Intent intent=getIntent();
		if(intent.hasExtra("lable")){
			lable=intent.getStringExtra("lable");
		}
		if(intent.hasExtra("name")){
			name=intent.getStringExtra("name");
		}
		if(intent.hasExtra("url")){
			urlstr=intent.getStringExtra("url");
		}
		if(intent.hasExtra("loadType")){
			loadType=intent.getStringExtra("loadType");
		}
		// tag selects the request branch. For any value other than "store", both category extras
		// are read, and they stay null if absent.
		tag = intent.getStringExtra("tag");
		if("store".equals(tag)){
			storeid = intent.getStringExtra("storeid");
		}else{
			cid = intent.getStringExtra("topCategory");
			ctid = intent.getStringExtra("secondCategory");
		}
		
		if(intent.hasExtra("lable")){
			lable=intent.getStringExtra("lable");
		}
		if(intent.hasExtra("key")){
			key=intent.getStringExtra("key");
		}
		// A VIEW intent with data overrides the extras: storeid and name come from the URI query
		// (null if missing), and tag is forced to "store".
		final String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                storeid = uri.getQueryParameter("storeid");
                tag = "store";
                name = uri.getQueryParameter("storename");
            }
        }
		initView();
	}
	@SuppressLint("ResourceAsColor")
	public void initView(){
		cart_btn.setVisibility(View.VISIBLE);
		cart_btn.setImageResource(R.drawable.icon_search);
		cart_btn.setOnClickListener(this);
		// name takes precedence over key for the title; if both are null, the title text is left
		// as the layout set it.
		if(name!=null){
			head_title_txt.setText(name+"");	
		}else if(key!=null){
			head_title_txt.setText(key+"");	
		}
		head_title_txt.setTextColor(getResources().getColor(R.color.golden));
		// The web header is created only when a url extra was given; otherwise webview stays null
		// and loadWebView is never called.
		if(urlstr!=null){
			hreadview=View.inflate(this, R.layout.triple_detail_webview, null);
			webview=(WebView) hreadview.findViewById(R.id.webview);
			list_view.getRefreshableView().addHeaderView(hreadview);
			loadWebView();	
		}
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_loading_footer, null);
		list_view.getRefreshableView().addFooterView(footerView);
		foot_pb = (ProgressBar) footerView.findViewById(R.id.foot_pb);
		foot_txt = (TextView) footerView.findViewById(R.id.foot_txt);
		// The footer starts hidden and is shown once a further page is requested. An empty
		// response switches it from the spinner to the no-more-content text.
		footerView.setVisibility(View.GONE);
		mProductAdapter = new ProductlistAdapter(getApplication(),plist,myapp,R.layout.product_item);
		list_view.getRefreshableView().setAdapter(mProductAdapter);
		// Loads page 1 straight away; later pages come from the scroll and pull-up paths.
		AddProductToContainer();
		
		
		
		// PauseOnScrollListener pauses image loading while scrolling and flinging (both flags
		// true) and forwards every scroll event to the inner listener.
		list_view.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true
				, new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							mHasRequestedMore = false;
						}

					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						 //判断是否需要去请求更多数据
	                    if (!mHasRequestedMore&&plist.size()>0) {
	                        // Example: firstVisibleItem 14 and visibleItemCount 6 give
	                        // lastInScreen 20, which is at least a totalItemCount of 20, so the
	                        // next page is requested if hasMoreData holds. The plist.size() guard
	                        // blocks this while the list is empty.
	                        int lastInScreen = firstVisibleItem + visibleItemCount;
	                        if (lastInScreen >= totalItemCount&&hasMoreData) {
	                            if(footerView.getVisibility() == View.GONE){
	        		   				footerView.setVisibility(View.VISIBLE);
	        		   			}
	        		         mHasRequestedMore = true;
	        		   		 current_page = current_page + 1;
	        				 AddProductToContainer();
	                        }
	                    }
	                    // Example: 18 + 4 = 22 > 20 shows the back-to-top button, and 10 + 6 = 16
	                    // hides it again. The visibility checks avoid redundant setVisibility
	                    // calls.
	                    if(firstVisibleItem+visibleItemCount>20){   
	                   	 if(button_top.getVisibility() !=View.VISIBLE){
	                   	 button_top.setVisibility(View.VISIBLE);
	                   	 }
	                   }else{
	                   	 if(button_top.getVisibility() !=View.GONE){
	                   	 button_top.setVisibility(View.GONE);
	                   	 }
	                   }
					}
		
		
		}));
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Resets paging to page 1, re-enables loading and the footer spinner, and empties
				// the list before refetching, so stale pages are not mixed with the new ones.
				current_page = 1;
				hasMoreData = true;
				foot_pb.setVisibility(View.VISIBLE);
				plist.clear();
				mProductAdapter.notifyDataSetChanged();
				AddProductToContainer();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Advances the page directly; unlike the scroll path, it does not consult
				// hasMoreData or mHasRequestedMore.
				footerView.setVisibility(View.VISIBLE);
		   		current_page = current_page + 1;
				AddProductToContainer();
			}
		});	
			
			// 点击列表项跳转商品详情
		list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			         @Override
				  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			    	  // position indexes plist directly, and any exception here is swallowed, so
			    	  // the tap then does nothing.
			    	  try {
						ProductInfo product = plist.get(position);
						openProductDetail(product);
					} catch (Exception e) {
					}
						
	             }
	   });
	}
	//获取商品
	private void AddProductToContainer(){
	// The session id travels as a jsessionid path parameter in the URL. The progress dialog shown
	// here is dismissed in the failure path, after a parsed response, and after a JSON error.
	try {
			showProgressDialog();
			String url_group = "http://"+myapp.getIpaddress()+"/customize/control/searchAliPageProduct;jsessionid="+myapp.getSessionId(); 
			RequestParams params = new RequestParams();

			// The tag branch sets the base parameters, but loadType "category" or "daren" is
			// applied afterwards and overwrites tag and searchval. Example: tag "like" with
			// loadType "daren" sends tag "mystyle" and searchval taken from lable.
			if("classify".equals(tag)){
				params.put("command", "viewPop");
				params.put("topCategory", cid);     ///一级分类
				params.put("secondCategory", ctid);       ///二级分类
				params.put("tag", "type"); 
			}else if("store".equals(tag)){
				params.put("storeid", storeid);
				params.put("tag", "store"); 
			}else if("like".equals(tag)){
				params.put("tag", tag);
				params.put("searchval", key);
			}
			if(loadType!=null&&"category".equals(loadType)){
				params.put("tag", "like");
				params.put("searchval", lable);
			}
			if(loadType!=null&&"daren".equals(loadType)){
				params.put("tag", "mystyle");
				params.put("searchval", lable);
			}
		
			// pg is the 1-based page number; grade falls back to an empty string when getGradeid
			// returns null.
			params.put("pg",String.valueOf(current_page));
			params.put("grade", myapp.getGradeid()==null?"":myapp.getGradeid());
			params.put("businessid", myapp.getBusinessid());
			params.put("pfid", myapp.getPfprofileId());
			client.post(url_group, params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						list_view.onPullDownRefreshComplete();
						list_view.onPullUpRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				@Override
				public void onSuccess(int statusCode, Header[] headers,String responseString) {
					try {
						JSONArray arr = new JSONArray(responseString);
						// A non-empty array is appended in server order. An empty array marks the
						// end: the spinner is hidden, the end text is shown, and hasMoreData
						// becomes false.
						if(arr!=null && arr.length()>0){
							for(int i=0;i<arr.length();i++){
								JSONObject cjob = arr.getJSONObject(i);
								ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
								plist.add(pinfo);
							}
						}else{
							foot_pb.setVisibility(View.GONE);
							foot_txt.setText("没有更多内容了哦");
							hasMoreData = false;
						}
						// Both refresh indicators are completed regardless of which gesture
						// started the request.
						mProductAdapter.notifyDataSetChanged();
						list_view.onPullDownRefreshComplete();
						list_view.onPullUpRefreshComplete();
						list_view.setHasMoreData(hasMoreData);
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (JSONException e) {
						// When the body is not a JSON array, nothing is appended and hasMoreData
						// is unchanged, though current_page has already been advanced.
						e.printStackTrace();
						list_view.onPullDownRefreshComplete();
						list_view.onPullUpRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}});
	} catch (Exception ex) {ex.printStackTrace(); }}
	/**
	 * 打开商品详情
	 */
	public void openProductDetail(ProductInfo pr){
		// The product travels as the "product" extra; the Bundle passed to putExtras is empty and
		// adds nothing.
		Intent intent = new Intent(this, ProductDetailedActivity.class);
		Bundle bundle=new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);	
	}
	/**
	 * 加载列表头部的网页
	 */
	@SuppressLint("JavascriptInterface")
	private void loadWebView() {
		// Enables zoom, JavaScript, script-opened windows and file access, and exposes this
		// activity to page scripts under the name "swfload"; the progress callback set below is
		// empty.
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setLightTouchEnabled(true);
		webview.getSettings().setNeedInitialFocus(true);
		webview.addJavascriptInterface(this, "swfload");
		webview.loadUrl(urlstr);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			
			}
		});
		webview.setWebViewClient(new WebClient());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_btn:
			Intent intent=new Intent(this,YHTSearchMainActivity.class);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		default:
			
			break;
		}
		
	}
	/**
	 * WebViewClient子类
	 */
	class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded inside this same WebView, and returning true tells
			// WebView the load has been handled here.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
		}
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any SSL certificate error cancels the load, so the page is not shown.
			handler.cancel();
		}
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

			// Pairs with onPageStarted: below API 19, image loading is off while the page loads
			// and is switched on here, so images arrive after the text; on 19 and above it stays
			// on throughout.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			if (Build.VERSION.SDK_INT >= 19) {
				view.getSettings().setLoadsImagesAutomatically(true);
			} else {
				view.getSettings().setLoadsImagesAutomatically(false);
			}
		}

	}
}
