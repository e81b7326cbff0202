/*
 * Shows one product evaluation in detail and lets the user share it to Weibo, WeChat friends,
 * WeChat Moments or QQ. onCreate reads the evaluation from the launching intent, sets up the share
 * SDK clients and a dimming overlay, then initView fills a list header with the reviewer's data
 * and gives the evaluation's images to a list adapter whose rows open a gallery. The share button
 * opens a separate dialog activity, and share actions start from EventBus events whose tag picks a
 * share method. Weibo sharing keeps an access token and expiry in preferences and uploads a post
 * with a picture on a background task, authorizing first when no usable token is stored.
 */
package com.seldafen.mobileapp.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.ContentUtil;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.EvaluationDetailListAdapter;
import com.seldafen.mobileapp.util.dataobject.AdInfo;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;
import com.seldafen.mobileapp.util.dialog.SheraDialog;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 评价详情
 *
 */
public class EvaluationDetailedActivity extends SurveyFinalActivity implements IWXAPIEventHandler {
    
    /**
     * Container that dismissWindow removes the dim overlay from.
     */
    @ViewInject(id = R.id.main_rlayout)
    FrameLayout main_rlayout;
    
    /**
     * Full-screen translucent overlay built in onCreate; tapping it calls dismissWindow, which
     * detaches it from main_rlayout.
     */
    private ImageView zhegaiimgview;
    
    //顶部LAYOUT
    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;

    /**
     * The click attribute names openShare, so tapping this header icon, which onCreate re-skins as
     * a share icon, runs that method.
     */
    @ViewInject(click = "openShare", id = R.id.cart_btn)
    ImageView cart_btn;

    @ViewInject(id = R.id.list_view)
    ListView list_view;

    //用户信息
    private LinearLayout  zuijia_title_icon_layout;//最佳评论图标模块
    private ImageView user_img;
    private TextView user_name,date_time_txt,user_shuxin;
    private RatingBar ratingbar;
    private ImageView vip_icon_img;
    
    /**
     * Header inflated in initView and placed above the image rows; because it takes list position
     * 0, the item click handler has to skip it.
     */
    private View hreadView;
    
    /**
     * Evaluation passed in as the "item" extra; initView reads it directly, so a missing extra
     * throws there and is caught, leaving the header unfilled.
     */
    private evaluationObj item;
    
    private static final int AD_ONCLICK = 68;
    
    /**
     * Created in initView from the evaluation's images; onDestroy calls clearImgMemory on it.
     */
    private EvaluationDetailListAdapter mAdapter;
    //=========================微信分享模块===========================
    private IWXAPI wapi;
    
    /**
     * Created in onCreate from the QQ app id; shareQQ sends through it.
     */
    private Tencent mTencent;//QQ分享对象
    
    //新浪微博
    private IWeiboShareAPI  sinaAPI;
    /**
     * Built from the Weibo app key, redirect URL and scope, and used only to construct
     * mSsoHandler.
     */
    private AuthInfo  mAuthInfo;
    private SsoHandler  mSsoHandler;
    /**
     * An empty value means no stored token, which sends shareWeibo straight to authorization.
     */
    private String weiboaccessToken;
    /**
     * Parsed from the authorization callback bundle in AuthListener.onComplete.
     */
    private Oauth2AccessToken mAccessToken;//用户认证信息

    private TextView evaluation_title,evaluation_content;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any injected view field is touched below.
        setContentView(R.layout.evaluation_detailed_view);
        
        head_title_txt.setText("评价详情");
        cart_btn.setVisibility(View.VISIBLE);
        cart_btn.setImageResource(R.drawable.evaluation_detail_share_icon);
        
        // Must be read before initView runs, since the header and adapter are built from it.
        item = (evaluationObj)getIntent().getSerializableExtra("item");

