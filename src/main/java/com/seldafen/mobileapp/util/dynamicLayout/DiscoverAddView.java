/*
 * Builds the views for cards of a discover screen from Card data and routes taps on them to other
 * screens. Each add or get method inflates a layout, sizes its images from the screen width held
 * by MyApp, loads them through the shared ImageLoader options, and attaches click handlers. Most
 * clicks go through openNewActivity, which picks by the detail's forward type. It opens an HTML
 * page, jumps natively through clickJump, or posts an EventBus event, and clickJump then chooses a
 * screen by the detail's type and the module code. The banner and slider methods keep their
 * context, data and image views in the singleton's fields, so later clicks, clearImgMemory and
 * adBannerDestoryBitmaps work on whatever those methods built last.
 */
package com.seldafen.mobileapp.util.dynamicLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.pullToRefreshList.MyFadeInBitmapDisplayer;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.tab.framentTab.triple.TripleTwoActivity;
import com.seldafen.mobileapp.util.Indicators.PagerIndicator;
import com.seldafen.mobileapp.util.adapter.CardTopAdapter;
import com.seldafen.mobileapp.util.adapter.CardTwoAdapter;
import com.seldafen.mobileapp.util.bannerView.AdBannerView;
import com.seldafen.mobileapp.util.dataobject.AdInfo;
import com.seldafen.mobileapp.util.dataobject.Card;
import com.seldafen.mobileapp.util.dataobject.CardDetail;
import com.seldafen.mobileapp.util.dataobject.CardListImg;
import com.seldafen.mobileapp.util.dataobject.CardSecond;
import com.seldafen.mobileapp.util.dataobject.CategoryTwo;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.html.HtmlWebViewActivity;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.BaseSliderView;
import com.seldafen.mobileapp.util.textslider.SliderLayout;
import com.seldafen.mobileapp.util.textslider.TextSliderView;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 发现模块 动态添加view
 */
public class DiscoverAddView {
	/**
	 * Single shared instance. mContext, mAdInfoList, mAdBannerView and mDemoSlider are overwritten
	 * by every call that sets them, so the banner click handler always acts on the most recent
	 * banner built.
	 */
	private static DiscoverAddView mTvHttpClient;
	/**
	 * Slider built by getAdvertisementView; each call replaces it.
	 */
	private SliderLayout mDemoSlider;
	private AdBannerView mAdBannerView;
	/**
	 * Given to the banner as its click flag in addBannerView; mHandler acts only on messages whose
	 * what equals this value.
	 */
	private static final int AD_ONCLICK = 68;
	/**
	 * Set by addBannerView, getAdvertisementView and the three-image "more" click; mHandler and
	 * openProductListView start activities from whichever context set it last.
	 */
	private Context mContext;
	private PagerIndicator mPagerIndicator;
	/**
	 * Rebuilt by every addBannerView call; banner click messages carry an index into this list.
	 */
	private ArrayList<AdInfo> mAdInfoList;
	/**
	 * One listener shared by every loadImage call, so the fade-in rule applies across all cards.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Collects the image views of every slider page added by getAdvertisementView until
	 * clearImgMemory empties it.
	 */
	private List<STGVImageView> imagelist=new ArrayList<STGVImageView>();
	
