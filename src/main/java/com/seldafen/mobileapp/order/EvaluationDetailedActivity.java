/*
 * Shows one review of an order item together with the full comment text and its photos. The item
 * comes from the intent's "item" extra and fills the header fields. AddItemToContainer then
 * fetches the comment detail and adds any photo URLs to glist. The same glist is the adapter's
 * data and is what a tapped row sends to the gallery screen, so photos appear in both once the
 * response arrives. initView must run after item is read, because every header value and every
 * request parameter comes from item.
 */
package com.seldafen.mobileapp.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductImageGalleryActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.EvaluationDetailListAdapter;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.dialog.SheraDialog;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

public class EvaluationDetailedActivity extends SurveyFinalActivity{

	/**
	 * Views are injected by the framework. Fields whose ids live in the header layout rather than
	 * the activity layout get their views only from the second injection in initView.
	 */
	@ViewInject(id=R.id.head_title_txt)TextView head_title_txt;
	@ViewInject(id=R.id.main_rlayout)FrameLayout main_rlayout;
	/**
	 * The click attribute names the method called on a tap, so renaming openShare breaks this
	 * binding.
	 */
	@ViewInject(id=R.id.cart_btn,click="openShare")ImageView  cart_btn;
	@ViewInject(id=R.id.list_view)ListView list_view;
	@ViewInject(id=R.id.order_time_txt)TextView order_time_txt;
	@ViewInject(id=R.id.order_no_txt)TextView order_no_txt;
	@ViewInject(id=R.id.product_name_txt)TextView product_name_txt;
	@ViewInject(id=R.id.product_price_txt)TextView product_price_txt;
	@ViewInject(id=R.id.product_img)ImageView product_img;
	@ViewInject(id=R.id.ratingbar)RatingBar ratingbar;
	@ViewInject(id=R.id.title_txt)TextView title_txt;
	@ViewInject(id=R.id.content_txt)TextView content_txt;
	/**
	 * Holds the review passed in by the intent. It must be non-null before initView runs.
	 */
	private YHTComment item;
	
	private View hreadView;
	private EvaluationDetailListAdapter mAdapter;
	@ViewInject(id=R.id.zuijia_img)ImageView zuijia_img;
	
