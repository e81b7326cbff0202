/*
 * Renders the tracking tab: payment and order times, order number, status text, consignee name,
 * phone and address, and the list of tracking entries. newInstance packs the order and the fetched
 * detail into arguments, and onCreate unpacks them. After onCreateView inflates the layout and
 * injects the views, onViewCreated fills them through loadView. Orders of type "3" show two
 * buttons that open the evaluation and after-sale screens with the same order.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.YHTOrderTrackAdapter;
import com.seldafen.mobileapp.util.dataobject.ConsigneeObj;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyOrderTrackDetailedFragment extends BaseFragment {

	@ViewInject(id = R.id.track_listview)
	NoScrollListView track_listview;

	@ViewInject(id = R.id.order_paid_time_txt)
	TextView order_paid_time_txt;
	@ViewInject(id = R.id.order_time_txt)
	TextView order_time_txt;
	@ViewInject(id = R.id.order_no_txt)
	TextView order_no_txt;
	@ViewInject(id = R.id.order_start_txt)
	TextView order_start_txt;
	@ViewInject(id = R.id.address_name_phone_txt)
	TextView address_name_phone_txt;
	@ViewInject(id = R.id.address_are_txt)
	TextView address_are_txt;
	@ViewInject(id = R.id.address_str_txt)
	TextView address_str_txt;
	@ViewInject(id = R.id.btn_layout2)
	LinearLayout btn_layout2;	
	/**
	 * The click attribute binds this view to a method by name during injection, so renaming
	 * openEvaluationView or openApplicationView breaks the button.
	 */
	@ViewInject(id = R.id.evaluation_btn,click = "openEvaluationView")
	TextView evaluation_btn;
	@ViewInject(id = R.id.application_btn,click = "openApplicationView")
	TextView application_btn;
	private YHTOrderObj item;
	private OrderDetail orderprod;
	/**
	 * Passing the values as arguments lets them be restored if the system recreates the fragment.
	 */
	public static MyOrderTrackDetailedFragment newInstance(YHTOrderObj yhtorderobj,OrderDetail orderprod) {
		MyOrderTrackDetailedFragment newFragment = new MyOrderTrackDetailedFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", yhtorderobj);
		bundle.putSerializable("orderprod", orderprod);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments both fields stay null, and loadView then fails inside its try block.
		item = args != null ? (YHTOrderObj) args.getSerializable("item") : null;
		orderprod = args != null ? (OrderDetail) args.getSerializable("orderprod") : null;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.sasa_order_track_detailed_view, container, false);
		// This injection must run before loadView, because loadView writes into the injected
		// fields.
		FinalActivity.initInjectedView(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// loadView runs before the superclass call, with the views already injected in
		// onCreateView.
		loadView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}		

	public void loadView(View v)
	{
		// Any exception is caught, so a null orderprod after a failed fetch leaves the remaining
		// fields showing their layout defaults.
		try{
			// The address comes from the fetched detail, while the times, order number and
			// tracking list come from the list item passed in.
			ConsigneeObj addressobj = orderprod.getConsignee();
			// Only type "3" reveals the button row, and other types leave its layout visibility
			// unchanged.
			if(item.getOrderType().equals("3"))
			{
				btn_layout2.setVisibility(View.VISIBLE);
			}			
			order_paid_time_txt.setText(item.getPaymentTime());
			order_time_txt.setText(item.getOrderDate());
			order_no_txt.setText(item.getOrderNo());
			order_start_txt.setText(item.getOrderStartStr());
			// For example, the name "A" and mobile "123" display as "A 123".
			address_name_phone_txt.setText(addressobj.getName()+" "+addressobj.getMobile());
			address_are_txt.setText(addressobj.getArea());
			address_str_txt.setText(addressobj.getAddr());			
			
			// The adapter takes the application context rather than the activity, and its rows
			// come from item's tracking list.
			YHTOrderTrackAdapter mAdapter = new YHTOrderTrackAdapter(this.getActivity().getApplication(),item.getTracklist(),myapp,R.layout.sasa_order_track_item);
			track_listview.setAdapter(mAdapter);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public String getFragmentName() {
		return null;
	}
	
	public void openApplicationView(View v)
	{
		Intent intent  = new Intent(this.getActivity(),OrderApplicationForSaleActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
	}
	public void openEvaluationView(View v)
	{
		Intent intent  = new Intent(this.getActivity(),EvaluationEditActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);		
	}

}
