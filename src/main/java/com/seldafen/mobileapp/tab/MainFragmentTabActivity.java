/*
 * Runs the app's main tab screen: it starts periodic location updates, listens on the default
 * EventBus, and swaps up to four fragments in one container as tabs are chosen. onTabSelected
 * hides each fragment already created, then adds the chosen one on first use or shows it again;
 * tabs 2 to 4 open the login screen instead when the stored user or password is empty. mIndex
 * keeps the last tab actually shown and drives onResume, state saving and the back key. Bus events
 * and HTTP callbacks (cart size, unread messages, version check, product detail) write shared
 * state into myapp and update the tab badges and fragments.
 */
package com.seldafen.mobileapp.tab;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.login.LoginMainActivity;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.shopingcart.MyOrderManageActivity;
import com.seldafen.mobileapp.tab.MyTabWidget.OnTabSelectedListener;
import com.seldafen.mobileapp.tab.framentTab.YHTHomePageFragment;
import com.seldafen.mobileapp.tab.framentTab.YHTMyInfoFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTSaleFrament;
import com.seldafen.mobileapp.tab.framentTab.YHTShoppingCartFrament;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ChatingDetail;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.event.Event.HometClassBtnClickEvent;
import com.seldafen.mobileapp.util.event.Event.NettyMessageEvent;
import com.seldafen.mobileapp.util.event.Event.SaSaMessageEvent;
import com.seldafen.mobileapp.util.event.Event.ShoppingCartEvent;
import com.seldafen.mobileapp.util.event.Event.UserEditEvent;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.image.RoundedCornersImage;
import com.seldafen.mobileapp.util.leftmenu.DrawerArrowDrawable;
import com.seldafen.mobileapp.util.map.MyLocationListenner;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab widget's selection callback so initEvents can register this activity as the
 * listener; the OnClickListener method is empty, and the view clicks are handled by anonymous
 * listeners instead.
 */
