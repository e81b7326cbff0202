/*
 * Shows a paged, pull-to-refresh list of the member's comments: either those still to be written
 * or those already written, chosen by the tag argument. newInstance stores the tag, onCreate reads
 * it back, and loadView wires up the list, its empty-state header and its loading footer before
 * sending the first request. AddItemToContainer fetches the page in current_page and appends the
 * parsed YHTComment entries to dlist, which the adapter displays. Pull-to-refresh and an
 * EvaluationEvent tagged "openEvaluationRefresh" both go back to page 1 and clear dlist before
 * fetching, while reaching the last row fetches the next page.
 */
package com.seldafen.mobileapp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.EvaluationItemAdapter;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyEvaluationListFragment extends BaseFragment {

    /**
     * Tag "1" selects the not-yet-evaluated list; any other value selects the evaluated one, and
     * only "2" lets a tapped row open its detail view. loadView and every request call tag.equals,
     * so the tag must be non-null by then.
     */
    private String tag;

    @ViewInject(id = R.id.list_view)
    PullToRefreshListView dataListView;

    private View footerView,hreadView;

    private EvaluationItemAdapter mAdapter;

    /**
     * Rows shown by mAdapter. The list is changed in place and never reassigned, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<YHTComment> dlist = new ArrayList<YHTComment>();

    /**
     * A 1-based page number sent as "page". Every refresh resets it to 1, and only the last-item
     * listener increments it.
     */
    private int current_page = 1;

    /**
     * Set when a scroll-triggered page request starts, and cleared in both response callbacks.
     * While it is set, further last-item events are ignored.
     */
    private boolean isLoadingMore = false;

    private TextView empty_txt;

    /**
     * The tag goes into the arguments bundle, so the recreated fragment still has it when onCreate
     * reads it back.
     */
    public static MyEvaluationListFragment newInstance(String tag){
        MyEvaluationListFragment newFragment = new MyEvaluationListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag", tag);
        newFragment.setArguments(bundle);
        return newFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This registration, paired with unregister in onDestroy, lets EventBus deliver
        // EvaluationEvent to onEventMainThread only while the fragment exists.
        EventBus.getDefault().register(this);
		tag = args != null ? args.getString("tag") : null;
	}

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for each EvaluationEvent. Only the
     * "openEvaluationRefresh" tag triggers a reload, using the same reset as pull-to-refresh.
     * mAdapter may still be null if the event arrives before loadView has run.
     */
    public void onEventMainThread(Event.EvaluationEvent event) {
        if (event.getTag().equals("openEvaluationRefresh")) {
            current_page = 1;
            dlist.clear();
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
            AddItemToContainer();
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         System.out.println("onCreateView = ");
        View v = inflater.inflate(R.layout.sasa_my_evaluation_list_fragment, container, false);
        FinalActivity.initInjectedView(this,v);
        return v;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The @ViewInject fields were filled in onCreateView, so loadView can use dataListView
		// here.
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

    public void loadView(View v){
        try{

            dataListView.getRefreshableView().setCacheColorHint(0);
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer stays hidden until a next-page request starts. The last-item listener
            // shows it and hides it again once no further full page is expected.
            footerView = inflater.inflate(R.layout.layout_loading_footer, null);

            // The empty-state header is attached only when a response leaves dlist empty.
            hreadView = inflater.inflate(R.layout.list_empty_hread_layout, null);
            empty_txt = (TextView)hreadView.findViewById(R.id.empty_txt);


            // The footer is added before setAdapter below, because older ListView versions accept
            // footers only before an adapter is set.
            dataListView.getRefreshableView().addFooterView(footerView);

            footerView.setVisibility(View.GONE);

            if(tag.equals("1")){
                empty_txt.setText("没有待评价");
            }else{
                empty_txt.setText("没有已评价");
            }
            // The request goes out before mAdapter is created. The response callback runs later on
            // the main thread, after loadView has returned and mAdapter is set, and onSuccess
            // relies on that.
            AddItemToContainer();

            mAdapter = new EvaluationItemAdapter(getActivity(),dlist,myapp);
            dataListView.getRefreshableView().setAdapter(mAdapter);
            dataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                 @Override
                 public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                     current_page =1;
                     dlist.clear();
                     mAdapter.notifyDataSetChanged();
                     AddItemToContainer();
                 }
            });

            dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // the pull-to-refresh list puts its own header at position 0
                    if(position - 1 < 0 || position - 1 >= dlist.size()){
                        return;
                    }
                    YHTComment item = (YHTComment)dlist.get(position - 1);
                    // Taps only open the detail view for tag "2"; tapping a row in the other list
                    // does nothing here.
                    if(tag.equals("2")){
                        openEvaluationDetailView(item);
                    }
                }
            });
            dataListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

                @Override
                public void onLastItemVisible() {
                    if(isLoadingMore){
                        return;
                    }
                    // A full page holds 20 items, so only a positive multiple of 20 means another
                    // page may exist. For example, 40 items with current_page 2 requests page 3,
                    // while 35 items means the last page was short and nothing is fetched.
                    if(dlist.size() >0&&dlist.size()%20==0){
                        footerView.setVisibility(View.VISIBLE);
                        isLoadingMore = true;
                        current_page++;
                        AddItemToContainer();
                    }else{
                        footerView.setVisibility(View.GONE);
                    }

                }

            });


        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends one GET for current_page, with the business, member, page and type parameters and the
     * session id carried in the path. Results are always appended, so callers clear dlist first
     * when they want page 1 alone.
     */
    private void AddItemToContainer(){
        try{
            // Each request shows the progress dialog, and both callbacks dismiss it through
            // mypDialog.
            showProgressDialog();

            String url = "http://"+myapp.getIpaddress()+"/customize/control/getMyCommentList;jsessionid="+myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("businessId",myapp.getBusinessid());
            params.put("memberid",myapp.getMemberid());
            params.put("page",current_page);
            params.put("versionno","yihaitao001");
            if(tag.equals("1")){ //1.未评论；2.已评论
                params.put("type","undis"); //aldis已点评，undis未点评
            }else{
                params.put("type","aldis"); //aldis已点评，undis未点评
            }
            client.get(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // Clearing the flag on failure lets a later scroll to the last row try again.
                    isLoadingMore = false;
                    if(throwable != null){
                        throwable.printStackTrace();
                    }
                    dataListView.onRefreshComplete();
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    isLoadingMore = false;
                    try{
                        JSONObject job = new JSONObject(responseString);
                        // Rows are added only when result is "success". The empty-header check and
                        // refresh completion below run either way.
                        if(job.getString("result").equals("success"))
                        {
                            JSONArray commentlist = job.getJSONArray("commentlist");
                            for(int i=0;i<commentlist.length();i++){
                                JSONObject cjob = commentlist.getJSONObject(i);
                                YHTComment cdet = (YHTComment) GsonUtils.fromJson(cjob.toString(), YHTComment.class);
                                // The evaluated flag on each item comes from this fragment's tag,
                                // not from the response.
                                if(tag.equals("1")){
                                    cdet.setIsEvaluation("false");
                                }else{
                                    cdet.setIsEvaluation("true");
                                }
                                dlist.add(cdet);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        // The header is removed first so it is never attached twice. It is
                        // re-added only when dlist is empty, for example after a page-1 refresh
                        // that returns no comments.
                        dataListView.getRefreshableView().removeHeaderView(hreadView);
                        if(dlist.size()==0){
                            dataListView.getRefreshableView().addHeaderView(hreadView);
                        }

                        dataListView.onRefreshComplete();
                        if(mypDialog!=null){
                            mypDialog.dismiss();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The tapped comment travels to the detail activity under the "item" extra.
     */
    public void openEvaluationDetailView(YHTComment items){
        Intent intent = new Intent(getActivity(), EvaluationDetailedActivity.class);
        intent.putExtra("item", items);
        startActivity(intent);
    }
}
