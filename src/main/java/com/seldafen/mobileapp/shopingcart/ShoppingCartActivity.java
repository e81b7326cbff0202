/*
 * Shows the user's shopping cart, loading it from the server into the shared list dlist, which the
 * pull-to-refresh list's adapter also reads, and always appending one blank CartInfo after the
 * real items. Adapter rows send ShoppingCartEvent messages through EventBus, and onEventMainThread
 * passes them to the methods that change quantity, selection or store selection. Each of those
 * edits dlist in place, refreshes the adapter and calls calculationPrice to redraw the totals.
 * Quantity changes and deletions also go to the server, and a failure reloads the whole cart.
 * Settlement gathers the obj_ident of every selected item and opens SettlementActivity.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.SampleListAdapter;
import com.seldafen.mobileapp.util.dataobject.CartInfo;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 *
 */
public class ShoppingCartActivity  extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@ViewInject(id = R.id.not_layout)
	LinearLayout not_layout;
	
	@ViewInject(id = R.id.cart_layout)
	RelativeLayout cart_layout;
	
	/**
	 * 底部结算按钮
	 */
	@ViewInject(id = R.id.jiesuan_btn)
	LinearLayout jiesuan_btn;
	@ViewInject(id = R.id.price_totle)
	TextView price_totle;
	@ViewInject(id = R.id.price_jieshen)
	TextView price_jieshen;
	@ViewInject(id = R.id.bommon_layout)
	LinearLayout bommon_layout;

	/**
	 * Holds the most recently created instance; onDestroy clears it only if it still points at the
	 * activity being destroyed, so an older instance closing does not wipe out a newer one.
	 */
	public static ShoppingCartActivity instance;

	@ViewInject(id = R.id.list_view)
	PullToRefreshListView mListView;
	
	private SampleListAdapter mAdapter;
	
	/**
	 * Server cart items in response order, plus one trailing blank CartInfo, so every loop over
	 * real items stops at size()-1.
	 */
	private List<CartInfo> dlist = new ArrayList<CartInfo>();
	/**
	 * Count of items with isselect "0"; openSettlement refuses to continue while it is zero.
	 */
	private int selectSize = 0;
	private List<ProductInfo> pilist = new ArrayList<ProductInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);
        // Registers before loading so that row events raised once the list fills are delivered.
        EventBus.getDefault().register(this);
		instance = this;
		head_title_txt.setText("我的购物车");
		Bundle savedState = getIntent().getExtras();
		// The dialog opened here is dismissed in either callback of AddItemToContainer, which
		// initView starts.
		showProgressDialog();
		this.initView();
	}
	@Override
	public void openbreak(View v){
		this.finish();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(instance == this){
			instance = null;
		}
	}
	/**
	 * EventBus calls methods named onEventMainThread on the UI thread, so the list and text views
	 * can be changed directly; tags with no matching branch are ignored.
	 */
	public void onEventMainThread(Event.ShoppingCartEvent event){
		if (event.getTag().equals("openDeleteView")) {
			this.openDeleteView(event.getIndex());
        } else if (event.getTag().equals("updateProductNumber")) {
        	this.updateProductNumber(event.getIndex(),event.getNumber());
        }else if (event.getTag().equals("updateProductIsSelect")) {
        	this.updateProductIsSelect(event.getIndex(),event.getIsselect());
        }else if (event.getTag().equals("updateStoreIsSelect")) {
        	this.updateProductStoreIsSelect(event.getIndex(),event.getIsselect());
        }else if (event.getTag().equals("openProductDetail")) {
        	this.openProductDetail(event.getProductid());
        }else if (event.getTag().equals("AddItemToContainer")) {
        	this.AddItemToContainer();
        }  
	}
	
	/**
	 * 初始化界面
	 */
	public void initView() {
		try{
			not_layout = (LinearLayout)findViewById(R.id.not_layout);
			cart_layout = (RelativeLayout)findViewById(R.id.cart_layout);
			jiesuan_btn = (LinearLayout)findViewById(R.id.jiesuan_btn);
			price_totle = (TextView)findViewById(R.id.price_totle);
			price_jieshen = (TextView)findViewById(R.id.price_jieshen);
			bommon_layout = (LinearLayout)findViewById(R.id.bommon_layout);
	        // Drawable alpha runs from 0 to 255, so 230 leaves the bottom bar about 90% opaque.
	        bommon_layout.getBackground().setAlpha(230);
			this.initPullToRefreshListView();
			this.AddItemToContainer();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
    }
	/**
     * 添加商品
     */
	public void  AddItemToContainer(){
		// The session id goes into the path as a ;jsessionid segment, while the profile id and
		// token go as query parameters.
		String url  = "http://"+myapp.getIpaddress()+"/customize/control/getEcCartInfo;jsessionid="+myapp.getSessionId();
		RequestParams params = new RequestParams();
		params.put("pfid", myapp.getPfprofileId());
		params.put("accesstoken", myapp.getAccesstoken());
		params.put("versionno", "yihaitao001");
		
		client.get(url, params,new TextHttpResponseHandler(){
					@Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                    	makeText("网络异常请重新加载");
                    	mListView.onRefreshComplete();
                    	if(mypDialog != null){
                    		mypDialog.dismiss();
                    	}

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
            			try {
            				// An empty or null body leaves the previous list and totals unchanged,
            				// but the finally block still ends the refresh and closes the dialog.
            				if(responseString != null && !responseString.equals("")) { 
            					// The list and the counters are rebuilt from scratch on every
            					// load, so repeated pulls never duplicate rows.
            					dlist.clear();
            					selectSize = 0;
            					float t = 0;
            					float j = 0;
            					JSONObject jobs = new JSONObject(responseString);
            					JSONArray jarry = jobs.getJSONArray("dataCart");
            					String discountamount = jobs.getString("discountamount");
            					// A JSON or number parsing error here jumps to the catch, and any
            					// items added before it stay in dlist.
            					for(int i=0;i<jarry.length();i++){
            						JSONObject job = jarry.getJSONObject(i);
            						CartInfo cinfo = GsonUtils.fromJson(job.toString(), CartInfo.class);
            						dlist.add(cinfo);
            						String priceold = cinfo.getPriceold();
            						String price = cinfo.getPrice();
            						String number = cinfo.getNum();
            					    String isselect = cinfo.getIsselect();
            					    if(isselect.equals("1")){
            					    }
            					    // Only items with isselect "0" count toward the totals. For
            					    // example, price 12.50, priceold 15.00 and num 2 add 25.00 to
            					    // t and 30.00 to j.
            					    if(isselect.equals("0")){
            					    	t = t+Float.valueOf(price)*Integer.valueOf(number);
                						j = j+Float.valueOf(priceold)*Integer.valueOf(number);
                						selectSize++;
            					    }
            					}
            					dlist.add(new CartInfo()); // the trailing blank row that the adapter and the loops below leave out
            					mAdapter.notifyDataSetChanged();
            					//保留两位小数
            					DecimalFormat    df   = new DecimalFormat("0.00");     
            					price_totle.setText("￥"+df.format(t));
            					// The second label shows the saving, the old-price sum minus the
            					// current-price sum; for the example above it reads ￥5.00.
            					price_jieshen.setText("￥"+df.format(j - t));
            				}    				
            			} catch(Exception e) { 
            				e.printStackTrace(); 
            			}finally{
            				mListView.onRefreshComplete();
            				if(mypDialog != null){
            					mypDialog.dismiss();
                			}
            			}
                    }
        });
	}

	/**
	 * 设置商品列表PullToRefreshListView
	 */
	public void initPullToRefreshListView(){
		try{
			mListView = (PullToRefreshListView)findViewById(R.id.list_view);
			// The adapter gets the same dlist reference, so the in-place edits elsewhere appear
			// after notifyDataSetChanged without a new adapter.
			mAdapter = new SampleListAdapter(this,dlist, R.layout.shopping_cart_item,myapp);
			mListView.setAdapter(mAdapter);
			Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
	        mListView.setLoadingDrawable(drawable);
	        // Only pulling down from the top is enabled, and each pull reloads the whole cart from
	        // the server.
	        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	            	AddItemToContainer();
	            }
	        });
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Opens the Exit screen and passes it the row index and the tag "deleteP"; this method deletes
	 * nothing itself.
	 */
	public void openDeleteView(int index){
		  try {
	            Intent intent = new Intent();
	            intent.putExtra("index", index);
	            intent.putExtra("tag", "deleteP");
	            intent.setClass(this, Exit.class);
	            startActivity(intent);
		   }catch(Exception ex){
			   ex.printStackTrace();
		   } 
	}
	
	/**
	 * 删除商品
	 * @param index
	 */
	public void deleteItem(int index){
		// The index is read before the request is sent, because dlist.remove below shifts every
		// later row.
		try{
			CartInfo cinfo = dlist.get(index);
			String url  = "http://"+myapp.getIpaddress()+"/customize/control/removeEcCart;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("tag", "");
			params.put("objIdent", cinfo.getObj_ident());
			params.put("versionno", "yihaitao001");
			client.post(url,params,new TextHttpResponseHandler(){
								@Override
			                    public void onFailure(int statusCode, Header[] headers,
			                            String responseString, Throwable throwable) {
			                    	makeText("删除失败");
			                    	// On a network failure the cart is reloaded from the server,
			                    	// which puts the removed row back if the server still has it.
			                    	AddItemToContainer();
			
			                    }
								@Override
			                    public void onSuccess(int statusCode, Header[] headers,String responseString) {
			            			try {
			            				 JSONObject arr = new JSONObject(responseString);
			            				 String msg = arr.getString("msg");
			            				 if(!msg.equals("succ")){
			            					 makeText("删除失败");
			            					 AddItemToContainer();
									     }else{
			            					 // The "refreshShoppingCart" event is sent to other
			            					 // subscribers; the handler in this class has no
			            					 // branch for that tag.
			            					 Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
			            					 event.setTag("refreshShoppingCart");
			            					 EventBus.getDefault().post(event);
									     }
			            				 if(mypDialog != null){
			               					mypDialog.dismiss();
			                   			}
			            				}catch (JSONException e) {
										e.printStackTrace();
									}  
			                    }
			        });
			// The row is removed and the totals redrawn at once, without waiting for the server's
			// answer.
			dlist.remove(index);
			mAdapter.notifyDataSetChanged();
			this.calculationPrice();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 修改购物车中一个商品的数量
	 * @param index
	 * @param number
	 */
	public void updateProductNumber(int index,String number){
		try{
			CartInfo cinfo = dlist.get(index);
			String url  = "http://"+myapp.getIpaddress()+"/customize/control/updateEcCart;jsessionid="+myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("num", number);
			params.put("objIdent", cinfo.getObj_ident());
			params.put("versionno", "yihaitao001");
			client.post(url,params,new TextHttpResponseHandler(){
								@Override
			                    public void onFailure(int statusCode, Header[] headers,
			                            String responseString, Throwable throwable) {
			                    	makeText("操作失败");
			                    	AddItemToContainer();

			                    }
								@Override
			                    public void onSuccess(int statusCode, Header[] headers,String responseString) {
			            			try {
			            				 JSONObject arr = new JSONObject(responseString);
			            				 String msg = arr.getString("msg");
			            				 if(!msg.equals("succ")){
			            					 makeText("操作失败");
			            					 AddItemToContainer();
									     }else{
									    	 String retCode = arr.getString("retCode");
									    	 // A retCode of "-3" inside a "succ" reply is shown as
									    	 // not enough stock, and the reload then restores the
									    	 // server's quantity.
									    	 if(retCode.equals("-3")){
									    		 makeText("该商品库存不够！");
									    		 AddItemToContainer();
									    	 }
									     }
			            				 if(mypDialog != null){
			               					mypDialog.dismiss();
			                   			}
			            				}catch (JSONException e) {
										e.printStackTrace();
									}  
			                    }
			        });
			// The new quantity is applied locally right after the request is sent; only a failed
			// or refused request reloads and replaces it.
			cinfo.setNum(number);
			mAdapter.notifyDataSetChanged();
			this.calculationPrice();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Searches dlist in order and returns the first item whose obj_ident matches, or null when
	 * none does or when an exception is caught.
	 */
	public CartInfo getCartInfoObj(String obj_ident){
		CartInfo cart = null;
		try{
			for(int i=0;i<dlist.size();i++){
				CartInfo cinfo = dlist.get(i);
				if(cinfo.getObj_ident().equals(obj_ident)){
					cart = cinfo;
					break;
				}
			}		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return cart;
	}
	/**
	 * 设置当前商品是否选中
	 * @param index
	 * @param isselect
	 */
	public void updateProductIsSelect(int index,String isselect){
		try{
			CartInfo cinfo = dlist.get(index);
			// After the item flag changes, the store's header flag is worked out again. If any
			// item of the same store has isselect "1", every item of that store gets storechack
			// "1"; otherwise they all get "0". For example, items in one store with "0" and "1"
			// give storechack "1".
			cinfo.setIsselect(isselect);
			boolean b = true;
			String storeid = cinfo.getStoreid();
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo ci = dlist.get(i);
				String ischack = ci.getIsselect();
				if(ci.getStoreid().equals(storeid)){
					if(ischack.equals("1")){
					   b = false;
					   break;
					}
				}
			}
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo ci = dlist.get(i);
				if(ci.getStoreid().equals(storeid)){
					if(b){
						ci.setStorechack("0");
					}else{
						ci.setStorechack("1");
					}	
				}
			}
			mAdapter.notifyDataSetChanged();
			this.calculationPrice();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 设置当前商铺中的所有商品的选中状态
	 * @param index
	 * @param isselect
	 */
	public void updateProductStoreIsSelect(int index,String isselect){
		try{
			// The row at index only supplies the store id; every real item with that store id then
			// gets both isselect and storechack set to the given value.
			CartInfo cinfo = dlist.get(index);
			String storeid = cinfo.getStoreid();
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo ci = dlist.get(i);
				if(ci.getStoreid().equals(storeid)){
					ci.setIsselect(isselect);
					ci.setStorechack(isselect);
				}
			}
			mAdapter.notifyDataSetChanged();
			this.calculationPrice();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Recomputes selectSize and both price labels from dlist, using the same rule as the load in
	 * AddItemToContainer, and skips the trailing blank row.
	 */
	public void calculationPrice(){
		try{
			selectSize = 0;
			float t = 0;
			float j = 0;
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo cinfo = dlist.get(i);
				String priceold = cinfo.getPriceold();
				String price = cinfo.getPrice();
				String number = cinfo.getNum();
			    String isselect = cinfo.getIsselect();
			    if(isselect.equals("1")){
			    }
			    if(isselect.equals("0")){
			    	t = t+Float.valueOf(price)*Integer.valueOf(number);
					j = j+Float.valueOf(priceold)*Integer.valueOf(number);
					selectSize++;
			    }
			}
			//保留两位小数
			DecimalFormat    df   = new DecimalFormat("0.00");      
			price_totle.setText("￥"+df.format(t));
			price_jieshen.setText("￥"+df.format(j - t));
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	
	/**
	 * 设置所有商品的状态
	 */
	public void updateProductAllIsSelect(String isselect){
		try{
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo ci = dlist.get(i);
				ci.setIsselect(isselect);
				ci.setStorechack(isselect);
			}
			this.calculationPrice();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	 /**
	  * Fetches the product by id and opens ProductDetailedActivity with the parsed ProductInfo as
	  * the "product" extra; an empty reply opens nothing but still closes the dialog.
	  */
	 public void openProductDetail(String pid){
		  showProgressDialog();
		  String url = "http://"+myapp.getIpaddress()+"/customize/control/getListProductDetail;jsessionid="+myapp.getSessionId();
	      RequestParams params=new RequestParams();
	      params.put("command", "viewDetail");
	      params.put("productId", pid);
			client.get(url, params,new TextHttpResponseHandler(){
	            @Override
	            public void onFailure(int statusCode, Header[] headers,
	                                  String responseString, Throwable throwable) {
	            	makeText("网络异常请重新加载");
	            	if(mypDialog != null){
	            		mypDialog.dismiss();
	            	}

	            }
	            @Override
	            public void onSuccess(int statusCode, Header[] headers,
	                                  String responseString) {
	            	 try {
	            		 if (responseString != null && !responseString.equals("")) { 
	            			 ProductInfo pinfo = null;
		        			 JSONObject cjob = new JSONObject(responseString);
							 if(cjob != null){
								 pinfo = GsonUtils.fromJson(cjob.toString(), ProductInfo.class);
							 }
			 			    Intent intent = new Intent(ShoppingCartActivity.this, ProductDetailedActivity.class);
			 				Bundle bundle = new Bundle();
			 				intent.putExtra("product", pinfo);
			 				intent.putExtras(bundle);
			 				startActivity(intent);
	            		 }
	                     if(mypDialog != null){
		                	 mypDialog.dismiss();
						 }
	            	}catch(Exception e){
						e.printStackTrace();
					}
	            }
	        });
	 }
	/**
	 * Asks the main screen to switch to tab index 1 through an EventBus event, then closes the
	 * cart.
	 */
	public void openMainTab(View v){
		Event.HometClassBtnClickEvent e = new Event.HometClassBtnClickEvent();
		e.setTag("openTableIndex");
		e.setIndex(1);
		EventBus.getDefault().post(e);
		this.finish();
	}
	
	public void openSettlement(View v){
		// Works from selectSize as last computed, not from a new scan of the list.
		if(selectSize>0){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<dlist.size()-1;i++){
				CartInfo cinfo = dlist.get(i);
			    if(cinfo.getIsselect().equals("0")){ // "0": chosen
			    	// Joins the selected obj_ident values with commas and no trailing comma; two
			    	// selected items "a" and "b" give "a,b".
			    	if(sb.toString().equals("")){
			    	   sb.append(cinfo.getObj_ident());
			    	}else{
			    	   sb.append(","+cinfo.getObj_ident());
			    	}	   	
			    }
			}
			String objident = sb.toString();
			Intent intent = new Intent(this, SettlementActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("objident",objident);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			makeText("请选择要结算的宝贝");
		}
	}
}
