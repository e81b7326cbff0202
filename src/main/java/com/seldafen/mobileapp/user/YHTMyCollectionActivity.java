/*
 * Shows the member's product collection as a paged pull-to-refresh list and lets the user open,
 * delete, clear, or add items to the cart. AddItemToContainer fetches one page per call into
 * dlist, the list shared with BrowseCollectionsAdapter, and current_page picks the page. Pulling
 * down resets it to 1, and reaching the end of the list advances it. The activity both posts and
 * receives CollectionEvent on EventBus, so a successful delete posts refreshCollectionList and its
 * own handler then empties the list and reloads page 1. Each request shows the progress dialog
 * first, and its callbacks dismiss it.
 */
package com.seldafen.mobileapp.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.BrowseCollectionsAdapter;
import com.seldafen.mobileapp.util.dataobject.ArrivalObj;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class YHTMyCollectionActivity  extends SurveyFinalActivity implements HGAlertDlg.HGAlertDlgClickListener{
	
	/**
	 * 1-based page number sent as pg. Every reload sets it back to 1 before clearing dlist, and
	 * the last-item listener raises it by one.
	 */
	private int current_page=1 ;
	@ViewInject(id = R.id.list_view)
	PullToRefreshListView dataListView;
	@ViewInject(id = R.id.main_layout)
	LinearLayout main_layout;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.empty_txt)
	TextView empty_txt;
	
	/**
	 * Backing list that the adapter reads directly, so notifyDataSetChanged must follow each
	 * change here or the ListView shows stale rows.
	 */
	private List<ArrivalObj> dlist = new ArrayList<ArrivalObj>();
	private BrowseCollectionsAdapter chatingAdapter ;
	/**
	 * Loading footer added under the ListView, shown only when the last-item listener asks for
	 * another page.
	 */
	private View footerView;
	private boolean moveLoding = true;
	
	@ViewInject(id = R.id.head_string_txt)
	TextView clearBtn;
	/**
	 * Built by createPopbWindow and null until then, which closePopupWindow checks.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Three-second countdown created in initView. Its finish closes the popup, and
	 * closePopupWindow cancels it so it cannot fire after a manual close.
	 */
	private CountTimer countTimer;
	/**
	 * Created on the first openDelView call and reused afterwards.
	 */
	private HGAlertDlg dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_collection_view);
		
		// Paired with unregister in onDestroy. Without that, the bus would keep a reference to
		// this activity and deliver events to it after it is destroyed.
		EventBus.getDefault().register(this);
		
		head_title_txt.setText("我的收藏");
		initView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	    EventBus.getDefault().unregister(this);
	}
	
	// Called on the main thread when a CollectionEvent is posted
	public void onEventMainThread(Event.CollectionEvent event) {
	    // Tags are compared one by one, and an unknown tag is ignored. For addShoppingCart, the
	    // event's ecstoreid is passed as the second argument and is sent as the cart's productid.
	    if(event.getTag().equals("addShoppingCart")){
	    	addShoppingCart(event.getGoodsid(),event.getEcstoreid());
	    }else if(event.getTag().equals("refreshCollectionList")){
	    	// Reload from scratch: reset the page, empty the list and redraw before fetching, so
	    	// that page 1 is not appended after old rows.
	    	current_page=1 ;
	    	dlist.clear();
	    	chatingAdapter.notifyDataSetChanged();
			AddItemToContainer() ;
	    }else if(event.getTag().equals("delCollection")){
	    	chatingAdapter.closeAllItems();
	    	delLike(event.getPid(),event.getGoodsid());
	    }else if(event.getTag().equals("openProductDetail")){
	    	// Only the pid is set on the ProductInfo, so the detail screen receives nothing else
	    	// about the item.
	    	ProductInfo pr = new ProductInfo() ;
	    	pr.setId(event.getPid());
			loadProductDetailed(pr) ;
	    }
	  }
	public void initView(){
		
			try {
				// 3000 ms in total with a tick every 1000 ms. onTick does nothing, so only the
				// finish has an effect.
				countTimer = new CountTimer(3*1000,1000);
				clearBtn.setVisibility(View.VISIBLE);
				clearBtn.setText(R.string.hotel_label_101);
				// The header's extra text view acts as the clear-all button. It only opens the
				// confirm dialog, and onAlertDlgClicked sends the request.
				clearBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						openDelView("确定清空我的收藏?");
					}
				});
				
				dataListView.getRefreshableView().setCacheColorHint(0);
				footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.layout_loading_footer, null);
				// The footer is added before setAdapter and hidden at once. Only the last-item
				// listener makes it visible.
				dataListView.getRefreshableView().addFooterView(footerView);
				footerView.setVisibility(View.GONE);
				
				chatingAdapter = new BrowseCollectionsAdapter(this, dlist,myapp);
				dataListView.getRefreshableView().setAdapter(chatingAdapter);
				AddItemToContainer() ;
				
				// 设置下拉刷新的listener
				dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						current_page=1 ;
						dlist.clear();
						chatingAdapter.notifyDataSetChanged();
						AddItemToContainer() ;
						
					}
				});
				
				dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	// List positions are offset by one from dlist, so position 1 is dlist[0].
		            	// A position past the data, such as the loading footer, returns without
		            	// action.
		            	if(position-1>=dlist.size()){
		            		return;
		            	}
		            	ArrivalObj items = dlist.get(position-1) ;
		            	
		            	ProductInfo pr = new ProductInfo() ;
		            	pr.setId(items.getPid());
		            	loadProductDetailed(pr) ;
	            }
				});
				
	
				// 加载更多
				dataListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							
	                        // Another page is requested only when dlist is a non-empty multiple of
	                        // 20, that is, when every page so far came back full. With 40 items
	                        // and current_page 2, page 3 is requested. With 35 items the last page
	                        // was short, so the footer is hidden and nothing is fetched.
	                        if(dlist.size()>0&&(dlist.size()%20)==0){
		                        		footerView.setVisibility(View.VISIBLE);
		        						current_page=current_page+1 ;
		                        		AddItemToContainer() ;
		                        }else{
		                        		footerView.setVisibility(View.GONE);
		                        }
	
						}
					} 
	
				);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	/**
	 * Requests page current_page and appends the parsed items to dlist. It never clears the list,
	 * so callers that want a fresh load reset current_page and dlist first.
	 */
	public void AddItemToContainer() {
		
		try {
			showProgressDialog() ;
			// The session id is appended to the path as a jsessionid parameter. The same URL
			// pattern is used by every request in this activity.
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getSasaProductCollection;jsessionid="
					+ myapp.getSessionId();
					
		    RequestParams params = new RequestParams();
			params.put("member_id",myapp.getMemberid());
			params.put("userid",myapp.getPfprofileId());
			params.put("versionno","yihaitao001");
			// pg is the only parameter that changes between calls.
			params.put("pg", String.valueOf(current_page));
			
			client.get(url, params,new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					dataListView.onRefreshComplete();
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("网络异常请重新加载");
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					try {
						
						// Parse the json array into collection items
						if (responseString != null && !responseString.equals("")) {
							JSONArray jarry = new JSONArray(responseString);
							for (int i = 0; i < jarry.length(); i++) {
								JSONObject cjob = jarry.getJSONObject(i);
								ArrivalObj data = GsonUtils.fromJson(cjob.toString(), ArrivalObj.class);
						        dlist.add(data);
							}
							
							chatingAdapter.notifyDataSetChanged();
						}
						
						// Visibility follows the whole list, not this page, so a later empty page
						// keeps the earlier rows shown.
						if(dlist.size()>0){
							dataListView.setVisibility(View.VISIBLE);
							empty_txt.setVisibility(View.GONE);
						}else{
							dataListView.setVisibility(View.GONE);
							empty_txt.setVisibility(View.VISIBLE);
						}
						dataListView.onRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						
					} catch (JSONException e) {
						// On a parse error, items appended before the failure stay in dlist, while
						// the refresh state and dialog are still cleared.
						e.printStackTrace();
						dataListView.onRefreshComplete();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Sends the same delete-all request as onAlertDlgClicked, but as a GET and with a progress
	 * dialog. The View argument is not read.
	 */
	public void clearAll(View v){
		try {
			showProgressDialog() ;
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/delAllSasaProductCollection;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("member_id",myapp.getMemberid());
			params.put("userid",myapp.getPfprofileId());
			params.put("versionno","yihaitao001");
			
			client.get(url, params,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("删除失败");
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					try {
						
						JSONObject object = new JSONObject(responseString);
						String tag = object.getString("tag");
						// Only tag "1" clears the list. Any other tag keeps the rows and just
						// updates visibility below. The posted refreshCollectionList comes back to
						// this activity's handler and reloads page 1.
						if(tag.equals("1")){
							dlist.clear();
							chatingAdapter.notifyDataSetChanged() ;
							
							Event.CollectionEvent event = new Event.CollectionEvent();
							event.setTag("refreshCollectionList");
							EventBus.getDefault().post(event);
						}
						
						if(dlist.size()>0){
							dataListView.setVisibility(View.VISIBLE);
							empty_txt.setVisibility(View.GONE);
						}else{
							dataListView.setVisibility(View.GONE);
							empty_txt.setVisibility(View.VISIBLE);
						}
						
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
					
				}
			}); 
			
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	// 删除收藏
	public void delLike(String pid,String goodsid){
		try {
			showProgressDialog() ;
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/delSasaProductCollection;jsessionid="
					+ myapp.getSessionId();
					
			RequestParams params = new RequestParams();
			params.put("pid",pid);
			params.put("goodsid",goodsid);
			params.put("member_id",myapp.getMemberid());
			params.put("userid",myapp.getPfprofileId());
			params.put("versionno","yihaitao001");
            
            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                	if (mypDialog != null) {
                		mypDialog.dismiss();
                	}
                	makeText("删除失败");
                   
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                	
					try {
						JSONObject object = new JSONObject(responseString);
						String tag = object.getString("tag");
						if(tag.equals("0")){
							makeText("你已经收藏过该商品了") ;
						}else if(tag.equals("1")){
							makeText("收藏成功") ;
						}else{
							makeText("你已经不收藏该商品") ;
						}
						
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						Event.CollectionEvent event = new Event.CollectionEvent();
						event.setTag("refreshCollectionList");
						EventBus.getDefault().post(event);
						
					} catch (JSONException e) {
						e.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
			
                }
            });
			
			
		} catch (Exception ex) {
			// The dialog is dismissed here as well because showProgressDialog ran before anything
			// that could throw.
			ex.printStackTrace();
			if (mypDialog != null) {
				mypDialog.dismiss();
			}
		}
	}
	
	//************************加入到购物车**************************//
		public void addShoppingCart(String goodsid,String pid){
			try {

				showProgressDialog() ;
				String url = "http://" + myapp.getIpaddress()
						+ "/customize/control/addEcCart;jsessionid="
						+ myapp.getSessionId();
						

				RequestParams params = new RequestParams();
				params.put("memberid",myapp.getMemberid());
				params.put("accesstoken",myapp.getAccesstoken());
				params.put("goodsid",goodsid);
				params.put("productid",pid);
				params.put("number","1");
				params.put("type","goods");
				params.put("isselect","0");
				params.put("versionno","yihaitao001");
				
				client.post(url, params,new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
						makeText("保存失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						
						try {

							JSONObject arr = new JSONObject(responseString) ;
							// retCode "0" means success. Otherwise the server text is shown from
							// message, falling back to msg. If neither key exists, getString
							// throws and the catch shows the generic failure toast.
							if(!arr.getString("retCode").equals("0")){
								if(arr.has("message")){
									makeText(arr.getString("message")) ;
								}else{
									makeText(arr.getString("msg"));
								}
							}else{
								makeText("放入购物车成功");
								
							    Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
								event.setTag("refreshShoppingCart");
								// Every ShoppingCartEvent subscriber receives the
								// refreshShoppingCart tag.
								EventBus.getDefault().post(event);
							}
							
							if (mypDialog != null) {
								mypDialog.dismiss();
							}
							
							
						} catch (JSONException e) {
							makeText("保存失败");
							e.printStackTrace();
						}finally{
							
							// The finally block dismisses the dialog on every path, including a
							// parse error.
							if (mypDialog != null) {
								mypDialog.dismiss();
							}
						}

					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		/**
		 * Builds the cart popup but does not show it. Continue closes it, and checkout opens
		 * SettlementActivity with an empty bundle.
		 */
		private void createPopbWindow() {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentview = inflater.inflate(R.layout.cart_popup_layout, null);
			contentview.setFocusable(true);
			contentview.setFocusableInTouchMode(true);
			
			Button continue_button = (Button) contentview.findViewById(R.id.continue_button);
			Button checkout_button = (Button) contentview.findViewById(R.id.checkout_button);
			
			continue_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePopupWindow();
				}
			});
			checkout_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(YHTMyCollectionActivity.this, SettlementActivity.class) ;
					Bundle bundle = new Bundle() ;
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
	 
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setContentView(contentview);
			
			// 设置popUp的背景
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// 设置popUp的宽度
			mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置popUp的高度
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置popUp可获取焦点
			mPopupWindow.setFocusable(true);
			// 设置popUp外部不可触摸
			mPopupWindow.setOutsideTouchable(false);
			// 设置popUp菜单的动画
			mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
		 
		
		}
		/**
		 * Does nothing if the popup was never built or is not showing. Otherwise it stops the
		 * countdown before dismissing, so onFinish cannot close the popup a second time.
		 */
		public void closePopupWindow() {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				countTimer.cancel();
				mPopupWindow.dismiss();
			}
		
		
		}
		/**
		 * 倒计时结束后关闭popUp
		 */
		class CountTimer extends CountDownTimer {
			public CountTimer(long millisInFuture,long countDownInterval) {
				
				// 第一个参数表示总时间,第二个参数表示间隔时间
				super(millisInFuture, countDownInterval);
			}
		
			@Override
			public void onFinish() {
				
				closePopupWindow();
				
			}
		
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
		}
	
	/**
	 * The dialog keeps the message given when it was first created. Later calls reshow it and
	 * ignore message.
	 */
	public void openDelView(String message) {
		
			if(dlg == null){
				dlg = HGAlertDlg.showDlg(message, null, this, this);
			}else{
				dlg.show();
			}
		
	}
	
	@Override
	public void onAlertDlgClicked(boolean isConfirm) {
		if (isConfirm) {
			try {
				
				String url = "http://" + myapp.getIpaddress()
						+ "/customize/control/delAllSasaProductCollection;jsessionid="
						+ myapp.getSessionId();
	            RequestParams params = new RequestParams();
                params.put("member_id",myapp.getMemberid());
                params.put("userid",myapp.getPfprofileId());
				params.put("versionno","yihaitao001");

                client.post(url, params, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        makeText("删除失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            String tag = object.getString("tag");
                            // As in clearAll, tag "1" empties dlist and posts
                            // refreshCollectionList, which reloads page 1 through
                            // onEventMainThread.
                            if (tag.equals("1")) {
                                dlist.clear();
                                chatingAdapter.notifyDataSetChanged();

                                Event.CollectionEvent event = new Event.CollectionEvent();
                                event.setTag("refreshCollectionList");
                                EventBus.getDefault().post(event);
                            }

                            if (dlist.size() > 0) {
                                dataListView.setVisibility(View.VISIBLE);
                                empty_txt.setVisibility(View.GONE);
                            } else {
                                dataListView.setVisibility(View.GONE);
                                empty_txt.setVisibility(View.VISIBLE);
                            }

                            if (mypDialog != null) {
                                mypDialog.dismiss();
                            }
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}
	/**
	 * ProductInfo travels as the "product" extra, so it has to be Serializable or Parcelable. The
	 * bundle added afterwards is empty.
	 */
	public void loadProductDetailed(ProductInfo pr) {
		
			Intent intent=new Intent(YHTMyCollectionActivity.this,ProductDetailedActivity.class);
			Bundle bundle=new Bundle();
			intent.putExtra("product", pr);
			intent.putExtras(bundle);
			startActivity(intent);
	}
	
}