	/**
	 * Starts empty and grows only in the detail response handler. It is never cleared, so a second
	 * detail request would append the same photos again.
	 */
	private List<GalleryImage>glist=new ArrayList<GalleryImage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_detail_view);
		
		head_title_txt.setText("我的评价");
		    
		// If the extra is missing, item is null. The first use of item in initView then throws,
		// and the catch there leaves the adapter and click listener unset.
		item=(YHTComment)getIntent().getSerializableExtra("item");
	       
	    initView();
	    
	}
	@SuppressLint("SimpleDateFormat") 
	public void initView() 
	{
		try {
			// Hour and minute are not zero-padded, so 9:05 renders as "9:5".
			SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日 H:m");		
			// Always two decimals with at least one integer digit. For example, 12.5 becomes
			// "12.50" and 0.3 becomes "0.30".
			DecimalFormat df = new DecimalFormat("######0.00");
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			hreadView=inflater.inflate(R.layout.evaluation_detailed_hread_view, null);
			// Injects a second time against the inflated header so that fields whose views sit in
			// that layout are filled before they are used below.
			FinalActivity.initInjectedView(this,hreadView);
			
			// The header is added before setAdapter because older ListView versions reject headers
			// added after an adapter is set. The header also takes list position 0.
			list_view.addHeaderView(hreadView);
			
			// createtime is treated as seconds and multiplied by 1000 for Date's milliseconds. For
			// example, 1700000000 becomes 1700000000000 ms.
			order_time_txt.setText(format.format(new Date(Long.valueOf(item.getCreatetime())*1000)));
			order_no_txt.setText(item.getOrderno());
			product_name_txt.setText(item.getName());
			product_price_txt.setText("￥"+df.format(Double.valueOf(item.getPrice())));
			// The product image URL is the base image address plus the item's relative path.
			// Review photos use a different base.
			String imgurl=myapp.getImageAddress()+item.getPimg();
			
			ImageLoader.getInstance().displayImage(imgurl, product_img,options);
			
			ratingbar.setRating(Float.valueOf(item.getScore()));
			
			mAdapter=new EvaluationDetailListAdapter(glist,this,myapp);
			list_view.setAdapter(mAdapter);
			
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Positions below the header count are the header itself, so tapping it opens
					// nothing.
					if(position<list_view.getHeaderViewsCount())return;
					openImageGalleryView(position,glist);
				}
			});
			
			AddItemToContainer();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	/**
	 * Sends a GET carrying the product, goods and order ids plus a fixed version string. The
	 * progress dialog shown here is dismissed on success, on a parse exception and on failure.
	 */
	private void AddItemToContainer()
	{
		try 
		{
			this.showProgressDialog();
			// The session id goes into the path as a jsessionid parameter rather than as a query
			// parameter.
			String url="http://"+ this.myapp.getIpaddress() + "/customize/control/getProductCommentDetail;jsessionid="+myapp.getSessionId();
			RequestParams  params=new RequestParams();
			params.put("product_id", item.getProductid());
			params.put("goods_id", item.getGoodsid());
			params.put("orderno", item.getOrderno());
			params.put("versionno", "yihaitao001");
			this.client.get(url, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
			
					try 
					{
						JSONObject job=new JSONObject(responseString);
										
						// Any result other than "success" skips straight to dismissing the dialog
						// with the views untouched. A missing "result" key throws and lands in the
						// catch.
						boolean result=job.getString("result").equals("success");
						if(result)
						{
							// Only the first comment is used. An empty array throws a
							// JSONException, which is handled by the catch below.
							JSONObject cjob=job.getJSONArray("comments").getJSONObject(0);
							YHTComment cdet=GsonUtils.fromJson(cjob.toString(),YHTComment.class);
							
							title_txt.setText(cdet.getTitle());						
							content_txt.setText(cdet.getCOMMENT());
							
							// The literal comes first, so a null ifcomment hides the image instead
							// of throwing.
							if("true".equals(cdet.getIfcomment())){
								zuijia_img.setVisibility(View.VISIBLE);
							}else {
								zuijia_img.setVisibility(View.GONE);
							}
							
							// The five photo fields are checked in order and only non-empty ones
							// are added. For example, if only ident_1 and ident_3 are set, glist
							// gets two entries and ident_3's photo sits at index 1.
							if(cdet.getIdent_1()!=null&&!cdet.getIdent_1().equals(""))
							{
								String url=myapp.getImageAddressOld()+cdet.getIdent_1();
								
								GalleryImage pi=new GalleryImage();
								pi.setUrl(url);
								glist.add(pi);
							}
							if(cdet.getIdent_2()!=null&&!cdet.getIdent_2().equals(""))
							{
								String url=myapp.getImageAddressOld()+cdet.getIdent_2();
								
								GalleryImage pi=new GalleryImage();
								pi.setUrl(url);
								glist.add(pi);
							}
							if(cdet.getIdent_3()!=null&&!cdet.getIdent_3().equals(""))
							{
								String url=myapp.getImageAddressOld()+cdet.getIdent_3();
								
								GalleryImage pi=new GalleryImage();
								pi.setUrl(url);
								glist.add(pi);
							}
							if(cdet.getIdent_4()!=null&&!cdet.getIdent_4().equals(""))
							{
								String url=myapp.getImageAddressOld()+cdet.getIdent_4();
								
								GalleryImage pi=new GalleryImage();
								pi.setUrl(url);
								glist.add(pi);
							}
							if(cdet.getIdent_5()!=null&&!cdet.getIdent_5().equals(""))
							{
								String url=myapp.getImageAddressOld()+cdet.getIdent_5();
								
								GalleryImage pi=new GalleryImage();
								pi.setUrl(url);
								glist.add(pi);
							}
							// Redraws the list so the new photo rows show below the header.
							mAdapter.notifyDataSetChanged();
						}
						if (mypDialog!=null) {
							mypDialog.dismiss();
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
						if (mypDialog!=null) {
							mypDialog.dismiss();
						}
					} 
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					if (mypDialog!=null) {
						mypDialog.dismiss();
					}
					makeText("网络异常请重新加载");
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	/**
	 * 分享对话框
	 * @param v
	 */
	public void openShare(View v)
	{
		// overridePendingTransition must come right after startActivity so the slide-in and
		// slide-out animations apply to this transition.
		startActivity(new Intent(this, SheraDialog.class));
		overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
	}
	/**
	 * 打开图像浏览界面
	 * @param index
	 * @param imglist
	 */
	public void openImageGalleryView(int index,List<GalleryImage>imglist)
	{
		Intent intent=new Intent(this, ProductImageGalleryActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("index", index);
		// The cast holds because glist is an ArrayList, which implements Serializable.
		intent.putExtra("imglist", (Serializable) imglist);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
