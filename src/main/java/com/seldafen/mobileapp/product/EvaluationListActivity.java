/*
 * Shows a paged list of user evaluations for one product, fetched from the server as JSON. The
 * goods and store ids arrive in the launching intent; loadview builds the header and footer, binds
 * the adapter to the shared dlist and requests page 1. Each successful reply is turned into
 * evaluationObj items and appended to dlist, and the header's count and average rating are
 * refreshed. Reaching the list bottom asks for the next page through onBottomChanged, guarded by
 * the isLoading and noMore flags. Tapping a row opens its detail screen.
 */
package com.seldafen.mobileapp.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.evaluationAdapter;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.ProductComment;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.widget.ExtendedListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluationListActivity extends SurveyFinalActivity implements
		ExtendedListView.OnPositionChangedListener,ExtendedListView.OnBottomChangedListener {
	
	@ViewInject(id = R.id.head_title_txt) TextView head_title_txt;
	
	@ViewInject(id = R.id.list_view)
	ExtendedListView ptrstgv;
	private evaluationAdapter myAdapter;
	/**
	 * Backs the adapter directly, so every page is appended here and the adapter is then notified
	 * rather than replaced.
	 */
	private List<evaluationObj> dlist = new ArrayList<evaluationObj>();
	private LinearLayout loading_layout;
	private LinearLayout sasa_more_layout;
	/**
	 * The page to request next; it is bumped before a load and moved back on failure, so it names
	 * the last page asked for.
	 */
	private int current_page = 1;
	
	private String goodsid;
	private String ecstoreid;
	private TextView comment_count;
	private View mScrollBarPanel = null;
	private int mScrollBarPanelPosition = 0;
	private View hreadView;
	private RatingBar ratingbar2;
	private View footerView;
	/**
	 * Total comment count as sent by the server, shown after the slash in the scroll panel; it
	 * stays null until a reply carries a count.
	 */
	private String totlecount;
	/**
	 * Set only when a bottom-triggered load starts and cleared by either callback, so a second
	 * bottom event cannot request the same page twice.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a page comes back with no comments and never cleared, which stops all further
	 * paging.
	 */
	private boolean noMore = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.product_evaluation_view);
    	
		head_title_txt.setText("用户评价");
		
		Intent intent = this.getIntent();
		this.goodsid = intent.getStringExtra("goodsid");
		this.ecstoreid = intent.getStringExtra("ecstoreid");
    	
		loadview();
	}
	
	/**
	 * Header and footer must be added before setAdapter is called, since the list wraps the
	 * adapter with them at that point; the first page is then requested straight away.
	 */
	public void loadview(){
		try {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hreadView = mInflater.inflate(R.layout.evaluation_list_hread, null);
			ptrstgv.addHeaderView(hreadView);
			
			this.ratingbar2 = (RatingBar)hreadView.findViewById(R.id.ratingbar2);
			this.comment_count = (TextView)hreadView.findViewById(R.id.comment_count);
			
			footerView = mInflater.inflate(R.layout.layout_loading_footer, null);
			ptrstgv.addFooterView(footerView);
			loading_layout = (LinearLayout)footerView.findViewById(R.id.loading_layout);
			sasa_more_layout =(LinearLayout)footerView.findViewById(R.id.sasa_more_layout);
			// The footer starts showing the more layout and hiding the loading layout.
			loading_layout.setVisibility(View.GONE);
			sasa_more_layout.setVisibility(View.VISIBLE);
			
			ptrstgv.setCacheColorHint(0);
			ptrstgv.setOnPositionChangedListener(this);
			ptrstgv.setOnBottomChangedListener(this);
			myAdapter = new evaluationAdapter(dlist, this, myapp);
			ptrstgv.setAdapter(myAdapter);
			this.AddItemToContainer();
			
			ptrstgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// list positions are offset by the one header row before the first comment
					if(position-1>=0&&position-1<dlist.size()){
					    evaluationObj item = dlist.get(position-1);
					    openEvaluationDetail(item);
					}
				}
				
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Requests current_page for this goods and store id and appends the result asynchronously, so
	 * dlist changes only inside the success callback.
	 */
	public void AddItemToContainer() {

		try {
            // The session id rides in the path as a jsessionid segment rather than as a request
            // parameter.
            String url = "http://" + myapp.getIpaddress() + "/customize/control/getProducECCommentList;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
    		params.put("goodId", this.goodsid);
    		params.put("productId", this.ecstoreid);
    		params.put("page", current_page);
    		
    		client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
					isLoading = false;
					if(current_page>1){
						current_page--;
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					isLoading = false;
	               	try {
	            		JSONObject job = new JSONObject(responseString);
	            		String zrt = job.getString("result");
	            		// Any result other than success leaves dlist and the header untouched.
	            		if(zrt.equals("success")){
	            			if(job.has("count")){
		            			String count = job.getString("count");
		            			if(count!=null&&!count.equals("")){
		            				comment_count.setText(count+"人评价");
		            				totlecount = count;
		            			}
	            			}
	            			if(job.has("avgscore")){
	            				String avgscore = job.getString("avgscore");
	            				if(avgscore!=null&&!avgscore.equals("")){
	            					ratingbar2.setRating(Float.valueOf(avgscore));
	            				}
	            			}
	            			// With org.json a missing comments key throws here and is caught
	            			// below, so no items are added for that reply.
	            			JSONArray jarry = job.getJSONArray("comments");
	            			// An empty page marks the end of the list for onBottomChanged.
	            			if(jarry==null||jarry.length()==0){
	            				noMore = true;
	            			}
	            			if(jarry!=null&&jarry.length()>0){
	            				SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy年MM月dd日" );  
	        							
			            		for (int j = 0; j < jarry.length(); j++) {
			            			List<GalleryImage> imagelist = new ArrayList<GalleryImage>();
			            			ProductComment comment = GsonUtils.fromJson(jarry.get(j).toString(), ProductComment.class);
			            			// Each of the five ident fields becomes one gallery image when
			            			// non-empty, its url being the image address plus the ident
			            			// and its size fixed at 600 by 600, so a comment carries zero
			            			// to five images in ident order.
			            			if(comment.getIdent_1()!=null&&!comment.getIdent_1().equals("")){
			            				GalleryImage pi = new GalleryImage();
										pi.setUrl(myapp.getImageAddress()+comment.getIdent_1());
										
										pi.setWidth(600);
										pi.setHeight(600);
										
										imagelist.add(pi);
			            			}
			            			if(comment.getIdent_2()!=null&&!comment.getIdent_2().equals("")){
			            				GalleryImage pi = new GalleryImage();
										pi.setUrl(myapp.getImageAddress()+comment.getIdent_2());
										
										pi.setWidth(600);
										pi.setHeight(600);
										
										imagelist.add(pi);
			            			}
			            			if(comment.getIdent_3()!=null&&!comment.getIdent_3().equals("")){
			            				GalleryImage pi = new GalleryImage();
										pi.setUrl(myapp.getImageAddress()+comment.getIdent_3());
										
										pi.setWidth(600);
										pi.setHeight(600);
										
										imagelist.add(pi);
			            			}
			            			if(comment.getIdent_4()!=null&&!comment.getIdent_4().equals("")){
			            				GalleryImage pi = new GalleryImage();
										pi.setUrl(myapp.getImageAddress()+comment.getIdent_4());
										
										pi.setWidth(600);
										pi.setHeight(600);
										
										imagelist.add(pi);
			            			}
			            			if(comment.getIdent_5()!=null&&!comment.getIdent_5().equals("")){
			            				GalleryImage pi = new GalleryImage();
										pi.setUrl(myapp.getImageAddress()+comment.getIdent_5());
										
										pi.setWidth(600);
										pi.setHeight(600);
										
										imagelist.add(pi);
			            			}
			            			evaluationObj item = new evaluationObj();
			            			// comment time is in seconds
			            			item.setDateTime(sdf.format(new Date(Long.valueOf(comment.getTime())*1000L)));
			        				item.setEvaContent(comment.getCOMMENT());
			        				item.setEvaTitel(comment.getTitle());
			        				// The point and skin type values are parsed from text; a value
			        				// that does not parse throws and ends the loop for the rest of
			        				// this page.
			        				item.setGrade(Float.valueOf(comment.getPoint()));
			        				item.setIsBest(comment.getIfcomment());
			        				item.setMember_lv(comment.getMember_lv());
			        				String skintype = "";
			        				// A negative skin type gives an empty label; zero or more
			        				// indexes into the app's skins array, so 2 picks its third
			        				// entry.
			        				if(Integer.valueOf(comment.getSkintype())>=0){
			        					skintype = myapp.getSkins()[Integer.valueOf(comment.getSkintype())];
			        				}
			        				item.setUserAttribute(skintype);
			        				item.setUserimg("");
			        				item.setUsername(comment.getAuthor());
			        				item.setEvaImages(imagelist);
			        				dlist.add(item);
			                       
				            	}
			            		// Notified once per page, after all its items are added.
			            		myAdapter.notifyDataSetChanged();
	            			}
	            		}					    
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
    			
    		});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Passes the whole item as an intent extra, so evaluationObj must be storable in an intent.
	 */
	public void openEvaluationDetail(evaluationObj item){
		Intent shopintent = new Intent(this,EvaluationDetailedActivity.class);  
        shopintent.putExtra("item", item);  
        startActivity(shopintent);			
	}

	/**
	 * Fills the scroll panel with the first visible position over the total, for example 15/87.
	 */
	@Override
	public void onPositionChanged(ExtendedListView listView, int firstVisiblePosition,View scrollBarPanel) {
		((TextView) scrollBarPanel).setText(firstVisiblePosition+"/"+totlecount);
	}

	@Override
	public void onBottomChanged() {
		// a full page of 20 means more comments may follow
		if(isLoading){
			return;
		}
		// Worked example: page 1 returns 20 items, 20 % 20 is 0, so page 2 is requested; if it
		// returns 7 more, 27 % 20 is 7 and the footer is hidden with no further request. If it
		// returns exactly 20, 40 triggers page 3, whose empty reply sets noMore.
		if(!noMore&&this.dlist.size()>0&&(this.dlist.size()%20==0)){
			footerView.setVisibility(View.VISIBLE);
			isLoading = true;
			// The page is bumped before the request so AddItemToContainer sends the new number.
			current_page++;
			this.AddItemToContainer();
		}else{
			footerView.setVisibility(View.GONE);
		}
		
		
	}
}