public class MainFragmentTabActivity extends SurveyFragmentFinalActivity implements
		OnTabSelectedListener,OnClickListener{
	
	/**
	 * Null until init() looks it up, so nothing may touch it earlier in onCreate; badge index 2 is
	 * the cart tab's badge throughout the class.
	 */
	public MyTabWidget      mTabWidget;
	//框架
	
	private LinearLayout publishProduct_layout;
	private LinearLayout publishImg_layout;
	
	 // 百度地图
    public MyLocationListenner myListener;
    private LocationClient mLocClient;
    private FragmentManager mFragmentManager;
    private YHTHomePageFragment homeFragment;
    private YHTShoppingCartFrament shoppingCartFrament;
    private YHTSaleFrament saleFrament;
    private YHTMyInfoFrament myInfoFrament;
    private String user;
    private String paw;
    private FinalDb finalDb2;
	
	  private FrameLayout zhegai_layout;
	  private ImageView hid_btn;
	
      //user
	  private RoundedCornersImage user_img;
	  private TextView user_name;
	  private TextView user_qianmin;
	  private float offset;
	  private boolean flipped;
	  private DrawerArrowDrawable drawerArrowDrawable;
	  
	  /**
	   * Time of the last back press on the home tab; it starts at 0, so the first press always
	   * shows the toast rather than exiting.
	   */
	  private long mExitTime;

	  /**
	   * Created in onCreate and handed to myapp so other screens can reuse the same map manager.
	   */
	  private BMapManager mBMapManager = null;
		public final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	
		/**
		 * 记录当前选择的标签
		 */
		private int                           mIndex           = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Map setup is wrapped so that an exception here only prints a stack trace and the screen
        // still gets its layout.
        try
        {
            // Baidu_Map
            mBMapManager = new BMapManager(getApplicationContext());
            mBMapManager.init(BAIDU_MAP_KEY,new MKGeneralListener()
            {

                @Override
                public void onGetNetworkState(int iError)
                {
                    // 网络连接错误
                    if (iError == 2)
                    {
                        Toast.makeText(getApplicationContext(), "您的网络出错啦！",
                                Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onGetPermissionState(int iError)
                {
                    // 授权Key错误
                    if (iError == 300)
                    {
                        Toast.makeText(getApplicationContext(),
                                "请在 DemoApplication.java文件输入正确的授权Key！",
                                Toast.LENGTH_LONG).show();
                        // Records on the shared app object that the key was rejected, so code
                        // elsewhere can check the flag.
                        myapp.setM_bKeyRight(false);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
		// Must come before any findViewById below, since every view lookup reads this layout.
		setContentView(R.layout.tab_mainn_bottom);
		
		
		
		
		// 定位初始化
        myListener = new MyLocationListenner(myapp);
        System.out.println("百度地图定位注册");
        // The listener is registered before the client starts, so it receives the first fix;
        // onDestroy unregisters it and stops the client.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst);//设置定位优先级:网络优先
        // The scan span is in milliseconds: 1000 * 60 * 30 = 1,800,000 ms between fixes.
        option.setScanSpan(1000*60*30); //半小时定位一次 
        mLocClient.setLocOption(option);
        // Started only after setLocOption so the GPS, coordinate type, priority and span above
        // apply from the first request.
        mLocClient.start();
        myapp.setmBMapManager(mBMapManager);
		
		
		// Registration lets the four onEventMainThread methods receive posted events on the main
		// thread; it is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		
		finalDb=FinalDb.create(this, "message_item_data");
		// Chat records written by saveChatingDetail go into this second database.
		finalDb2=FinalDb.create(this, "chating_message_data");
		
		// Both calls only start asynchronous requests; their callbacks run later, which is why
		// loadNewMessageNumber checks each fragment for null before using it.
		checkVersion();
		loadNewMessageNumber();
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Screen size is stored on the shared app object for other screens to read.
		myapp.setScreenWidth(dm.widthPixels);
		myapp.setScreenHeight(dm.heightPixels);
		
		zhegai_layout=(FrameLayout)findViewById(R.id.zhegai_layout);
		// Alpha runs from 0 to 255, so 170 makes the overlay background about two-thirds opaque.
		zhegai_layout.getBackground().setAlpha(170);
		hid_btn=(ImageView) findViewById(R.id.hid_btn);
		
		// The hide button and the overlay itself do the same thing: close the overlay and make tab
		// 2's checked text view visible again.
		hid_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTabWidget.getCheckedTextView(2).setVisibility(View.VISIBLE);
				zhegai_layout.setVisibility(View.GONE);
			}
		});
		zhegai_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTabWidget.getCheckedTextView(2).setVisibility(View.VISIBLE);
				zhegai_layout.setVisibility(View.GONE);
				
			}
		});
		
		Resources resources = getResources();
		  drawerArrowDrawable = new DrawerArrowDrawable(resources);
		  drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		//初始化
		init();
		//绑定事件
		initEvents();
		// the tab asked for opens once init() has found the tab bar and fragment manager
		Intent intent=getIntent();
		// The extra is checked first so a plain launch keeps mIndex at 0 and onResume opens the
		// home tab.
		if(intent.hasExtra("tabindex")){
			int  tabindex=intent.getIntExtra("tabindex", 0);
		    openTableIndex(tabindex);
		}
		
	}

	/**
	 * 初始化
	 */
	private void init() {
		// onTabSelected builds every transaction from this manager, so it must be set before any
		// tab is opened.
		mFragmentManager=getSupportFragmentManager();
		publishProduct_layout=(LinearLayout)findViewById(R.id.publishProduct_layout);
		publishImg_layout=(LinearLayout)findViewById(R.id.publishImg_layout);
		
		publishProduct_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   openPublishProductView("product");
			}
		});
		
		publishImg_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   openPublishImageView("image");
			}
		});
		
		// Looked up before loadShoppingCartSize, whose callback writes the cart badge on this
		// widget.
		mTabWidget=(MyTabWidget)findViewById(R.id.tab_widget);
		// 初始化我的信息
		
				user=share.getString("user", "");
				// The password is read under the key "pwa"; onTabSelected reads the same key when
				// deciding whether to ask for a log-in.
				paw=share.getString("pwa", "");
				loadShoppingCartSize();
		
	}
	
	
	

	/**
	 * 事件绑定
	 */
	private void initEvents() {
        // From here on, taps on the tab bar reach onTabSelected.
        mTabWidget.setOnTabSelectedListener(this);
		
	}
	
	
	/**
	 * Re-opens the remembered tab each time the screen returns, so after a login screen that was
	 * cancelled the tab bar and content go back to the tab last shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// With mIndex at 2 nothing is re-run, so the cart fragment is left exactly as it was.
		if (mIndex!=2) { 
		    onTabSelected(mIndex);
			mTabWidget.setTabsDisplay(this, mIndex); 
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
	}

	/**
	 * One transaction hides all created fragments and then adds or shows the chosen one, so only
	 * one fragment is visible after the commit. For example, choosing 1 when the home fragment
	 * exists hides it and adds a new sale fragment on the first visit, or shows the existing one
	 * later.
	 */
	@Override
	public void onTabSelected(int index) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideFragments(ft);
        // Cleared only when a tab sends the user to the login screen, so mIndex does not move to a
        // tab whose content never appeared.
        boolean ok=true;
		switch (index) {
		case 0:
			// Fragments are created lazily on the first visit and kept afterwards; later visits
			// only show them again.
			if (homeFragment == null) {
				homeFragment = new YHTHomePageFragment();
				ft.add(R.id.center_layout, homeFragment);
			} else {
				ft.show(homeFragment);
			}
			break;
		case 1:
			if (saleFrament == null) {
				saleFrament = new YHTSaleFrament();
				ft.add(R.id.center_layout, saleFrament);
			} else {
				ft.show(saleFrament);
			}
			break;
		case 2:
			// Credentials are re-read on each selection so that a log-in or log-out done on
			// another screen is taken into account.
			user=share.getString("user", "");
			paw=share.getString("pwa", "");
			 // Either value being empty counts as logged out.
			 if (user .equals("") || paw .equals("")) {
				 Intent intent = new Intent();
					intent.setClass(this, LoginMainActivity.class);
					intent.putExtra("tabindex", index); // the tab to open after the log-in
					startActivity(intent);
					ok=false;
			    }else {
			    	 if (shoppingCartFrament == null) {
							shoppingCartFrament = new YHTShoppingCartFrament();
							ft.add(R.id.center_layout, shoppingCartFrament);
						} else { 
							ft.show(shoppingCartFrament);
						} 
				}
			break;
		case 3:
			user=share.getString("user", "");
			paw=share.getString("pwa", "");
			 if (user .equals("") || paw .equals("")) {
				 Intent intent = new Intent();
					intent.setClass(this, LoginMainActivity.class);
					intent.putExtra("tabindex", index); // the tab to open after the log-in
					ok=false;
					startActivity(intent);
			    }else {
			    	if (myInfoFrament == null) {
						myInfoFrament = new YHTMyInfoFrament();
						ft.add(R.id.center_layout, myInfoFrament);
					} else {
						ft.show(myInfoFrament);
					} 
				}
			break;
		// Index 4 shows the same info fragment as index 3, but its login intent carries no
		// tabindex extra, and on success mIndex becomes 4, not 3.
		case 4:
			user=share.getString("user", "");
			paw=share.getString("pwa", "");
			 if (user .equals("") || paw .equals("")) {
				 Intent intent = new Intent();
					intent.setClass(this, LoginMainActivity.class);
					ok=false;
					startActivity(intent);
			    }else {
			    	if (myInfoFrament == null) {
						myInfoFrament = new YHTMyInfoFrament();
						ft.add(R.id.center_layout, myInfoFrament);
					} else {
						ft.show(myInfoFrament);
					} 
				}
			break;
		default:
			break;
		}
		// An index outside 0 to 4 falls to the default branch with ok still true: for 7, every
		// fragment is hidden and mIndex becomes 7.
		if (ok) {
			mIndex = index; 
		}
		// Allowing state loss lets this commit run after onSaveInstanceState, for example from bus
		// events or back-key handling, where a plain commit would throw.
		ft.commitAllowingStateLoss();
	}
	/**
	 * 当选中其中一个tab时，隐藏其他tab
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		//如果此fragment不为空，就隐藏起来
		if (homeFragment != null) {
			// The null checks are needed because each fragment exists only after its tab has been
			// opened once.
			transaction.hide(homeFragment);
		}
		
		if (saleFrament != null) {
			transaction.hide(saleFrament);
		}
		
		if (shoppingCartFrament != null) {
			transaction.hide(shoppingCartFrament);
		}
		
		if (myInfoFrament != null) {
			transaction.hide(myInfoFrament);
		}
	}
	
	/**
	 * 保存当前选中的TAB的下标
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	    // The saved index is read back in onRestoreInstanceState, which runs before onResume, so
	    // onResume then re-opens that tab.
	    outState.putInt("index", mIndex);
	}
	
	/**
	 * 恢复保存的下标
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		mIndex=savedInstanceState.getInt("index"); 
	}
	
	 
	 /**
	  * 监听： 分类单击事件
	  * @param event
	  */
	 public  void onEventMainThread(HometClassBtnClickEvent event){
		    // Dispatches on the event's tag; "left" is accepted and does nothing, and unknown tags
		    // are ignored.
		    int index=event.getIndex();
		    String tag=event.getTag();
		    if (tag.equals("class")) {
		    	openTableIndex(index);
			}else if (tag.equals("left")) {
				
			}else if (tag.equals("openProductDetail")) {
				String pid=event.getPid();
				openProductDetail(pid);
			}else if (tag.equals("loginout")) {
				// Log-out clears the cart count and hides its badge, returns to the home tab, and
				// then opens the login screen.
				myapp.setShoppingCartNumber(0);
   			 	mTabWidget.setIndicateDisplay(getApplicationContext(), 2, false, "0");
                   openTableIndex(0);
                Intent intent = new Intent();
				intent.setClass(this, LoginMainActivity.class);
				startActivity(intent);
			}else if (tag.equals("closeMain")) {
				finish();
			}else if (tag.equals("openTableIndex")) {
				openTableIndex(event.getIndex());
			}else if (event.getTag().equals("clearMyCollection")) {
			       // Both counter-clearing tags assume the info tab has already been opened,
			       // because they read views from myInfoFrament directly.
			       TextView tx =(TextView) ((TextView)myInfoFrament.getView().findViewById(R.id.collection_txt));
			       tx.setText("0");
			}else if (event.getTag().equals("clearMyBrowseRecord")) {
				  TextView tx =(TextView) ((TextView)myInfoFrament.getView().findViewById(R.id.record_txt));
			       tx.setText("0");
			}
	    }
	 
	 
	 
	 
	    /**
	     * 监听： 修改用户信息更新ui事件
	     * @param event
	     */
	    public void onEventMainThread(UserEditEvent event){
	          // Each branch is guarded by a null check, so an update is a no-op while the matching
	          // view field is unset.
	          String tag=  event.getTag();
	          if (tag.equals("updateUserImage")) {
	        	    if (user_img != null) user_img.setImageBitmap(event.getUserbitmap());
	          }else if(tag.equals("updateUserName")){
	        	   if (user_name != null) user_name.setText(myapp.getUserName());
	          }else if(tag.equals("updateUserSignature")){
	        	   if (user_qianmin != null) user_qianmin.setText(myapp.getAdescription());
	          }
	    }

		
		//监听shopping car refresh
		public void onEventMainThread(ShoppingCartEvent event){
			//refreshShoppingCart
			if (event.getTag() .equals("refreshShoppingCart")) {
				 // The cart list is reloaded only if the cart fragment exists; the badge count is
				 // fetched from the server either way.
				 if (shoppingCartFrament!=null) {
					 shoppingCartFrament.AddItemToContainer();
				}
				loadShoppingCartSize();
			}
		}
		
		//监听Sasa message
		public void onEventMainThread(SaSaMessageEvent event){
			// Re-fetches the unread count, which in turn refreshes the labels on the home and info
			// fragments.
			if (event.getTag() .equals("refreshNewMessageNumber")) {
				 loadNewMessageNumber();
			}
		}

	 
	  /**
	   * 保存聊天信息
	   */
		public void saveChatingDetail(NettyMessageEvent event,boolean isYiWei) {
			// Copies the message fields from the event into a ChatingDetail and stores it in
			// finalDb2; any exception along the way is caught, so that record is simply not saved.
			try {
				 // Single-letter H, m and s parse times with or without leading zeros, so "9:5:7"
				 // and "09:05:07" both parse.
				 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd H:m:s");
				 
			    ChatingDetail chating=new ChatingDetail();
				 chating.setContent(event.getMessage());
				 chating.setFormid(event.getFrompfid());
				 chating.setFromname(event.getFromname());
				 chating.setMsgtype(event.getMessagetype());
				 chating.setHeadimg(event.getHeadimg());
				 chating.setMsgid(event.getMessid());
				 chating.setSendtime(event.getSendtime());
				 chating.setByteData(event.getByteData());
				 chating.setRole(event.getRole());
				 chating.setFiletype(event.getFiletype());
				 chating.setFilePath(event.getFilePath());
				 chating.setVoicetime(event.getVoicetime());
				 // With isYiWei true the record gets the local current time; otherwise the
				 // sender's time string is parsed, and a string that does not match the pattern
				 // throws and skips the save.
				 if (isYiWei) {
					 chating.setCreateTime(new Date());
				}else {
					 chating.setCreateTime(sdf.parse(event.getSendtime()));
					}
				 //场景信息
				 chating.setProductImg(event.getProductImg());
				 
				//区分是店铺还是聊天
				if (event .getStoreid()!=null && !event.getStoreid().equals("")) {//店铺
					// The conversation key is the store id, or the sender id when there is no
					// store, followed by the user's own profile id: store "S1" with profile "P9"
					// gives "S1P9".
					chating.setFromtoid(event.getStoreid()+myapp.getPfprofileId());
				}else{//聊天
					chating.setFromtoid(event.getFrompfid()+myapp.getPfprofileId());
				}
				// For pictures the file is decoded only to read its size, and the bitmap is
				// recycled at once; if the file cannot be loaded, the exception skips the save.
				if(event.getMessagetype().equals("pic")){
					Bitmap bitmap=MyApp.getLoacalBitmap(event.getFilePath());
				    int imgWidth= bitmap.getWidth();
				    int imgHeight= bitmap.getHeight();
				    
					bitmap.recycle();
					
					chating.setImgHeight(imgHeight);
					chating.setImgWidth(imgWidth);
					
				 }
				finalDb2.save(chating);
			} catch (Exception e) {
				e.printStackTrace();
			}
				 
		}
	 
      /**
	   *      打开相应的tableIndex
	   * @param index
	   */
	  public   void openTableIndex(int index){
		  // The tab bar highlight is set to the index even when onTabSelected sends the user to
		  // the login screen instead.
		  onTabSelected(index);
			mTabWidget.setTabsDisplay(this, index);
	  }
	  
	  /**
	   *    打开发布产品视图
	   */
	  public void openPublishProductView (String type){
		  // Closes the overlay and shows tab 2's text view again; the type argument is not read.
		  try {
			   mTabWidget.getCheckedTextView(2).setVisibility(View.VISIBLE);
			   zhegai_layout.setVisibility(View.GONE);
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
	   }
	  /**
	   *  打开晒图视图
	   */
	  public void openPublishImageView (String type){
		  try {
			  mTabWidget.getCheckedTextView(2).setVisibility(View.VISIBLE);
			   zhegai_layout.setVisibility(View.GONE);
			   // Besides closing the overlay, this resets the shared publishing draft: address
			   // text, address check, content and selected image list.
			   myapp.setPublishAddress("显示位置");
			   myapp.setPublishAdrCheck(false);
			   myapp.setPublishContent("");
			   myapp.setPublishSelectplist(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	   }
	  
	   /**
	    * Back on any tab other than home goes to the home tab. On home, a first press shows a
	    * toast and records the time, and a second press within 800 ms exits. For example, presses
	    * at 10,000 ms and 10,500 ms differ by 500, so the app exits; at 11,000 ms the gap is
	    * 1,000, so the toast shows again and the timer restarts.
	    */
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean flag = true;
	        	 if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	      if (mIndex == 0) {
					 if ((System.currentTimeMillis() - mExitTime) > 800) {
					   Toast toast=Toast.makeText(getApplicationContext(), "再按一次推出程序", Toast.LENGTH_LONG);
					   toast.setGravity(Gravity.CENTER, 0, 0);
					   View toastView = toast.getView();
		                toastView.setBackgroundResource(R.drawable.im_waterfall_refresh_bg);
		                toast.setView(toastView);
		                toast.show();
						mExitTime = System.currentTimeMillis();
					} else {
						// Exit runs myapp's exit and low-memory handlers, then ends the process
						// with System.exit.
						myapp.exit();
						myapp.onLowMemory();
						System.exit(0);
					}
				}else {
					 openTableIndex(0);
				}
	   	       }else {
		      // Only keys other than back reach the superclass; back always returns true, so the
		      // default finish never runs.
		      flag = super.onKeyDown(keyCode, event);
		  }
	        return flag;
	  }

	@Override
	public void onClick(View v) {
		
		
	}
	
	
	 /**
	  * Shows the progress dialog, asks the server for the product, and on a parsed result opens
	  * the detail screen; each path, including parse errors and network failure, dismisses the
	  * dialog and shows a toast when there is no product.
	  */
	 public void openProductDetail(String pid) {
		  showProgressDialog();
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getListProductDetail;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			params.put("command", "viewDetail");
			params.put("productId", pid);
			client.get(url, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						ProductInfo pinfo=null;
						// An empty body or "{}" leaves pinfo null, which leads to the "cannot
						// recognise" toast rather than an empty detail screen.
						if (responseString!=null && !responseString.equals("") && !responseString.equals("{}")) {
							JSONObject cjob = new JSONObject(responseString);
							if (cjob !=null) {
								pinfo = (ProductInfo)GsonUtils.fromJson(cjob.toString(),ProductInfo.class);
							}
						   }
						//加载產品详情
						 if (pinfo!=null) {
							  Intent intent=new Intent(MainFragmentTabActivity.this, ProductDetailedActivity.class);
						      Bundle bundle=new Bundle();
						      intent.putExtra("product", pinfo);
						      intent.putExtras(bundle);
						      startActivity(intent);
						    }else {
						      makeText("不能识别该商品！");
							}
						 if (mypDialog!=null) {
							 mypDialog.dismiss();
						}
					} catch (Exception e) {
						if (mypDialog!=null) {
							mypDialog.dismiss();
						}
						makeText("不能识别该商品！");
						 
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (mypDialog!=null) {
						mypDialog.dismiss();
					}
					makeText("您的网络出错啦！");
				}
			});

	}
	 
	 
	  /**
	   * Asks the server for the cart and sets the badge to the sum of "num" over the entries in
	   * "dataCart": entries with num 2 and 3 give 5 and a visible badge "5".
	   */
	  public void loadShoppingCartSize(){
		    String url="http://"+myapp.getIpaddress()+"/customize/control/getEcCartInfo;jsessionid="+myapp.getSessionId();
			RequestParams params=new RequestParams();
			params.put("pfid", myapp.getPfprofileId());
			params.put("accesstoken", myapp.getAccesstoken());
			params.put("versionno", "yihaitao001");
			client.get(url, params, new TextHttpResponseHandler() {
			@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						if (responseString!=null && !responseString.equals("")) {
							 JSONObject job=new JSONObject(responseString);
			        		 JSONArray jarry=job.getJSONArray("dataCart");
			        		 // An empty array, like an empty response, sets the count to 0 and
			        		 // hides the badge.
			        		 if (jarry.length()!=0) {
			        			 
			        			 int n=0;
				        		  for (int i = 0; i < jarry.length(); i++) {
				        			   JSONObject cjob=(JSONObject) jarry.get(i);
				        				// A "num" that is not an integer, or a missing "dataCart",
				        				// throws; the exception is caught and the count and badge
				        				// stay as they were.
				        				int num=(Integer)cjob.get("num");
				        				n=n+num;
				        		  }
				        		   myapp.setShoppingCartNumber(n);
				        		   mTabWidget.setIndicateDisplay(getApplicationContext(), 2, true, n+"");
			        		 }else {
			        			 myapp.setShoppingCartNumber(0);
			        			 mTabWidget.setIndicateDisplay(getApplicationContext(), 2, false, "0");
							}
			        		  
						}else {
							        myapp.setShoppingCartNumber(0);
						        	mTabWidget.setIndicateDisplay(getApplicationContext(), 2, false, "0");
						}
						 if (mypDialog!=null) {
							 mypDialog.dismiss();
						}
						
					} catch (Exception e) {
						 
						e.printStackTrace();
					}finally{
						 if (mypDialog!=null) {
							 mypDialog.dismiss();
						}
					}
				}
				
				// A failed request changes nothing, so the previous count stays on the badge.
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
				}
			});
	}
	  
	  /**
	   * 加载新消息数量
	   */
	  private void loadNewMessageNumber(){
		  // The outer try covers building the request; the inner one covers parsing the reply.
		  try {
			        String url="http://"+myapp.getIpaddress()+"/customize/control/getUnReadEcSysNotify;jsessionid="+myapp.getSessionId();
					RequestParams params=new RequestParams();
					params.put("member_id", myapp.getMemberid());
					client.post(url, params, new TextHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers, String resultData) {
							try {
								       JSONObject job=new JSONObject(resultData);
										// Only a "success" result updates the count; a missing key
										// or a non-numeric "unmsgnum" throws and is caught,
										// leaving the old number.
										if(job.getString("result").equals("success")){
											String unmsgnum=job.getString("unmsgnum");
											// An empty count is treated as zero before it is
											// parsed.
											if (unmsgnum==null || unmsgnum.equals("")) {
												unmsgnum="0";
											}
											myapp.setNewMsgNumber(Integer.valueOf(unmsgnum));
											if (homeFragment!=null) {
												      homeFragment.loadNewMessageLable();
											   }
											if (myInfoFrament!=null) {
												   myInfoFrament.loadNewMessageLable();
											    }
										 }
							     } catch (Exception e) {
								    e.printStackTrace();
							   }
							  
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  /**
	   * The tag is passed to the order screen as a string extra under "tag".
	   */
	  public void openMyOrder(String tag){
			  Intent intent=new Intent();
			  intent.setClass(this, MyOrderManageActivity.class);
			  Bundle bundle=new Bundle();
		      bundle.putString("tag", tag);
		      intent.putExtras(bundle);
			  startActivity(intent);
		  }
	  
	  /**
	   * Returns true only when the top activity of the most recent task belongs to this app's
	   * package.
	   */
	  public boolean isRunningForeground (Context context) {
	        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
	        String currentPackageName = cn.getPackageName();
	        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
	            return true;
	        }

	        return false;
	    }

	  /**
	   * Opens the detail screen for a product already in hand, the same way openProductDetail does
	   * after a successful load.
	   */
	  public void loadProductDetailed(ProductInfo pr) {
		  Intent intent=new Intent(MainFragmentTabActivity.this, ProductDetailedActivity.class);
	      Bundle bundle=new Bundle();
	      intent.putExtra("product", pr);
	      intent.putExtras(bundle);
	      startActivity(intent);
	}
	    /**
	     * 检查版本和更新提示
	     */
		private void checkVersion() {
			try {
				        // If getVersion returns null, the next line throws, the outer catch prints
				        // it, and no version request is sent.
				        Map<String,Object> map=getVersion(this);
				        String curVersion=(String) map.get("versionName");
				        int versionCode=(Integer) map.get("versionCode");
				        String packageNames=(String) map.get("packageNames");
				        String url="http://"+myapp.getIpaddress()+"/customize/control/checkVersion;jsessionid="+myapp.getSessionId();
						RequestParams params=new RequestParams();
						params.put("storeid", myapp.getBusinessid());
						params.put("curversion", curVersion);
						params.put("versionCode", versionCode);
						params.put("packageNames", packageNames);
						
						client.post(url, params, new TextHttpResponseHandler() {
						@Override
							public void onSuccess(int statusCode, Header[] headers, String resultData) {
							try {
								if (resultData!=null) {
									JSONObject jsonObj=new JSONObject(resultData);  
									try { 
										// A non-empty "code" means an update is available, and its
										// "des" and "url" go to the update dialog; a reply without
										// "code" throws JSONException, which the inner catch
										// prints.
										if (jsonObj.get("code")!=null && !jsonObj.get("code").equals("")) {
											String s= (String) jsonObj.get("code");
											String updataMsg = (String) jsonObj.get("des");
											String apkUrl = (String) jsonObj.get("url");
											initUpdate(updataMsg, apkUrl);
										}else {
											 System.out.println("已是最新版本");
										}
									} catch (JSONException e) {  
										e.printStackTrace();  
									} 
								}else {
									     System.out.println("检查版本失败，请检查网络是否工作正常！"); 
								}
								} catch (JSONException e) {
									makeText("保存失败");
									e.printStackTrace();
								}finally{
									if (mypDialog!=null) {
										mypDialog.dismiss();
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
							}
						}); 
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		
		
		/**
		 * 获取版本信息
		 * 
		 * @param context
		 * @return
		 */
		public Map<String, Object> getVersion(Context context) {
			// Reads the app's own package info; if the package cannot be found, info stays null
			// and the method returns null.
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (info != null) {
				String versionName = info.versionName;
				int versionCode = info.versionCode;
				String packageNames=info.packageName;
				// Keys are the ones checkVersion reads back; the version code is stored boxed as
				// an Integer.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("versionName", versionName);
				map.put("versionCode", versionCode);
				map.put("packageNames", packageNames);
				return map;
			}
			return null;
		}
		
		/***
		 * 提示客户端有新版本提示操作
		 * @param updataMsg
		 * @param apkUrl
		 */
		private void initUpdate(String updataMsg, String apkUrl) {
			// Starts the download dialog screen with the update message, the package URL and the
			// tag "maintab" as string extras.
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("updataMsg", updataMsg);
			bundle.putString("apkUrl", apkUrl);
			bundle.putString("tag", "maintab");
			intent.putExtras(bundle);
			intent.setClass(MainFragmentTabActivity.this,DowloadVersionDialog.class);
			startActivity(intent);
		}
	  
}
