/*
 * Shows the user's delivery addresses in a swipeable list and lets them edit, delete, add, make
 * one the default, or pick one for settlement. The list starts from the "addrlist" intent extra.
 * When that extra is absent or empty, the getEcaddressInfo request fills the same list and
 * rebuilds the adapter. Other screens drive this one through EventBus DeliveryAddressEvent
 * messages, and the tag of each message selects the action. Delete and set-default post to the
 * server and reload the list when the reply's flag is "true". Edit mode is kept both in the header
 * view's tag and in isEdit, and tap handling reads isEdit.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.AddressListAdapter;
import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.exitactivity.Exit;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.swipemenulistview.SwipeMenu;
import com.seldafen.mobileapp.util.swipemenulistview.SwipeMenuCreator;
import com.seldafen.mobileapp.util.swipemenulistview.SwipeMenuItem;
import com.seldafen.mobileapp.util.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAddressListActivity extends SurveyFinalActivity {
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	
	@ViewInject(id = R.id.head_string_txt,click="addressEdit")
	TextView head_string_txt;
	
	@ViewInject(id = R.id.add_address_layout,click="addAddress")
	LinearLayout add_address_layout;
	
	@ViewInject(id = R.id.emp_layout)
	LinearLayout emp_layout;
	
	@ViewInject(id = R.id.list_view)
	SwipeMenuListView mListView;
	
	private AddressListAdapter mAdapter;
	
	public List<Map<String,Object>> dlist = new ArrayList<Map<String,Object>>();
	
	/**
	 * Backs the adapter and is indexed by list position in openUpdate and the click handlers;
	 * loadAddressData clears and refills this same object rather than replacing it.
	 */
	public List<AddressObj> addrlist;
	
	/**
	 * Stays null unless the caller passed "currtapkid"; it is only handed on to the adapter.
	 */
	private String currtapkid;
	
	/**
	 * Caller's mode; when it equals "settlement", choosing an address sends it back through a
	 * "loadAddressDate" event and closes this screen.
	 */
	private String tag;
	
	/**
	 * True while rows show their edit state, matching the header tag "cancel"; it is set back to
	 * false when edit mode ends through the header toggle or a row tap.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address_list);
		// Registration must come before any event can arrive and is undone in onDestroy, so events
		// stop once the activity is gone.
		EventBus.getDefault().register(this);
		head_title_txt.setText("收货地址");
		head_string_txt.setVisibility(View.VISIBLE);
		head_string_txt.setTextColor(Color.parseColor("#ed3f7e"));
		head_string_txt.setText("编辑");
		// addressEdit compares this tag, not the displayed text, so the text and the tag are
		// always changed together.
		head_string_txt.setTag("edit");
		Intent intent = this.getIntent();
		
		// May be null when the caller sends no list; initView then starts a server load.
		addrlist = (List<AddressObj>) intent
				.getSerializableExtra("addrlist");
		if(intent.hasExtra("currtapkid")){
			currtapkid = intent.getStringExtra("currtapkid");
		}
		tag = intent.getStringExtra("tag");
		initView();
		
	}
	
	@Override
	public void openbreak(View v) {
		this.finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers each DeliveryAddressEvent here on the UI thread; the tag string picks the
	 * action, and any other tag is ignored.
	 */
	public void onEventMainThread(Event.DeliveryAddressEvent event) {
		if (event.getTag().equals("openUpdate")) {
			openUpdate(event.getIndex());
		}else if (event.getTag().equals("openDeleteView")) {
			openDeleteView(event.getPkid());
		}else if (event.getTag().equals("upDuelft")) {
			upDuelft(event.getAddress());
		}else if (event.getTag().equals("loadAddressData")) {
			
			// In settlement mode a finished load is answered by returning the event's address to
			// the caller instead of reloading the list.
			if(tag.equals("settlement")){
				AddressObj addr = event.getAddress();
				Event.DeliveryAddressEvent event1 = new Event.DeliveryAddressEvent();
				event1.setTag("loadAddressDate");
				event1.setAddress(addr);
				EventBus.getDefault().post(event1);
				finish();
			}else{
				loadAddressData();
			}
			
			
		}else if (event.getTag().equals("delAddress")) {
			delAddress(event.getPkid());
		}
	}
	
	public void initView() {
		try {
			
			
			// An empty list is created first so the adapter below never gets null; the
			// asynchronous load later fills this same list.
			if (addrlist == null || addrlist.size() == 0) {

				addrlist = new ArrayList<AddressObj>();

				loadAddressData();
			} 

				mAdapter = new AddressListAdapter(this, addrlist,
						R.layout.deliver_address_list_item,myapp,currtapkid);
				mListView.setAdapter(mAdapter);
			
			// Each row gets exactly one menu item, so menu index 0 always means delete.
			SwipeMenuCreator creator = new SwipeMenuCreator() { 
			
				@Override   
				public void create(SwipeMenu menu) {    
					// create "delete" item    
					SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());    
					// set item background    
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));    
					// set item width    
					deleteItem.setWidth(dp2px(90)); 
					// set a icon    
					deleteItem.setIcon(R.drawable.ic_delete);    
					// add to menu    
					menu.addMenuItem(deleteItem);   
				}
				
			};     
			// set creator  
			mListView.setMenuCreator(creator);  
			
			// listener item click event  
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {    
				@Override    
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {  
					
					// Swipe positions match addrlist order because the adapter is built on that
					// list.
					AddressObj item = addrlist.get(position);        
					switch (index) {            
						case 0:     
							
							openDeleteView(item.getAddr_id());   
							
							break;        
					} 
					return false;    
				}  
				
			}); 
			
			// set SwipeListener   
			mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
				
				@Override   
				public void onSwipeStart(int position) {    
					// swipe start   
					
				}  
				
				@Override   
				public void onSwipeEnd(int position) {    
					// swipe end  
					
				} 
				
			});  
			
			            
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override   
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					AddressObj addr = addrlist.get(position);
					
					if(isEdit){
						
						// A tap in edit mode first leaves edit mode (clearing every item's flag
						// and resetting the header), then opens the editor for the tapped address.
						for(int i = 0; i < addrlist.size(); i++) {
							AddressObj item = addrlist.get(i);
							item.setEdit(false);
						}

						head_string_txt.setText("编辑");
						head_string_txt.setTag("edit");
						mAdapter.notifyDataSetChanged();
						isEdit = false;
						
						mAdapter.selectItem(position);
						openUpdate(position);
						
					}else{
						
						// Outside edit mode a tap only has an effect in settlement mode; otherwise
						// nothing happens.
						if(tag.equals("settlement")){
							Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
							event.setTag("loadAddressDate");
							event.setAddress(addr);
							EventBus.getDefault().post(event);
							finish();
						}
					}
				}
				
			});
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reloads the list from the server; the header label and tag are reset to the "edit" state
	 * before the request is sent.
	 */
	public void loadAddressData() {

		try {
			
			head_string_txt.setText("编辑");
			head_string_txt.setTag("edit");
			
			// The session id is appended as a ";jsessionid=" path parameter, and the query carries
			// accesstoken, pfid and a fixed versionno.
			String url = "http://"+myapp.getIpaddress()+"/customize/control/getEcaddressInfo;jsessionid="+myapp.getSessionId();

			RequestParams params = new RequestParams();

			params.put("accesstoken", myapp.getAccesstoken());
			params.put("pfid", myapp.getPfprofileId());
			params.put("versionno", "yihaitao001");

			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// On failure only a message is shown, and the current list stays as it was.
					makeText("网络异常请重新加载");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {

					try {

						JSONObject job = new JSONObject(responseString);

						// The reply must have the shape {"result":{"data":[...]}}; a missing key
						// throws JSONException, which is caught below and leaves the list
						// unchanged.
						JSONObject resultobj = job.getJSONObject("result");
						
						JSONArray arr = resultobj.getJSONArray("data");
						
						// A non-empty array replaces the list contents in server order; an empty
						// array shows the empty layout and hides the list, but addrlist keeps its
						// old entries.
						if(arr != null && arr.length()>0){
							
							emp_layout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							addrlist.clear();

							for(int i = 0;  i<arr.length(); i++){
								
								JSONObject cjob = arr.getJSONObject(i);
								
								AddressObj addr = GsonUtils.fromJson(cjob.toString(),
										AddressObj.class);
								
								addrlist.add(addr);
								
							}
							// A new adapter is created on the same list instead of notifying the
							// old one.
							mAdapter = new AddressListAdapter(DeliveryAddressListActivity.this, addrlist,
									R.layout.deliver_address_list_item,myapp,currtapkid);
							
							mListView.setAdapter(mAdapter);
						}else{
							emp_layout.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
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
	 * Index is an adapter position or an event index; it must be valid in addrlist, and tag is
	 * passed on so the editor knows the mode.
	 */
	public void openUpdate(int index) {
		Intent intent = new Intent(this,DeliveryAddressActivity.class);
		
		intent.putExtra("index", index);
		
		intent.putExtra("item", addrlist.get(index));

		intent.putExtra("tag", tag);
		startActivity(intent);
	}
	
	/**
	 * Opens the same editor as openUpdate but with no index or item.
	 */
	public void addAddress(View v){
		Intent intent = new Intent();
		intent.setClass(this, DeliveryAddressActivity.class);
		intent.putExtra("tag", tag);
		startActivity(intent);
	}
	
	/**
	 * Posts a delete request for the address id; a reply whose flag is "true" triggers a full
	 * reload.
	 */
	public void delAddress(String pkid){
		try{
			
			String url = "http://"+myapp.getIpaddress()+"/customize/control/deleteReceiverInfo;jsessionid="
	                   + myapp.getSessionId();

			RequestParams params = new RequestParams();

			params.put("addrId", pkid);
			
			params.put("accesstoken", myapp.getAccesstoken());

			params.put("pfid", myapp.getPfprofileId());
			
			params.put("versionno", "yihaitao001");

			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					makeText("删除失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					try {
						 // A null or empty body skips parsing, but the dialog is still dismissed.
						 if (responseString != null
								 && !responseString.equals("")) {

							 JSONObject job = new JSONObject(responseString);
								
							 String message = job.getString("message");
								
							 String flag = job.getString("flag");
							 
							 // The server's message is shown whether or not the flag is "true".
							 makeText(message);
							
							 if(flag.equals("true")){
							 
								 loadAddressData();
							 }
					     }
						 
						 // mypDialog comes from the base class and is closed after any reply that
						 // reaches onSuccess.
						 if(mypDialog != null) {
	                	   mypDialog.dismiss();
	                   }
						 
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Does not delete anything itself; it opens Exit with the id and the tag "deleteA", and in
	 * this class deletion runs only through delAddress, reached by a "delAddress" event.
	 */
	public void openDeleteView(String pkid) {

		try {
			
			Intent intent =new Intent();
			
			intent.putExtra("pkid", pkid);
			
			intent.putExtra("tag", "deleteA");
			
			intent.setClass(this, Exit.class);
            
			startActivity(intent);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Toggles edit mode from the header view's tag: every item's edit flag is set or cleared, and
	 * notifyDataSetChanged redraws the rows.
	 */
	public void addressEdit(View v){
		
		try{
			
			// This local shadows the tag field; it holds the header view's tag, not the caller's
			// mode.
			String tag = (String) head_string_txt.getTag();
			
			if(tag.equals("edit")){
				
				for(int i = 0; i < addrlist.size(); i++) {
					AddressObj item = addrlist.get(i);
					item.setEdit(true);
					
				}
				
				head_string_txt.setText("取消");
				
				head_string_txt.setTag("cancel");
				
				mAdapter.notifyDataSetChanged();
				isEdit = true;
				
			}else{
				
				for(int i = 0; i < addrlist.size(); i++) {
					AddressObj item = addrlist.get(i);
					item.setEdit(false);
				}
				
				head_string_txt.setText("编辑");
				
				head_string_txt.setTag("edit");
				
				mAdapter.notifyDataSetChanged();
				isEdit = false;
			}
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Asks the server to make the address the default, handling the reply the same way as
	 * delAddress; unlike the other requests it sends no versionno.
	 */
	public void upDuelft(AddressObj addr){
		
		try{
			
			String url = "http://"+myapp.getIpaddress()+"/customize/control/defaultReceiverInfo;jsessionid="
	                   + myapp.getSessionId();

			RequestParams params = new RequestParams();

			params.put("addrId", addr.getAddr_id());
			
			params.put("accesstoken", myapp.getAccesstoken());

			params.put("pfid", myapp.getPfprofileId());
			
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					makeText("操作失败");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					
					try {
						 if (responseString != null
								 && !responseString.equals("")) {

							 JSONObject job = new JSONObject(responseString);
								
							 String message = job.getString("message");
								
							 String flag = job.getString("flag");
							 
							 makeText(message);
							 
							 if(flag.equals("true")){
							 
								 loadAddressData();
							 }
							 
					     }
						 
						 if(mypDialog != null) {
	                	   mypDialog.dismiss();
	                   }
						 
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
