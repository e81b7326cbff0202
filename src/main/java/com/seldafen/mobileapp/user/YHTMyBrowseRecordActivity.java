/*
 * Shows a browse history in a pull-to-refresh list backed by dlist, which the adapter renders.
 * Each load appends the same four fixed ArrivalObj entries and refreshes the adapter. A pull
 * resets the page counter and the list, then reloads. Reaching the last row shows a loading
 * footer, advances current_page and appends another batch. The header button posts a
 * "clearMyBrowseRecord" event on the default EventBus and closes the screen.
 */
package com.seldafen.mobileapp.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase.OnLastItemVisibleListener;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase.OnRefreshListener;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.BrowseCollectionsAdapter;
import com.seldafen.mobileapp.util.dataobject.ArrivalObj;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("ResourceAsColor")
public class YHTMyBrowseRecordActivity extends SurveyFinalActivity {
	@ViewInject(id = R.id.head_string_txt)
	TextView clearBtn;
	@ViewInject(id = R.id.list_view)
	PullToRefreshListView dataListView;
	@ViewInject(id = R.id.empty_txt)
	TextView empty_txt;
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	private BrowseCollectionsAdapter chatingAdapter;
	/**
	 * Reset to 0 on refresh and incremented on each end-of-list load.
	 */
	private int current_page = 0;
	/**
	 * Shared with the adapter, so changes appear only after notifyDataSetChanged.
	 */
	private List<ArrivalObj> dlist = new ArrayList<ArrivalObj>();
	private View footerView;
	/**
	 * Gates end-of-list paging; nothing here sets it false, so every end-of-list event loads
	 * another batch.
	 */
	private boolean moveLoding = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_my_browse_record_view);
		head_title_txt.setText("浏览记录");
		initView();
	}

	public void initView() {
		try{
			clearBtn.setVisibility(View.VISIBLE);
			// Tapping it clears the records and finishes the screen at once through openDelView.
			clearBtn.setText(R.string.hotel_label_101);
			clearBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openDelView("确定清空浏览记录?");
				}
			});
			
	        // Re-fetched by id, replacing the injected references with the same views.
	        dataListView = (PullToRefreshListView)findViewById(R.id.list_view);
			empty_txt = (TextView) findViewById(R.id.empty_txt);
			// A transparent cache hint avoids a solid background flashing behind rows while
			// scrolling.
			dataListView.getRefreshableView().setCacheColorHint(0);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.layout_loading_footer, null);
			// The footer is added before setAdapter, which older Android versions require for
			// footer views.
			dataListView.getRefreshableView().addFooterView(footerView);
			// Hidden until the first end-of-list load.
			footerView.setVisibility(View.GONE);
			chatingAdapter = new BrowseCollectionsAdapter(this,dlist,myapp);
			dataListView.getRefreshableView().setAdapter(chatingAdapter);
			 
			// First load, so four rows show on open.
			AddItemToContainer();
			
			dataListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					current_page = 0;
					// Clearing first keeps a refresh at four rows instead of adding four more each
					// pull.
					dlist.clear();
					AddItemToContainer();
					// Loading is synchronous, so the refresh indicator can be dismissed right
					// away.
					dataListView.onRefreshComplete();
				}
			
			});
			
			dataListView
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					
				}
				
			});
			
			dataListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// Pages only when rows exist. For example, after the first load there are 4
					// rows; reaching the end sets current_page to 1 and the list grows to 8.
					if (dlist.size() > 0) {
						if (moveLoding) {
							// Stays visible after the load; only the empty-list branch hides it
							// again.
							footerView.setVisibility(View.VISIBLE);
							current_page++;
							AddItemToContainer();
						}
					} else {
						footerView.setVisibility(View.GONE);
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends four fixed products on every call, whatever current_page is, then notifies the
	 * adapter and switches between the list and the empty-text view.
	 */
	public void AddItemToContainer(){
		try{
			ArrivalObj obj1 = new ArrivalObj();
			obj1.setBrand("雅思兰黛");
			obj1.setDateStr("今天");
			obj1.setDiscount("4.7折");
			obj1.setImg("/upload/wxhkorea/1119/SALADBOWLS/640/SW43SH01_640x640.jpg");
			obj1.setIsNew("true");
			obj1.setIsPresent("true");
			obj1.setIsQian("true");
			obj1.setIsXianshi("false");
			obj1.setIsZhe("true");
			obj1.setOldprice("￥210.00");
			obj1.setPrice("￥99.00");
			obj1.setProductName("美白系列  唯白晶煜深处修护面膜 6片");
			obj1.setYieldly("美国");
			dlist.add(obj1);
			
			ArrivalObj obj2 = new ArrivalObj();
			obj2.setBrand("SK-II");
			obj2.setDateStr("2015年7月25日");
			obj2.setDiscount("5.7折");
			obj2.setImg("/upload/wxhkorea/1119/SALADBOWLS/640/SW43SH01_640x640.jpg");
			obj2.setIsNew("false");
			obj2.setIsPresent("false");
			obj2.setIsQian("false");
			obj2.setIsXianshi("false");
			obj2.setIsZhe("false");
			obj2.setOldprice("￥390.00");
			obj2.setPrice("￥680.00");
			obj2.setProductName("紧肤抗皱修复 多元修护眼膜14片");
			obj2.setYieldly("日本");
			dlist.add(obj2);
			
			ArrivalObj obj3 = new ArrivalObj();
			obj3.setBrand("森林药妆");
			obj3.setDateStr("2015年7月25日");
			obj3.setDiscount("5.7折");
			obj3.setImg("/upload/wxhkorea/1119/SALADBOWLS/640/SW43SH01_640x640.jpg");
			obj3.setIsNew("false");
			obj3.setIsPresent("true");
			obj3.setIsQian("false");
			obj3.setIsXianshi("false");
			obj3.setIsZhe("true");
			obj3.setOldprice("￥68.00");
			obj3.setPrice("￥115.00");
			obj3.setProductName("保湿锁水系列  皮尿酸复合原液保湿面膜  台湾制造 10片");
			obj3.setYieldly("台湾");
			dlist.add(obj3);

			ArrivalObj obj4 = new ArrivalObj();
			obj4.setBrand("肌研");
			obj4.setDateStr("2015年7月25日");
			obj4.setDiscount("5.7折");
			obj4.setImg("/upload/wxhkorea/1119/SALADBOWLS/640/SW43SH01_640x640.jpg");
			obj4.setIsNew("false");
			obj4.setIsPresent("false");
			obj4.setIsQian("false");
			obj4.setIsXianshi("true");
			obj4.setIsZhe("false");
			obj4.setOldprice("￥69.00");
			obj4.setPrice("￥128.00");
			obj4.setProductName("肌研极润x白润面膜8片优惠装 2盒");
			obj4.setYieldly("日本");
			dlist.add(obj4);
			
			// Must follow the adds so the list redraws with the new rows.
			chatingAdapter.notifyDataSetChanged(); 
			
			// Shows the list when it has rows, otherwise the empty message.
			if(dlist.size()>0){
				dataListView.setVisibility(View.VISIBLE);
				empty_txt.setVisibility(View.GONE);
			}else{
				dataListView.setVisibility(View.GONE);
				empty_txt.setVisibility(View.VISIBLE);
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Clears the browse records, notifies listeners and closes the screen. */
	public void openDelView(String message) {
		dataListView.removeAllViews();
		// Empties the shared list that the adapter reads.
		dlist.removeAll(dlist);
		Event.HometClassBtnClickEvent tag = new Event.HometClassBtnClickEvent();
		// Subscribers on the default bus can match this tag string to react to the clear.
		tag.setTag("clearMyBrowseRecord");
		EventBus.getDefault().post(tag);
		this.finish();
	}
}
