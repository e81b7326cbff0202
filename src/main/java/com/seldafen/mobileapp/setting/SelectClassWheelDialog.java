/*
 * Shows a full-width wheel picker for choosing one label from a fixed three-level category tree,
 * then broadcasts the choice over EventBus and closes. onCreate reads the "type", "onetag" and
 * "twotag" extras, widens the window and calls initView. initView fills dlist with the options for
 * the requested level and binds it to the wheel through the inner adapter. Tapping the complete
 * text posts an event with the type and chosen label; tapping cancel only finishes.
 */
package com.seldafen.mobileapp.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.wheel.AbstractWheel;
import com.seldafen.mobileapp.util.wheel.AbstractWheelTextAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SelectClassWheelDialog extends SurveyFinalActivity {

    @ViewInject(id = R.id.wheel_view)
    AbstractWheel wheel_view;
    /**
     * The click attribute names the handler by string, so renaming openComplete or openCancel also
     * means changing these annotation values.
     */
    @ViewInject(click = "openComplete", id = R.id.complete_txt)
    TextView complete_txt;
    @ViewInject(click = "openCancel", id = R.id.cancel_txt)
    TextView cancel_txt;
    @ViewInject(id = R.id.exit_layout2)
    LinearLayout exit_layout2;


    /**
     * Filled once in initView; its positions are the wheel's item indices, and openComplete reads
     * the chosen label back from it.
     */
    private List<String> dlist = new ArrayList<>();
    /**
     * onetag and twotag stay null when their extras are absent.
     */
    private String onetag, twotag, type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_class_wheel_dialog);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (intent.hasExtra("onetag")) {
            onetag = intent.getStringExtra("onetag");
        }
        if (intent.hasExtra("twotag")) {
            twotag = intent.getStringExtra("twotag");
        }
        //获取屏幕宽度，使对话框铺满屏幕宽
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is set, to the display width in pixels, so the dialog spans the screen
        // while keeping its layout height.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        // Runs after the extras are read because the list it builds depends on type, onetag and
        // twotag.
        initView();
    }

    public void initView() {
        // Any exception, such as a null type or a null twotag reached on the third-level branch,
        // is printed and leaves the wheel without an adapter.
        try {
            if (type.equals("one")) {
                dlist.add("易海淘网店销售服务");
                dlist.add("易海淘店铺零售服务");
                dlist.add("批发服务");

            } else if (type.equals("two")) {
                // Only one first-level label has children here; any other onetag leaves dlist
                // empty.
                if (onetag.equals("易海淘网店销售服务")) {
                    dlist.add("网上订购及售后服务");
                    dlist.add("贵宾会员事宜");
                    dlist.add("一般账户事宜");
                    dlist.add("商品查询");
                    dlist.add("优惠查询");
                    dlist.add("其他");
                }
            } else if (twotag.equals("网上订购及售后服务")) {
                dlist.add("修改订单");
                dlist.add("取消订单");
                dlist.add("运费");
                dlist.add("配送方式");
                dlist.add("付款查询");
                dlist.add("商品退换");
                dlist.add("海关及稅项");
                dlist.add("其他");
            } else if (twotag.equals("贵宾会员事宜")) {
                dlist.add("贵宾会员优惠");
                dlist.add("申请方法");
                dlist.add("批核时间");
                dlist.add("补发卡申请");
                dlist.add("其他");
            } else if (twotag.equals("一般账户事宜")) {
                dlist.add("忘记密码");
                dlist.add("查询积分");
                dlist.add("我的帐户");
                dlist.add("其他");
            } else if (twotag.equals("商品查询")) {
                dlist.add("有效日期");
                dlist.add("产品资料");
                dlist.add("产品库存");
                dlist.add("产品品质");
                dlist.add("其他");
            } else if (twotag.equals("优惠查询")) {
                dlist.add("最新推广优惠单");
                dlist.add("其他");
            } else if (twotag.equals("其他")) {
                dlist.add("技术支援");
                dlist.add("赞赏");
                dlist.add("投诉");
                dlist.add("其他");
            }
            // 添加适配器
            DayArrayAdapter dayAdapter = new DayArrayAdapter(this, dlist);
            wheel_view.setViewAdapter(dayAdapter);
            wheel_view.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCancel(View v) {
        finish();
    }

    public void openComplete(View v) {
        final int day = wheel_view.getCurrentItem();
        // Guards the empty-list case: with dlist of size 0 even index 0 is out of range, so the
        // dialog closes without posting anything.
        if (day < 0 || day >= dlist.size()) {
            finish();
            return;
        }
        Event.SaSaContactUsEvent event = new Event.SaSaContactUsEvent();
        // Receivers use this tag plus the type to tell which level's field the value belongs to.
        event.setTag("setItemTextView");
        event.setType(type);
        event.setValue(dlist.get(day));
        EventBus.getDefault().post(event);
        finish();
    }

    private class DayArrayAdapter extends AbstractWheelTextAdapter {
        // Count of items to be shown
        private int daysCount;
        private List<String> dlist;

        protected DayArrayAdapter(Context context, List<String> mlist) {
            super(context, R.layout.time_picker_custom_day, 0);
            this.dlist = mlist;
            // The count is taken once at construction, which holds because initView fills the list
            // before creating the adapter.
            this.daysCount = this.dlist.size();
            setItemTextResource(R.id.time2_weekday);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base class supplies the row view, and the label is written here directly since
            // getItemText returns an empty string.
            View view = super.getItem(index, cachedView, parent);
            TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
            weekday.setText(this.dlist.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            return daysCount;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "";
        }
    }
}
