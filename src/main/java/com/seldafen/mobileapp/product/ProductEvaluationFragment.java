/*
 * Shows a product's reviews in a pull-to-refresh list with one header row and a loading footer,
 * filled by AddItemToContainer, which appends the same four fixed reviews on each call. Pulling to
 * refresh resets current_page to 1, clears dlist and fills it again. Reaching the last row loads
 * another batch only when the list size is a positive multiple of 20. Tapping a row, or receiving
 * an EventBus ProductEvaluationEvent tagged "openEvaluationDetail", opens
 * EvaluationDetailedActivity for that review. dlist is shared with the adapter, so every change to
 * it is followed by notifyDataSetChanged.
 */
package com.seldafen.mobileapp.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.evaluationAdapter;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductEvaluationFragment extends BaseFragment{
	private int index;
	private ProductInfo product;
	/**
	 * Backing list handed to evaluationAdapter by reference; refresh clears it in place rather
	 * than replacing it, so the adapter keeps seeing the same list.
	 */
	private List<evaluationObj> dlist = new ArrayList<evaluationObj>();
	private PullToRefreshListView ptrstgv;
	private evaluationAdapter myAdapter;
	private View hreadView;
	private View footerView;
	/**
	 * Reset to 1 on refresh and raised by one for each load-more.
	 */
	private int current_page = 1;
	/**
	 * Packs the index and the product into the argument bundle under "index" and "pro", which
	 * onCreate reads back; arguments are kept when the system recreates the fragment.
	 */
	static ProductEvaluationFragment newInstance(int index, ProductInfo pro) {
		ProductEvaluationFragment newFragment = new ProductEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("pro", pro);
        newFragment.setArguments(bundle);
        return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration makes the bus deliver events to onEventMainThread; it is paired with
		// unregister in onDestroy so the bus drops this fragment when it is destroyed.
		EventBus.getDefault().register(this);
		Bundle args = getArguments();
		
		// With no arguments, index falls back to 0 and product to null.
		index = args != null ? args.getInt("index") : 0;
		product=(ProductInfo) (args != null ? args.getSerializable("pro") : null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView = ");
		View v = inflater.inflate(R.layout.product_evaluation_fragment, container, false);
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Builds the list from the inflated view before handing off to the base class.
		loadview(view);
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}
	/**
	 * The bus delivers this on the main thread because of the method name; events with any other
	 * tag are ignored.
	 */
	public void onEventMainThread(Event.ProductEvaluationEvent event) {
		if(event.getTag().equals("openEvaluationDetail")){
			openEvaluationDetail(event.getItem());
		}
	}
	@Override
	public String getFragmentName() {
		
		return null;
	}
	public void loadview(View v){
		try{
			ptrstgv = (PullToRefreshListView)v.findViewById(R.id.list_view);
			LayoutInflater inflater= (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
			hreadView = inflater.inflate(R.layout.evaluation_list_hread, null);
			// Header and footer are added before setAdapter, which older ListView versions require
			// for extra rows to appear.
			ptrstgv.getRefreshableView().addHeaderView(hreadView);
			footerView = inflater.inflate(R.layout.layout_loading_footer, null);
			ptrstgv.getRefreshableView().addFooterView(footerView);
			// The footer stays hidden until a load-more actually starts.
			footerView.setVisibility(View.GONE);
			// The adapter reads dlist directly, so rows change only after notifyDataSetChanged.
			myAdapter = new evaluationAdapter(dlist,getActivity(),myapp);
			ptrstgv.getRefreshableView().setAdapter(myAdapter);
			AddItemToContainer();
			ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					current_page = 1;
					// Clearing first makes a refresh replace the list instead of appending a
					// second copy of the reviews.
					dlist.clear();
					AddItemToContainer();
					// Loading is synchronous, so the refresh indicator can be closed straight
					// away.
					ptrstgv.onRefreshComplete();
				}			
			});
			ptrstgv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
				@Override
				public void onLastItemVisible() {
					// Example: with 20 rows, 20 % 20 == 0, so page 2 is requested and appended.
					// With the 4 fixed rows, 4 % 20 == 4, so the footer is hidden and nothing
					// loads. An empty list never loads more.
					if(dlist.size() > 0 && (dlist.size()%20 == 0)){
				    	footerView.setVisibility(View.VISIBLE);
				    	current_page++;
				    	AddItemToContainer();
				    } else {
				    	footerView.setVisibility(View.GONE);
				    }
				}
				
			});
			ptrstgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					// two header rows come before the first review
					if(position-2>=0&&position-2<dlist.size()){
						// Position 2 maps to dlist.get(0); taps on header rows or the footer fall
						// outside the range and do nothing.
						evaluationObj item = dlist.get(position-2);
						openEvaluationDetail(item);
					}
				}
			});
			
			
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	// fills the list with fixed sample reviews
	public void AddItemToContainer(){
		// Nothing is cleared here, so each call adds four more rows. A caller that wants a fresh
		// list clears dlist first, as onRefresh does.
		try{
			List<GalleryImage> imagelist = new ArrayList<GalleryImage>();
			GalleryImage pi =  new GalleryImage();
			// Image URLs are built from the app's image address plus a fixed path; only the first
			// review receives this image list.
			pi.setUrl(myapp.getImageAddress()+"/upload/Moed490ea6f9iahofpg5/42740b2dd6tb1dxux___0-item_pic.jpg");
			pi.setWidth(800);
			pi.setHeight(800);
			imagelist.add(pi);
			
			GalleryImage pi2 =  new GalleryImage();
			pi2.setUrl(myapp.getImageAddress()+"/upload/Moed490ea6f9iahofpg5/4065f53c4btb1am0x___0-item_pic.jpg");
			pi2.setWidth(750);
			pi2.setHeight(750);
			imagelist.add(pi2);
			
			GalleryImage pi3 =  new GalleryImage();
			pi3.setUrl(myapp.getImageAddress()+"/upload/Moed490ea6f9iahofpg5/4794d81390t1vrkhx___0-item_pic.jpg");
			pi3.setWidth(750);
			pi3.setHeight(750);
			imagelist.add(pi3);
			
			GalleryImage pi4 =  new GalleryImage();
			pi4.setUrl(myapp.getImageAddress()+"/upload/Moed490ea6f9iahofpg5/4155e2e725tb13u4x___0-item_pic.jpg");
			pi4.setWidth(750);
			pi4.setHeight(750);
			imagelist.add(pi4);
			
			GalleryImage pi5 =  new GalleryImage();
			pi5.setUrl(myapp.getImageAddress()+"/upload/Moed490ea6f9iahofpg5/442912eef7t13goex___0-item_pic.jpg");
			pi5.setWidth(750);
			pi5.setHeight(750);
			imagelist.add(pi5);
			
			evaluationObj item = new evaluationObj();
			item.setDateTime("2015年5月8号");
			item.setEvaContent("\u540c\u4e8b\u90fd\u8bf4\u6211\u76ae\u80a4\u53d8\u597d\uff01 \u53ef\u559c\u53ef\u8d3a\u554a\u524d\u6bb5\u65f6\u95f4\u4e0d\u77e5\u9053\u600e\u4e48\u56de\u4e8b\uff0c \u76ae\u80a4\u66b4\u5dee\uff0c \u6700\u540e\u5bfc\u81f4\u6211\u7684\u76ae\u80a4\u5f88\u591a\u75d8\u5370\uff0c \u6bdb\u5b54\u7c97\u5927\u591a\u3002 \u55dc\u563b\uff0c \u73b0\u5728\u6d17\u9762\u5976 \u6c34\uff0c \u90fd\u662f\u8fd9\u4e2a\u724c\u5b50\u7684\u3001 \u8fd8\u6709\u5507\u818f\uff0c\u603b\u4e4b\u975e\u5e38\u597d\u5440\u3001 \u5e0c\u671b\u6211\u7684\u76ae\u80a4\u8d8a\u6765\u8d8a\u597d\u3001 \u8d8a\u6765\u8d8a\u7f8e\uff0c \u840c\u840c\u90fd\u662f\u8fd9\u4e2a\u724c\u5b50\u7684\u3001 \u8fd8\u6709\u5507\u818f\uff0c\u603b\u4e4b\u975e\u5e38\u597d\u5440 \u53ef\u559c\u53ef\u8d3a\u554a\u524d\u6bb5\u65f6\u95f4\u4e0d\u77e5\u9053\u600e\u4e48\u56de\u4e8b\uff0c  \u5e0c\u671b\u6211\u7684\u76ae\u80a4\u8d8a\u6765\u8d8a\u597d\u76ae\u80a4\u66b4\u5dee\u3002");
			item.setEvaTitel("碟丽美， 你值得拥有 ！");
			item.setGrade((float)5);
			item.setIsBest("true");
			item.setUserAttribute("混合型偏油皮肤");
			item.setUserimg("");
			item.setUsername("sample_user");
			item.setEvaImages(imagelist);
			dlist.add(item);
			
			evaluationObj item2 = new evaluationObj();
			item2.setDateTime("2015年5月7号");
			item2.setEvaContent("给妈妈用的， 效果蛮好; 抗老化感觉年轻， 很有光泽。");
			item2.setEvaTitel("妈妈用不错哟！");
			item2.setGrade((float)5);
			item2.setIsBest("false");
			item2.setUserAttribute("混合型偏油皮肤");
			item2.setUserimg("");
			item2.setUsername("reviewer@mail.example");
			dlist.add(item2);
			
			evaluationObj item3 = new evaluationObj();
			item3.setDateTime("2015年5月6号");
			item3.setEvaContent("买-送-时候买的， 超值肤色有提亮");
			item3.setEvaTitel("");
			item3.setGrade((float)5);
			item3.setIsBest("false");
			item3.setUserAttribute("混合型偏油皮肤");
			item3.setUserimg("");
			item3.setUsername("reviewer@mail.example");
			dlist.add(item3);
			
			evaluationObj item4 = new evaluationObj();
			item4.setDateTime("2015年5月5号");
			item4.setEvaContent("给妈妈用的， 效果蛮好; 抗老化感觉年轻， 很有光泽。");
			item4.setEvaTitel("妈妈用不错哟！");
			item4.setGrade((float)5);
			item4.setIsBest("false");
			item4.setUserAttribute("混合型偏油皮肤");
			item4.setUserimg("");
			item4.setUsername("reviewer@mail.example");
			dlist.add(item4);
			// A single notify after all four adds redraws the list once.
			myAdapter.notifyDataSetChanged();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	public void openEvaluationDetail(evaluationObj item){
		// Needs an attached fragment, since getActivity() supplies the Context; the review travels
		// as the "item" extra.
		Intent intent = new Intent(getActivity(), EvaluationDetailedActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
	}

	
}
