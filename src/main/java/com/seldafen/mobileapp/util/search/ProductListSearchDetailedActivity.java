/*
 * Shows one product-search filter as a selectable list and returns the user's choice to another
 * screen through the default EventBus. The caller supplies the mode tag, the title, the option
 * list and the current selection as intent extras. The options and the selection are shared lists
 * that the adapter, the click handlers and the delayed marking step all change in place. In
 * "price" mode the user either picks one range or types a start and end price; the soft-keyboard
 * listener swaps the list for the typed-range view. Confirming posts an Event.ProductSearchEvent
 * carrying the selection list and closes the screen.
 */
package com.seldafen.mobileapp.util.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ProductSearchAdapter;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class ProductListSearchDetailedActivity extends SurveyFinalActivity {

    /**
     * Mode set by the caller. "price" turns on single choice with a typed range, and "dynamic"
     * also reads an index. Any other value uses multi-select with the first row acting as the
     * reset entry.
     */
    private String tag;
    private String title;
    /**
     * Last keyboard state seen by the layout listener, so that the list or price view is switched
     * only when the state changes. It is static, so its value carries over to later instances of
     * this screen.
     */
    private static boolean sLastVisiable = false;
    @ViewInject(id = R.id.hread_layout)
    LinearLayout hread_layout;
    @ViewInject(id = R.id.main_layout)
    LinearLayout main_layout;

    @ViewInject(id = R.id.list_layout)
    LinearLayout list_layout;

    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    /**
     * The annotation binds a click on this header text to clickConfirm(View), which makes it the
     * confirm button.
     */
    @ViewInject(click = "clickConfirm", id = R.id.head_string_txt)
    TextView head_string_txt;


    @ViewInject(id = R.id.check_img2)
    ImageView check_img2;

    @ViewInject(id = R.id.startPrice)
    EditText startPrice;
    @ViewInject(id = R.id.endPrice)
    EditText endPrice;

    @ViewInject(id = R.id.layout2)
    LinearLayout layout2;
    @ViewInject(id = R.id.scroll_view)

    ScrollView scroll_view;
    @ViewInject(id = R.id.data_list)
    NoScrollListView data_list;

    /**
     * Options shown by the adapter. Clicks and the delayed marking step change each entry's select
     * flag in place.
     */
    private List<ProductSearch> plist;
    private ProductSearchAdapter mAdapter;

    /**
     * Current choice. This same list object is sent back in the posted event, and the price
     * setters edit its first entry.
     */
    private ArrayList<ProductSearch> selectkeys;

    private Handler mHandler;

    /**
     * Echoed back in the event for the "dynamic" tag only; otherwise it stays 0.
     */
    private int index = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_search_detailed_view);
        plist = new ArrayList<ProductSearch>();
        selectkeys = new ArrayList<ProductSearch>();
        mHandler = new Handler();
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        title = intent.getStringExtra("title");
        // These replace the empty lists created above. If an extra is missing,
        // getSerializableExtra returns null, so later code checks selectkeys for null before use.
        plist = (ArrayList<ProductSearch>) intent.getSerializableExtra("plist");
        selectkeys = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectkeys");

        head_title_txt.setText(title);
        head_string_txt.setText("确定");
        head_string_txt.setVisibility(View.VISIBLE);
        head_string_txt.setTextColor(getResources().getColor(R.color.mainC));

        // Only the "dynamic" tag reads the index extra. Every other tag keeps the default of 0.
        if (!tag.equals("price")) {
            if (tag.equals("dynamic")) {
                index = intent.getIntExtra("index", 0);
            }
        }

        listDataView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * EventBus calls this on the main thread for each ProductListSearchDetailedEvent. The event
     * tag selects which price bound to update, and "setEditTextFous" is accepted but changes
     * nothing.
     */
    public void onEventMainThread(Event.ProductListSearchDetailedEvent event) {
        if (event.getTag().equals("setStartPrice")) {
            setStartPrice(event.getStr(), event.getIndex());
        } else if (event.getTag().equals("setEditTextFous")) {

        } else if (event.getTag().equals("setEndPrice")) {
            setEndPrice(event.getStr(), event.getIndex());

        }
    }

    /**
     * Click handler for the confirm text, bound by name through the annotation. In price mode it
     * checks the typed range before posting; in other modes it posts the current selection as is.
     */
    public void clickConfirm(View v) {
        try {
            if (tag.equals("price")) {
                String spStr = startPrice.getText().toString();
                String epStr = endPrice.getText().toString();

                // An empty field counts as 0 for the check. Text that is not a number, or too
                // large for an int such as "99999999999", makes parseInt throw, and the catch
                // below shows the price error.
                if (spStr.equals("")) spStr = "0";
                int sp = Integer.parseInt(spStr);

                if (epStr.equals("")) epStr = "0";
                int ep = Integer.parseInt(epStr);

                // A range needs start below end. Both fields empty gives 0 >= 0 and is rejected,
                // as is start 500 with end 100.
                if (sp >= ep) {
                    makeText(getString(R.string.searchpage_priceLab));
                } else {
                    // Any earlier pick is dropped, so the selection holds only the typed range.
                    if (selectkeys == null) {
                        selectkeys = new ArrayList<ProductSearch>();
                    } else {
                        selectkeys.removeAll(selectkeys);
                    }
                    ProductSearch ps = new ProductSearch();
                    ps.setLable("customziePrice");
                    ps.setKey("customziePrice");
                    // The raw field text is stored, not the parsed value. An empty start field is
                    // stored empty even though it was checked as 0.
                    ps.setMinPrice(startPrice.getText().toString());
                    ps.setMaxPrice(endPrice.getText().toString());
                    ps.setSelect(false);
                    selectkeys.add(ps);


                    Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                    event.setTag(tag);
                    event.setKeylist(selectkeys);
                    EventBus.getDefault().post(event);
                    finish();
                }
            } else {

                // Non-price modes send the selection unchanged, together with the index, and
                // close.
                Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                event.setTag(tag);
                event.setKeylist(selectkeys);
                event.setIndex(index);
                EventBus.getDefault().post(event);
                finish();

            }
        } catch (NumberFormatException nfe) {
            makeText("请输入正确的价格");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No-argument form of the confirm logic, called when Done is pressed in the end-price field.
     * It has no View to pass.
     */
    public void clickConfirm() {
        try {
            if (tag.equals("price")) {
                String spStr = startPrice.getText().toString();
                String epStr = endPrice.getText().toString();

                if (spStr.equals("")) spStr = "0";
                int sp = Integer.parseInt(spStr);

                if (epStr.equals("")) epStr = "0";
                int ep = Integer.parseInt(epStr);

                if (sp >= ep) {
                    makeText(getString(R.string.searchpage_priceLab));
                } else {
                    if (selectkeys == null) {
                        selectkeys = new ArrayList<ProductSearch>();
                    } else {
                        selectkeys.removeAll(selectkeys);
                    }
                    ProductSearch ps = new ProductSearch();
                    ps.setLable("customziePrice");
                    ps.setKey("customziePrice");
                    ps.setMinPrice(startPrice.getText().toString());
                    ps.setMaxPrice(endPrice.getText().toString());
                    ps.setSelect(false);
                    selectkeys.add(ps);


                    Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                    event.setTag(tag);
                    event.setKeylist(selectkeys);
                    EventBus.getDefault().post(event);
                    finish();
                }
            } else {

                Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                event.setTag(tag);
                event.setKeylist(selectkeys);
                event.setIndex(index);
                EventBus.getDefault().post(event);
                finish();

            }
        } catch (NumberFormatException nfe) {
            makeText("请输入正确的价格");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list from plist, schedules the marking of current picks, and wires row clicks. In
     * price mode it also sets up the typed-range fields and the keyboard listener.
     */
    public void listDataView() {
        try {

            list_layout.setVisibility(View.VISIBLE);
            mAdapter = new ProductSearchAdapter(getApplication(), plist, myapp, R.layout.product_search_item);
            data_list.setAdapter(mAdapter);
            // Runs 500 ms later through the handler, after the adapter has been set.
            loadSelectLable();
            data_list.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            final ProductSearch ps = plist.get(position);
                            // Price mode is single choice. Each click clears the selection and the
                            // custom-range check mark first.
                            if (tag.equals("price")) {
                                check_img2.setVisibility(View.GONE);
                                if (selectkeys == null) {
                                    selectkeys = new ArrayList<ProductSearch>();
                                } else {
                                    selectkeys.removeAll(selectkeys);
                                }
                                // The custom-range row is only marked here. The screen stays open,
                                // so the user can type a range and confirm it.
                                if (ps.getLable().equals("customziePrice")) {
                                    itemSelect();
                                    ps.setSelect(true);
                                    selectkeys.add(ps);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Any row past the first is a fixed range. It becomes the only
                                    // selection and is sent back at once.
                                    if (position != 0) {
                                        itemSelect();
                                        ps.setSelect(true);
                                        selectkeys.add(ps);
                                        mAdapter.notifyDataSetChanged();

                                        Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                                        event.setTag(tag);
                                        event.setKeylist(selectkeys);
                                        EventBus.getDefault().post(event);
                                        finish();
                                    } else {
                                        // The first row is added to the selection without setting
                                        // its select flag, then sent back.
                                        selectkeys.add(plist.get(0));
                                        Event.ProductSearchEvent event = new Event.ProductSearchEvent();
                                        event.setTag(tag);
                                        event.setKeylist(selectkeys);
                                        EventBus.getDefault().post(event);
                                        finish();
                                    }
                                }
                            } else {
                                // Non-price modes toggle the row in and out of a multi-selection.
                                classItemSelect(ps);
                            }
                        }
                    }
            );

            if (tag.equals("price")) {
                layout2.setVisibility(View.VISIBLE);
                // Pressing Done on the end-price field hides the keyboard and runs the same check
                // and post as the confirm text.
                endPrice.setOnEditorActionListener(
                        new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v,
                                                          int actionId, KeyEvent event) {
                                boolean ret = false;
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                    }

                                    clickConfirm();
                                    ret = true;
                                }
                                return ret;
                            }
                        });

                // Lets the screen show the price fields while the keyboard is up and bring the
                // list back once it closes.
                addOnSoftKeyBoardVisibleListener(this);


                // Reads the first current pick. When it is the custom range, its stored min and
                // max go back into the fields and its check mark is shown.
                ProductSearch ps = selectkeys.get(0);
                if (ps.getKey().equals("customziePrice")) {
                    startPrice.setText(selectkeys.get(0).getMinPrice());
                    endPrice.setText(selectkeys.get(0).getMaxPrice());
                    check_img2.setVisibility(View.VISIBLE);
                }


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Registers a global-layout listener on the window's decor view. Each layout pass compares the
     * visible frame height with the full view height to tell whether the soft keyboard covers the
     * window.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                // Example: decor height 2000 and visible frame 1400 gives 0.7, below 0.8, so the
                // keyboard counts as shown; a visible frame of 1900 gives 0.95, so it counts as
                // hidden.
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int h = r.bottom - r.top;
                int heightDiff = decorView.getHeight();

                // keyboard counts as shown when less than 80% of the window stays visible
                boolean visible = h / (double) heightDiff < 0.8;
                int heightDifference = heightDiff - h;

                // Acts only when the state flips, so the repeated layout passes while the keyboard
                // stays open do not re-run the switch.
                if (visible != sLastVisiable) {

                    Log.d("jianting===", "jianting===" + (visible ? "true" : "false"));

                    if (visible) {
                        openPriceVeiw();
                    } else {
                        hidPricView();
                    }


                }

                // Stored on every pass so that the next pass compares against the newest state.
                sLastVisiable = visible;

            }
        });
    }

    /**
     * Returns {x on screen, y on screen, measured width, measured height} for the view.
     */
    public int[] getLocation(View v) {

        int[] loc = new int[4];
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        loc[0] = location[0];
        loc[1] = location[1];
        // An UNSPECIFIED spec lets the view measure at its natural size, not at a size limited by
        // its parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        loc[2] = v.getMeasuredWidth();
        loc[3] = v.getMeasuredHeight();
        return loc;

    }

    /**
     * Runs when the keyboard appears. It clears the marks drawn on the visible rows, hides the
     * list and shows the custom-range check, so only the typed range looks chosen.
     */
    public void openPriceVeiw() {
        itemSelectMa();
        data_list.setVisibility(View.GONE);
        check_img2.setVisibility(View.VISIBLE);

    }

    /**
     * Runs when the keyboard goes away. It brings the list back.
     */
    public void hidPricView() {
        data_list.setVisibility(View.VISIBLE);

        // The hidden state is set only when the window's soft-input mode value equals the
        // unspecified state. Any other mode value is left unchanged.
        if (getWindow().getAttributes().softInputMode ==
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }


    /**
     * After a 500 ms delay on the main-thread handler, marks the options that match the current
     * selection by key, then refreshes the adapter.
     */
    public void loadSelectLable() {
        try {
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // With a selection present, the first row is cleared and each selected
                            // key marks the first option with an equal key. For example, keys "2"
                            // and "5" mark those two rows. With no selection, the first row is
                            // marked instead.
                            if (selectkeys != null && selectkeys.size() > 0) {
                                ProductSearch item2 = plist.get(0);
                                item2.setSelect(false);
                                for (int i = 0; i < selectkeys.size(); i++) {
                                    final String key = selectkeys.get(i).getKey();
                                    final String lable = selectkeys.get(i).getLable();

                                    for (int j = 0; j < plist.size(); j++) {
                                        ProductSearch item = plist.get(j);
                                        String key2 = item.getKey();

                                        if (key.equals(key2)) {
                                            item.setSelect(true);
                                            break;
                                        }
                                    }

                                }
                            } else if (plist != null && plist.size() > 0) {
                                ProductSearch item = plist.get(0);
                                item.setSelect(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends a GET request with the access token. On success it fills plist with a fixed set of
     * options for the "classify" or "price" tag, then marks the current selection the same way
     * loadSelectLable does.
     */
    private void AddItemToContainer() {
        try {
            String url = "http://" + myapp.getIpaddress() + "/customize/control/getECCouponformember;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            client.get(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                ProductSearch ps;

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // In both fixed sets the first entry has an empty key, which
                        // classItemSelect treats as the reset entry.
                        if (tag.equals("classify")) {
                            ps = new ProductSearch();
                            ps.setLable("全部");
                            ps.setKey("");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("防嗮乳液");
                            ps.setKey("2");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("防嗮啫喱");
                            ps.setKey("3");
                            ps.setSelect(false);
                            plist.add(ps);


                            ps = new ProductSearch();
                            ps.setLable("防嗮喷雾");
                            ps.setKey("4");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("防嗮膏");
                            ps.setKey("5");
                            ps.setSelect(false);
                            plist.add(ps);


                            ps = new ProductSearch();
                            ps.setLable("晒后护理");
                            ps.setKey("6");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("晒黑用品");
                            ps.setKey("7");
                            ps.setSelect(false);
                            plist.add(ps);


                            ps = new ProductSearch();
                            ps.setLable("防嗮扇");
                            ps.setKey("8");
                            ps.setSelect(false);
                            plist.add(ps);

                        } else if (tag.equals("price")) {



                            ps = new ProductSearch();
                            ps.setLable("全部");
                            ps.setKey("");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("0-199");
                            ps.setKey("0-199");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("200-399");
                            ps.setKey("200-399");
                            ps.setSelect(false);
                            plist.add(ps);


                            ps = new ProductSearch();
                            ps.setLable("400-599");
                            ps.setKey("400-599");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("600-999");
                            ps.setKey("600-999");
                            ps.setSelect(false);
                            plist.add(ps);


                            ps = new ProductSearch();
                            ps.setLable("1000-1099");
                            ps.setKey("1000-1099");
                            ps.setSelect(false);
                            plist.add(ps);

                            ps = new ProductSearch();
                            ps.setLable("1100-10099");
                            ps.setKey("1100-10099");
                            ps.setSelect(false);
                            plist.add(ps);

                        }

                        // A selected key marks only the first option whose key equals it.
                        if (selectkeys != null && selectkeys.size() > 0) {
                            for (int i = 0; i < selectkeys.size(); i++) {
                                final String key = selectkeys.get(i).getKey();
                                final String lable = selectkeys.get(i).getLable();

                                for (int j = 0; j < plist.size(); j++) {
                                    ProductSearch item = plist.get(j);
                                    String key2 = item.getKey();

                                    if (key.equals(key2)) {
                                        item.setSelect(true);
                                        break;
                                    }
                                }

                            }
                        } else {
                            // With nothing selected, the first option is marked.
                            ProductSearch item = plist.get(0);
                            item.setSelect(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Multi-select toggle for non-price modes. A row whose key is null or empty resets the choice;
     * any other row switches between selected and not selected.
     */
    public void classItemSelect(ProductSearch ps) {
        // Reset row: the selection list is emptied and every flag is cleared, then only this row
        // is marked. The row itself is not added to selectkeys.
        if (ps.getKey() == null || ps.getKey().equals("")) {
            if (selectkeys != null) {
                selectkeys.removeAll(selectkeys);
            }
            itemSelect();
            ps.setSelect(true);
        } else {
            if (selectkeys == null) {
                selectkeys = new ArrayList<>();
            }
            // Clicking a marked row unmarks it and removes the matching key from the selection.
            // Clicking an unmarked row marks it and adds it.
            if (ps.isSelect()) {
                ps.setSelect(false);
                removeListData(ps.getKey());
            } else {
                ps.setSelect(true);
                selectkeys.add(ps);
            }

            // Picking any real option clears the first row's mark, so the reset row and specific
            // options are never marked together.
            ProductSearch ps2 = plist.get(0);
            if (ps2.isSelect()) {
                ps2.setSelect(false);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first selection entry whose key equals the given key, then stops.
     */
    public void removeListData(String key) {
        try {
            for (int i = 0; i < selectkeys.size(); i++) {
                ProductSearch ps = selectkeys.get(i);
                if (ps.getKey().equals(key)) {
                    selectkeys.remove(i);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clears the select flag on every option. It changes data only; the caller has to refresh the
     * adapter.
     */
    public void itemSelect() {
        try {
            for (int i = 0; i < plist.size(); i++) {
                ProductSearch ps = plist.get(i);
                if (ps.isSelect()) {
                    ps.setSelect(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Works on the row views directly, not on plist. It hides the check marks on the rows now laid
     * out and resets their label colour. The local check_img2 is each row's own image, not the
     * field.
     */
    public void itemSelectMa() {
        try {

            // getChildCount counts only the rows that currently have views, so rows outside the
            // view are not reached.
            for (int i = 0; i < data_list.getChildCount(); i++) {
                LinearLayout view = (LinearLayout) data_list.getChildAt(i);
                ImageView check_img = (ImageView) view.findViewById(R.id.check_img);
                ImageView check_img2 = (ImageView) view.findViewById(R.id.check_img2);
                TextView lable_txt = (TextView) view.findViewById(R.id.lable_txt);
                if (check_img.getVisibility() == View.VISIBLE) {
                    check_img.setVisibility(View.GONE);
                    lable_txt.setTextColor(Color.parseColor("#444444"));
                }
                if (check_img2.getVisibility() == View.VISIBLE) {
                    check_img2.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Handler for the "setStartPrice" event. It needs at least one entry in selectkeys and writes
     * into the first one; the index argument is not read.
     */
    public void setStartPrice(String price, int index) {

        head_string_txt.setVisibility(View.VISIBLE);
        selectkeys.get(0).setMinPrice(price);

    }

    /**
     * Handler for the "setEndPrice" event. It has the same needs as setStartPrice and writes the
     * upper bound into the first selection entry.
     */
    public void setEndPrice(String price, int index) {

        head_string_txt.setVisibility(View.VISIBLE);
        selectkeys.get(0).setMaxPrice(price);

    }

}
