/*
 * Shows the images stored in the app's "sticker" asset folder in a grid. When one is tapped, its
 * asset path is posted on the EventBus as an "addSticker" event, together with the px/py values
 * the launching Intent passed in, and the screen closes. onCreate reads those values and styles
 * the header, then initView wires the adapter and click handler. loadImageListData fills the list
 * that both of them share.
 */
package com.seldafen.mobileapp.util.publish;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ImageFolderTwoAdapter;
import com.seldafen.mobileapp.util.dataobject.LocalImageTwoObject;
import com.seldafen.mobileapp.util.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class StickerGridActivity extends SurveyFinalActivity {
    private ImageFolderTwoAdapter adapter;// 自定义的适配器
    /**
     * Shared by the adapter and the click handler, so a grid position indexes this list directly.
     * It is empty until the delayed load runs.
     */
    private List<LocalImageTwoObject> folderList = new ArrayList<LocalImageTwoObject>();
    private Handler mHandler = new Handler();
    /**
     * px and py come from the Intent extras and are forwarded unchanged in the event.
     */
    private float px;
    private float py;
    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    @ViewInject(id = R.id.hread_layout)
    LinearLayout hread_layout;
    @ViewInject(id = R.id.imageFolder_gridView)
    GridView gridView;
    @ViewInject(id = R.id.break_img)
    ImageView break_img;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_grid_view);
        Intent intent = this.getIntent();
        // A missing extra yields 0f, so the event then carries 0 for that value.
        this.px = intent.getFloatExtra("px",0f);
        this.py = intent.getFloatExtra("py",0f);
        hread_layout.setBackgroundColor(Color.parseColor("#000000"));
        head_title_txt.setText("贴纸");
        head_title_txt.setTextColor(Color.parseColor("#ffffff"));
        break_img.setImageResource(R.drawable.icon_guide_cancel);
        initView();
    }

    @Override
    public void openbreak(View v) {
        // Closes without posting any event, so no sticker is added.
        this.finish();
    }

    public void initView() {
        try {
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            adapter = new ImageFolderTwoAdapter(folderList, this, myapp);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    LocalImageTwoObject map = folderList.get(position);
                    // The asset-relative title is sent, not the display path.
                    String imgpath = map.getTitle();
                    Event.PublishViewColseAddClickEvent event = new Event.PublishViewColseAddClickEvent();
                    event.setTag("addSticker");
                    event.setPx(px);
                    event.setPy(py);
                    event.setFilepath(imgpath);
                    EventBus.getDefault().post(event);
                    // The event is posted before finishing, so it is delivered regardless of this
                    // screen closing.
                    finish();
                }


            });
            loadImageListData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadImageListData() {
        try {
            // Runs 100 ms later on this activity's Handler, so the list is changed and the adapter
            // notified on the UI thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] list_image = context.getAssets().list("sticker");
                        for (int i = 0; i < list_image.length; i++) {
                            LocalImageTwoObject item = new LocalImageTwoObject();
                            // For an asset named a.png, the path becomes
                            // "/android_asset/sticker/a.png" and the title "sticker/a.png".
                            String path="/android_asset/sticker/" + list_image[i];
                            item.setPath(path);
                            item.setTitle("sticker/"+list_image[i]);
                            folderList.add(item);
                        }
                        // One refresh after all items are added, rather than one per item.
                        adapter.notifyDataSetChanged();
                    }catch (Exception ex){ex.printStackTrace();}
                }
            },100);
        }catch (Exception ex){ex.printStackTrace();}
    }
}
