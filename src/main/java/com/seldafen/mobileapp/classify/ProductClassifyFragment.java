/*
 * Two-pane category browser. The left list shows top-level categories fetched from the server, and
 * the right list shows two fixed entries followed by the subcategories of the selected top
 * category. loadView attaches both adapters to clist and ctlist before the request fills them, and
 * each change to those lists is followed by notifyDataSetChanged. A left tap records its position
 * in cindex and rebuilds ctlist; a right tap opens ProductListActivity with loadtype "type",
 * "search" or "class" depending on the row.
 */
package com.seldafen.mobileapp.classify;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.ProductClassAdapter;
import com.seldafen.mobileapp.util.adapter.ProductClassTwoAdapter;
import com.seldafen.mobileapp.util.dataobject.Category;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassifyFragment extends BaseFragment
{
	/**
	 * Cleared and refilled in place, never reassigned, then followed by notifyDataSetChanged on
	 * the adapter built from it.
	 */
	private List<Category> clist=new ArrayList<Category>();
	/**
	 * Right-pane rows: positions 0 and 1 are the fixed entries built in code, and subcategory rows
	 * start at position 2.
	 */
	private List<CategoryTwo> ctlist=new ArrayList<CategoryTwo>();
	private ProductClassAdapter mAdapter;
	private ProductClassTwoAdapter mTwoAdapter;
	private ListView list_view;
	private ListView list_two_view;
	/**
	 * Starts at 0, matching the first item selected after loading, so right-pane taps before any
	 * left tap use category 0.
	 */
	private int cindex;
	public static ProductClassifyFragment newInstance() {
		ProductClassifyFragment newFragment = new ProductClassifyFragment();
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        System.out.println("onCreateView = ");
        View v = inflater.inflate(R.layout.product_classify_fragment,container, false);
		
        return v;
    }
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadView(view);
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public String getFragmentName() {
		return null;
	}
	
	public void loadView(View v)
	{
		try
		{
		showProgressDialog();
		list_view = (ListView)v.findViewById(R.id.list_view);
		list_two_view=(ListView)v.findViewById(R.id.list_two_view);
		mAdapter = new ProductClassAdapter(ProductClassifyFragment.this.getActivity(),clist,R.layout.category_item);
		list_view.setAdapter(mAdapter);
		list_view.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
		list_view.setDividerHeight(1);
        		
		mTwoAdapter= new ProductClassTwoAdapter(ProductClassifyFragment.this.getActivity(),ctlist,R.layout.category_two_item);
		
		list_two_view.setAdapter(mTwoAdapter);
		list_two_view.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
		list_two_view.setDividerHeight(1);
		// The request is sent only after both adapters are attached, so its callback can notify
		// them.
		loadProductClassData();
		
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long id) {
				cindex=postion;
				changItemStar(postion);
				mAdapter.notifyDataSetChanged();
				// ctlist is rebuilt on each tap: the two fixed entries first, then the tapped
				// category's subcategories, e.g. a category with 3 subcategories gives 5 rows.
				ctlist.clear();
				CategoryTwo ca=new CategoryTwo();
				ca.setName("热卖商品");
				ctlist.add(ca);
				
				CategoryTwo ca1=new CategoryTwo();
				ca1.setName("新品上市");
				ctlist.add(ca1);
				
				ctlist.addAll(clist.get(postion).getCategorytwolist());
				mTwoAdapter.notifyDataSetChanged();
				// Scrolling to the top is posted 200 ms later on the main thread instead of run
				// inline, so it follows the data change notified above.
				Handler handler = new Handler();  
		        Runnable r = new Runnable() {  
		            public void run() { list_two_view.setSelection(0);
				} }; handler.postDelayed(r, 200);
				
			}
		});
		
		list_two_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long id) {
				// the first two entries are the fixed "hot" and "new" items
				if(postion==0)
				{
					// Fixed rows open a listing by the id of the category at cindex, with a fixed
					// name and key and loadtype "type".
					Category c= clist.get(cindex);
					CategoryTwo cc=ctlist.get(postion);
					String name = cc.getName();
					String topCategory = c.getId();
					
					openProductClassNew(topCategory,"热卖商品","热卖中");
				}else if(postion==1)
				{
					Category c= clist.get(cindex);
					CategoryTwo cc=ctlist.get(postion);
					String name = cc.getName();
					String topCategory = c.getId();
					
					openProductClassNew(topCategory,"新品上市","新品上市");
				}else
				{
				// Subcategory rows pass both ids, the row's name and its iftag, which
				// openProductListView uses to choose a search or a category listing.
				Category c= clist.get(cindex);
				CategoryTwo cc=ctlist.get(postion);
				String topCategory = c.getId();
				String secondCategory = cc.getId();
				String name = cc.getName();
				String iftag=cc.getIftag();
				openProductListView(topCategory,secondCategory,name,iftag);
				}
			}
		});
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		}
	private void loadProductClassData()
	{
		try
		{
		// The session id is appended to the path as a ;jsessionid segment rather than sent as a
		// parameter.
		String url="http://"+myapp.getIpaddress()+"/customize/control/getSearchCategory;jsessionid="+myapp.getSessionId();
		RequestParams params=new RequestParams();
		params.put("command", "viewCategory");
		params.put("businessId", myapp.getBusinessid());
		client.get(url, params, new TextHttpResponseHandler() {		
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// On failure only the dialog is dismissed; both lists stay as they were, empty on
				// first load.
				if (mypDialog != null) {
					mypDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				JSONArray jc;
				try {
					jc = new JSONArray(responseString);
					// Each array element is turned back into a string and mapped to a Category by
					// Gson, kept in server order.
					clist.clear();
					for(int i=0;i<jc.length();i++)
					{
						JSONObject tempJsonObj=jc.getJSONObject(i);
						Category k=GsonUtils.fromJson(tempJsonObj.toString(), Category.class);
						clist.add(k);
					}
					// With an empty array, clist.get(0) inside changItemStar throws and is caught
					// there, and the isEmpty check below still leaves the right pane its two fixed
					// entries.
					changItemStar(0);
					mAdapter.notifyDataSetChanged();
					ctlist.clear();
					CategoryTwo ca=new CategoryTwo();
					ca.setName("热卖商品");
					ctlist.add(ca);
					
					CategoryTwo ca1=new CategoryTwo();
					ca1.setName("新品上市");
					ctlist.add(ca1);
					
					if (!clist.isEmpty()) {
						ctlist.addAll(clist.get(0).getCategorytwolist());
					}
					mTwoAdapter.notifyDataSetChanged();
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}catch(Exception ex)
		{
			 ex.printStackTrace();
		}
	}
	
	public void changItemStar(int index) {
		try
		{
		  // Clears every flag, then sets only index; e.g. with 3 categories and index 1 only the
		  // second is selected. An out-of-range index throws after the clearing, so all stay
		  // unselected.
		  for (int i = 0; i < clist.size(); i++) {
				Category k = clist.get(i);
				k.setSelect(false);
			}
			Category k = clist.get(index);
			k.setSelect(true);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void openProductListView(String topCategory,String secondCategory,String name,String iftag)
	{

			// iftag "1" turns the row into a keyword search by its name with tag "like", and the
			// category ids are not sent. Any other value, including null, opens a listing by
			// topCategory and secondCategory.
			if(iftag!=null&&iftag.equals("1"))
			{
				Intent intent = new Intent(ProductClassifyFragment.this.getActivity(),
						ProductListActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("key", name);
				intent.putExtra("tag", "like");
				intent.putExtra("loadtype", "search");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}else
			{
				Intent intent = new Intent(ProductClassifyFragment.this.getActivity(),
						ProductListActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("topCategory", topCategory);
				intent.putExtra("secondCategory", secondCategory);
				intent.putExtra("name", name);
				intent.putExtra("loadtype", "class");
				intent.putExtras(bundle);
				startActivity(intent);
			}
	}
	
	public void openProductListLikeView(String key)
	{
			
			
				Intent intent = new Intent(ProductClassifyFragment.this.getActivity(),
						ProductListActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("key", key);
				intent.putExtra("tag", "like");
				intent.putExtra("loadtype", "search");
				intent.putExtras(bundle);
				startActivity(intent);
	}
	
	public void openProductClassNew(String topCategory,String name,String key)
	{
	
		Intent intent = new Intent(ProductClassifyFragment.this.getActivity(),
				ProductListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("topCategory", topCategory);
		intent.putExtra("name", name);
		intent.putExtra("key",key);
		intent.putExtra("loadtype", "type");
		intent.putExtras(bundle);
		startActivity(intent);
}

}
