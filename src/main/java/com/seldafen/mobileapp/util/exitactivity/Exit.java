/*
 * Shows a confirm dialog whose texts and confirm action depend on the "tag" intent extra. onCreate
 * reads the tag and any id it needs into fields and fills the shared title, content and button
 * views. exitbutton0 then acts on those fields, either by calling the cart, by posting an EventBus
 * event, or by logging out. exitbutton1 and any touch that reaches the activity just close it.
 */
package com.seldafen.mobileapp.util.exitactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.shopingcart.ShoppingCartActivity;
import com.seldafen.mobileapp.user.UserInfoSetting;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;

import de.greenrobot.event.EventBus;

public class Exit extends Activity {
    private LinearLayout layout;
    private MyApp myapp;
    /**
     * Starts as "" so the equals checks below work when no "tag" extra is sent; an empty tag
     * matches no branch, so exitbutton0 takes its logout path.
     */
    private String tag = "";
    /**
     * Position used by the "deleteP" and "deleteLike" tags; it is 0 when the extra is absent.
     */
    private int index;
    private String pkid;
    private String specialid;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        myapp = (MyApp) getApplicationContext();
        // The "perference" file is opened here, so saveSharedPerferences and the logout path work
        // only after onCreate has run.
        share = getSharedPreferences(
                "perference", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        // Only some tags read ids here; "deleteSpecial" and "deleteSpecialAll" read theirs in the
        // view setup chain below.
        if (intent.hasExtra("tag")) {
            tag = intent.getStringExtra("tag");
            if (tag.equals("deleteP")) {
                index = intent.getIntExtra(
                        "index", 0);
            } else if (tag.equals("deleteA")) {
                pkid = intent.getStringExtra("pkid");
            } else if (tag.equals("deleteLike")) {
                index = intent.getIntExtra(
                        "index", 0);
            }
        }
        layout = (LinearLayout) findViewById(R.id.exit_layout);
        // Alpha runs from 0 to 255, so 220 makes the dialog background slightly see-through.
        layout.getBackground().setAlpha(220);
        // Taps on the dialog body are consumed here and only show a hint toast. Only touches that
        // no view consumes reach onTouchEvent and close the dialog.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Each branch fills the same layout views with its own wording. An unmatched tag keeps the
        // layout's default texts.
        if (tag.equals("deleteP")) {
            TextView title_txt = (TextView) findViewById(R.id.title_txt);
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);
            title_txt
                    .setText("删除");
            content_txt
                    .setText("您是否需要把该产品从购物车中删除掉？");
            exitBtn0.setText("删除");
            exitBtn1.setText("取消");
        } else if (tag.equals("deleteA")) {
            TextView title_txt = (TextView) findViewById(R.id.title_txt);
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);
            title_txt.setText("删除");
            content_txt.setText("确定要删除该地址吗？");
            exitBtn0.setText("删除");
            exitBtn1.setText("取消");

        } else if (tag.equals("deleteSpecial")) {
            pkid = intent.getStringExtra("pkid");
            TextView view = (TextView) findViewById(R.id.title_txt);
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("确定要删除这个宝贝吗？");
            exitBtn0.setText("确定");
            exitBtn1.setText("取消");
        } else if (tag.equals("deleteSpecialAll")) {
            specialid = intent.getStringExtra("specialid");
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("确定要删除整个专辑吗？");
            exitBtn0.setText("确定");
            exitBtn1.setText("取消");
        } else if (tag.equals("cancelOrder")) {
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("这么好的宝贝,确定不要了吗?");
            exitBtn0.setText("确定");
            exitBtn1.setText("我再想想");
        } else if (tag.equals("deleteOrder")) {
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("确定要删除订单吗?\n删除了的订单不可恢复");
            exitBtn0.setText("确定");
            exitBtn1.setText("我再想想");
        } else if (tag.equals("deleteLike")) {
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("确定要移除吗？");
            exitBtn0.setText("确定");
            exitBtn1.setText("取消");
        } else if (tag.equals("publish")) {
            TextView content_txt = (TextView) findViewById(R.id.content_txt);
            Button exitBtn0 = (Button) findViewById(R.id.exitBtn0);
            Button exitBtn1 = (Button) findViewById(R.id.exitBtn1);

            content_txt.setText("真的要放弃编辑吗");
            exitBtn0.setText("忍痛放弃");
            exitBtn1.setText("不放弃");
        }

    }

    /**
     * Activity.onTouchEvent runs only for touches that no view handled, such as those outside the
     * dialog layout, and any such touch closes the activity.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Cancel button; it closes the dialog without acting on the tag.
     */
    public void exitbutton1(View v) {
        finish();

    }

    /**
     * Confirm button. Each known tag does its action and then finishes. Any other tag, including
     * the empty default, runs the logout and process-exit path.
     */
    public void exitbutton0(View v) {
        if (tag.equals("deleteP")) {
            // The stored index goes straight to the cart's static instance, so that activity must
            // already exist.
            ShoppingCartActivity.instance.deleteItem(index);
            finish();
        } else if (tag.equals("deleteA")) {
            Event.DeliveryAddressEvent event = new Event.DeliveryAddressEvent();
            event.setTag("delAddress");
            event.setPkid(pkid);
            // The receiver gets the address pkid through this event; the dialog does not delete
            // anything itself.
            EventBus.getDefault().post(event);
            finish();
        } else if (tag.equals("deleteSpecial")) {
            finish();
        } else if (tag.equals("deleteSpecialAll")) {
            finish();
        } else if (tag.equals("cancelOrder")) {
            Event.OrderEvent event = new Event.OrderEvent();
            event.setTag("cancelOrder");
            EventBus.getDefault().post(event);

            finish();
        } else if (tag.equals("deleteOrder")) {
            finish();
        } else if (tag.equals("deleteLike")) {
            finish();
        } else if (tag.equals("publish")) {
            Event.PublishViewColseAddClickEvent close = new Event.PublishViewColseAddClickEvent();
            close.setTag("close");
            EventBus.getDefault().post(close);
            finish();
        } else {

            // Logout path: it clears the saved user and password, then the image in both the app
            // object and the preferences.
            saveSharedPerferences("user", "");
            saveSharedPerferences("pwa", "");
            myapp.setUserimg(null);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("userimg", null);
            editor.commit();
            // finish() only schedules closing, so the steps below still run until System.exit(0)
            // ends the process.
            finish();
            
            // Needs UserInfoSetting.instance to be set, as the dialog does not check for null.
            UserInfoSetting.instance.finish();
            Event.HometClassBtnClickEvent event = new Event.HometClassBtnClickEvent();
            event.setTag("closeMain");
            EventBus.getDefault().post(event);
            myapp.exit();
            myapp.onLowMemory();
            // It ends the whole process, so nothing after this line runs.
            System.exit(0);
        }

    }

    /**
     * commit() writes to disk before it returns, and its boolean result is ignored here.
     */
    public void saveSharedPerferences(String key, String value) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
