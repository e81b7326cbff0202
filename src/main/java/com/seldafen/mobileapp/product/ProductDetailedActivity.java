/*
 * Shows one product's detail page and lets the user collect it, share it, add it to the cart or
 * buy it at once. On creation it reads the launching intent and fetches the full product from the
 * server. loadData then fills the views, loadAdvertisementView builds the image slider and
 * buttonSartChang reveals the hidden content; loadData also starts the related-products request
 * and picks a default specification. Cart additions go through addShoppingCartAm, which stores the
 * choice in fields that the end listener of a cart animation reads when it posts the cart request.
 * Dialog choices and share requests arrive as EventBus events, and the static cartDialogPage
 * decides which open detail page takes the cart events.
 */
package com.seldafen.mobileapp.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.pullToRefreshList.STGVImageView;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.shopingcart.ShoppingCartDialog;
import com.seldafen.mobileapp.util.AccessTokenKeeper;
import com.seldafen.mobileapp.util.ContentUtil;
import com.seldafen.mobileapp.util.Indicators.PagerIndicator;
import com.seldafen.mobileapp.util.MyImageView;
import com.seldafen.mobileapp.util.NewQuickAction3D.ActionItem;
import com.seldafen.mobileapp.util.NewQuickAction3D.QuickAction;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.CombinationProductAdapter;
import com.seldafen.mobileapp.util.adapter.ProductlistAdapter;
import com.seldafen.mobileapp.util.dataobject.AdInfo;
import com.seldafen.mobileapp.util.dataobject.CombinationPro;
import com.seldafen.mobileapp.util.dataobject.CurrProductSpec;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.ProductColor;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ProductStroe;
import com.seldafen.mobileapp.util.dataobject.ProductTag;
import com.seldafen.mobileapp.util.dataobject.Productpice;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;
import com.seldafen.mobileapp.util.dialog.SheraDialog;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.search.YHTSearchMainActivity;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.BaseSliderView;
import com.seldafen.mobileapp.util.textslider.FlowLayout;
import com.seldafen.mobileapp.util.textslider.SliderLayout;
import com.seldafen.mobileapp.util.textslider.TextSliderView;
import com.seldafen.mobileapp.util.textslider.TimeTextView;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailedActivity extends SurveyFinalActivity implements IWXAPIEventHandler, IWeiboHandler.Response {

	/**
	 * Root frame of the page; dismissWindow removes the overlay view zhegaiimgview from it.
	 */
	@ViewInject(id = R.id.main_rlayout)
	FrameLayout main_rlayout;
	@ViewInject(id = R.id.main_all_layout)
	LinearLayout main_all_layout;
	@ViewInject(id = R.id.fl_news_center)
	RelativeLayout fl_news_center;
	/**广告图片集合**/
	@ViewInject(id = R.id.slider)
	SliderLayout mDemoSlider;
	@ViewInject(id = R.id.store_main_layout)
	LinearLayout store_main_layout;
	@ViewInject(id = R.id.custom_indicator2)//广告图片索引
	PagerIndicator mPagerIndicator;
	@ViewInject(id = R.id.comm_rensu)
	TextView comm_rensu;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.pro_price_txt)
	TextView pro_price_txt;
	@ViewInject(id = R.id.pro_desc_rlayout)
	RelativeLayout pro_desc_rlayout;
	@ViewInject(id = R.id.store_pro_number)
	TextView store_pro_number;
	@ViewInject(id = R.id.store_name_txt)
	TextView store_name_txt;
	@ViewInject(click = "openProductSize", id = R.id.pro_desc_txt)//商品的描述
	TextView pro_desc_txt;
	@ViewInject(id = R.id.pro_integral_txt)
	TextView pro_integral_txt;
	@ViewInject(id = R.id.pro_sale_price_txt)
	TextView pro_sale_price_txt;
	@ViewInject(id = R.id.old_sale_price_txt)
	TextView old_sale_price_txt;
	@ViewInject(id = R.id.pro_sale_discount_txt)
	TextView pro_sale_discount_txt;
	@ViewInject(id = R.id.pro_discount_txt)
	TextView pro_discount_txt;
	@ViewInject(id = R.id.pro_title_icon)
	ImageView pro_title_icon;
	@ViewInject(id = R.id.pro_price_vip_icon)
	ImageView pro_price_vip_icon;
	@ViewInject(click = "addChart", id = R.id.select_size_layout)
	RelativeLayout select_size_layout;
	@ViewInject(id = R.id.select_size_line_view)
	View select_size_line_view;
	@ViewInject(id = R.id.pro_msg_layout)
	LinearLayout pro_msg_layout;
	@ViewInject(id = R.id.pro_msg_line_view)
	View pro_msg_line_view;
	@ViewInject(id = R.id.chuxiao_one_layout)
	LinearLayout chuxiao_one_layout;
	@ViewInject(id = R.id.chuxiao_one_txt)
	TextView chuxiao_one_txt;
	@ViewInject(id = R.id.chuxiao_tow_layout)
	LinearLayout chuxiao_tow_layout;
	@ViewInject(click = "openRealShot", id = R.id.img_list_layout)
	LinearLayout img_list_layout;
	@ViewInject(id = R.id.pro_lables_flow)
	FlowLayout pro_lables_flow;
	@ViewInject(id = R.id.pro_msg_txt)
	TextView pro_msg_txt;
	@ViewInject(id = R.id.img_list_line)
	View img_list_line;
	@ViewInject(id = R.id.content_scroll)
	ScrollView content_scroll;

	@ViewInject(id = R.id.sale_puton_price_layout)
	LinearLayout sale_puton_price_layout;
	@ViewInject(id = R.id.portfolio_purchase_layout)
	LinearLayout portfolio_purchase_layout;
	@ViewInject(id = R.id.portfolio_purchase_listview)
	NoScrollListView portfolio_purchase_listview;
	@ViewInject(id = R.id.evaluation_layout)
	LinearLayout evaluation_layout;
	@ViewInject(id = R.id.first_collection_layout)
	LinearLayout first_collection_layout;
	@ViewInject(id = R.id.trailer_sale_layout)
	LinearLayout trailer_sale_layout;
	@ViewInject(id = R.id.trailer_sale_bottom_layout)
	LinearLayout trailer_sale_bottom_layout;
	@ViewInject(id = R.id.bottom_layout)
	LinearLayout bottom_layout;
	@ViewInject(id = R.id.goumai_bottom_layout)
	LinearLayout goumai_bottom_layout;
	@ViewInject(id = R.id.product_integral_layout)
	LinearLayout product_integral_layout;
	@ViewInject(id = R.id.order_chuxiao_layout)
	LinearLayout order_chuxiao_layout;
	@ViewInject(id = R.id.yishou_layout)
	LinearLayout yishou_layout;
	@ViewInject(click = "openArrivalNotice", id = R.id.arrival_notice_layout)
	LinearLayout arrival_notice_layout;
	@ViewInject(id = R.id.youhui_order_layout)
	LinearLayout youhui_order_layout;
	@ViewInject(id = R.id.youhui_zhuhe_layout)
	LinearLayout youhui_zhuhe_layout;
	@ViewInject(id = R.id.like_img)
	ImageView like_img;
	@ViewInject(id = R.id.like_txt)
	TextView like_txt;
	@ViewInject(click = "openIntegralGoods", id = R.id.integral_bottom_layout)
	LinearLayout integral_bottom_layout;
	@ViewInject(id = R.id.cha_nilike_layout)
	LinearLayout cha_nilike_layout;
	@ViewInject(click = "addChartAm", id = R.id.add_cart_layout)
	LinearLayout add_cart_layout;
	@ViewInject(id = R.id.time_limit_sale_layout)
	LinearLayout time_limit_sale_layout;
	@ViewInject(click = "openGroupGoods", id = R.id.group_product_btn)
	LinearLayout group_product_btn;
	@ViewInject(id = R.id.trailer_number_txt)
	TextView trailer_number_txt;
	@ViewInject(id = R.id.goods_group_cansave_txt)
	TextView goods_group_cansave_txt;
	@ViewInject(id = R.id.goods_group_adjoprice_txt)
	TextView goods_group_adjoprice_txt;
	@ViewInject(id = R.id.goods_group_totle_price)
	TextView goods_group_totle_price;
	@ViewInject(id = R.id.sale_stock_jinzhan_txt)
	TextView sale_stock_jinzhan_txt;
	@ViewInject(id = R.id.xiangou_text)
	TextView xiangou_text;
	@ViewInject(id = R.id.yihou_text)
	TextView yihou_text;
	@ViewInject(id = R.id.old_integral_price_txt)
	TextView old_integral_price_txt;
	@ViewInject(id = R.id.time_lable_txt)
	TimeTextView time_lable_txt;
	@ViewInject(id = R.id.goods_number)
	TextView goods_number;
	///////////////////////////////////////////////////
	@ViewInject(id = R.id.gridview)
	NoScrollGridView gridview;

	@ViewInject(id = R.id.shanping_lable_txt)
	TextView shanping_lable_txt;
	@ViewInject(id = R.id.ordercx_lable_txt)
	TextView ordercx_lable_txt;
	@ViewInject(id = R.id.shanping_chuxiao_layout)
	LinearLayout shanping_chuxiao_layout;
	@ViewInject(click = "btnClickdSelect", id = R.id.cart_btn)
	ImageView cart_btn;
	@ViewInject(click = "openProductSize",id = R.id.product_size_layout)
	LinearLayout product_size_layout;
	@ViewInject(click = "clickLike", id = R.id.like_layout)
	LinearLayout like_layout;
	@ViewInject(id = R.id.select_lable_txt)
	TextView select_lable_txt;

	@ViewInject(id = R.id.pic_one)
	MyImageView pic_one;
	@ViewInject(id = R.id.pic_two)
	MyImageView pic_two;
	@ViewInject(id = R.id.pic_three)
	MyImageView pic_three;

	@ViewInject(click = "openProductImg", id = R.id.product_details_layout)
	LinearLayout product_details_layout;
	@ViewInject(id = R.id.product_guige_txt)
	TextView product_guige_txt;
	@ViewInject(id = R.id.lables_layout)
	LinearLayout lables_layout;
	@ViewInject(id = R.id.tags_layout)
	LinearLayout tags_layout;
	@ViewInject(id = R.id.puton_price_layout)
	LinearLayout puton_price_layout;
	@ViewInject(id = R.id.trailer_time_lable_txt)
	TimeTextView trailer_time_lable_txt;

	@ViewInject(click = "openShoppingCart", id = R.id.trailer_card_layout)
	LinearLayout trailer_card_layout;
	@ViewInject(click = "openShoppingCart", id = R.id.card_layout)
	LinearLayout card_layout;
	@ViewInject(id = R.id.tags_main_layout)
	LinearLayout tags_main_layout;
	@ViewInject(id = R.id.store_img)
	MyImageView store_img;
	@ViewInject(click = "openStoreInfoDetail", id = R.id.store_layout)
	LinearLayout store_layout;
	@ViewInject(id = R.id.pro_price_layout)
	LinearLayout pro_price_layout;

	@ViewInject(click = "openEvaluationListView", id = R.id.evaluation_more_layout)
	LinearLayout evaluation_more_layout;
	@ViewInject(id = R.id.evaluation_list_layout)
	LinearLayout evaluation_list_layout;
	@ViewInject(id = R.id.evaluation_list_view)
	NoScrollListView evaluation_list_view;

	@ViewInject(id = R.id.left_icon_img)
	ImageView left_icon_img;
	@ViewInject(id = R.id.qiang_guan_icon_img)
	ImageView qiang_guan_icon_img;
	@ViewInject(id = R.id.comment_count)
	TextView comment_count;
	@ViewInject(id = R.id.number_txt)
	TextView number_txt;
	@ViewInject(id = R.id.novip_price_txt)
	TextView novip_price_txt;
	@ViewInject(id = R.id.stock_jinzhan_txt)
	TextView stock_jinzhan_txt;
	@ViewInject(id = R.id.old_price_txt)
	TextView old_price_txt;
	@ViewInject(id = R.id.ratingbar2)
	RatingBar ratingbar2;
	@ViewInject(id = R.id.ratingbar3)
	RatingBar ratingbar3;

	@ViewInject(id = R.id.non_vip_layout)
	LinearLayout non_vip_layout;
	@ViewInject(id = R.id.cart_anim_icon)
	ImageView buyImg;
	/**
	 * Screen size read from the app object in onCreate; initView uses the width to make the image
	 * slider square.
	 */
	private int screenW, screenH;

	///////////////////////////////////
	private static String sendpfid;
	private static String sendpfname;
	private static final int AD_ONCLICK = 68;

	/**
	 * Product id passed as the productId extra; when present and non-empty, it rather than
	 * product.getId() picks which product initView loads. addShoppingCartAm later overwrites it
	 * with the id of the item being added.
	 */
	private String productId;
	/**
	 * The product as passed in the intent, kept after product is replaced by the server copy so
	 * that a points-exchange display tag and its integral can be carried over.
	 */
	public  ProductInfo oldproduct;
	public ProductInfo product;// 全局商品变量
	private String productType;//类别
	private String endTime;

	/**
	 * pid is the concrete item id sent as productid to the cart, buy-now and evaluation requests.
	 * It is set by loadCommoditySpecifications from the default spec, by the dialog's
	 * loadShoppingCartData event and by addShoppingCartAm. shoppingNumber holds the quantity the
	 * dialog last reported.
	 */
	private String pid, productPrice, shoppingNumber;
	private String dnumber;
	/**
	 * Quantity sent with cart and buy-now requests; starts at one and changes with the dialog's
	 * events or with addShoppingCartAm.
	 */
	private String currNumber = "1";
	private String currPid;
	private String currProductid;
	private String currPrice;
	private String currSpecstr;
	private String currGoodsid;
	
	private String tipstr; // 选中标签
	private String adjunct;// 选中默认项

	///////////////////////////////////
	private ImageView zhegaiimgview;
	/**
	 * Weibo share client, created and registered in onCreate; it also routes the intents Weibo
	 * returns to onResponse.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	public final String KEY_SHARE_TYPE = "key_share_type";
	public final int SHARE_CLIENT = 1;
	public final int SHARE_ALL_IN_ONE = 2;
	/**
	 * How Weibo shares are sent, read from the KEY_SHARE_TYPE extra: SHARE_CLIENT goes straight
	 * through the installed client, SHARE_ALL_IN_ONE sends with an authorisation step in
	 * sendMultiMessage.
	 */
	private int mShareType = SHARE_CLIENT;
	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	private IWXAPI wapi;
	private Tencent mTencent;
	private PopupWindow mPopupWindow;
	private boolean islike = false;
	private String currPname;
	private String gid,seckill_id;
	private int index,currStock;
	/**
	 * Products in the bottom grid: first the store's other products from the detail reply, then up
	 * to six related products appended by AddItemToContainer; a grid tap reads this list by
	 * position.
	 */
	private List<ProductInfo> hmlist = new ArrayList<ProductInfo>();// 商品列表
	/**
	 * Gallery images in slider order, main image first, handed whole to
	 * ProductImageGalleryActivity when a slide is tapped.
	 */
	private List<GalleryImage> glist = new ArrayList<GalleryImage>();// 商品广告
	private List<CombinationPro> cblist = new ArrayList<CombinationPro>();// 组合商品列表
	private Animation mAnimation;
	private CombinationProductAdapter cmAdapter;// 组合商品列表
	private QuickAction quickAction;
	private ProductlistAdapter mAdapter;
	/**
	 * Action ids of the three QuickAction menu items, matched in the menu's click listener.
	 */
	private int IM_SHREH = 1;
	private int IM_SEARCH = 2;
	private int IM_HOME = 3;
	private CountTimer countTimer;
	/**
	 * Store logo and detail picture views whose bitmaps clearImgMemory recycles.
	 */
	private List<MyImageView> imgviewlist = new ArrayList<MyImageView>();
	private boolean isbuynow = false;
	/**
	 * Adds in progress, raised before each cart or buy-now request; on success the cart badge
	 * grows by it, and the cart request resets it to zero whatever the outcome.
	 */
	private int buyNum = 0;
	/**
	 * Set once the detail content is shown; onDestroy frees bitmaps only when it is true.
	 */
	private boolean isLoade = false;
	private static ProductDetailedActivity cartDialogPage;// the page that opened ShoppingCartDialog: it alone takes the dialog's choices
	/**
	 * Slider image views, kept so clearImgMemory can recycle their bitmaps.
	 */
	private List<STGVImageView> imagelist=new ArrayList<STGVImageView>();

	private String goodsid;//商品ID
	private String specstr;//商品规格
	/**
	 * Cart type label, switched to gift or combination by the points-exchange and group buttons.
	 */
	private String carttype = "goods";

	/**
	 * Sets up views, the share SDKs and the intent data, then starts the load. The content scroll
	 * stays hidden until buttonSartChang runs after the detail reply, and cart_btn stays
	 * invisible.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detailed_view);
		content_scroll.setVisibility(View.GONE);
		cart_btn.setImageResource(R.drawable.title_move_icon);
		cart_btn.setVisibility(View.INVISIBLE);
		// Registers this page for the onEventMainThread handlers below; onDestroy unregisters it,
		// so the two calls belong together.
		EventBus.getDefault().register(this);
		screenW = myapp.getScreenWidth();
		screenH = myapp.getScreenHeight();
		// Starts ShareSDK and creates the QQ and WeChat clients with the app ids from ContentUtil;
		// the share methods use mTencent and wapi.
		ShareSDK.initSDK(this);
		mTencent = Tencent.createInstance(ContentUtil.QQAppId, getApplicationContext());
		wapi = WXAPIFactory.createWXAPI(this, ContentUtil.Wappid);
		mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE, SHARE_CLIENT);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, ContentUtil.weiboappkey);
		mWeiboShareAPI.registerApp();
		// A saved state means the activity was rebuilt, possibly while returning from Weibo, so
		// the intent may carry a share result to hand to onResponse.
		if (savedInstanceState != null) {
			// 界面重建时处理微博分享的回调
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		Intent intent = getIntent();
		// product is only the starting point: getListProductDetail replaces it with the server
		// copy.
		product = (ProductInfo) intent.getSerializableExtra("product");
		oldproduct= (ProductInfo) intent.getSerializableExtra("product");
		// Each extra is read only when present, so a missing one leaves the field at its default
		// (null for the strings, 0 for index).
		if (intent.hasExtra("gid")) {
			gid = intent.getStringExtra("gid");
		}
		if (intent.hasExtra("index")) {
			index = intent.getIntExtra("index", -1);
		}
		if (intent.hasExtra("productType")) {
			productType = intent.getStringExtra("productType");
		}
		if (intent.hasExtra("endTime")) {
			endTime = intent.getStringExtra("endTime");
		}
		if(intent.hasExtra("productId")){
			productId = intent.getStringExtra("productId");
		}
		// Full-screen overlay view that calls dismissWindow when tapped; dismissWindow takes it
		// off main_rlayout again.
		zhegaiimgview = new ImageView(this);
		zhegaiimgview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		zhegaiimgview.setBackgroundColor(Color.parseColor("#86222222"));
		zhegaiimgview.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				dismissWindow();
			}
		});		
		// The progress dialog opened here is closed by the detail request's callbacks.
		showProgressDialog(false);
		initView();
		// Must be ready before any add-to-cart click, since addShoppingCartAm starts mAnimation
		// and the cart request is posted from its end listener.
		loadShoppingAnimation();
	}

	/**
	 * Weibo comes back to this activity with a new intent; handing it to the share API ends in
	 * onResponse.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从微博客户端返回时处理微博分享的回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * Frees images, stops event delivery and drops the static dialog-owner reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Bitmaps exist only after the detail load, so the adapters and this page's views are
		// cleared only when isLoade is set.
		if (isLoade == true) {
			if (cmAdapter != null) {
				cmAdapter.clearImgMemory();
			}
			if (mAdapter != null) {
				mAdapter.clearImgMemory();
			}
			clearImgMemory();
		}
		EventBus.getDefault().unregister(this);
		// Cleared only if it still points here, so a page that opened the dialog later keeps
		// ownership, and the static field no longer holds this destroyed page.
		if (cartDialogPage == this)
			cartDialogPage = null;
		System.gc();
	}
	/**
	 * Handles tagged events from the detail dialogs on the main thread. Cart tags are taken only
	 * when this page is cartDialogPage, because every open detail page is registered and one may
	 * sit under another; the close and share tags are taken by each registered page.
	 */
	public void onEventMainThread(Event.ProductDetailedImageClickEvent event){
		if (event.getTag().equals("closediv")) {
			dismissWindow();
		} else if (event.getTag().equals("addShoppingCartAm") && cartDialogPage == this) {
			// The dialog's confirmed choice (quantity, item id, product id, price, spec text and
			// goods id) starts the add-to-cart flow.
			addShoppingCartAm(event.getNumber(), event.getCurrPid(),event.getCurrProductid(), event.getCurrPrice(),event.getCurrSpecstr(),event.getGoodsid());
		} else if (event.getTag().equals("shareWeibo")) {
			shareWeibo();
		} else if (event.getTag().equals("shareWechat")) {
			shareWechat();
		} else if (event.getTag().equals("shareWechatMoments")) {
			shareWechatMoments();
		} else if (event.getTag().equals("shareQQ")) {
			shareQQ();
		} else if (event.getTag().equals("shareQzone")) {
			shareQzone();
		} else if (event.getTag().equals("loadShoppingCartData") && cartDialogPage == this) {
			// The dialog's current selection replaces the page's own; pid and goodsid follow it so
			// later cart, buy-now and evaluation requests use the chosen item.
			shoppingNumber=event.getNumber();
			currPid=event.getCurrPid();
			pid=currPid;
			currProductid=event.getCurrProductid();
			currPrice=event.getCurrPrice();
			currSpecstr=event.getCurrSpecstr();
			currGoodsid=event.getGoodsid();
			currPname = event.getCurrPname();
			goodsid = currGoodsid;
			tipstr = event.getName();
			// The selected spec text is shown in the size row, e.g. "已选 红色".
			select_lable_txt.setText("已选 "+event.getCurrSpecstr());
		} else if (event.getTag().equals("productNumberChang") && cartDialogPage == this) {
			// A quantity change alone, without a new specification.
			currNumber=event.getNumber();
		}
	}
	/**
	 * Opens a single evaluation when an evaluation item posts openEvaluationDetail.
	 */
	public void onEventMainThread(Event.ProductEvaluationEvent event){
		if(event.getTag().equals("openEvaluationDetail")){
			this.openEvaluationDetail(event.getItem());
		}
	}
	/**
	 * Builds the top-right menu, sizes the slider and starts the detail request. In the menu, the
	 * share item opens SheraDialog through showShare, the search item opens the search page, and
	 * any other id goes home.
	 */
	public void initView() {
		try {
			ActionItem shrehItem = new ActionItem(IM_SHREH, "分享", this.getResources().getDrawable(R.drawable.share_oup_icon));
			ActionItem searchItem = new ActionItem(IM_SEARCH, "搜索",this.getResources().getDrawable(R.drawable.search_oup_icon));
			ActionItem homeItem = new ActionItem(IM_HOME, "主页",this.getResources().getDrawable(R.drawable.home_oup_icon));
			// 使用QuickAction
			
			quickAction = new QuickAction(this, QuickAction.VERTICAL);
			quickAction.addActionItem(shrehItem);
			quickAction.addActionItem(searchItem);
			quickAction.addActionItem(homeItem);
			quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {
					if (actionId == IM_SHREH) {
						showShare();
					} else if (actionId == IM_SEARCH) {
						openSearchView();
					} else {
						openHomeView();
					}
				}
			});
			// 重新设置广告图片的尺寸
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fl_news_center.getLayoutParams();
			// Height equal to screen width gives a square slider; e.g. a 1080-pixel-wide screen
			// yields a 1080 by 1080 image area.
			linearParams.height = screenW;// 高度设为屏幕宽度
			fl_news_center.setLayoutParams(linearParams);
			// A non-empty productId extra wins over the passed product's id.
			if (productId != null&& !productId.equals("")) 
				getListProductDetail(productId);
			else
				getListProductDetail(product.getId());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Prepares the cart animation and hooks the actual cart request to its end, so the request
	 * starts only after the icon animation finishes. The CountTimer of 3000 ms with 1000 ms ticks
	 * is built here for closePopupWindow to cancel.
	 */
	@SuppressWarnings("deprecation")
	public void loadShoppingAnimation() {
		try {
			countTimer = new CountTimer(3000, 1000);
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					// A guest is sent to the login page and this page is closed, so nothing is
					// posted.
					if (myapp.isLogin() == false) {
						makeText("请先登录");
						Intent intent = new Intent();
						intent.setClass(ProductDetailedActivity.this, LoginMainActivity.class);
						startActivity(intent);
						finish();
					} else {
						ProductInfo products = product;
						buyImg.setVisibility(View.INVISIBLE);// 隐藏底部动画视图
						showProgressDialog();
						// Counts this add so the success branch can raise the badge by it; both
						// outcomes reset it to zero.
						buyNum += 1;
						String url = "http://"+ myapp.getIpaddress()
								+ "/customize/control/addEcCart;jsessionid="
								+ myapp.getSessionId();
						RequestParams params = new RequestParams();
						// The goods id, item id and quantity were stored by addShoppingCartAm just
						// before the animation started.
						params.put("memberid", myapp.getMemberid());
						params.put("accesstoken", myapp.getAccesstoken());
						params.put("goodsid", goodsid);
						params.put("productid", pid);
						params.put("number", currNumber);
						params.put("type", "goods");
						params.put("isselect", "0");
						params.put("versionno", "yihaitao001");
						params.put("supplierId", products.getSupplier_id());
						client.post(url, params, new TextHttpResponseHandler() {
							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {
								makeText("保存失败");
								if (mypDialog != null)
									mypDialog.dismiss();
								buyNum = 0;
							}
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									final String arg2) {
								JSONObject arr = null;
								try {
									arr = new JSONObject(arg2);// 将服务端返回的字符串转换成JSONObject对象
									// retCode "0" means added: the badge is read back from
									// number_txt and raised by buyNum, e.g. "3" with buyNum 1
									// becomes "4". A refreshShoppingCart event is then posted.
									if (arr.getString("retCode").equals("0") == true) {
										int num=Integer.valueOf(number_txt.getText().toString()).intValue();
										num=num + buyNum;
										number_txt.setText(num+"");
										number_txt.setVisibility(View.VISIBLE);
										buyImg.setVisibility(View.INVISIBLE);// 隐藏底部动画视图
										Event.ShoppingCartEvent event=new Event.ShoppingCartEvent();
										event.setTag("refreshShoppingCart");
										EventBus.getDefault().post(event);
									} else {
										// For other codes the server text is shown, taken from
										// message when present, else from msg.
										if (arr.has("message")) {
											makeText(arr.getString("message"));
										} else{
											makeText(arr.getString("msg"));
										}
									}
								} catch (JSONException e) {
									makeText("保存失败");
									e.printStackTrace();
								}finally{
									// Runs on success and on parse failure alike, so the dialog
									// closes and buyNum is zero before the next add.
									if (mypDialog != null)
										mypDialog.dismiss();
									buyNum = 0;
								}
							}
						});
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Countdown whose finish closes the popup window; ticks do nothing.
	 */
	class CountTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            倒数计数的总数,单位为毫秒 例如从30,000到0
		 * @param countDownInterval
		 *            间隔单位为毫秒 例如从30,000到0,间隔为1,000
		 */
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			closePopupWindow();
		}
		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * 关闭弹出框
	 */
	public void closePopupWindow() {
		// Acts only while the popup is showing; the timer is cancelled first so its onFinish does
		// not run later.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
				countTimer.cancel();
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 请求数据集
	 */
	private void getListProductDetail(String pid) {
		// Fetches the full product by id, sending gid, the profile id and the grade too. On a
		// reply with an id it replaces product and builds the page from it. The order in the
		// success path matters: loadData fills views and creates the grid adapter,
		// loadAdvertisementView builds the slider, and buttonSartChang shows the content last.
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getProductDetailInfo;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("productId", pid);
			params.put("tag","pid");
			params.put("gid",gid);
			params.put("pfid",myapp.getPfprofileId());
			params.put("grade", myapp.getGradeid());
			client.get(url, params,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							if (mypDialog != null) mypDialog.dismiss();
							makeText("网络异常请重新加载");
						}
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							try {
								JSONObject cjob = new JSONObject(arg2);
								// A reply without an id leaves the page hidden and only closes the
								// dialog.
								if (cjob != null && cjob.isNull("id") == false) {
									product = GsonUtils.fromJson(cjob.toString(),ProductInfo.class);
									// When the page was opened for points exchange, the server
									// copy takes that display tag and integral, which addChart
									// checks to skip the spec dialog.
									if(oldproduct!=null&&oldproduct.getDisplaytag()!=null && 
											oldproduct.getDisplaytag().equals("")==false
											&& oldproduct.getDisplaytag().equals("integralExchange")){
										product.setDisplaytag(oldproduct.getDisplaytag());
										product.setIntegral(oldproduct.getIntegral());
									}
									// The main image is downloaded and saved as temp.jpg in the
									// third-party share folder; shareWechat, shareWechatMoments
									// and the Weibo image and page objects read that file as their
									// picture.
									String url = myapp.getImageAddress() + product.getImg();
									ImageLoader.getInstance().loadImage(url,new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(String arg0, View arg1) { }
												@Override
												public void onLoadingFailed(String arg0, View arg1, FailReason arg2) { }
												@Override
												public void onLoadingComplete(String arg0,View arg1, Bitmap arg2) {
													String fileurl = fileUtil.getThirdSharingPath()+ "/temp.jpg";
													myapp.saveBitmap(fileurl, arg2);
												}
												@Override
												public void onLoadingCancelled(String arg0, View arg1) { }
											});
									// 加载页面数据源
									loadData();
									// The pictures from getPices follow the main image in the
									// slider.
									loadAdvertisementView(product.getPices());
									buttonSartChang();
								}
								// The dialog closes on every parsed reply, with or without an id.
								if (mypDialog != null) mypDialog.dismiss();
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
	 * Fills each section from product: price and stock state, tags, titles, prices, cart badge,
	 * collection state, store, detail pictures and the store's other products. It ends by
	 * requesting related products and picking the default specification. An exception stops the
	 * fill at that point and is only printed.
	 */
	public void loadData(){
		try{
			currGoodsid=product.getGoodsid();
			currPname = product.getName();	
			seckill_id=product.getSeckill_id();
			
			// grabLight products show the sold-out views (icon, evaluation, arrival notice, no
			// add-to-cart) and get no price text; other products show their price.
			if(product.getDisplaytag().equals("grabLight")){
				qiang_guan_icon_img.setVisibility(View.VISIBLE);
				pro_msg_txt.setVisibility(View.GONE);
				evaluation_layout.setVisibility(View.VISIBLE);
				non_vip_layout.setVisibility(View.VISIBLE);
				arrival_notice_layout.setVisibility(View.VISIBLE);
				add_cart_layout.setVisibility(View.GONE);
			}else
				pro_price_txt.setText("￥"+product.getPrice());//商品售价
			
			// Zero stock gives the same sold-out views.
			if (Integer.valueOf(product.getStock()) == 0) {
				qiang_guan_icon_img.setVisibility(View.VISIBLE);
				pro_msg_txt.setVisibility(View.GONE);
				evaluation_layout.setVisibility(View.VISIBLE);
				arrival_notice_layout.setVisibility(View.VISIBLE);
				add_cart_layout.setVisibility(View.GONE);
			} else if (Integer.valueOf(product.getStock()) < Integer.valueOf(product.getNotifynum())) {
				// The low-stock label shows when stock is below the notify number, e.g. stock 3
				// with notifynum 5; stock 5 or more hides it.
				stock_jinzhan_txt.setVisibility(View.VISIBLE);
			} else {
				stock_jinzhan_txt.setVisibility(View.GONE);
			}
			currStock = Integer.valueOf(product.getStock());
			product_guige_txt.setText(product.getName());//商品名称
			// Tags become small icon-and-name views in tags_layout; with no tags the whole tag
			// area and the left corner icon are hidden.
			if(product.getProducttagtype()!=null&&product.getProducttagtype().size() > 0){
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				boolean b=false;
				int tagindex=0;
				for(int i=0;i<product.getProducttagtype().size();i++){
					ProductTag ptag=product.getProducttagtype().get(i);
					// For goods tags, the limited-sale tag sets the left corner icon unless the
					// product's display tag is sale; any other goods tag is shown unless its
					// filter is null or tags_tag_origin.
					if(ptag.getTagtype().equals("goods")){//	标签
						if(ptag.getProducttagname().equals("限时特卖") == true){
							if(product.getDisplaytag().equals("sale")==false){
								b=true;
								left_icon_img.setVisibility(View.VISIBLE);
								left_icon_img.setImageResource(R.drawable.product_list_item_left_xianshi);
							}
						}else{
							if(ptag.getTagfilter()==null || ptag.getTagfilter().equals("tags_tag_origin")) continue;
							View tagview = inflater.inflate(R.layout.product_tags_item, null);
							ImageView imgview = (ImageView) tagview.findViewById(R.id.tag_img);
							TextView textview = (TextView) tagview.findViewById(R.id.tag_name);
							String imgurl= myapp.getImageAddress() + ptag.getImg();
							ImageLoader.getInstance().displayImage(imgurl,imgview,options);
							textview.setText(ptag.getProducttagname());
							// The first shown tag is added with no margin and each later one with
							// a 32-pixel left margin, so three tags read tag, gap, tag, gap, tag.
							if(tagindex==0) tags_layout.addView(tagview);
							else{
								LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								margin.setMargins(32, 0, 0,0);
								tags_layout.addView(tagview,margin);
							}
							tagindex++;
						}
					}else{//品牌
						// Non-goods tags show only when their filter contains
						// b2c_brand_origin_tag.
						if(ptag.getTagfilter()==null ||ptag.getTagfilter().indexOf("b2c_brand_origin_tag")<0) continue;
						View tagview = inflater.inflate(R.layout.product_tags_item, null);
						ImageView imgview = (ImageView) tagview.findViewById(R.id.tag_img);
						TextView textview = (TextView) tagview.findViewById(R.id.tag_name);
						String imgurl= myapp.getImageAddress() + ptag.getImg();
						ImageLoader.getInstance().displayImage(imgurl,imgview,options);
						textview.setText(ptag.getProducttagname());
						if(tagindex==0) tags_layout.addView(tagview);
						else{
							LinearLayout.LayoutParams margin=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							margin.setMargins(32, 0, 0,0);
							tags_layout.addView(tagview,margin);
						}
						tagindex++;
					}
				}
				// b stays false unless the limited-sale tag set the icon, in which case the icon
				// stays; otherwise it is hidden.
				if(b==false) left_icon_img.setVisibility(View.GONE);
			}else{
				tags_main_layout.setVisibility(View.GONE);
				left_icon_img.setVisibility(View.GONE);
			}
			
			// Checked after the tag loop, so a viplvprice product ends with the VIP corner icon
			// even when the loop hid it.
			if(product.getDisplaytag().equals("viplvprice") == true ){//vip
				left_icon_img.setVisibility(View.VISIBLE);
				left_icon_img.setImageResource(R.drawable.pro_vip_icon);
			}
			
			head_title_txt.setText(product.getName());//主标题
			
			// An empty or missing subtitle hides its row instead of showing a blank one.
			if (product.getProductTitle() == null || product.getProductTitle().equals("")) {
				pro_desc_rlayout.setVisibility(View.GONE);
			} else {
				pro_desc_txt.setText(product.getProductTitle());//主标题
			}
			// The struck-through old price and the discount hide when the old price is 0.00 or the
			// discount reads 10.0折; otherwise both show, e.g. ￥199.00 crossed out beside 8.5折.
			if (product.getOldPrice().equals("0.00")|| product.getDiscount().equals("10.0折")) {
				old_price_txt.setVisibility(View.GONE);
				pro_discount_txt.setVisibility(View.GONE);
			} else {
				old_price_txt.setText("￥"+product.getOldPrice());//商品原售价
				// The flag is OR-ed in, so the existing paint flags stay and the text gets a line
				// through it.
				old_price_txt.getPaint().setFlags(old_price_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				pro_discount_txt.setText(product.getDiscount());//商品售价折扣
			}
			// The badge starts from the count kept in the app object and hides at zero; the cart
			// requests later add to the number in this text.
			if(myapp.getShoppingCartNumber()>0){
				number_txt.setText(myapp.getShoppingCartNumber()+"");
				number_txt.setVisibility(View.VISIBLE);
			}else{
				number_txt.setText("0");
				number_txt.setVisibility(View.GONE);
			}
			// The two promotion tabs swap highlight colours, and each shows only its own layout.
			shanping_lable_txt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shanping_lable_txt.setTextColor(getResources().getColor(R.color.mainC));
					ordercx_lable_txt.setTextColor(getResources().getColor(R.color.mainTC));
					shanping_chuxiao_layout.setVisibility(View.VISIBLE);
					order_chuxiao_layout.setVisibility(View.GONE);
				}
			});
			ordercx_lable_txt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shanping_lable_txt.setTextColor(getResources().getColor(R.color.mainTC));
					ordercx_lable_txt.setTextColor(getResources().getColor(R.color.mainC));
					shanping_chuxiao_layout.setVisibility(View.GONE);
					order_chuxiao_layout.setVisibility(View.VISIBLE);
				}
			});

			// 判断商品是否是自己收藏的
			if (product.getIslike().equals("1") == true) {
				// islike mirrors the server's islike flag and decides in clickLike whether to add
				// or remove the collection.
				like_img.setImageResource(R.drawable.bottom_like_red_icon);
				like_txt.setText("已收藏");
				like_txt.setTextColor(getResources().getColor(R.color.mainC));
				islike = true;
			} else {
				like_img.setImageResource(R.drawable.bottom_like_icon);
				like_txt.setText("收藏");
				like_txt.setTextColor(Color.parseColor("#ffffff"));
				islike = false;
			}
			// Store name, product count and logo come from getLian; a missing logo hides its view,
			// and a present one is also kept for clearImgMemory.
			ProductStroe pstore = product.getLian();
			store_name_txt.setText(pstore.getSname());
			store_pro_number.setText("共" + pstore.getProductnum() + "件商品");
			if (pstore.getSicon() == null || pstore.getSicon().equals("")) {
				store_img.setVisibility(View.GONE);
			} else {
				String iconurl = myapp.getImageAddress() + pstore.getSicon();
				imageLoader.displayImage(iconurl, store_img, options);
				imgviewlist.add(store_img);
			}
			// Only the first three detail pictures fill pic_one to pic_three, and the loop breaks
			// at the fourth; with none, the picture row and its divider are hidden.
			List<Productpice> picelist = product.getDeatilpics();
			if (picelist != null && picelist.size() > 0) {
				for (int i = 0; i < picelist.size(); i++) {
					Productpice piceobj = picelist.get(i);
					if (i == 0) {
						this.setMomentsImage(pic_one, piceobj.getImg());
						imgviewlist.add(pic_one);
					} else if (i == 1) {
						this.setMomentsImage(pic_two, piceobj.getImg());
						imgviewlist.add(pic_two);
					} else if (i == 2) {
						this.setMomentsImage(pic_three, piceobj.getImg());
						imgviewlist.add(pic_three);
					} else {
						break;
					}
				}
			} else {
				img_list_line.setVisibility(View.GONE);
				img_list_layout.setVisibility(View.GONE);
			}
			// The grid's adapter gets this same list object, so AddItemToContainer can append to
			// hmlist and then only notify the adapter.
			hmlist = pstore.getDataother();
			mAdapter = new ProductlistAdapter(getApplication(), hmlist, myapp, R.layout.product_item);
			gridview.setAdapter(mAdapter);
			
			// A grid tap opens another detail page for that product.
			gridview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					ProductInfo pr = (ProductInfo) hmlist.get(arg2);
					loadProductDetailed(pr);
				}
			});
			// Runs after mAdapter exists, because the related-products reply calls
			// mAdapter.notifyDataSetChanged.
			AddItemToContainer(product.getTopCategory(),product.getSecondCategory());
			loadCommoditySpecifications();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 产品展示列表广告
	 */
	public void loadAdvertisementView(List<Productpice> dlist) {
		// Builds the top slider: the main product image first, then dlist positions 0 to 5,
		// skipping any whose full URL equals the main image. Each slide is mirrored in mAdInfoList
		// and glist, and its image view is kept in imagelist for recycling.
		try {
			mPagerIndicator.getBackground().setAlpha(10);
			
			// The main image is slide number 1 and position 0 of glist.
			String url2 = myapp.getImageAddress() + product.getImg();
			AdInfo mAdInfo2 = new AdInfo();
			mAdInfo2.setAdvImg(url2);
			mAdInfo2.setAdvUrl("");
			mAdInfo2.setAdvDesc("");
			mAdInfoList.add(mAdInfo2);
			
			GalleryImage gimage=new GalleryImage();
			gimage.setUrl(url2);
			glist.add(gimage);
			
			TextSliderView textSliderView2 = new TextSliderView(this);
			textSliderView2.image(url2).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
						@Override
						public void onSliderClick(BaseSliderView slider) {
							openImageGalleryView(1, glist);
						}
					});
			STGVImageView imgview=textSliderView2.getSTGVImage();
			imagelist.add(imgview);
			
			textSliderView2.getBundle().putString("url", url2);
			textSliderView2.getBundle().putString("name", "");
			mDemoSlider.addSlider(textSliderView2);
			// index counts only slides that are added, so the number given to the gallery follows
			// the slides, not dlist positions.
			int index=1;
			if (dlist != null) {
				// i != 6 stops after dlist position 5 even when dlist is longer.
				for (int i = 0; i < dlist.size() && i != 6; i++) {
					Productpice fileobj = dlist.get(i);
					String title = fileobj.getType();
					final String imgurl = myapp.getImageAddress() + fileobj.getImg();
					String url = "";
					// Example: with dlist holding the main image and then B, the first entry is
					// skipped and B becomes the second slide, its tap passing 2.
					if (url2.equals(imgurl) == false) {
						AdInfo mAdInfo = new AdInfo();
						mAdInfo.setAdvImg(imgurl);
						mAdInfo.setAdvUrl(url);
						mAdInfo.setAdvDesc(title);
						mAdInfoList.add(mAdInfo);

						GalleryImage gimage2=new GalleryImage();
						gimage2.setUrl(imgurl);
						glist.add(gimage2);
						// ii is final, so each click listener keeps its own slide number.
						final int ii=++index;
						TextSliderView textSliderView = new TextSliderView(this);
						textSliderView.image(imgurl).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
									@Override
									public void onSliderClick(BaseSliderView slider) {
										openImageGalleryView(ii, glist);
									}
								});
						textSliderView.getBundle().putString("url", url);
						textSliderView.getBundle().putString("name", title);
						
						STGVImageView imgview2=textSliderView.getSTGVImage();
						imagelist.add(imgview2);
						
						mDemoSlider.addSlider(textSliderView);
					}
				}
			}
			// The slider uses the default transform and the custom page indicator at the bottom
			// centre.
			mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
			mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
			mDemoSlider.setCustomIndicator(mPagerIndicator);// 设置广告增加的索引
			mDemoSlider.startAutoCycle(10000, 500, false);
			mDemoSlider.stopAutoCycle();
			mDemoSlider.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载同类商品推荐列表
	 * @param cid
	 *            一级分类
	 * @param ctid
	 *            二级分类
	 */
	private void AddItemToContainer(String cid, String ctid) {
		// Asks the search service for popular products in the same top and second category and
		// appends up to six of them, excluding the current product, to hmlist. A failure is
		// ignored, leaving only the store's products in the grid.
		try {
			String tag = "type";
			String url = "http://" + myapp.getIpaddress()+ "/customize/control/searchSaProduct;jsessionid="+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("command", "viewPop");
			params.put("topCategory", cid);
			params.put("pg", "0");
			params.put("secondCategory", ctid);
			params.put("businessid", myapp.getBusinessid());
			params.put("orderby", "");
			params.put("order", "");
			params.put("tag", tag);
			client.post(url, params, new TextHttpResponseHandler() {
						@Override
						public void onFailure(int arg0, Header[] arg1,String arg2, Throwable arg3) {}
						@Override
						public void onSuccess(int arg0, Header[] arg1, String arg2) {
							String jsonStr = arg2;// 获取服务的的json信息
							JSONArray arr = null;
							try {
								arr = new JSONArray(jsonStr);// 将客户端的响应数返回的字串串转换成JSONArray对象
								if (arr != null) {
									int jisu=0;
									// jisu counts appended items; e.g. eight results with the
									// current product third append results 1, 2, 4, 5, 6 and 7 and
									// then stop at six.
									for (int i = 0; i < arr.length()&&jisu<6; i++) {
										JSONObject cjob = arr.getJSONObject(i);
										ProductInfo pinfo = GsonUtils.fromJson(cjob.toString(),ProductInfo.class);
										if(pinfo.getId().equals(product.getId())==false){
											hmlist.add(pinfo);
											jisu++;
										}
									}
									mAdapter.notifyDataSetChanged();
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
	 * 点击事件：收藏或者取消收藏商品
	 * 
	 * @param v
	 */
	public void clickLike(View v) {
		// Toggles the collection on the server: islike picks the delete or the add endpoint, and
		// the reply's tag sets the icon, text and islike. Guests get only a login hint.
		try {
			if (myapp.isLogin() == false) {
				makeText("请先登录");
			} else {
				showProgressDialog();
				String url;
				if (islike) {
					url = "http://"
							+ myapp.getIpaddress()
							+ "/customize/control/delSasaProductCollection;jsessionid="
							+ myapp.getSessionId();
				} else {
					url = "http://"
							+ myapp.getIpaddress()
							+ "/customize/control/addSasaProductCollection;jsessionid="
							+ myapp.getSessionId();
				}
				RequestParams params = new RequestParams();
				params.put("pid", product.getId());
				params.put("goodsid", product.getGoodsid());
				params.put("member_id", myapp.getMemberid());
				params.put("userid", myapp.getPfprofileId());
				params.put("versionno", "yihaitao001");
				client.post(url, params, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1,	String arg2, Throwable arg3) {
						if (mypDialog != null)mypDialog.dismiss();
						makeText("操作失败");
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1,String arg2) {
						String jsonStr = arg2;
						JSONObject arr = null;
						try {
							arr = new JSONObject(jsonStr);
							// tag "0" means already collected, "1" newly collected and anything
							// else removed; the last two also post refreshCollectionList.
							String tag = arr.getString("tag");
							if (tag.equals("0") == true) {
								makeText("你已经收藏过该商品了");
								like_img.setImageResource(R.drawable.bottom_like_red_icon);
								like_txt.setText("已收藏");
								like_txt.setTextColor(getResources().getColor(R.color.mainC));
								islike = true;
							}else if(tag.equals("1") == true) {
								makeText("收藏成功");
								like_img.setImageResource(R.drawable.bottom_like_red_icon);
								like_txt.setText("已收藏");
								like_txt.setTextColor(getResources().getColor(R.color.mainC));
								islike = true;
								
								Event.CollectionEvent event=new Event.CollectionEvent();
								event.setTag("refreshCollectionList");
								EventBus.getDefault().post(event);
							} else{
								makeText("你已经不收藏该商品");
								like_img.setImageResource(R.drawable.bottom_like_icon);
								like_txt.setText("收藏");
								like_txt.setTextColor(Color.parseColor("#FFFFFF"));
								islike = false;
								Event.CollectionEvent event=new Event.CollectionEvent();
								event.setTag("refreshCollectionList");
								EventBus.getDefault().post(event);
							}
							if (mypDialog != null)mypDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (mypDialog != null)mypDialog.dismiss();
		}
	}

	/**
	 * 分享到微信
	 */
	public void shareWechat() {
		// Sends a web page share to a WeChat chat once the client is installed and supports the
		// API. The thumbnail is the temp.jpg saved from the main image, and the description is the
		// product description or empty.
		try {
			boolean isInstallted = wapi.isWXAppInstalled();
			boolean isSupport = wapi.isWXAppSupportAPI();
			if (isInstallted && isSupport) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.shop.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "我有一样不错的产品分享给你";
				if (!TextUtils.isEmpty(product.getDesc())) {
					msg.description = product.getDesc();
				} else {
					msg.description = "";
				}	
				String fileurl = fileUtil.getThirdSharingPath() + "/temp.jpg";
				Bitmap thumb = MyApp.getLoacalBitmap(fileurl);	
				msg.thumbData = ContentUtil.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = ContentUtil.buildTransaction("webpage");
				req.message = msg;
				// Scene 0 is a single chat; shareWechatMoments sends the same message with scene
				// 1, the moments timeline.
				req.scene = 0;
				wapi.sendReq(req);
			} else if (isInstallted == false) {
				makeText("您还没有安装微信客户端，请先安装哦~");
			} else if (isSupport == false) {
				makeText("您目前的微信版本不支持哦~");
			}
		} catch (Exception ex) {
			makeText(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	public void shareWechatMoments() {
		// Same as shareWechat except for the scene, so a change to the message belongs in both
		// methods.
		try {
			boolean isInstallted = wapi.isWXAppInstalled();
			boolean isSupport = wapi.isWXAppSupportAPI();
			if (isInstallted && isSupport) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.shop.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "我有一样不错的产品分享给你";
				if (!TextUtils.isEmpty(product.getDesc())) {
					msg.description = product.getDesc();
				} else {
					msg.description = "";
				}
				String fileurl = fileUtil.getThirdSharingPath() + "/temp.jpg";
				Bitmap thumb = MyApp.getLoacalBitmap(fileurl);
				msg.thumbData = ContentUtil.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = ContentUtil.buildTransaction("webpage");
				req.message = msg;
				req.scene = 1;
				wapi.sendReq(req);
			} else if (isInstallted == false) {
				makeText("您还没有安装微信客户端，请先安装哦~");
			} else if (isSupport == false) {
				makeText("您目前的微信版本不支持哦~");
			}
		} catch (Exception ex) {
			makeText(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * 分享到qq
	 */
	public void shareQQ() {
		// Shares a default QQ message with a title, a summary naming the product, the target page
		// and the main image URL taken from the server path rather than the saved file. The result
		// arrives in a BaseUIListener.
		try {
			String url = myapp.getImageAddress() + product.getImg();
			Bundle params = new Bundle();
			params.putInt(Tencent.SHARE_TO_QQ_KEY_TYPE,Tencent.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(Tencent.SHARE_TO_QQ_TITLE, "我有一样不错的产品分享给你");
			params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "我分享这个" + product.getName() + "不错的产品给你！");
			params.putString(Tencent.SHARE_TO_QQ_TARGET_URL,"http://www.shop.example");
			params.putString(Tencent.SHARE_TO_QQ_IMAGE_URL, url);
			params.putString(Tencent.SHARE_TO_QQ_APP_NAME, "YHT" + ContentUtil.QQAppId);
			mTencent.shareToQQ(ProductDetailedActivity.this, params,
					new BaseUIListener() {
						@Override
						protected void doComplete(JSONObject values) {
							try {
								int ret = values.getInt("ret");
								// ret 0 counts as success; any other value shows failure.
								if (ret == 0) {
									makeText("分享成功");
								} else {
									makeText("分享失败");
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
	 * Adapter for the Tencent callbacks: onComplete casts the response to JSONObject and passes it
	 * to doComplete, which the share methods override; an error shows the SDK's message and a
	 * cancel shows a fixed toast.
	 */
	public class BaseUIListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(ProductDetailedActivity.this, e.errorMessage,	Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel() {
			Toast.makeText(ProductDetailedActivity.this, "取消操作",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享到qq空间
	 */
	private void shareQzone() {
		// Shares to Qzone as image and text, with a one-item image URL list and the auto-open
		// flag; results go through a BaseUIListener as in shareQQ.
		try {
			Bundle params = new Bundle();
			params.putInt(Tencent.SHARE_TO_QQ_KEY_TYPE,Tencent.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
			params.putString(Tencent.SHARE_TO_QQ_TITLE, "我有一样不错的产品分享给你");
			params.putString(Tencent.SHARE_TO_QQ_SUMMARY, "我分享这个"+ product.getName() + "不错的产品给你！");
			params.putString(Tencent.SHARE_TO_QQ_TARGET_URL,"http://www.shop.example");
			ArrayList<String> imagelist = new ArrayList<String>();
			imagelist.add(myapp.getImageAddress() + product.getImg());
			params.putStringArrayList(Tencent.SHARE_TO_QQ_IMAGE_URL, imagelist);
			params.putInt(Tencent.SHARE_TO_QQ_EXT_INT, Tencent.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
			params.putString(Tencent.SHARE_TO_QQ_APP_NAME, "YHT" + ContentUtil.QQAppId);
			mTencent.shareToQzone(ProductDetailedActivity.this, params,	new BaseUIListener() {
						@Override
						protected void doComplete(JSONObject values) {
							try {
								int ret = values.getInt("ret");
								if (ret == 0) {
									makeText("分享成功");
								} else {
									makeText("分享失败");
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
			makeText("qq空间分享");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 数据加载完成后显示内容区域
	 */
	public void buttonSartChang() {
		// Marks the page loaded for onDestroy and shows the content scrolled to y 20.
		try {
			isLoade = true;
			content_scroll.smoothScrollTo(0, 20);
			content_scroll.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置朋友圈图片
	 */
	public void setMomentsImage(ImageView v, String url) {
		// Loads through ImageLoader with the shared display options; the views go into imgviewlist
		// so their bitmaps can be freed later.
		ImageLoader.getInstance().displayImage(url, v, options);
	}
	/**
	 * 退出浮动框
	 */
	public void dismissWindow() {
		// Clears the static share target id and name, then removes the overlay view.
		sendpfid = "";
		sendpfname = "";
		main_rlayout.removeView(zhegaiimgview);
	}

	/**
	 * 弹出分享，收索，返回主页菜单
	 * @param v
	 */
	public void btnClickdSelect(View v) {
		// Shows the QuickAction menu anchored at the clicked view, then sets its animation style
		// and background.
		quickAction.show(v);
		quickAction.setAnimStyle(5);
		BitmapDrawable bitmapFlag = (BitmapDrawable) getResources().getDrawable(R.drawable.reghit_tip_bk);
		quickAction.setBackgroundDrawable(bitmapFlag);
	}
	
	/**
	 * 分享一项内容到微博客户端。
	 */
	public void shareWeibo() {
		// Checks the Weibo client and picks single or multi message. With SHARE_CLIENT, a client
		// whose supported API level is at least 10351 gets the multi message (text, image and
		// page), and an older one a single page object; SHARE_ALL_IN_ONE always sends the multi
		// message.
		String url ="http://www.shop.example";

		try {
			boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();//判断是否安装了微博客户端
			boolean isSupport = mWeiboShareAPI.isWeiboAppSupportAPI();//判断微博客户端是否支持SDK分享
			if (isInstalledWeibo && isSupport) {
				if (mShareType == SHARE_CLIENT) {
					// 客户端分享逻辑，客户端版本足够高时才支持多消息分享
					if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
						sendMultiMessage(url);
					} else {
						sendSingleMessage(url);
					}
				} else if (mShareType == SHARE_ALL_IN_ONE) {
					// 手动授权分享逻辑
					sendMultiMessage(url);
				}
			} else if (isInstalledWeibo != true) {
				makeText("您还没有安装微博客户端，请先安装哦~");
			} else if (isSupport != true) {
				makeText("您目前的微博版本不支持哦~");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see #sendMultiMessage
	 */
	private void sendSingleMessage(String url) {
		// 1.初始化从第三方到微博的消息请求
		WeiboMessage weiboMessage = new WeiboMessage();
		// A single message carries one media object, so only the web page card is sent.
		weiboMessage.mediaObject = getWebpageObj(url);

		// 2.发送请求消息到微博，唤起微博分享界面
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 
	 * 分享文字，图片，webpage时使用WeiboMultiMessage
	 */
	private void sendMultiMessage(String url) {
		// Puts text, image and page objects into one message. SHARE_CLIENT hands it straight to
		// the client; SHARE_ALL_IN_ONE sends it with AuthInfo and the stored token so the SDK can
		// authorise first.
		DecimalFormat df = new DecimalFormat("0.#");// 保留一位小数
		// 1. 初始化微博的分享消息
		String socialText = "我有一样不错的产品分享给你";
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(socialText);
		weiboMessage.imageObject = getImageObj();
		weiboMessage.mediaObject = getWebpageObj(url);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction 唯一标记一个请求 
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		if (mShareType == SHARE_CLIENT) {
			mWeiboShareAPI.sendRequest(this, request);
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			AuthInfo authInfo = new AuthInfo(this, ContentUtil.weiboappkey,ContentUtil.REDIRECT_URL, ContentUtil.SCOPE);
			// With no stored token the empty string is sent.
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token,
					new WeiboAuthListener() {
						@Override
						public void onWeiboException(WeiboException arg0) {
						}
						@Override
						public void onComplete(Bundle bundle) {
							// A completed authorisation yields a new token, which
							// AccessTokenKeeper stores for later shares.
							Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
							AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
							Toast.makeText(getApplicationContext(),
									"onAuthorizeComplete token = "+ newToken.getToken(), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String str) {
		// Wraps the given text for a Weibo message.
		TextObject textObject = new TextObject();
		textObject.text = str;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The image is read from the temp.jpg saved when the detail loaded.
		String fileurl = fileUtil.getThirdSharingPath() + "/temp.jpg";
		Bitmap bitmap = MyApp.getLoacalBitmap(fileurl);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj(String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = product.getName();
		mediaObject.description = "";
		// 设置缩略图
		String fileurl = fileUtil.getThirdSharingPath() + "/temp.jpg";
		// The thumbnail comes from the same temp.jpg through getLoacalBitmap2; the title is the
		// product name and the action URL is the given page link.
		Bitmap bitmap=MyApp.getLoacalBitmap2(fileurl);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	/**
	 * WeChat request callback; it only shows a toast.
	 */
	@Override
	public void onReq(BaseReq arg0) {
		makeText("onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		// WeChat share result: success, user cancel and auth denied each show a toast; other codes
		// show nothing.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			makeText("分享成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			makeText("分享取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			makeText("分享拒绝");
			break;
		}
	}

	/**
	 * 选择商品规格
	 * 
	 * @param v
	 */
	public void addChart(View v) {
		// Opens the spec dialog from the size row and the subtitle; points-exchange products skip
		// the whole method.
		try {
			if (product.getDisplaytag().equals("integralExchange") == false) {
				List<ProductColor> colorlist = product.getColor();
				if (colorlist != null && colorlist.size() != 0) {
					// This page is recorded as the dialog's owner before the dialog starts, so
					// only this page takes the dialog's cart events.
					cartDialogPage = this;
					Intent intent = new Intent(this, ShoppingCartDialog.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("product", this.product);
					bundle.putString("productType", productType);
					bundle.putString("currSpecstr", currSpecstr);
					bundle.putString("currNumber", currNumber);
					bundle.putString("currPname", currPname);
					// Remaining sale stock for the dialog is nums minus salePlayCount, e.g. nums
					// 20 and salePlayCount 5 give 15. A non-numeric value throws, and the outer
					// catch leaves the dialog unopened.
					bundle.putInt("currSaleStore", Integer.valueOf(product.getNums()).intValue()-Integer.valueOf(product.getSalePlayCount()).intValue());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
				}else{
					// A product without colours has nothing to choose; a warning appears only when
					// stock is zero or less.
					int stock = Integer.valueOf(product.getStock());
					if (stock <= 0) {
						makeText("库存数不够不能购买");
					}
				}
				// Keeps the add flow on the cart animation rather than buy-now.
				isbuynow = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 添加购物车
	 * 
	 * @param v
	 */
	public void addChartAm(final View v) {
		// Add-to-cart button. When there are colour choices it opens the same dialog tagged
		// btnclick, and the add happens when the dialog reports back; otherwise it adds one unit
		// directly when stock is positive.
		try {
			List<ProductColor> colorlist = product.getColor();
			if (colorlist != null && colorlist.size() != 0) {
				cartDialogPage = this;
				Intent intent = new Intent(this, ShoppingCartDialog.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("product", this.product);
				bundle.putString("productType", productType);
				bundle.putString("tag", "btnclick");
				bundle.putString("currSpecstr", currSpecstr);
				bundle.putString("currNumber", currNumber);
				bundle.putString("currPname", currPname);
				bundle.putInt("currSaleStore", Integer.valueOf(product.getNums()).intValue()-Integer.valueOf(product.getSalePlayCount()).intValue());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			}else{
				int stock = Integer.valueOf(product.getStock());
				if (stock > 0) {
					// Quantity "1", the default item pid chosen by loadCommoditySpecifications,
					// and an empty spec.
					addShoppingCartAm("1",pid,product.getId(), product.getPrice(),"",product.getGoodsid());
				} else {
					makeText("库存数不够不能购买");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 加入积分兑换
	 * 
	 * @param v
	 */
	public void openIntegralGoods(final View v) {
		try {
			// Points-exchange button: switches carttype to gift, then adds one unit through
			// addShoppingCartAm.
			carttype="gift";
			addShoppingCartAm("1",pid,product.getId(), product.getPrice(),"",product.getGoodsid());
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * 加入组合产品
	 * 
	 * @param v
	 */
	public void openGroupGoods(final View v) {
		try {
			// Group-buy button: like openIntegralGoods, but with carttype combination and the
			// goodsid field as goods id.
			carttype="combination";
			addShoppingCartAm("1",pid,product.getId(), product.getPrice(),"",goodsid);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 加载默认的商品属性
	 */
	public void loadCommoditySpecifications() {
		// Picks the default item from the first price spec. When it has a colour code, the colour
		// is matched against META_COLOR in the price mapping; otherwise the size is matched
		// against META_SIZE. The first matching row sets pid from ecstoreId and goodsid. Example:
		// a first spec of red and mapping rows blue then red give the red row's ids.
		try {
			if (Integer.valueOf(product.getStock()) == 0) {
				select_lable_txt.setText("库存数不够不能购买");
				// Out of stock: the label shows the warning and the field currSpecstr stays empty;
				// the local currSpecstr used for matching hides the field, so pid and goodsid are
				// still found.
				this.currSpecstr="";
				if (product.getPricespec() != null&& product.getPricespec().size() > 0) {
					CurrProductSpec item = product.getPricespec().get(0);
					if (item.getMETA_COLOR_CODE() != null&& item.getMETA_COLOR_CODE().equals("") == false) {
						String currSpecstr = item.getMETA_COLOR();
						List<Map<String, Object>> mapjobarry = product.getPriceMapping();
						for (int i = 0; i < mapjobarry.size(); i++) {
							Map<String, Object> mapjob = mapjobarry.get(i);
							String COLOR = (String) mapjob.get("META_COLOR");
							if (COLOR.equals(currSpecstr) == true) {
								pid = (String) mapjob.get("ecstoreId");
								goodsid = (String) mapjob.get("goodsid");
								break;
							}
						}
					} else if (item.getMETA_SIZE_CODE() != null&& item.getMETA_SIZE_CODE().equals("") == false) {
						String currSpecstr = item.getMETA_SIZE();
						List<Map<String, Object>> mapjobarry = product.getPriceMapping();
						for (int i = 0; i < mapjobarry.size(); i++) {
							Map<String, Object> mapjob = mapjobarry.get(i);
							String SIZE = (String) mapjob.get("META_SIZE");
							if (SIZE.equals(currSpecstr) == true) {
								pid = (String) mapjob.get("ecstoreId");
								goodsid = (String) mapjob.get("goodsid");
								break;
							}
						}
					}
				}
			} else {
				if (product.getPricespec() != null && product.getPricespec().size() > 0) {
					CurrProductSpec item = product.getPricespec().get(0);
					// In stock: the label and currSpecstr take the default colour, or the size in
					// the next branch.
					if (item.getMETA_COLOR_CODE() != null&& item.getMETA_COLOR_CODE().equals("") == false) {
						select_lable_txt.setText("已选择   " + item.getMETA_COLOR());
						currSpecstr = item.getMETA_COLOR();
						List<Map<String, Object>> mapjobarry = product.getPriceMapping();
						for (int i = 0; i < mapjobarry.size(); i++) {
							Map<String, Object> mapjob = mapjobarry.get(i);
							String COLOR = (String) mapjob.get("META_COLOR");
							if (COLOR.equals(currSpecstr) == true) {
								pid = (String) mapjob.get("ecstoreId");
								goodsid = (String) mapjob.get("goodsid");
								break;
							}
						}
					} else if (item.getMETA_SIZE_CODE() != null
							&& item.getMETA_SIZE_CODE().equals("") == false) {
						select_lable_txt.setText("已选择   " + item.getMETA_SIZE());
						currSpecstr = item.getMETA_SIZE();
						List<Map<String, Object>> mapjobarry = product.getPriceMapping();
						for (int i = 0; i < mapjobarry.size(); i++) {
							Map<String, Object> mapjob = mapjobarry.get(i);
							String SIZE = (String) mapjob.get("META_SIZE");
							if (SIZE.equals(currSpecstr) == true) {
								pid = (String) mapjob.get("ecstoreId");
								goodsid = (String) mapjob.get("goodsid");
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 开始购物车动画
	 * 
	 * @param number
	 *            数量
	 * @param pids
	 *            产品ID
	 * @param productid
	 *            商品ID
	 * @param price
	 *            加购的金额
	 * @param spce
	 *            商品规格
	 * @param goodsids
	 *            商品ID
	 */
	public void addShoppingCartAm(String number, String pids, String productid,String price, String spce,String goodsids) {
		// Stores the chosen item in fields and starts either the buy-now request or the cart
		// animation. The animation's end listener in loadShoppingAnimation posts the cart request
		// from these fields, so they must be set before the animation starts.
		try {
			productPrice = price;// 产品价格
			currNumber = number;// 购买的个数
			pid = pids;// 购买的产品ID
			goodsid=goodsids;//商品ID
			productId= productid;
			specstr=spce;
			if (isbuynow == true) {
				isbuynowOpen();
			} else {
				buyImg.setVisibility(View.VISIBLE);
				buyImg.startAnimation(mAnimation);// 开始加购动画运行
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 直接购买
	 */
	public void isbuynowOpen() {
		// Buy-now request: posts the item and quantity to nowEcGoBuy. On msg "succ" it raises the
		// cart badge by buyNum and opens SettlementActivity with an empty bundle.
		try {
			showProgressDialog();
			buyNum += 1;
			String url = "http://" + myapp.getIpaddress()+ "/customize/control/nowEcGoBuy;jsessionid="+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("memberid", myapp.getMemberid());
			params.put("accesstoken", myapp.getAccesstoken());
			// The goods id comes from product itself, not from the goodsid field set by the
			// dialog.
			params.put("goodsid", product.getGoodsid());
			params.put("productid", pid);
			params.put("number", currNumber);
			params.put("type", "goods");
			params.put("versionno", "yihaitao001");
			client.post(url, params, new TextHttpResponseHandler() {
						@Override
						public void onFailure(int arg0, Header[] arg1,String arg2, Throwable arg3) {
						}
						@Override
						public void onSuccess(int arg0, Header[] arg1,final String arg2) {
							JSONObject arr = null;
							try {
								arr = new JSONObject(arg2);// 将服务端返回的字符串转换成JSONObject对象
								if (arr.getString("msg").equals("succ") == true) {
									int num=Integer.valueOf(number_txt.getText().toString()).intValue();
									num=num + buyNum;
									number_txt.setText(num+"");
									number_txt.setVisibility(View.VISIBLE);
									Intent intent = new Intent(
											ProductDetailedActivity.this,
											SettlementActivity.class);
									Bundle bundle = new Bundle();
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									makeText("保存失败");
								}
								buyImg.setVisibility(View.INVISIBLE);// 隐藏底部动画视图
								if (mypDialog != null)mypDialog.dismiss();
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
	 *  打开商品详细窗口
	 */
	public void openProductSize(View v){
		// This and the three openers below show ProductDetailedTabActivity with the current
		// product, passing tab index 0, 1, 2 or 3 in that order.
		openProductDetaileDetailed(0,product);
	}
	public void openProductImg(View v){
		openProductDetaileDetailed(1,product);
	}
	public void openRealShot(View v){
		openProductDetaileDetailed(2,product);
	}
	public void openComments(View v){
		openProductDetaileDetailed(3,product);
	}

	/**
	 * Opens SheraDialog from the bottom; the share methods here run when the matching event tags
	 * arrive in onEventMainThread.
	 */
	public void showShare() {
		Intent intent = new Intent(this, SheraDialog.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	/**
	 * Opens the arrival-notice dialog with the current product; its row is shown for sold-out and
	 * grabLight products.
	 */
	public void openArrivalNotice(View v) {
		try {
			Intent intent = new Intent(this, ArrivalNoticeDialog.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", this.product);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * index is the slide number from the slider and imglist is the whole glist.
	 */
	public void openImageGalleryView(int index,List<GalleryImage> imglist) {
		Intent intent = new Intent(this, ProductImageGalleryActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("index", index);
		intent.putExtra("imglist", (Serializable)imglist);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Starts a fresh detail page for another product on top of this one, which is why the cart
	 * events check cartDialogPage.
	 */
	public void loadProductDetailed(ProductInfo pr) {
		Intent intent = new Intent(this, ProductDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("product", pr);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void openProductDetaileDetailed(int index,Serializable product){
		Intent intent = new Intent(this, ProductDetailedTabActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("index", index);
		intent.putExtra("product",product );
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public void openProductListView(String key) {
		Intent intent = new Intent(this, ProductListActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "like");
		intent.putExtra("key", key);
		intent.putExtra("loadtype", "search");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public void openEvaluationDetail(evaluationObj item){
		Intent intent = new Intent(this, EvaluationDetailedActivity.class);
		intent.putExtra("item", item);
		startActivity(intent);
	}
	/**
	 * Passes currGoodsid for the product and pid for the concrete item.
	 */
	public void openEvaluationListView(View v) {
		Intent intent = new Intent(this, EvaluationListActivity.class);
		intent.putExtra("goodsid", currGoodsid);//商品
		intent.putExtra("ecstoreid", pid);//具体产品
		startActivity(intent);
	}
	public void openSearchView() {
		Intent intent = new Intent(this,YHTSearchMainActivity.class);
		startActivity(intent);
	}
	/**
	 * Calls homeexit on the app object, then posts openTableIndex with index 0.
	 */
	public void openHomeView() {
		myapp.homeexit();
		Event.HometClassBtnClickEvent event=new Event.HometClassBtnClickEvent();
		event.setTag("openTableIndex");
		event.setIndex(0);
		EventBus.getDefault().post(event);
	}
	/**
	 * Finishes the activities tracked in the app object and this page, then posts openTableIndex
	 * with index 2.
	 */
	public void openShoppingCart(View v) {
		if(myapp.act!=null) myapp.act.finish();
		if(myapp.pageact!=null) myapp.pageact.finish();
		if(myapp.searchact!=null) myapp.searchact.finish();
		finish();
		Event.HometClassBtnClickEvent event=new Event.HometClassBtnClickEvent();
		event.setTag("openTableIndex");
		event.setIndex(2);
		EventBus.getDefault().post(event);
	}

	/**
	 * Recycles the bitmaps behind the store logo, detail pictures and slider images, then detaches
	 * each drawable so the views no longer hold them. onDestroy calls it only after the page has
	 * loaded.
	 */
	public void clearImgMemory() {
		try {
			if (imgviewlist != null) {
				for (MyImageView v : imgviewlist) {
					Drawable d = v.getDrawable();
					if (d != null && d instanceof BitmapDrawable) {
						Bitmap bmp = ((BitmapDrawable) d).getBitmap();
						if (bmp != null)  bmp.recycle();
					}
					v.setImageBitmap(null);
					if (d != null) d.setCallback(null);
				}
			}
			if (imagelist != null) {
				for (STGVImageView v : imagelist) {
					// Slider entries may be null and are skipped.
					if(v==null) continue;
					    Drawable d= v.getDrawable();
						if(d!=null && d instanceof BitmapDrawable){
							Bitmap bmp=  ((BitmapDrawable) d).getBitmap();
							bmp.recycle();  
						}
						v.setImageBitmap(null);
						if (d != null)  d.setCallback(null);
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Weibo share result. Success shows a toast and reports a Sina Weibo social event to Umeng
		// analytics with the member id, and with the nickname, or the account name when the
		// nickname is empty. Cancel and failure show toasts, the failure one with the SDK's error
		// message.
		switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				makeText("微博分享成功");
				//第三方分享的统计
				UMPlatformData platform = new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, myapp.getMemberid());
			    platform.setGender(UMPlatformData.GENDER.MALE);
				if (TextUtils.isEmpty(MyApp.getNickname())==false) {
					platform.setName(MyApp.getNickname());
				}else{
					platform.setName(myapp.getMyaccount());
				}
			    MobclickAgent.onSocialEvent(ProductDetailedActivity.this, platform);
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				makeText("取消微博分享");
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				makeText("微博分享失败" + "Error Message: " + baseResp.errMsg);
				break;
		}
}

}
