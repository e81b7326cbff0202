/*
 * Lists the goods of one order, taken from the intent's order object, so the user can pick one to
 * review. No network call is made: pull-to-refresh clears dlist and re-adds the same goods list.
 * The activity is registered on EventBus while it exists. An EvaluationEvent with the tag
 * "openEvaluationAddView" opens the review-writing screen for the event's item, with this order's
 * number and date.
 */
package com.seldafen.mobileapp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.EvaluationEditAdapter;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluationEditActivity  extends SurveyFinalActivity{

	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id=R.id.order_time_txt)TextView order_time_txt;
	@ViewInject(id=R.id.order_no_txt)TextView order_no_txt;
	@ViewInject(id=R.id.list_view)PullToRefreshListView dataListView;
	
	private YHTOrderObj item;
	private int current_page=1;
	
	private EvaluationEditAdapter mAdapter;
	/**
	 * Shared with the adapter, which reads it directly, so every change here is followed by a
	 * notify.
	 */
	private List<CartDetailed>dlist=new ArrayList<CartDetailed>();
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_edit_view);
		
		// Registration is paired with unregister in onDestroy so the bus stops delivering events
		// to a finished activity.
		EventBus.getDefault().register(this);
		head_title_txt.setText("编写评价");
		
		item=(YHTOrderObj)getIntent().getSerializableExtra("item");
		
		initView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Delivered on the main thread because of the method-name convention of this EventBus library.
	 * A null tag would throw here.
	 */
	public void onEventMainThread(Event.EvaluationEvent event) {		
		if(event.getTag().equals("openEvaluationAddView"))
		{
			openEvaluationAddView(event.getItem());
		}
	}
	
	private void initView()
	{
		try {
			
			order_no_txt.setText(item.getOrderNo());
			order_time_txt.setText(item.getOrderDate());
			
			// A transparent cache color hint avoids a solid color painted behind rows while
			// scrolling.
			dataListView.getRefreshableView().setCacheColorHint(0);
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView=inflater.inflate(R.layout.layout_loading_footer, null);
			dataListView.getRefreshableView().addFooterView(footerView);
			footerView.setVisibility(View.GONE);
			
			// This runs before mAdapter exists. addAll fills dlist, then the notify call throws on
			// the null adapter and is caught, so the adapter built next starts with the goods
			// already in dlist.
			AddItemToContainer();
			
			mAdapter=new EvaluationEditAdapter(this,dlist,myapp);
			dataListView.getRefreshableView().setAdapter(mAdapter);
			
			dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					current_page=1;
					// Clearing before re-adding keeps the count steady. An order with 3 goods
					// shows 3 rows after a refresh, not 6.
					dlist.clear();
					AddItemToContainer();
					// The reload is synchronous, so the refresh indicator is stopped at once.
					dataListView.onRefreshComplete();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	private void AddItemToContainer()
	{
		try {
			
			// A null goods list makes addAll throw. The catch then leaves dlist as it was.
			dlist.addAll(item.getGoodslist());
			mAdapter.notifyDataSetChanged();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 打开评价编写界面
	 * @param items
	 */
	public void openEvaluationAddView(YHTComment items)
	{
		// The next screen receives only these three extras, so the order number and date are
		// passed alongside the chosen item.
		Intent intent=new Intent(this, EvaluationAddActivity.class);
		intent.putExtra("item", items);
		intent.putExtra("orderno", item.getOrderNo());
		intent.putExtra("ordertime", item.getOrderDate());
		startActivity(intent);
	}
}
