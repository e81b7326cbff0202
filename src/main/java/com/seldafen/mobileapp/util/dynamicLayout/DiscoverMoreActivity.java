/*
 * Shows a paged list of category entries fetched from the server, with pull-down refresh and
 * loading of the next page when the last row becomes visible. initView wires the header buttons,
 * footer, adapter and listeners, then issues the first request through AddItemToContainer. Each
 * page request reads current_page and appends the parsed results to clist, which the adapter
 * shares. The mLoadingMore flag and the footer are set by the last-item listener and reset by the
 * response handlers. Tapping a row opens a themed category screen for that entry.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.shopingcart.ShoppingCartActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.CategoryMoreAdapter;
import com.seldafen.mobileapp.util.dataobject.CategoryInfoMore;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.search.SearchMainActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverMoreActivity extends SurveyFinalActivity implements View.OnClickListener {
	
	private String fromType;
	
	
	private View footerView;
	private CategoryMoreAdapter mAdapter;
	/**
	 * Page number sent with the next request: it starts at 1, is raised before a load-more request
	 * and is lowered again if that request fails.
	 */
	private int current_page=1;
	private boolean mHasRequestedMore;
	/**
	 * True while a load-more request is outstanding, so repeated last-item callbacks don't start
	 * parallel requests; both response handlers clear it.
	 */
	private boolean mLoadingMore;
	
	private View hreadView = null;
	/**
	 * Rows shown by the list; the adapter holds this same list, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<CategoryInfoMore> clist = new ArrayList<CategoryInfoMore>();
	
	@ViewInject(id=R.id.list_view)PullToRefreshListView dataListView;
	
	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id=R.id.search_btn)ImageView search_btn;
	@ViewInject(id=R.id.cart_btn)ImageView cart_btn;
	
	@ViewInject(id=R.id.button_top)ImageView button_top;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_fragment);
		
		Intent intent = getIntent();
		if(intent.hasExtra("from"))
			fromType = intent.getStringExtra("from");
		
		
		initView();	
	}

	
	public void initView() {
		
		cart_btn.setVisibility(View.VISIBLE);
		search_btn.setVisibility(View.VISIBLE);
		
		
		search_btn.setOnClickListener(this);
		cart_btn.setOnClickListener(this);
		
		head_title_txt.setText("活动主题");
	
		
		// A cache color hint of 0 (transparent) stops the list from painting its rows over a solid
		// color while scrolling.
		dataListView.getRefreshableView().setCacheColorHint(0);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hreadView = inflater.inflate(R.layout.follow_list_hread, null);
		footerView = inflater.inflate(R.layout.layout_loading_footer, null);
		
		// The footer is added before setAdapter because older ListView releases accept footers
		// only at that point; it stays hidden until a next page is requested.
		dataListView.getRefreshableView().addFooterView(footerView);
		footerView.setVisibility(View.GONE);
			
		
		mAdapter = new CategoryMoreAdapter(clist,this,myapp);
		
		dataListView.getRefreshableView().setAdapter(mAdapter);
		// Loads page 1 right away, before any listener is attached.
		AddItemToContainer();
	
		// PauseOnScrollListener pauses image loading during scroll and fling and passes each event
		// on to the wrapped listener.
		dataListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (SCROLL_STATE_IDLE != scrollState) {  
						mHasRequestedMore = false;  
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				}
		}));
		
		

		
		//下拉刷新   
		 dataListView.setOnRefreshListener( new  PullToRefreshBase.OnRefreshListener<ListView>() {  
		      
		     @Override  
		     public  void  onRefresh(PullToRefreshBase<ListView> refreshView) {  
		          //下拉刷新操作  
		    	 current_page = 1;
		    	 // Clearing the list and notifying the adapter before the request empties the
		    	 // screen, so page 1 is not appended after stale rows.
		    	 clist.clear();
		    	 mAdapter.notifyDataSetChanged();
		    	 AddItemToContainer();	    	  
		    	  
		     }  
		 });   
		 
		 dataListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			 @Override
			 public void onLastItemVisible() {
				// Pages hold 10 rows, so a size that is a positive multiple of 10 means another
				// page may exist: with 20 rows page 3 is requested, while 15 rows means the last
				// page was short and the footer is hidden instead. The mLoadingMore check drops
				// callbacks that arrive while a request is still running.
				if(mLoadingMore) return;
				// 每页 10 条，满页时才加载下一页
				if(clist.size() > 0 && clist.size()%10 == 0){
					
						footerView.setVisibility(View.VISIBLE);
						
						mLoadingMore = true;
						current_page++;
						AddItemToContainer();
					
					
				}else{
					footerView.setVisibility(View.GONE);
				}
			 }
			
		});
		 
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    try{   
			    	// The row position is shifted down by one to index clist; any exception here,
			    	// such as an index out of range, is swallowed and the tap does nothing.
			    	CategoryInfoMore item = clist.get(position-1);
			    	
				    Intent intent = new Intent(DiscoverMoreActivity.this,CategoryThemeActivity.class);	
				    intent.putExtra("lable", item.getLable());
					intent.putExtra("name", item.getTitle());
					intent.putExtra("loadType", "category");
			  		startActivity(intent);
			    }catch(Exception e){}		
			}
			
		});
			
		
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches the two header buttons by view id: search opens the search screen, cart opens
		// the shopping cart with a tag extra.
		switch(v.getId()) {
			//搜索
			case R.id.search_btn:
				Intent intent = new Intent(this, SearchMainActivity.class);
				this.startActivity(intent);
				break;
			case R.id.cart_btn:
			    Intent cartintent = new Intent(this,ShoppingCartActivity.class);
			    Bundle  bundle = new Bundle();
			    bundle.putString("tag", "");
			    cartintent.putExtras(bundle);
				this.startActivity(cartintent);
				break;
			
		}
	}
	
	private void AddItemToContainer(){

		try{
					
			 // The host and the session id both come from the inherited myapp object; the session
			 // is appended to the path as a jsessionid parameter.
			 String url="http://"+myapp.getIpaddress()+"/customize/control/getMobAllChoice;jsessionid="+myapp.getSessionId()+"";
			 RequestParams params = new RequestParams();
			 params.put("page",String.valueOf(current_page));
			 client.get(url,params,new TextHttpResponseHandler() {
							
					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseString) {
						// Cleared before parsing, so a parse error cannot leave load-more blocked.
						mLoadingMore = false;
						CategoryInfoMore homeobj; 
						try {
							
							
							// The body must be a JSON array of objects; each one is mapped to
							// CategoryInfoMore through GsonUtils and appended, so a page of 10
							// objects grows clist by 10. An empty array means no more rows and
							// hides the footer.
							JSONArray arr = new JSONArray(responseString);
							if(arr!=null && arr.length()>0){										
									
									for(int i=0;i<arr.length();i++){
										JSONObject cjob = arr.getJSONObject(i);
										homeobj = GsonUtils.fromJson(cjob.toString(), CategoryInfoMore.class);
										clist.add(homeobj);
									}
									mAdapter.notifyDataSetChanged();
									
							}else{
								footerView.setVisibility(View.GONE);
							}	
										
							// Ends the pull-to-refresh spinner whether the page had rows or not.
							dataListView.onRefreshComplete();   
						} catch (Exception e) {
								e.printStackTrace();
							
						}
						
					}
					
					 @Override
					 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						 mLoadingMore = false;
						 // Undoes the increment made before a load-more request so the same page
						 // is asked for next time; page 1 is never lowered.
						 if(current_page > 1) current_page--;
						 footerView.setVisibility(View.GONE);
						 dataListView.onRefreshComplete();
						 
					 }
		        }); 
		  
		        				
		}catch(Exception ex){
			ex.printStackTrace();
		}							
	}
		
}
