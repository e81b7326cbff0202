/*
 * Shows a staggered grid of entries for the tag passed in the starting intent, loaded page by page
 * from the server and titled with the passed name. initView sets up the header, footer and
 * adapter, loads page 1 through loadAllBrandData, then wires scrolling, pull refresh, taps and a
 * back-to-top button. Every load, whether first, scroll-end, pull-down or pull-up, goes through
 * loadAllBrandData, which reads current_page and tag and appends to plist, the list the adapter
 * shares. hasMoreData turns false on the first empty page and stops scroll-triggered loads until a
 * pull-down refresh resets it.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.shopingcart.ShoppingCartActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.CategoryDetailAdapter;
import com.seldafen.mobileapp.util.dataobject.CategoryOne;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.gridlist.PullToRefreshGridListView;
import com.seldafen.mobileapp.util.gridlist.StaggeredGridView;
import com.seldafen.mobileapp.util.gridlist.ui.PullToRefreshBase;
import com.seldafen.mobileapp.util.search.SearchMainActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverThreeActivity extends SurveyFinalActivity implements View.OnClickListener {
	
	private String type;
	private String name;
	private String tag;
	
	private View footerView;
	private ProgressBar foot_pb;
	private TextView foot_txt;
	
	/**
	 * Becomes false once the server returns an empty page; checked before scroll-end loads and
	 * passed to the grid after each successful response.
	 */
	private boolean hasMoreData = true;
	
	private CategoryDetailAdapter mAdapter;
	private int current_page=1;
	/**
	 * Set when a scroll-end load starts and cleared only when a new scroll gesture begins, so one
	 * gesture triggers at most one request.
	 */
	private boolean mHasRequestedMore;
	
	/**
	 * Entries shown by the grid; shared with the adapter, so changes need notifyDataSetChanged.
	 */
	private List<CategoryOne> plist = new ArrayList<CategoryOne>();
	
	@ViewInject(id=R.id.list_view)PullToRefreshGridListView list_view;
	
	@ViewInject(id=R.id.button_top)ImageView button_top;
	
	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id=R.id.search_btn)ImageView search_btn;
	@ViewInject(id=R.id.cart_btn)ImageView cart_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_detail_two);
		
		Intent intent = getIntent();
		// name becomes the header title and tag is sent with every request; either is null when
		// the intent lacks that extra.
		name = intent.getStringExtra("name");
		tag = intent.getStringExtra("tag");
		if(intent.hasExtra("from"))
			type = intent.getStringExtra("from");
		
		initView();
			
	}
	
		
	public void initView() {	
		
		cart_btn.setVisibility(View.VISIBLE);
		search_btn.setVisibility(View.VISIBLE);
		
		
		search_btn.setOnClickListener(this);
		cart_btn.setOnClickListener(this);
		head_title_txt.setText(name);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.layout_loading_footer, null);
			
		// The footer is added before setAdapter; its progress bar and text are looked up so an
		// empty page can swap the spinner for an end message.
		list_view.getRefreshableView().addFooterView(footerView);	
		foot_pb= (ProgressBar)footerView.findViewById(R.id.foot_pb);
		foot_txt = (TextView)footerView.findViewById(R.id.foot_txt);
		
		mAdapter = new CategoryDetailAdapter(plist,this,myapp);
		
		list_view.getRefreshableView().setAdapter(mAdapter);
		
		loadAllBrandData();
		
		
		
		list_view.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,new AbsListView.OnScrollListener() {
					
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (SCROLL_STATE_IDLE != scrollState) {  
						mHasRequestedMore = false;  
					}
				}
					
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
					// A load starts only when the last item is on screen, nothing was requested
					// during this gesture, the grid already has items and more data is expected.
					// For example first=12, visible=8, total=20 gives 20 >= 20 and requests the
					// next page.
					if (!mHasRequestedMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
						if(plist.size() > 0){
							if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
								if(hasMoreData){
									if(footerView.getVisibility() == View.GONE)
										footerView.setVisibility(View.VISIBLE);
									
									mHasRequestedMore = true;							
									current_page++;						
									loadAllBrandData();	
								}						
							}
						}
					}
					
					// 滚动超过 20 项后显示返回顶部按钮
					if(firstVisibleItem + visibleItemCount > 20)
					{
						// The button appears once the visible range reaches past item 20: 15 first
						// plus 6 visible is 21 and shows it, 10 plus 8 is 18 and hides it.
						// Visibility is read first so it is only set when it changes.
						if(button_top.getVisibility() != View.VISIBLE)
							button_top.setVisibility(View.VISIBLE);
					}
					else if(button_top.getVisibility() != View.GONE)
						button_top.setVisibility(View.GONE);
					
				}
		}));
			
			
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
	  		
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Pull-down restarts at page 1, empties the grid and resets hasMoreData so
				// scroll-end loading works again.
				current_page = 1;
				plist.clear();
				mAdapter.notifyDataSetChanged();
				hasMoreData = true;
				loadAllBrandData();

			}
	  			    		
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				footerView.setVisibility(View.VISIBLE);
				current_page++;
				loadAllBrandData();					
		      		  
			}
	  		    	  
		 });
			
		 list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    try{   
			    	// The grid position indexes plist directly; a failing lookup is swallowed and
			    	// the tap does nothing.
			    	CategoryOne pr = plist.get(position);
			    	
			    	Intent intent = new Intent(DiscoverThreeActivity.this,CategoryThemeActivity.class);
				    intent.putExtra("storeid", pr.getStoreid());
				    intent.putExtra("tag", "store");
						
				    intent.putExtra("name", pr.getStorename());
						
				    startActivity(intent);
				    }catch(Exception e){}
			}
			
		});
	

		button_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the grid's resetToTop and then notifies the adapter so the items are laid
				// out again.
				list_view.getRefreshableView().resetToTop();
				mAdapter.notifyDataSetChanged();
			}
	     });
		
		
	}
	
	@Override
	public void onClick(View v) {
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

	private void loadAllBrandData(){

		try{
					
			 // Host and session id come from the inherited myapp object, with the session appended
			 // to the path as a jsessionid parameter.
			 String url="http://"+myapp.getIpaddress()+"/customize/control/getMobAllRecord;jsessionid="+myapp.getSessionId()+"";
			 RequestParams params = new RequestParams();
			 params.put("page", current_page);
			 params.put("tag", tag);  
			 client.get(url,params,new TextHttpResponseHandler() {
							
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try{
							JSONArray job = new JSONArray(responseString);								
							if(job!=null && job.length()>0){
								CategoryOne category;
								for(int i=0;i<job.length();i++){
									JSONObject cjob = job.getJSONObject(i);
									
									category = GsonUtils.fromJson(cjob.toString(),CategoryOne.class);	
									// Entries equal to one already held, by CategoryOne's equals,
									// are skipped, so an overlapping page does not duplicate rows.
									if(!plist.contains(category))
									    plist.add(category);
								} 	
								mAdapter.notifyDataSetChanged();	
							}else{
								// An empty array ends paging: the spinner is hidden, the end
								// message shown and hasMoreData cleared.
								foot_pb.setVisibility(ProgressBar.GONE);
								foot_txt.setText("没有更多内容了哦");
								hasMoreData = false;
							}
						
							// Both refresh directions are completed because this one handler
							// serves pull-down, pull-up and scroll loads; setHasMoreData tells the
							// grid whether pull-up may continue.
							list_view.onPullDownRefreshComplete();
							list_view.onPullUpRefreshComplete();
							list_view.setHasMoreData(hasMoreData);
		       			
					}catch (JSONException e) {			
						e.printStackTrace();
					}
				}
					
					 @Override
					 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						 // Rolls back the page increment from a load-more so the same page is
						 // retried next; page 1 stays at 1.
						 if(current_page > 1)
							 current_page--;
						 footerView.setVisibility(View.GONE);
						 list_view.onPullDownRefreshComplete();
						 list_view.onPullUpRefreshComplete();
					 }
		        }); 
		  
		        				
		}catch(Exception ex){
			ex.printStackTrace();
		}							
	}
		
	
  }
