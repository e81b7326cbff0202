/*
 * Shows a full-width grid of five share targets and turns a tap into a tagged event posted on the
 * default EventBus. onCreate widens the window, builds one icon-and-label row per target for a
 * SimpleAdapter, and maps each grid position to a share tag string. The activity finishes itself
 * on every grid tap, and a tap on the exit layout or the bottom layout only closes it. Whatever
 * subscribes to ProductDetailedImageClickEvent decides what each tag does.
 */
package com.seldafen.mobileapp.util.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class SheraDialog extends SurveyFinalActivity {
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	@ViewInject(click = "exitbutton1", id = R.id.bottom_layout)
	LinearLayout bottom_layout;
	@ViewInject(id = R.id.exit_layout1)
	LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shares_dialog);
		// 窗口宽度设为屏幕宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		// Only the width field is changed; the other window attribute fields are written back as
		// they were read.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		// The order of these rows fixes the meaning of grid positions 0 to 4 in the click
		// listener's switch. Reordering or inserting a row shifts which tag each icon posts.
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.share_sina_icon);
		map.put("name", "微博");
		data_list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.share_weixin_icon);
		map1.put("name", "微信好友");
		data_list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.share_weixin_mone);
		map2.put("name", "朋友圈");
		data_list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.share_qq_icon);
		map3.put("name", "QQ");
		data_list.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("icon", R.drawable.share_qq_zoon_icon);
		map4.put("name", "QQ空间");
		data_list.add(map4);

		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 清除点击时的阴影
		// The keys "icon" and "name" are bound by position to ItemImage and ItemText, so each
		// row's int drawable id becomes the image and its string becomes the label.
		SimpleAdapter sim_adapter = new SimpleAdapter(this, data_list,
				R.layout.shares_grid_item, new String[] { "icon", "name" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(sim_adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// finish is called before the event is posted, so the dialog is already closing
				// when subscribers receive it. A position outside 0 to 4 closes the dialog without
				// posting anything.
				SheraDialog.this.finish();
				switch (position) {
				case 0:
					Event.ProductDetailedImageClickEvent event = new Event.ProductDetailedImageClickEvent();
					event.setTag("shareWeibo");
					EventBus.getDefault().post(event);
					break;
				case 1:
					Event.ProductDetailedImageClickEvent event1 = new Event.ProductDetailedImageClickEvent();
					event1.setTag("shareWechat");
					EventBus.getDefault().post(event1);
					break;
				case 2:
					Event.ProductDetailedImageClickEvent event2 = new Event.ProductDetailedImageClickEvent();
					event2.setTag("shareWechatMoments");
					EventBus.getDefault().post(event2);
					break;
				case 3:
					Event.ProductDetailedImageClickEvent event3 = new Event.ProductDetailedImageClickEvent();
					event3.setTag("shareQQ");
					EventBus.getDefault().post(event3);
					break;
				case 4:
					Event.ProductDetailedImageClickEvent event4 = new Event.ProductDetailedImageClickEvent();
					event4.setTag("shareQzone");
					EventBus.getDefault().post(event4);
					break;

				default:
					break;
				}
			}
		});
		// 点击外部区域关闭
		layout = (LinearLayout) findViewById(R.id.exit_layout1);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SheraDialog.this.finish();

			}
		});
	}

	/**
	 * The injection annotation on bottom_layout names this method as its click handler by string,
	 * so renaming it or changing its signature breaks that binding.
	 */
	public void exitbutton1(View v) {
		this.finish();
	}
}