	private DiscoverAddView() {
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock keeps two threads
	 * that both passed the first check from each creating one.
	 */
	public static DiscoverAddView getInstance() {
		if (mTvHttpClient == null) {
			synchronized (DiscoverAddView.class) {
				if (mTvHttpClient == null) {
					mTvHttpClient = new DiscoverAddView();
				}
			}
		}
		return mTvHttpClient;
	}
	
	/**
	 * 
	 * @param context
	 * @param mApp
	 * @param item
	 * @param type 当前是哪个模块的标识
	 * @return
	 */
	public View addImageOneItem(final Context context,MyApp mApp,Card item,final int type){
		// Uses only the first detail. Returns null when the detail list is null or empty, or when
		// any step throws, so callers must handle a null view.
		try {
			List<CardDetail> detaillist=item.getConfigdetail();
			if(detaillist!=null&&detaillist.size()>0){
				final CardDetail cardDetail=detaillist.get(0);
				View view=LayoutInflater.from(context).inflate(R.layout.hread_img_one, null);
				STGVImageView one_img=(STGVImageView) view.findViewById(R.id.one_img);
				TextView title=(TextView) view.findViewById(R.id.title);
				/** 图片的高为宽的4/5*/
				one_img.mWidth=mApp.getScreenWidth()-18;
				// Example: with a screen width of 1080, mWidth is 1062 and mHeight is 1062*4/5 =
				// 849, since integer division drops the fraction.
				one_img.mHeight=one_img.mWidth*4/5;
				RelativeLayout.LayoutParams layparam=(RelativeLayout.LayoutParams) title.getLayoutParams();
				// Puts the title two thirds of the way down the image and makes it half the image
				// width; for the 849 by 1062 case that is a top margin of 566 and a width of 531.
				layparam.topMargin=one_img.mHeight*2/3;
				layparam.width=one_img.mWidth/2;
				String one_url="";
				if(cardDetail!=null){
					if(cardDetail.getListimg()!=null&&cardDetail.getListimg().size()>0){
						// The full URL is the app's image address prefix followed by the first
						// image's path.
						one_url=mApp.getImageAddress()+cardDetail.getListimg().get(0).getImgurl();
						loadImage(one_url, one_img);
					}
				}
				title.setText(""+cardDetail.getDataname());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						// Tapping anywhere on the card routes the first detail with this module's
						// type.
						openNewActivity(context, cardDetail, type);
					}
				});
				return view;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 横排的样式
	 * */
	public View addTopItem(final Context context, MyApp mApp,final Card card,
			final int type) {
		/** top item 的layout,在hread_view_one.xml */
		View convertView = LayoutInflater.from(context).inflate(R.layout.hread_view_one, null);
		// The header text is hidden when the card's visname is null or empty; otherwise it shows
		// that text.
		TextView hot_tv = (TextView) convertView.findViewById(R.id.hot_tv);
		String visname=card.getVisname();
		if(visname==null||"".equals(visname)){
			hot_tv.setVisibility(View.GONE);
		}else{
			hot_tv.setText(visname);
		}
		GridView category_grid = (GridView) convertView.findViewById(R.id.category_grid);
		category_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// One column per detail, so all details sit in a single horizontal row.
		int categorysize=card.getConfigdetail().size();
		// 计算每个item的宽度
		int itemWidth = (mApp.getScreenWidth() - 6 * 8) / 3;
		// Grid width is each column plus its spacing, times the count, plus an edge allowance.
		// Five details give (344 + 9) * 5 + 21 = 1786, wider than a 1080 screen.
		int gridviewWidth = (itemWidth+3 * 3) * categorysize+7*3;
		// A height of -1 is MATCH_PARENT.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,-1);
		category_grid.setLayoutParams(params);
		category_grid.setColumnWidth(itemWidth);
		category_grid.setHorizontalSpacing(9);
		// NO_STRETCH keeps every column at exactly itemWidth instead of spreading them to fill the
		// grid's width.
		category_grid.setStretchMode(GridView.NO_STRETCH);
		category_grid.setNumColumns(categorysize);
		category_grid.setAdapter(new CardTopAdapter(card.getConfigdetail(),
				context,mApp,card.getCardkey()));
		category_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter was given, so the tapped cell maps to
				// its detail.
				CardDetail cardDetail=card.getConfigdetail().get(position);
				openNewActivity(context, cardDetail, type);
			}
		});
		return convertView;
	}
	
	/**
	 * 横幅广告的样式
	 * */
	public View addBannerView(Context context,MyApp mApp,Card card,int type) {
		// Kept so that mHandler, which runs later, can start activities for banner clicks.
		mContext = context;
		View convertView = LayoutInflater.from(context).inflate(R.layout.hread_banner_view, null);
		mAdBannerView = (AdBannerView) convertView.findViewById(R.id.page_banner_view);
		/** 广告图片*/
		AdInfo mAdInfo;
		List<CardDetail> guangaolist=card.getConfigdetail();
		// A fresh list replaces the previous banner's list, and mHandler reads indexes from this
		// one.
		mAdInfoList = new ArrayList<AdInfo>();
		for(int i=0;i<guangaolist.size();i++){
			CardDetail fileobj=guangaolist.get(i);
			String title=fileobj.getDataname();
			String imgurl="";
			// getListimg() must not be null here; an empty list leaves the image URL empty.
			if(fileobj.getListimg().size()>0){
				imgurl=mApp.getImageAddress()+fileobj.getListimg().get(0).getImgurl();
			}
			String url=fileobj.getForwordurl();
			String forwordtype=fileobj.getForwordtype();
			String clicktype=fileobj.getType();
			mAdInfo = new AdInfo();
			mAdInfo.setAdvImg(imgurl);
			mAdInfo.setAdvUrl(url);
			mAdInfo.setAdvDesc(title);
			mAdInfo.setForwordtype(forwordtype);
			mAdInfo.setClickType(clicktype);
			// The module type is stored with each ad so a native click can later be routed through
			// clickJump.
			mAdInfo.setType(type);
			mAdInfo.setFileobj(fileobj);
			mAdInfoList.add(mAdInfo);
		}
		mAdBannerView.setClickFlag(AD_ONCLICK);
		mAdBannerView.setDotPosition("left");
		mAdBannerView.setIsAutoPlay(true);
		// mHandler receives the banner's clicks and expects msg.obj to hold an index into
		// mAdInfoList.
		mAdBannerView.init(mHandler, mAdInfoList, 20);
		return convertView;
	}
	
	/**
	 * Builds an auto-cycling slider with one page per detail. If anything throws part way, the
	 * exception is printed and the inflated view is still returned with the slides added so far.
	 * Image URLs use getImageAddressOld as their prefix.
	 */
	public View getAdvertisementView(Context context,MyApp mApp,Card card,final int type){
		mContext = context;
		View convertView = LayoutInflater.from(context).inflate(R.layout.hread_banner_view, null);
		try {
			mDemoSlider = (SliderLayout) convertView.findViewById(R.id.slider);
			mPagerIndicator = (PagerIndicator)convertView.findViewById(R.id.custom_indicator2);
			// Drawable alpha runs from 0 to 255, so 10 leaves the indicator background almost
			// transparent.
			mPagerIndicator.getBackground().setAlpha(10);
			List<CardDetail> guangaolist=card.getConfigdetail();
			for(int i=0;i<guangaolist.size();i++){
				// These locals are final so the slide's click listener can capture each page's own
				// values.
				final CardDetail fileobj=guangaolist.get(i);
				final String title=fileobj.getDataname();
				String imgurl="";
				if(fileobj.getListimg().size()>0){
					imgurl=mApp.getImageAddressOld()+fileobj.getListimg().get(0).getImgurl();
				}
				final String url=fileobj.getForwordurl();
				final String forwordtype=fileobj.getForwordtype();
				final String clicktype=fileobj.getType();
				TextSliderView textSliderView = new TextSliderView(mContext);
				textSliderView.image(imgurl).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
							@Override
							public void onSliderClick(BaseSliderView slider) {
								// A native forward type jumps through clickJump. Otherwise a
								// non-empty URL opens HtmlWebViewActivity with title and url
								// extras, and the empty bundle adds nothing. With neither, the tap
								// does nothing.
								if (forwordtype != null && forwordtype.equals("native")) {
									clickJump(fileobj, context, type);
								} else if (url != null && !url.equals("")) {
									Intent intent = new Intent(context, HtmlWebViewActivity.class);
									Bundle bundle = new Bundle();
									intent.putExtra("title", title);
									intent.putExtra("url", url);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}

							}
						});
				STGVImageView imgview=textSliderView.getSTGVImage();
				// Recorded so clearImgMemory can later recycle this page's bitmap.
				imagelist.add(imgview);
				// The slide's bundle also keeps the URL and name.
				textSliderView.getBundle().putString("url", url);
				textSliderView.getBundle().putString("name", title);
				mDemoSlider.addSlider(textSliderView);
			}
			mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
			mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			mDemoSlider.startAutoCycle();
			mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
			mDemoSlider.setCustomIndicator(mPagerIndicator);
			mDemoSlider.setDuration(10000);
			// Refreshes the slider after all pages and settings are in place.
			mDemoSlider.notifyDataSetChanged();	
			return convertView;
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	/**
	 * 销毁保存的图片对象
	 * */
	public void adBannerDestoryBitmaps(){
		try {
			// Before any addBannerView call mAdBannerView is null; the resulting exception is
			// caught and printed.
			mAdBannerView.destoryBitmaps();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * 二排的样式
	 */
	public View addTwoItem(final Context context, final MyApp mApp, final Card card, final int type) {
		/** top item 的layout,在hread_view_two.xml */
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.hread_view_two, null);
		// Same header rule as addTopItem: hidden when visname is null or empty.
		TextView two_hot=(TextView)convertView.findViewById(R.id.two_hot);
		String visname=card.getVisname();
		if(visname==null||"".equals(visname)){
			two_hot.setVisibility(View.GONE);
		}else{
			two_hot.setText(visname);
		}
		NoScrollGridView two_gridview=(NoScrollGridView)convertView.findViewById(R.id.two_gridview);
		two_gridview.setAdapter(new CardTwoAdapter(card.getConfigdetail(),context,mApp,card.getCardkey()));
		two_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same position-to-detail mapping as the adapter's list.
				CardDetail item=card.getConfigdetail().get(position);
				openNewActivity(context, item, type);
			}
		});
		return convertView;
	}
	
	
	/**
	 * 三列的样式
	 * */

	public View addThreeItem(final Context context,MyApp mApp,final Card item,final int type){
		// Uses only the first detail: its first three images fill one large slot and two small
		// ones. Returns null when the list is null or empty, or on any exception.
		try {
			List<CardDetail> detaillist=item.getConfigdetail();
			if(detaillist!=null&&detaillist.size()>0){
				final CardDetail cardDetail=detaillist.get(0);
				View view=LayoutInflater.from(context).inflate(R.layout.category_three_item, null);
				STGVImageView one_2=(STGVImageView) view.findViewById(R.id.one_img);
				STGVImageView two_2=(STGVImageView) view.findViewById(R.id.two_img);
				STGVImageView three_2=(STGVImageView) view.findViewById(R.id.three_img);
				TextView title=(TextView) view.findViewById(R.id.title);
				TextView more_action = (TextView)view.findViewById(R.id.more_activity);
				LinearLayout ll_three=(LinearLayout)view.findViewById(R.id.ll_three);
				String one_url="";
				String two_url="";
				String three_url="";
				
				LinearLayout.LayoutParams layparam=(LinearLayout.LayoutParams) ll_three.getLayoutParams();
				
				/** 高宽*/
				layparam.height=(mApp.getScreenWidth()-20)*2/3;
				layparam.width=mApp.getScreenWidth()-20;
				ll_three.setLayoutParams(layparam);
				/** 大图占2/3，小图各占1/3*/
				one_2.mHeight=(mApp.getScreenWidth()-20)*2/3;
				// The large image is 706 square and each small one is 1060/3 = 353 square, so two
				// small images stack to the large image's height.
				one_2.mWidth=(mApp.getScreenWidth()-20)*2/3;
				two_2.mHeight=(mApp.getScreenWidth()-20)/3;
				two_2.mWidth=(mApp.getScreenWidth()-20)/3;
				three_2.mHeight=(mApp.getScreenWidth()-20)/3;
				three_2.mWidth=(mApp.getScreenWidth()-20)/3;;
				
				// The "more" label shows the card's visname.
				more_action.setText(""+item.getVisname());
				/** 首页本地化搜索条件*/
				if(item.getVisnameremark()!=null&&!item.getVisnameremark().equals("")){
					title.setText(""+item.getVisnameremark());
				}else{
					title.setText(""+cardDetail.getDataname());
				}
				if(cardDetail!=null){
					if(cardDetail.getListimg()!=null&&cardDetail.getListimg().size()>0){
						one_url=mApp.getImageAddressOld()+cardDetail.getListimg().get(0).getImgurl();
						loadImage(one_url, one_2);
					}
					// Each slot is filled only when the detail has enough images; a slot with no
					// image is left untouched.
					if(cardDetail.getListimg()!=null&&cardDetail.getListimg().size()>1){
						two_url=mApp.getImageAddressOld()+cardDetail.getListimg().get(1).getImgurl();
						loadImage(two_url, two_2);
					}
					if(cardDetail.getListimg()!=null&&cardDetail.getListimg().size()>2){
						three_url=mApp.getImageAddressOld()+cardDetail.getListimg().get(2).getImgurl();
						loadImage(three_url,three_2);
					}
				}
				
				// A tap on the card body and a tap on "more" are handled separately; the body
				// follows the detail's forward type.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						openNewActivity(context, cardDetail, type);
					}
				});
				more_action.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A product detail on a card with a non-empty visnameremark opens a
						// product search with the detail's remarks as the key. Every other case
						// opens the module's "more" screen.
						if("product".equals(cardDetail.getType())){// 参数的跳转
							//刷新时，在点击更多的关联的商品时，获取存储的参数的字符串
							if(item.getVisnameremark()!=null&&!item.getVisnameremark().equals("")){
								mContext = context;
								openProductListView(cardDetail.getRemarks());
							}else{
								openTypeThreeMore(context,cardDetail,type);
							}
						}else{
							openTypeThreeMore(context,cardDetail,type);
						}
					}
				});
				return view;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 四图的样式,在category_four_item.xml
	 */
	public View addFourItem(final Context context,MyApp mApp,Card item,final int type) {
		// Builds up to four tiles from the first four details; tiles past the list's size get no
		// image, click handler or caption. Each tile is (width - 20) / 2 square, 530 for a 1080
		// screen. On any exception the method returns null even though the layout was inflated.
		View view=null;
		try {
			List<CardDetail> detaillist=item.getConfigdetail();
			view=LayoutInflater.from(context).inflate(R.layout.category_four_item, null);
			STGVImageView one=(STGVImageView) view.findViewById(R.id.one_img);
			STGVImageView two=(STGVImageView) view.findViewById(R.id.two_img);
			STGVImageView three=(STGVImageView) view.findViewById(R.id.three_img);
			STGVImageView four=(STGVImageView) view.findViewById(R.id.four_img);
			TextView title=(TextView) view.findViewById(R.id.title);
			TextView title_01=(TextView) view.findViewById(R.id.title_01);
			TextView title_02=(TextView) view.findViewById(R.id.title_02);
			TextView title_03=(TextView) view.findViewById(R.id.title_03);
			TextView title_04=(TextView) view.findViewById(R.id.title_04);
			String one_url="";
			String two_url="";
			String three_url="";
			one.mHeight=(mApp.getScreenWidth()-20)/2;
			one.mWidth=(mApp.getScreenWidth()-20)/2;
			two.mHeight=(mApp.getScreenWidth()-20)/2;
			two.mWidth=(mApp.getScreenWidth()-20)/2;
			three.mHeight=(mApp.getScreenWidth()-20)/2;
			three.mWidth=(mApp.getScreenWidth()-20)/2;
			four.mHeight=(mApp.getScreenWidth()-20)/2;
			four.mWidth=(mApp.getScreenWidth()-20)/2;
			if(detaillist!=null&&detaillist.size()>0){
				if(detaillist.get(0).getListimg()!=null&&detaillist.get(0).getListimg().size()>0){
					one_url=mApp.getImageAddress()+detaillist.get(0).getListimg().get(0).getImgurl();
					loadImage(one_url, one);
				}
				// The detail is stored as the view's tag, and the listener reads it back from the
				// tapped view.
				one.setTag(detaillist.get(0));
				one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardDetail pr=(CardDetail)v.getTag();
						openNewActivity(context, pr, type);
					}
				});
				title_01.setText(detaillist.get(0).getDataname());
			}
			
			if(detaillist!=null&&detaillist.size()>1){
				if(detaillist.get(1).getListimg()!=null&&detaillist.get(1).getListimg().size()>0){
					two_url=mApp.getImageAddress()+detaillist.get(1).getListimg().get(0).getImgurl();
					loadImage(two_url, two);
				}
				two.setTag(detaillist.get(1));
				two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardDetail pr=(CardDetail)v.getTag();
						openNewActivity(context, pr, type);
					}
				});
				title_02.setText(detaillist.get(1).getDataname());
			}
			
			if(detaillist!=null&&detaillist.size()>2){
				if(detaillist.get(2).getListimg()!=null&&detaillist.get(2).getListimg().size()>0){
					three_url=mApp.getImageAddress()+detaillist.get(2).getListimg().get(0).getImgurl();
					loadImage(three_url, three);
				}
				three.setTag(detaillist.get(2));
				three.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardDetail pr=(CardDetail)v.getTag();
						openNewActivity(context, pr, type);
					}
				});
				title_03.setText(detaillist.get(2).getDataname());
			}
			if(detaillist!=null&&detaillist.size()>3){
				if(detaillist.get(3).getListimg()!=null&&detaillist.get(3).getListimg().size()>0){
					three_url=mApp.getImageAddress()+detaillist.get(3).getListimg().get(0).getImgurl();
					loadImage(three_url, four);
				}
				four.setTag(detaillist.get(3));
				four.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CardDetail pr=(CardDetail)v.getTag();
						openNewActivity(context, pr, type);
					}
				});
				title_04.setText(detaillist.get(3).getDataname());
			}
			// The section title opens the all-brands screen for this module through openFourTitle.
			title.setText(""+item.getVisname());
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFourTitle( context, type);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			view=null;
		}
		return view;
	}
	
	/**
	 * 全幅H5的样式
	 * @param context
	 * @param item
	 * @return
	 */
	@SuppressLint("JavascriptInterface")
	public View addWebView(Context context,Card item){
		// Loads the URL held in the first detail's dataname, not its forwordurl. There is no try
		// here, so a card without details throws to the caller.
		LinearLayout layout=new LinearLayout(context);
		WebView webview=new WebView(context);
		/**是否能获取焦点，失去焦点*/
		webview.setFocusable(false);
		webview.setFocusableInTouchMode(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(item.getConfigdetail().get(0).getDataname());
		/**不使用缓存*/
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAppCacheEnabled(false);
		webview.destroyDrawingCache();
		webview.clearCache(false);
		/**页面自适应屏幕*/
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		String ua = webview.getSettings().getUserAgentString(); //获取原来的UA
		// Pages loaded here receive the default user agent followed by this app marker.
		webview.getSettings().setUserAgentString( ua + " wxhappwebview/1.1");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url){
				int webviewheight=view.getContentHeight();
			}
		});
		LinearLayout.LayoutParams margin = 
				new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
		layout.setLayoutParams(margin);
		layout.addView(webview);
		return layout;
	}
	
	/**
	 * Routes a tapped detail by its forward type. "html" opens the web page only when forwordurl
	 * is non-empty, and sends the name under the "name" extra where the banner and slider send
	 * "title". "native" goes to clickJump. "cardpage" posts an event. A null or any other type
	 * does nothing.
	 */
	public void openNewActivity(Context context,CardDetail cardDetail,int type){
		String forwordtype = cardDetail.getForwordtype();
		if (forwordtype != null && "html".equals(forwordtype)) {
			if(cardDetail.getForwordurl()!=null&&!cardDetail.getForwordurl().equals("")){
				Intent intent=new Intent(context,HtmlWebViewActivity.class);
				intent.putExtra("url", cardDetail.getForwordurl());
				intent.putExtra("name", cardDetail.getDataname());
				context.startActivity(intent);
			}
		}else if (forwordtype != null && "native".equals(forwordtype)) {
			clickJump(cardDetail, context, type);
		}
		else if (forwordtype != null && "cardpage".equals(forwordtype)) {
			Event.HometItemPayClickEvent payevent = new Event.HometItemPayClickEvent();
			payevent.setTag("loadData");
			payevent.setCurrentcardpage(cardDetail.getRemarks());
			// Posted on the default bus with tag "loadData" and the detail's remarks as the card
			// page, for whichever subscriber is registered.
			EventBus.getDefault().post(payevent);
		}
	}
	
	/**
	 * Chooses by the detail's type. A product opens its detail screen by dataid, and classify,
	 * activity and store go to helpers that also depend on the module type. Any other type is
	 * ignored.
	 */
	public void clickJump(CardDetail cardDetail,Context context,int type){
		if("product".equals(cardDetail.getType())){//产品
			Intent intent=new Intent(context,ProductDetailedActivity.class);
			intent.putExtra("productId", cardDetail.getDataid());
			context.startActivity(intent);
		}else if("classify".equals(cardDetail.getType())){//分类
			openClassifyAcitvity(context, cardDetail, type);
		}else if("activity".equals(cardDetail.getType())){//活动
			openActionActivity(context, cardDetail, type);
		}else if("store".equals(cardDetail.getType())){//品牌
			openStoreActivity(context, cardDetail, type);
		}

	}
	
	/**品牌*/
	public void openStoreActivity(Context context,CardDetail pr,int type){
		// Module types 1 and 3 open the same theme screen; type 2 and any other value do nothing.
		switch (type) {
		case 1:
			Intent intent_category=new Intent(context,CategoryThemeActivity.class);
			if(("store").equals(pr.getType())){
				intent_category.putExtra("storeid", pr.getDataid());
				intent_category.putExtra("tag", "store");
				intent_category.putExtra("name", pr.getDataname());
			}
			context.startActivity(intent_category);
			break;
		case 2:
			break;
		case 3:
			Intent intent_recomment=new Intent(context,CategoryThemeActivity.class);
			if(("store").equals(pr.getType())){
				intent_recomment.putExtra("storeid", pr.getDataid());
				intent_recomment.putExtra("tag", "store");
				intent_recomment.putExtra("name", pr.getDataname());
			}
			context.startActivity(intent_recomment);
			break;
		default:
			break;
		}
	}
	
	
	/**分类*/
	public void openClassifyAcitvity(Context context,CardDetail item,int type){
		// Copies each second-level category into a CategoryTwo and passes the whole list as one
		// Serializable extra. getSecategorylist() must not be null, and the elements must be
		// serializable for the intent to be delivered.
		List<CategoryTwo> categorytwo = new ArrayList<CategoryTwo>();
		 List<CardSecond> seccategorylist = item.getSecategorylist();

		 for ( int i =  0;i<seccategorylist.size();i++){
			 CardSecond cardsecond = seccategorylist.get(i);
			 
			 CategoryTwo ctwo = new CategoryTwo();
			 ctwo.setIftag(cardsecond.getIftag());
			 ctwo.setName(cardsecond.getCategoryname());
			 ctwo.setImg(cardsecond.getImgurl());
			 ctwo.setId(cardsecond.getSeccategory());
			 
			 categorytwo.add(ctwo);
		 }
		 
		Intent analyticsIntent = new Intent(context, TripleTwoActivity.class);
		Bundle mbundle = new Bundle();
		analyticsIntent.putExtra("categorytwolist", (Serializable) categorytwo);
		analyticsIntent.putExtra("name", item.getDataname());
		analyticsIntent.putExtra("categoryid", item.getDataid());
		analyticsIntent.putExtras(mbundle);
		context.startActivity(analyticsIntent);
	}
	
	/**活动*/
	public void openActionActivity(Context context,CardDetail cardDetail,int type){
		Intent intent_category;
		// Types 1 and 3 open the theme screen filtered by the detail's label with loadType
		// "category"; type 2 and any other value do nothing. The extra key is spelled "lable", so
		// the receiving screen must read that same key.
		switch (type) {
		case 1:
			intent_category=new Intent(context,CategoryThemeActivity.class);
			intent_category.putExtra("lable", cardDetail.getLable());
			intent_category.putExtra("name", cardDetail.getDataname());
			intent_category.putExtra("loadType", "category");
			context.startActivity(intent_category);
			break;
		case 2:
			break;
		case 3:
			intent_category=new Intent(context,CategoryThemeActivity.class);
			intent_category.putExtra("lable", cardDetail.getLable());
			intent_category.putExtra("name", cardDetail.getDataname());
			intent_category.putExtra("loadType", "category");
			context.startActivity(intent_category);
			break;
		default:
			break;
		}
	}
	
	/*三图的更多操作*/
	public void openTypeThreeMore(Context context,CardDetail cardDetail,int type){
		// Opens the "more" screen for the three-image card; only type 2 adds from=recomment, and
		// unknown types do nothing.
		switch (type) {
		case 1:
			Intent intent_category=new Intent(context,DiscoverMoreActivity.class);
			context.startActivity(intent_category);
			break;
		case 2:
			Intent intent_recomment=new Intent(context,DiscoverMoreActivity.class);
			intent_recomment.putExtra("from", "recomment");
			context.startActivity(intent_recomment);
			break;
		case 3:
			Intent intent_topic=new Intent(context,DiscoverMoreActivity.class);
			context.startActivity(intent_topic);
			break;
		default:
			break;
		}
	}
	
	/**四图标题的跳转*/
	public void openFourTitle(Context context,int type){
		// Every handled type opens the brand list with tag "store" and a fixed title string; type
		// 2 also adds from=recomment.
		switch (type) {
		case 1:
			Intent intent_category=new Intent(context,DiscoverThreeActivity.class);
			intent_category.putExtra("tag", "store");
			intent_category.putExtra("name", "全部品牌");
			context.startActivity(intent_category);
			break;
		case 2:
			Intent intent_recomment=new Intent(context,DiscoverThreeActivity.class);
			intent_recomment.putExtra("tag", "store");
			intent_recomment.putExtra("name", "全部品牌");
			intent_recomment.putExtra("from", "recomment");
			context.startActivity(intent_recomment);
			break;
		case 3:
			Intent intent_topic=new Intent(context,DiscoverThreeActivity.class);
			intent_topic.putExtra("tag", "store");
			intent_topic.putExtra("name", "全部品牌");
			context.startActivity(intent_topic);
			break;
		default:
			break;
		}
	}
	

	
	/**
	 * Loads asynchronously with the shared options, which cache in memory and on disk, scale
	 * exactly and decode as RGB_565. The bitmap reaches the view later, and the fade-in listener
	 * runs then.
	 */
	public void loadImage(String url,STGVImageView imgview){
		ImageLoader.getInstance().displayImage(url, imgview, options,animateFirstListener);
	}
	
	/**
	 * Only covers slider pages gathered by getAdvertisementView; the banner's bitmaps are released
	 * separately through adBannerDestoryBitmaps.
	 */
	public void clearImgMemory(){
		if(imagelist!=null){
			// Walks the slider images collected by getAdvertisementView since the last clear, then
			// empties the list. After recycle() these bitmaps cannot be drawn again, so the views
			// are cleared right after.
			for(STGVImageView imgview:imagelist){
				if(imgview!=null){
					Drawable d= imgview.getDrawable();
					if(d!=null&&d instanceof BitmapDrawable){
						Bitmap bmp = ((BitmapDrawable)d).getBitmap();
						bmp.recycle();
					}
					imgview.setImageBitmap(null);
					if(d!=null){
						d.setCallback(null);
					}
				}
			}
			imagelist.clear();
		}
	}
	
	
	/** 显示图片的配置 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_waterfall)
			.showImageForEmptyUri(R.drawable.default_waterfall)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
			.build();


	/**
	 * Fades an image in only the first time its URL finishes loading in this process; later loads
	 * of the same URL, such as cache hits, show it at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every instance shares one list and its access is serialized;
		 * it grows by one entry per distinct URL and nothing here removes entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// The cast holds because loadImage accepts only STGVImageView targets.
				STGVImageView imageView = (STGVImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					MyFadeInBitmapDisplayer.runAlphaAnimation(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	/**
	 * Handles banner clicks posted by the AdBannerView that addBannerView set up.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AD_ONCLICK:
				/*点击广告传递过来的行标*/
				AdInfo adInfo = mAdInfoList.get(Integer.parseInt(msg.obj.toString()));
				String url = adInfo.getAdvUrl();
				String title = adInfo.getAdvDesc();
				String forwordtype = adInfo.getForwordtype();
				if (forwordtype != null && forwordtype.equals("native")) {
					clickJump(adInfo.getFileobj(), mContext,adInfo.getType());
				} else {
					Intent intent = new Intent(mContext, HtmlWebViewActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("title", title);
					intent.putExtra("url", url);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				break;
			}

		}
	};
	
	
	/**
	 * Uses mContext, not a passed context. The "more" click in addThreeItem sets it to the card's
	 * context before calling this.
	 */
	public void openProductListView(String key){
		// Opens the product list as a search ("loadtype" search, "tag" like) with the given key as
		// the search term.
		Intent mIntent = new Intent(mContext, ProductListActivity.class);
		Bundle mBundle = new Bundle();
		mIntent.putExtra("tag", "like");
		mIntent.putExtra("key", key);
		mIntent.putExtra("loadtype", "search");
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}
	
}
