/*
 * Android screen for editing the signed-in user's profile. It fetches the profile from the server,
 * fills the form in initView, and posts the edited fields back in sumberData. Other screens and
 * pickers report back as Event.UserEditEvent posts, which onEventMainThread handles; those
 * handlers update currSexValue, currSkintype and the label list shown here. The image flow goes
 * from settingAvatar to a menu event, then to the camera or gallery, then to onActivityResult,
 * which compresses the picture into IMAGE_FILE_LOCATION. A worker thread runs updateUserImg, and
 * handler reports the outcome on the main thread. selectimgtag picks profile image versus
 * background image and has to be set before this flow starts.
 */
package com.seldafen.mobileapp.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.YHTUserInfo;
import com.seldafen.mobileapp.util.datawidget.SelectBirthday;
import com.seldafen.mobileapp.util.dialog.MySkinWheelDialog;
import com.seldafen.mobileapp.util.dialog.PhotoSelectionMenuDialog;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.http.HttpFileUpTool;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.textslider.FlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Closeable;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.bither.util.NativeUtil;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHTUserInfoEditActivity extends SurveyFinalActivity implements SelectBirthday.OnWheelClickListener {


    /**
     * Clicks on this button are bound by the annotation to sumberData.
     */
    @ViewInject(id = R.id.sumbit_btn,click = "sumberData")
    Button sumbit_btn;

    @ViewInject(id = R.id.user_nick)
    EditText user_nick;

    @ViewInject(id = R.id.surname_edit)
    EditText surname_edit;

    @ViewInject(id = R.id.name_edit)
    EditText name_edit;

    @ViewInject(id = R.id.sex_txt)
    TextView sex_txt;

    @ViewInject(id = R.id.day_txt)
    TextView day_txt;

    @ViewInject(id = R.id.month_txt)
    TextView month_txt;

    @ViewInject(id = R.id.year_txt)
    TextView year_txt;

    @ViewInject(id = R.id.fuzhi_txt)
    TextView fuzhi_txt;

    @ViewInject(id=R.id.lable_add_txt)
    TextView lable_add_txt;

    @ViewInject(id=R.id.my_lable_layout)
    LinearLayout my_lable_layout;

    @ViewInject(id=R.id.user_img)
    ImageView user_img;

    @ViewInject(id=R.id.user_img_layout)
    LinearLayout user_img_layout;

    @ViewInject(id=R.id.my_lable_flow)
    FlowLayout my_lable_flow;

    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;

    @ViewInject(id = R.id.head_string_txt)
    TextView head_string_txt;

    /**
     * Created lazily on the first openDataWidget call, then reused for later calls.
     */
    private SelectBirthday birth;
    /**
     * Assigned only when loadUserInfoData gets a successful response; initView reads it.
     */
    private YHTUserInfo userinfo;

    /**
     * Holds the date part of the birthday: the first space-separated token from the profile, or
     * the picker's "a-b-c" string.
     */
    private String age;

    /**
     * Gender code sent as "gender": "1" means 先生, and "0" (also the index of 女士 in openSexDiog)
     * means 女士.
     */
    private String currSexValue="0";
    /**
     * Skin type index, kept as a string, into myapp.getSkins(); it is sent as "skintype".
     */
    private String currSkintype="0";

    /**
     * "userimg" targets the profile image, and any other value targets the background image. It is
     * compared with equals in several places, so it must be non-null before the image flow runs.
     */
    private String selectimgtag;

    /**
     * Path of the file that updateUserImg uploads; an empty string means no file is attached.
     */
    private String fileUrl="";
    /**
     * 摄像头照片Id
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * 结果
     */
    public final static int PHOTORESOULT = 3;
    /** 用来标识从相册选取并裁剪的activity */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /** 用来标识请求相册功能的activity */
    private static final int PHOTO_PICKED_WITH_DATA2 = 3022;
    /**
     * 拍照的照片存储位置
     */
    private static final String IMAGE_FILE_LOCATION =fileUtil.getDirPath() + "/temp.jpg";

    /**
     * 图片类型
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sasa_user_edit_view);
        // Registering here, before any screen is opened, lets events from the pickers and menus
        // reach onEventMainThread.
        EventBus.getDefault().register(this);


        head_title_txt.setText("个人资料");

        // The widgets stay empty until the profile response arrives and initView runs.
        loadUserInfoData();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus keeps no reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches on the event tag. Label updates re-read the JSON array stored on myapp, skin
     * updates store the chosen name and index, and the two image tags start the camera or the
     * gallery.
     */
    public void onEventMainThread(Event.UserEditEvent event) {
        String tag=event.getTag();
        if(tag.equals("updateUserLables")) {
            try {
                String lablearray = myapp.getLablejson();
                // A null string, an empty string or an empty array all lead to the "添加" state with
                // the label block hidden; a non-empty array switches to "修改". For example,
                // ["a","b"] produces two chips.
                if (lablearray != null && !lablearray.equals("")) {
                    JSONArray jarry=new JSONArray(lablearray);
                    if(jarry!=null && jarry.length()>0) {
                        lable_add_txt.setText("修改");
                        my_lable_layout.setVisibility(View.VISIBLE);
                        // Clearing the chips first keeps repeated events from duplicating labels.
                        my_lable_flow.removeAllViews();
                        for (int j = 0; j < jarry.length(); j++) {
                            String stre = jarry.getString(j);
                            addUserLableView(stre);
                        }
                    }else{
                        lable_add_txt.setText("添加");
                        my_lable_layout.setVisibility(View.GONE);
                    }
                } else {
                    lable_add_txt.setText("添加");
                    my_lable_layout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if(tag.equals("updatemyskin")) {
            String mCurrentSkinName=event.getmCurrentSkinName();
            fuzhi_txt.setText(mCurrentSkinName);
            // The index is stored as a string so sumberData can send it unchanged.
            currSkintype=event.getIndex()+"";
        }else if(tag.equals("openImageCame")) {
            openImageCame();
        }else if(tag.equals("openImagePoto")) {
            openImagePoto();
        }
    }


    /**
     * Fills the form from userinfo and myapp. Any exception, such as a missing field, a short
     * birthday or a bad skin index, is caught and printed, and the widgets after the failing step
     * stay unfilled.
     */
    public void initView() {
        try{
            String imgurl=myapp.getImageAddressOld()+myapp.getUserimg();
            if(myapp.getUserimg()!=null && myapp.getUserimg().indexOf("http://")>=0){
                imgurl=myapp.getUserimg();

            }
            ImageLoader.getInstance().displayImage(imgurl, user_img, options);
            user_img_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click listener is where selectimgtag is set to the profile-image
                    // target.
                    selectimgtag="userimg";
                    settingAvatar(v);
                }
            });
            user_nick.setText(userinfo.getName());
            // Only "1" shows 先生; every other value, including "0", shows 女士.
            if(userinfo.getGener().equals("1")) {
                sex_txt.setText("先生");
            }else{
                sex_txt.setText("女士");
            }
            currSexValue =userinfo.getGener();

            // For example, "1990-05-12 00:00:00" yields "1990-05-12", which splits into 1990, 05
            // and 12 for the three fields.
            String[] strbirth=userinfo.getBirthday().split(" ");
            age=strbirth[0];


            surname_edit.setText(userinfo.getFirstname());
            name_edit.setText(userinfo.getSecondname());

            String[] strarray=strbirth[0].split("-");
            year_txt.setText(strarray[0]);
            month_txt.setText(strarray[1]);
            day_txt.setText(strarray[2]);
            // The skin type string is parsed as an int and used as an index into the skins array;
            // a value outside the array throws, and the catch below handles it.
            fuzhi_txt.setText(myapp.getSkins()[Integer.valueOf(userinfo.getSkintype())]);
            currSkintype=userinfo.getSkintype();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adds one read-only label chip to the flow layout, sized to its text.
     */
    public void addUserLableView(String str){
        try {
            TextView textview=new TextView(this);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            textview.setLayoutParams(lp1);
            textview.setClickable(false);
            textview.setText(str);
            textview.setTextColor(Color.parseColor("#000000"));
            textview.setTextSize(12);
            textview.setTag("false");
            textview.setBackgroundResource(R.drawable.search_item_bg_normal);
            textview.setGravity(Gravity.CENTER);

            my_lable_flow.addView(textview);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Item index 0 is 女士 and index 1 is 先生, so the index stored as the gender code matches the way
     * initView reads "1".
     */
    public void openSexDiog(View v){
        final String[] sexs=new String[]{"女士","先生"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setItems(sexs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sex_txt.setText(sexs[which]);
                currSexValue =which+"";
            }
        });
        builder.show();
    }

    /**
     * Opens the skin picker screen; currSkintype changes only in the "updatemyskin" branch of
     * onEventMainThread.
     */
    public void openFuzhiDiog(View v){

        Intent intent=new Intent(this, MySkinWheelDialog.class);
        startActivity(intent);
    }

    public void openDataWidget(View v) {
        if (birth == null) {
            birth = new SelectBirthday(this);
        }
        // The listener is set on every call, so the popup always reports to this activity; the
        // chosen date comes back through onWheelClick.
        birth.setOnWheelClickListener(this);
        birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a JSON object from the form and posts it. A reply whose "msg" is "succ" shows a
     * toast, broadcasts the new nickname as "userEditSucc" and closes the screen. Any other reply
     * shows a failure toast. The birthday is rebuilt from the three text views as year-month-day.
     */
    public void sumberData(View v){
        try {
            showProgressDialog();
            Map<String,String> datamap=new HashMap();
            datamap.put("birthday",year_txt.getText().toString()+"-"+month_txt.getText().toString()+"-"+day_txt.getText().toString());
            datamap.put("nickname",user_nick.getText().toString());
            datamap.put("secondname",name_edit.getText().toString());
            datamap.put("gender", currSexValue);
            datamap.put("skintype", currSkintype);
            datamap.put("firstname",surname_edit.getText().toString());

            JSONObject job=new JSONObject(datamap);

            // The session id is sent as a ;jsessionid path parameter; the token and profile id go
            // in the form body.
            String url="http://" + myapp.getIpaddress()+"/customize/control/updateProfileInfo;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("pfid", myapp.getPfprofileId());
            params.put("tag", "sasa");
            // The whole profile travels as one JSON string in the "value" field.
            params.put("value", job.toString());

            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
                    try {
                        JSONObject job = new JSONObject(responseString);
                        // getString throws JSONException when "msg" is absent, and the catch below
                        // turns that into the failure toast.
                        if (job.getString("msg").equals("succ")) {
                            makeText("修改成功");
                            Event.UserEditEvent event=new Event.UserEditEvent();
                            event.setTag("userEditSucc");
                            event.setNickname(user_nick.getText().toString());
                            EventBus.getDefault().post(event);
                            // The event is posted before finish so that listeners get the new
                            // nickname while this screen closes.
                            finish();
                        }else {
                            makeText("修改失败");
                        }
                        if(mypDialog!=null){
                            mypDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        makeText("修改失败");
                        if(mypDialog!=null){
                            mypDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Requests the profile for the stored profile id. The whole reply is mapped onto YHTUserInfo,
     * and initView runs only when that succeeds.
     */
    public void loadUserInfoData(){
        try {

            showProgressDialog();
            String url="http://" + myapp.getIpaddress()+"/customize/control/getPesonDetail;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("pfid", myapp.getPfprofileId());

            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, final String responseString) {
                    try {
                        // Parsing into JSONObject first means that a reply that is not JSON takes
                        // the JSONException path and shows the reload message instead of reaching
                        // Gson.
                        JSONObject job = new JSONObject(responseString);
                        userinfo= (YHTUserInfo) GsonUtils.fromJson(job.toString(),YHTUserInfo.class);
                        initView();
                        if(mypDialog!=null){
                            mypDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        makeText("网络异常请重新加载");
                        if(mypDialog!=null){
                            mypDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 点击确定按钮事件
     */
    @Override
    public void onWheelClick(String dataString) {
        age=dataString;

        String[] strarray=dataString.split("-");
        year_txt.setText(strarray[0]);
        month_txt.setText(strarray[1]);
        day_txt.setText(strarray[2]);
    }

    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there. Only what == 1 is handled; its map holds "tag", the Boolean upload
     * result, and "img", the Bitmap to show.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    boolean b = (Boolean) map.get("tag");
                    Bitmap photo = (Bitmap) map.get("img");
                    if(b) {
                        // On success, the profile branch deletes the temporary file, shows the
                        // bitmap and broadcasts "updateUserImage". The background branch shows a
                        // toast and broadcasts "updateUserBgImage" instead.
                        if(selectimgtag.equals("userimg")) {
                            fileUtil.deleteFile(IMAGE_FILE_LOCATION);
                            user_img.setImageBitmap(photo);

                            Event.UserEditEvent event = new Event.UserEditEvent();
                            event.setTag("updateUserImage");
                            event.setUserbitmap(photo);
                            EventBus.getDefault().post(event);
                        }else{
                            makeText("修改成功");
                            Event.UserEditEvent event = new Event.UserEditEvent();
                            event.setTag("updateUserBgImage");
                            event.setUserbgbitmap(photo);
                            EventBus.getDefault().post(event);
                        }

                    }else{
                        makeText(getString(R.string.travel_lable_23));
                    }
                    // The dialog is dismissed in every outcome, including a failed upload.
                    if(mypDialog!=null){
                        mypDialog.dismiss();
                    }
                }
                break;
            }
        }
    };

    /**
     * Opens the photo menu screen; the camera or album choice comes back as the "openImageCame" or
     * "openImagePoto" event.
     */
    public void settingAvatar(View v){
        Intent intent=new Intent(this,PhotoSelectionMenuDialog.class);
        startActivity(intent);
    }

    public void openImageCame(){
        // The camera writes the full photo to IMAGE_FILE_LOCATION, and the result returns as
        // CAMERA_WITH_DATA.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(IMAGE_FILE_LOCATION)));
        startActivityForResult(intent,
                CAMERA_WITH_DATA);
    }

    /**
     * 调用相册
     */
    public void openImagePoto(){
        // For the profile image, the picker is asked to crop to a 1:1, 300x300 image written to
        // the temporary file, which the PHOTO_PICKED_WITH_DATA case then reads. For the background
        // image, the picker returns a content Uri, which PHOTO_PICKED_WITH_DATA2 handles.
        if(selectimgtag.equals("userimg")) {
            File sdcardTempFile = new File(IMAGE_FILE_LOCATION);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(sdcardTempFile));
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        }else{
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 设置文件类型
            intent.setType("image/*");
            /**
             * 判断当前SDK版本号，如果是4.4以上的版本就需要调用系统提供的内容管理器
             * 来打开相册，否则调用以前的方式来打开相册
             */
            if (Build.VERSION.SDK_INT < 19) { // 判断版本是否在4.4以下
                // 使用Intent.ACTION_GET_CONTENT这个Action
                // 通过此方法打开系统相册：action为 Intent.ACTION_GET_CONTENT
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else { // 4.4及以上系统使用这个方法处理图片
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored, and no upload starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 launches the crop-capable pick intent, whose result then arrives
                // as PHOTO_PICKED_WITH_DATA.
                case 1:
                    Intent intent = getPhotoPickIntent();
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                    overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                    break;
                // The result of the startPhotoZoom crop, written to the temporary file. A null
                // data intent throws on the next line, and the catch handles it.
                case PHOTORESOULT:
                    try{
                        data.getExtras();
                        Bitmap photo =     BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);
                        fileUrl=IMAGE_FILE_LOCATION;

                        // The rotation is read from the file before compressBitmap overwrites it
                        // in place.
                        int degree = myapp.readPictureDegree(fileUrl);
                        NativeUtil.compressBitmap(photo, 60, fileUrl, true);

                        // Only a positive rotation reloads the compressed file, rotates it and
                        // compresses it again.
                        if(degree > 0) {
                            photo = myapp.getLoacalBitmap(fileUrl);
                            photo = myapp.rotaingImageView(degree, photo);
                            NativeUtil.compressBitmap(photo, 120, fileUrl, true);
                        }
                        final Bitmap imgbitmap=photo;
                        showProgressDialog("正在上传中...");
                        // updateUserImg does network I/O, so it runs on a worker thread. Its
                        // result and the bitmap travel to the main thread in a what == 1 message.
                        new Thread() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;

                                boolean b=updateUserImg();

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("tag", b);
                                map.put("img", imgbitmap);
                                msg.obj = map;

                                handler.sendMessage(msg);
                            }
                        }.start();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The cropped pick was written to the temporary file; it gets the same compress,
                // rotate and upload steps as a crop result.
                case PHOTO_PICKED_WITH_DATA: {
                    // 调用Gallery返回的
                    Bitmap photo =     BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);
                    try{
                        fileUrl = IMAGE_FILE_LOCATION;
                        int degree = myapp.readPictureDegree(fileUrl);
                        NativeUtil.compressBitmap(photo, 60, fileUrl, true);

                        if(degree > 0) {
                            photo = myapp.getLoacalBitmap(fileUrl);
                            photo = myapp.rotaingImageView(degree,photo);
                            NativeUtil.compressBitmap(photo, 120, fileUrl,true);
                        }
                        showProgressDialog("正在上传中...");
                        final Bitmap imgbitmap=photo;
                        new Thread() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;

                                boolean b=updateUserImg();

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("tag", b);
                                map.put("img", imgbitmap);
                                msg.obj = map;

                                handler.sendMessage(msg);
                            }
                        }.start();

                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                // Background pick from a content Uri. The image is decoded from a stream,
                // compressed into the temporary file, and compressed again from the bitmap at a
                // quality chosen by the resulting file size.
                case PHOTO_PICKED_WITH_DATA2:{
                    //在4.4版本sdk中的使用，启动路径的改变
                    if (data != null ) {
                        // 获取返回的数据，这里是android自定义的Uri地址
                        Uri uri = data.getData();
                        Bitmap bitmap = null;
                        try {
                            // The rotation is read from the Uri's encoded path before fileUrl is
                            // pointed at the temporary file.
                            fileUrl = uri.getEncodedPath();
                            int degree = myapp.readPictureDegree(fileUrl);
                            InputStream in = getContentResolver().openInputStream(uri);
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                // The stream is closed even when decoding throws.
                                closeStream(in);
                            }
                            fileUrl=IMAGE_FILE_LOCATION;

                            NativeUtil.compressBitmap(bitmap, 60, fileUrl, true);


                            FileInputStream fis=new FileInputStream(new File(IMAGE_FILE_LOCATION));

                            try {
                                // available() serves as the file size here. For example, 1,000,000
                                // bytes is about 0.95 MB, which falls in the over-0.8 tier and
                                // uses quality 60.
                                int filesize=fis.available();
                                double size=(double)filesize/(1024*1024);
                                // Files over 1.2 MB get quality 10, files over 0.8 MB get 60, and
                                // all smaller files get 70.
                                if(size>1.2){
                                    NativeUtil.compressBitmap(bitmap, 10, fileUrl, true);
                                }else if(size>0.8){
                                    NativeUtil.compressBitmap(bitmap, 60, fileUrl, true);

                                }else{
                                    NativeUtil.compressBitmap(bitmap, 70, fileUrl, true);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                closeStream(fis);
                            }

                            if(degree>0) {
                                bitmap = myapp.getLoacalBitmap(fileUrl);
                                bitmap = myapp.rotaingImageView(degree, bitmap);

                                NativeUtil.compressBitmap(bitmap, 120, fileUrl, true);
                            }

                            showProgressDialog("正在上传中...");
                            final Bitmap imgbitmap=bitmap;
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 1;

                                    boolean b=updateUserImg();

                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("tag", b);
                                    map.put("img", imgbitmap);
                                    msg.obj = map;

                                    handler.sendMessage(msg);
                                }
                            }.start();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                    }
                    break;
                }
                // For the profile image, the camera shot goes through the crop step and returns as
                // PHOTORESOULT. For the background image, it is compressed and uploaded directly.
                case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                    File picture = new File(IMAGE_FILE_LOCATION);
                    if(selectimgtag.equals("userimg")) {
                        startPhotoZoom(Uri.fromFile(picture));
                    } else {

                        try{
                            Bitmap photo =     BitmapFactory.decodeFile(IMAGE_FILE_LOCATION);
                            fileUrl = IMAGE_FILE_LOCATION;
                            int degree = myapp.readPictureDegree(fileUrl);
                            NativeUtil.compressBitmap(photo, 60, fileUrl, true);

                            if(degree > 0) {
                                photo = myapp.getLoacalBitmap(fileUrl);
                                photo = myapp.rotaingImageView(degree,photo);
                                NativeUtil.compressBitmap(photo, 120, fileUrl,true);
                            }
                            showProgressDialog("正在上传中...");
                            final Bitmap imgbitmap=photo;
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 1;

                                    boolean b=updateUserImg();

                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("tag", b);
                                    map.put("img", imgbitmap);
                                    msg.obj = map;

                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs on the worker thread. It posts the file as multipart with the profile id and an image
     * kind ("headimg" or "bgimg") in the query string. A "succ" reply stores the returned image
     * URL on myapp. A file over the limit, a null reply, any other msg or any exception all return
     * false.
     */
    public boolean updateUserImg(){

        boolean tag=true;
        try{
            Map<String, String> params = new HashMap<String, String>();
            params.put("pfid",myapp.getPfprofileId());
           if(selectimgtag.equals("userimg")){
                params.put("tag","headimg");
           }else{
               params.put("tag","bgimg");
           }

            long fsize=0;
            Map<String, File> files = new HashMap<String, File>();
            // With an empty fileUrl, no file is attached, but the request is still sent.
            if(fileUrl!=null && !fileUrl.equals("")){
               File file = new File(fileUrl);
               long filesize = file.length();
               // The limit is 350 * 1024 = 358,400 bytes. A 400,000-byte file returns false
               // without any request.
               if (filesize > (350 * 1024)) {
                   tag=false;
               }
               fsize += filesize;
               // The multipart part is keyed by the file name, which is "temp.jpg" for the
               // temporary file.
               files.put(file.getName(), file);
            }

            if(tag) {
                // 发送请求
                String str = MyApp.addParam2(params);
                String actionUrl ="http://" + myapp.getIpaddress()+"/customize/control/updateProfileInfo;jsessionid=" + myapp.getSessionId()+"?"+str;
                // 设置别的参数
                Map<String, String> nparams = new HashMap<String, String>();
                // 开始上传
                JSONObject job = myapp.getJSONObject(HttpFileUpTool.post(actionUrl, nparams, files));
                if (job != null) {
                    if (job.getString("msg").equals("succ")) {
                       if(selectimgtag.equals("userimg")) {
                           myapp.setUserimg(job.getString("sysimgurl"));
                       } else {
                           myapp.setUserbgimg(job.getString("sysimgurl"));
                       }
                        tag=true;
                    } else {
                        String error=(String) job.get("msg");
                        tag=false;
                    }
                } else {
                    tag=false;
                }
            }


        }catch(Exception ex) {
            ex.printStackTrace();
            tag=false;
        }

        return tag;
    }

    /**
     * Closes any non-null stream and swallows IOException, so the finally blocks that call it
     * never throw.
     */
    private void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开系统截图功能
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        File sdcardTempFile = new File(IMAGE_FILE_LOCATION);
        // The crop tool writes its 1:1, 300x300 output to the temporary file; when the camera
        // supplied the input, that is also the source file. The result returns as PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//发送裁剪信号
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(sdcardTempFile));
        intent.putExtra("aspectX", 1);//X方向上的比例
        intent.putExtra("aspectY", 1);//Y方向上的比例
        intent.putExtra("outputX", 300);//裁剪区的宽
        intent.putExtra("outputY", 300);
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * 调用系统截图功能
     */
    public Intent getPhotoPickIntent() {
        // "return-data" asks for the cropped bitmap in the result extras. This intent is used only
        // by the request-code-1 branch.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        return intent;
    }
}