        ShareSDK.initSDK(this);
        // Registered here and unregistered in onDestroy, so share events reach this activity only
        // between those two calls.
        EventBus.getDefault().register(this);
        mTencent = Tencent.createInstance(ContentUtil.QQAppId, this.getApplicationContext());
        wapi = WXAPIFactory.createWXAPI(this, ContentUtil.Wappid);
        //新浪微博分享
        sinaAPI = WeiboShareSDK.createWeiboAPI(this, ContentUtil.weiboappkey);
        mAuthInfo = new AuthInfo(this,ContentUtil.weiboappkey, ContentUtil.REDIRECT_URL, ContentUtil.SCOPE);
        // One SSO handler is created here and reused by every authorization shareWeibo starts.
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        zhegaiimgview = new ImageView(this);
        zhegaiimgview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // parseColor reads this as #AARRGGBB, giving a translucent dark tint over the screen.
        zhegaiimgview.setBackgroundColor(Color.parseColor("#86222222"));
        zhegaiimgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissWindow();
            }
        });
        // Runs last so that item and the overlay exist before the header is built.
        initView();
    }
    
    /**
     * All setup sits in one try block, so any failure, such as a missing item or a non-numeric
     * member level, prints a stack trace and skips every later step, including setting the
     * adapter.
     */
    public void initView(){
        try {
            hreadView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.evaluation_detailed_hread,null);
              // The header is added before setAdapter below, the order older ListView versions
              // require for header views.
              list_view.addHeaderView(hreadView);

              
              zuijia_title_icon_layout = (LinearLayout) hreadView.findViewById(R.id.zuijia_title_icon_layout);
              
              user_img = (ImageView) hreadView.findViewById(R.id.user_img);
              user_name = (TextView) hreadView.findViewById(R.id.user_name);
              user_shuxin = (TextView) hreadView.findViewById(R.id.user_shuxin);
              ratingbar = (RatingBar) hreadView.findViewById(R.id.ratingbar);
              date_time_txt = (TextView) hreadView.findViewById(R.id.date_time_txt);
              evaluation_title = (TextView) hreadView.findViewById(R.id.evaluation_title);
              evaluation_content = (TextView) hreadView.findViewById(R.id.evaluation_content);
              vip_icon_img = (ImageView) hreadView.findViewById(R.id.vip_icon_img);

              
              // The best-review badge shows only when the flag is exactly the string "true"; any
              // other value, such as "True" or "false", hides it.
              if(item.getIsBest().equals("true")){
                  zuijia_title_icon_layout.setVisibility(View.VISIBLE);
              }else{
                  zuijia_title_icon_layout.setVisibility(View.GONE);
              }
              
              // The VIP icon needs a non-empty numeric level above 1: "2" shows it, "1" or ""
              // hides it, and a non-numeric value throws and is caught by the outer handler.
              if(item.getMember_lv()!=null && !item.getMember_lv().equals("") && Integer.valueOf(item.getMember_lv())>1){
                  vip_icon_img.setVisibility(View.VISIBLE);
              }else{
                  vip_icon_img.setVisibility(View.GONE);
              }
              
              if(item.getUserimg()!=null && !item.getUserimg().equals("")){
                  // Joins the image base address with the stored path and adds a query asking for
                  // a 100x100 thumbnail; with no path the image view is left as inflated.
                  String userimgurl = myapp.getImageAddress()+item.getUserimg()+"?imageMogr2/thumbnail/100x100";
                  ImageLoader.getInstance().displayImage(userimgurl,user_img,options);
              }
              user_name.setText(item.getUsername());
              user_shuxin.setText(item.getUserAttribute());
              // The grade is cast to float because RatingBar takes a float rating.
              ratingbar.setRating((float)item.getGrade());
              date_time_txt.setText(item.getDateTime());
              
              // The title row is hidden when the title is null or empty, so it takes no space.
              if(item.getEvaTitel()!=null && !item.getEvaTitel().equals("")){
                  evaluation_title.setVisibility(View.VISIBLE);
                  evaluation_title.setText(item.getEvaTitel());
              }else{
                  evaluation_title.setVisibility(View.GONE);
              }
              evaluation_content.setText(item.getEvaContent());
              
              // Kept final so the click listener can hand the same list to the gallery.
              final List<GalleryImage> glist = item.getEvaImages();
              mAdapter = new EvaluationDetailListAdapter(item.getEvaImages(),this,myapp);
              list_view.setAdapter(mAdapter);
              list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
                      @Override
                      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
                          // Taps on the header are ignored; with the one header here, the first
                          // image row arrives as position 1, and that position is passed on
                          // unchanged as the gallery index.
                          if(position<list_view.getHeaderViewsCount())return;
                          openImageGalleryView(position,glist);
                      }
              });
              
            
        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }

    private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
    
    @Override
    public void onDestroy() {
        // Releases the adapter's image memory and unregisters from EventBus, pairing with the
        // register call in onCreate.
        super.onDestroy();
        mAdapter.clearImgMemory();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus delivers these on the main thread; the tag selects the action, and a tag matching
     * none of the five does nothing.
     */
    public void onEventMainThread(Event.ProductDetailedImageClickEvent event) {
        if(event.getTag().equals("closediv"))
          {
              dismissWindow();
          }
          else if(event.getTag().equals("shareWeibo"))
          {//微博
              shareWeibo();
          }
          else if(event.getTag().equals("shareWechat"))
          {//微信好友
              shareWechat();
          }
          else if(event.getTag().equals("shareWechatMoments"))
          {//微信朋友圈
              shareWechatMoments();
          }
          else if(event.getTag().equals("shareQQ"))
          {///QQ好友
              shareQQ();
          }
               
    }
    
    /**
     * Called both by a tap on the overlay and by the "closediv" event.
     */
    public void dismissWindow(){
        main_rlayout.removeView(zhegaiimgview);
    }
    
    /**
     * 分享微博
     */
    public void shareWeibo(){
        // Proceeds only when the Weibo app is installed and supports the API; otherwise one
        // message names the failed check, with installation tested first.
        try {
            boolean isInstalledWeibo = sinaAPI.isWeiboAppInstalled();
            boolean isSupport = sinaAPI.isWeiboAppSupportAPI();
            if(isInstalledWeibo && isSupport){//安装了新浪微博 并且是支持新浪微博API
                // Reads the token and expiry from the keys that AuthListener saves after a
                // successful authorization.
                weiboaccessToken = share.getString("weiboaccessToken", "");
                if(weiboaccessToken!=null && !weiboaccessToken.equals("")){
                   String expiresDate = share.getString("expiresDate", "");
                   SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//时间格式化格式
                   // The current time is formatted as yyyy-MM-dd HH:mm:ss and compared with the
                   // stored expiry; only a result of 1 counts as unexpired and uploads directly,
                   // and any other result re-authorizes.
                   int is =  MyApp.compare_date(expiresDate, df.format(new Date()));
                   if(is==1){//还未过期
                       // The progress dialog is shown first; sendWeiboTask dismisses it in
                       // onPostExecute.
                       this.showProgressDialog();
                       new sendWeiboTask().execute();
                   }else{
                       // On success AuthListener stores a fresh token and starts the upload
                       // itself, so nothing more is needed here.
                       mSsoHandler.authorize(new AuthListener());
                   } 
                }else{
                    System.out.println("weibosso==没有sso");
                    mSsoHandler.authorize(new AuthListener());
                }
             
            }else{
                if(!isInstalledWeibo){
                    makeText("您还没有安装微博客户端，请先安装哦~");
                }else if(!isSupport){
                    makeText("您目前的微博版本不支持哦~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 发到微信好友
     */
    public void shareWechat(){
        try {
             // Both checks go through wapi, while the share itself goes through ShareSDK's Wechat
             // platform as a web page with a fixed title, text and URL.
             boolean isInstallted = wapi.isWXAppInstalled();////判断是否安装了微信app
             boolean isSupport = wapi.isWXAppSupportAPI();//判断微信版本是否支持
             if(isInstallted && isSupport){
                     Platform plat = ShareSDK.getPlatform("Wechat");
                     Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle("我有一样不错的产品分享给你");
                    sp.setText("我分享这个不错的产品给你！");
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl("http://shop.example/custom/b2c/view/wap/share/sharepage.php?goodsId=");
                    // Completion and cancel each show a message; an error shows nothing.
                    plat.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform arg0, int arg1, Throwable arg2) {}
                            @Override
                            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res) {
                                makeText("分享成功");
                            }
                            @Override
                            public void onCancel(Platform arg0, int arg1) {makeText("分享失败");}
                    });
                     // 执行分享
                     plat.share(sp);
            }else{
                if(!isInstallted){
                    makeText("您还没有安装微信客户端，请先安装哦~");
                }else if(!isSupport){
                    makeText("您目前的微信版本不支持哦~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 发到微信朋友圈
     */
    public void shareWechatMoments(){
        // Same flow as shareWechat, differing only in the ShareSDK platform name, so a change to
        // the shared content has to be made in both methods.
        try {
             boolean isInstallted = wapi.isWXAppInstalled();////判断是否安装了微信app
             boolean isSupport = wapi.isWXAppSupportAPI();//判断微信版本是否支持
             if(isInstallted && isSupport){
                     Platform plat = ShareSDK.getPlatform("WechatMoments");
                     Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle("我有一样不错的产品分享给你");
                    sp.setText("我分享这个不错的产品给你！");
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl("http://shop.example/custom/b2c/view/wap/share/sharepage.php?goodsId=");
                    plat.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform arg0, int arg1, Throwable arg2) {}
                            @Override
                            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res) {
                                makeText("分享成功");
                            }
                            @Override
                            public void onCancel(Platform arg0, int arg1) {makeText("分享失败");}
                    });
                     // 执行分享
                     plat.share(sp);
            }else{
                if(!isInstallted){
                    makeText("您还没有安装微信客户端，请先安装哦~");
                }else if(!isSupport){
                    makeText("您目前的微信版本不支持哦~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * 发到QQ好友
     */
    public void shareQQ(){
        try {
             // Unlike the WeChat methods, no app install check is made here; the outcome comes
             // back through the BaseUIListener subclass below.
             Bundle params = new Bundle();
              params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
              params.putString(QQShare.SHARE_TO_QQ_TITLE, "我有一样不错的产品分享给你");
              params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  "我分享这个不错的产品给你！");
              params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://shop.example/custom/b2c/view/wap/share/sharepage.php?goodsId=");
              // The app name is a fixed prefix joined to the QQ app id.
              params.putString(QQShare.SHARE_TO_QQ_APP_NAME,"WXH"+ContentUtil.QQAppId);
              mTencent.shareToQQ(this, params, new BaseUIListener(){
                  @Override
                  protected void doComplete(JSONObject values) {
                      int ret;
                        try {
                            // A ret of 0 counts as success and any other value as failure; a
                            // response without ret throws and is only logged.
                            ret = values.getInt("ret");
                            if(ret==0){
                                makeText("分享成功");
                            }else{
                                makeText("分享失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                  }
              });
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    

    @Override
    public void onReq(BaseReq arg0) {}
    @Override
    public void onResp(BaseResp resp) {
        // Maps WeChat response codes to messages; codes other than these three show nothing.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK://分享成功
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
     * 分享对话框
     * @param v
     */
    public void openShare(View v){
        // Opens the share picker as a separate activity with an empty bundle and slides it in from
        // the bottom.
        Intent intent = new Intent(this,SheraDialog.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
    }
    
    /**
     * 打开图片浏览视图
     * @param index
     * @param imglist
     */
    public void openImageGalleryView(int index,List<GalleryImage> imglist){
        Intent intent = new Intent(this,ProductImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        // Passes the tapped position as the index and the image list as a Serializable extra, so
        // the list's runtime type must be serializable or the cast throws.
        intent.putExtra("index",index);
        intent.putExtra("imglist",(Serializable)imglist);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * 微博授权监听器
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {         
            System.out.println("weibosso=="+values.keySet());
            // Parses the token from the callback bundle; only a valid session is stored and used
            // for the upload.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                showProgressDialog();
                System.out.println("weibosso==  uid=="+mAccessToken.getUid());
                // Takes getExpiresTime divided by 60 minus 10 as a minute count, so a value of
                // 7200 gives 110; myapp.timeAdding turns it into the expiry string stored next.
                int minute = (int)(mAccessToken.getExpiresTime() / 60)-10;
                String expiresDate =  myapp.timeAdding(minute);
                // Stored before the upload so later shares can skip authorization until the stored
                // expiry passes.
                saveSharedPerferences("weiboaccessToken", mAccessToken.getToken());
                saveSharedPerferences("expiresDate", expiresDate);
                weiboaccessToken = mAccessToken.getToken();
                new sendWeiboTask().execute();
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(EvaluationDetailedActivity.this, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(EvaluationDetailedActivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
      /**
       * Adapts the QQ listener: onComplete casts the response to JSONObject and forwards it to
       * doComplete, which does nothing here and is overridden in shareQQ, while errors and cancels
       * show messages.
       */
      public class BaseUIListener implements IUiListener{

        @Override
        public void onComplete(Object response) {
            // A response that is not a JSONObject fails this cast with a ClassCastException.
            doComplete((JSONObject)response);
        }
        
        protected void doComplete(JSONObject values){}

        @Override
        public void onError(UiError e) {
            Toast.makeText(EvaluationDetailedActivity.this,e.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(EvaluationDetailedActivity.this,"取消操作", Toast.LENGTH_SHORT).show();
        }
        
    }

      /**
       * Posts to the Weibo upload endpoint off the main thread and reports back on the main
       * thread; the result is 200 on success, 400 on any other HTTP status, and 0 when an
       * exception is thrown before a status is set.
       */
      private class sendWeiboTask extends AsyncTask<Integer, Integer, Integer> {
          @Override
          protected Integer doInBackground(Integer... params) {
              int resultCode = 0;
              try {
                  // The picture comes from temp.jpg in the third-party sharing folder; if that
                  // file is missing the request fails with the result 0, and it is deleted only
                  // after a 200 response.
                  String fileurl = fileUtil.getThirdSharingPath()+"/temp.jpg";
                  String url = "https://upload.api.weibo.com/2/statuses/upload.json";
                  HttpClient httpclient = new DefaultHttpClient();
                  HttpPost httpPost = new HttpPost(url);
                  MultipartEntity  mulentity  = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                  // This reads the weiboaccessToken field, which shareWeibo loads from
                  // preferences and a new authorization sets.
                  mulentity.addPart("access_token",new StringBody(weiboaccessToken));
                  String input = "我分享这个不错的产品给你！http://shop.example/custom/b2c/view/wap/share/sharepage.php?goodsId=&productId=";
                  // The status text is URL-encoded as UTF-8 before it goes into the form part.
                  String encodedStatus = URLEncoder.encode(input,"utf-8");
                  mulentity.addPart("status",new StringBody(encodedStatus));
                  mulentity.addPart("visible",new StringBody("0"));
                  FileBody filebody = new FileBody(new File(fileurl));
                  mulentity.addPart("pic",filebody);
                  httpPost.setEntity(mulentity);
                  HttpResponse response = httpclient.execute(httpPost);
                  if(response.getStatusLine().getStatusCode()==200){
                      resultCode = 200;
                      fileUtil.deleteFile(fileurl);
                  }else{
                      resultCode = 400;
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
              return resultCode;
          }
          
          @Override
          protected void onPostExecute(Integer result) {
               // Only 200 counts as success; both 400 and 0 show the failure message.
               if(result==200){
                   makeText("分享成功");
               }else{
                   makeText("分享失败");
               }
              // Dismisses the progress dialog shown before the task started, whichever branch ran.
              if(mypDialog!=null){
                  mypDialog.dismiss();
              }
              
              super.onPostExecute(result);
          }
          
      }

}
