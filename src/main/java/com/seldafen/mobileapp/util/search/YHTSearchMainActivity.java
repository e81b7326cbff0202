/*
 * Runs a product search screen where the search box switches the view between hot and history
 * keyword tags and a live suggestion list. Each text change with content hides the tags, clears
 * the list and posts the text to searchSaProduct; the JSON reply refills the list. Clearing the
 * box brings the tags back. On creation, a GET to searchHistoricalrecords returns hot and history
 * keywords, which become clickable TextViews in two FlowLayouts. Choosing a suggestion or tag, or
 * pressing send or Enter, opens ProductListActivity with a key, a tag ("keytitle" or "like") and
 * loadtype "search". The history tags can be deleted on the server through deletepfIndex.
 */
package com.seldafen.mobileapp.util.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.animaion.SwitchAnimationUtil;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.util.NewQuickAction3D.QuickAction;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.SearchAdapter;
import com.seldafen.mobileapp.util.dataobject.HotHisLable;
import com.seldafen.mobileapp.util.dataobject.Search;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.textslider.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * myapp, client, mypDialog, makeText and showProgressDialog are used here without being declared
 * in this class, so they come from SurveyFinalActivity or its ancestors.
 */
public class YHTSearchMainActivity extends SurveyFinalActivity {

    public static SearchMainActivity instance = null;

    private SwitchAnimationUtil mSwitchAnimationUtil;
    private static final int ID_GOODS = 1;
    private static final int ID_BRAND = 2;

    /**
     * Backing list shared with mAdapter. The text watcher and the suggestion response clear and
     * refill it in place, and each change needs a notifyDataSetChanged call before the list view
     * shows it.
     */
    private List<Search> searchlist = new ArrayList<Search>();
    @ViewInject(id = R.id.search_list)
    ListView search_list;
    private SearchAdapter mAdapter;

    @ViewInject(id = R.id.lable_layout)
    LinearLayout lable_layout;//标签LinearLayout

    /**
     * Set true by the watcher when the box has text, and false when it is empty or a suggestion is
     * picked.
     */
    private boolean islistshow = false;//搜索关联列表是否显示

    @ViewInject(click = "btnClickClose", id = R.id.cancel_btn)
    TextView cancel_btn;//取消按钮
    @ViewInject(click = "btnClickClearValue", id = R.id.clear_btn)
    ImageView clear_btn;//清空搜索框Icon

    @ViewInject(click = "btnClickClearHistory", id = R.id.clare_history_btn)
    TextView clare_history_btn;//清空历史搜索框

    @ViewInject(click = "showDeleteText", id = R.id.delete_icon)
    ImageView delete_icon;//搜索历史删除Icon

    @ViewInject(id = R.id.search_txt)
    EditText search_txt;//搜索文本框

    @ViewInject(id = R.id.hislable_layout)
    FlowLayout hislable_layout;//历史标签控件LinearLayout

    @ViewInject(id = R.id.history_layout)
    LinearLayout history_layout;//历史标签Layout

    @ViewInject(id = R.id.relable_layout)
    FlowLayout relable_layout;//热门标签控件LinearLayout

    /**
     * Holds the last parsed hot and history response from loadHotHistoryLable.
     */
    private HotHisLable hothisobj;//热门和历史标签对象

    /**
     * Reassigned at the end of every onTextChanged, so it mirrors the box text after any change
     * the watcher sees.
     */
    private String searchKey;//关键字
    private QuickAction quickAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sasa_search_main_view);
        // Registers this activity on the shared application object before any view setup runs.
        myapp.searchact=this;
        // Runs after setContentView so that the injected view fields point into this layout.
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        try {
            //输入框文本监听
            search_txt.addTextChangedListener(textWatcher);
            // The IME send action or a hardware Enter key-down both start a search. Returning true
            // consumes that event, while Enter key-up and other actions return false and fall
            // through to default handling.
            search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        btnClickSearch();
                        handled = true;
                    }
                    return handled;
                }
            });
            // The adapter keeps a reference to searchlist rather than its own copy, which is why
            // later code mutates the list and then calls notifyDataSetChanged.
            mAdapter = new SearchAdapter(getApplication(),searchlist,myapp,R.layout.search_item);
            search_list.setAdapter(mAdapter);
            //列表点击事件
            search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Search search=searchlist.get(position);
                    String value=search.getKey();
                    //设置搜索框的值
                    search_txt.setText(value);
                    //判断搜索列表是否显示
                    islistshow = false;
                    //判断标签容器是否显示
                    if (lable_layout.getVisibility() == View.GONE) {
                        lable_layout.setVisibility(View.VISIBLE);
                    }
                    //判断搜索列表是否显示
                    if (search_list.getVisibility() == View.VISIBLE) {
                        search_list.setVisibility(View.GONE);
                    }
                    //跳转列表页面
                    openSearchProductList(searchKey, "keytitle");

                }
            });
            //加载热门和历史标签数据
            loadHotHistoryLable();
        } catch (Exception ex) {
            // Any setup exception is printed and swallowed, which can leave later listeners
            // unregistered.
            ex.printStackTrace();
        }
    }

    /**
     * 文本框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        // A non-empty text shows the clear icon, hides the tags, shows the list and queries
        // suggestions. An empty text reverses each of these visibility changes.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //输入内容后，显示关联列表
            if (s != null && s.length() > 0) {
                //判断清空搜索框Icon
                if (clear_btn.getVisibility() == View.GONE) {
                    clear_btn.setVisibility(View.VISIBLE);
                }
                //判断标签容器是否正在显示
                if (lable_layout.getVisibility() == View.VISIBLE) {
                    lable_layout.setVisibility(View.GONE);
                }
                if (search_list.getVisibility() == View.GONE) {
                    search_list.setVisibility(View.VISIBLE);
                }
                islistshow = true;
                // Old suggestions are dropped before the new request, so the previous text's
                // results do not show while waiting.
                searchlist.clear();
                mAdapter.notifyDataSetChanged();
                //搜索关联数据
                searchData(s.toString());

            } else {
                islistshow = false;
                //判断清空搜索框Icon
                if (clear_btn.getVisibility() == View.VISIBLE) {
                    clear_btn.setVisibility(View.GONE);
                }
                //判断标签容器是否正在显示
                if (lable_layout.getVisibility() == View.GONE) {
                    lable_layout.setVisibility(View.VISIBLE);
                }
                if (search_list.getVisibility() == View.VISIBLE) {
                    search_list.setVisibility(View.GONE);
                }
            }
            searchKey = s.toString();
        }
    };
    /**
     * 查询关键字
     * @param searchValue
     */
    public void searchData(final String searchValue) {
        try{
            //请求站点
            String url = "http://" + myapp.getIpaddress()
                    + "/customize/control/searchSaProduct" + ";jsessionid="
                    + myapp.getSessionId();
            RequestParams params = new RequestParams();
            // Sends the tag "relation" with the typed text and business id.
            params.put("tag", "relation");
            params.put("searchval",searchValue);
            params.put("businessid",myapp.getBusinessid());
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try{
                        // Drops replies that no longer match the box, since one request goes out
                        // per keystroke. For example, typing "a" then "ab" sends two requests; if
                        // the "a" reply arrives after "ab" is typed, it is discarded.
                        if (!searchValue.equals(search_txt.getText().toString())) {
                            return;
                        }
                        // Expects a JSON array of objects. A parse error here is caught below and
                        // leaves the list unchanged.
                        JSONArray job = new JSONArray(responseString);
                        if (job!=null) {
                            searchlist.clear();
                            // Each element is turned back into a string and mapped by Gson into a
                            // Search object. A bad element stops the loop before the notify call.
                            for (int i = 0; i < job.length(); i++) {
                                JSONObject json= job.getJSONObject(i);
                                Search search= GsonUtils.fromJson(json.toString(), Search.class);
                                searchlist.add(search);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 加载热门和历史搜索关键字
     */
    public void loadHotHistoryLable(){
        try {

            //请求站点
            String url = "http://" + myapp.getIpaddress()
                    + "/customize/control/searchHistoricalrecords" + ";jsessionid="
                    + myapp.getSessionId();
            RequestParams params = new RequestParams();
            // Sends the profile id and business id, and expects a JSON object that maps onto
            // HotHisLable.
            params.put("pfid",myapp.getPfprofileId());
            params.put("businessid",myapp.getBusinessid());
            client.get(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        hothisobj= GsonUtils.fromJson(responseString,HotHisLable.class);
                        //加载热词和历史标签
                        loadHotLayoutView(hothisobj.getHotlable());
                        loadHisLayoutView(hothisobj.getPfhislable());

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
     * 跳转产品列表页面
     * @param key
     * @param tag
     */
    public void openSearchProductList(String key, String tag) {
        try {
            // Suggestions and hot tags pass the tag "keytitle", while history tags and typed
            // searches pass "like". Every call sets loadtype to "search".
            Intent intent = new Intent(this, ProductListActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("key", key);
            intent.putExtra("tag", tag);
            intent.putExtra("loadtype", "search");
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载热点关键字TextView
     */
    public void loadHotLayoutView(List<String> hotlablelist) {

        try {
            //动态加载热关键字Tag
            if (hotlablelist != null && hotlablelist.size() > 0) {
                // Views are appended without removing existing children, so a second call would
                // add a second set of tags.
                for (int i = 0; i < hotlablelist.size(); i++) {
                    String lable = hotlablelist.get(i);
                    TextView textview = new TextView(this);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textview.setLayoutParams(lp1);
                    textview.setClickable(true);
                    textview.setText(lable);
                    // Padding is in pixels; setTextSize(12) is in scaled pixels.
                    textview.setPadding(20, 15, 20, 15);
                    textview.setTextColor(Color.parseColor("#c69a62"));
                    textview.setTextSize(12);
                    textview.setBackgroundResource(R.drawable.lable_tags_bg);
                    textview.setGravity(Gravity.CENTER);
                    relable_layout.addView(textview);

                    textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //取消文本监听
                            search_txt.removeTextChangedListener(textWatcher);
                            search_txt.setText(((TextView) view).getText().toString());
                            //开启监听
                            search_txt.addTextChangedListener(textWatcher);
                            if (clear_btn.getVisibility() == View.GONE) {
                                clear_btn.setVisibility(View.VISIBLE);
                            }
                            //执行跳转事件
                            openSearchProductList(search_txt.getText().toString(), "keytitle");
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载历史Lable
     * @param hislablelist
     */
    public void loadHisLayoutView(List<String> hislablelist) {
        try {
            //动态加载历史Tag
            if (hislablelist != null && hislablelist.size() > 0) {

                // Built the same way as the hot tags, but a click searches with "like".
                // history_layout is shown only when at least one history entry exists.
                for (int i = 0; i < hislablelist.size(); i++) {
                    String lable = hislablelist.get(i);
                    TextView textview = new TextView(this);
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textview.setLayoutParams(lp1);
                    textview.setText(lable);
                    textview.setClickable(true);
                    textview.setPadding(20,15,20,15);
                    textview.setTextColor(Color.parseColor("#c69a62"));
                    textview.setTextSize(12);
                    textview.setBackgroundResource(R.drawable.lable_tags_bg);
                    textview.setGravity(Gravity.CENTER);
                    hislable_layout.addView(textview);

                    textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消文本监听
                            search_txt.removeTextChangedListener(textWatcher);
                            search_txt.setText(((TextView) v).getText().toString());
                            //开启监听
                            search_txt.addTextChangedListener(textWatcher);
                            if (clear_btn.getVisibility() == View.GONE) {
                                clear_btn.setVisibility(View.VISIBLE);
                            }
                            //执行跳转事件
                            openSearchProductList(search_txt.getText().toString(), "like");
                        }
                    });
                }
                history_layout.setVisibility(View.VISIBLE);
            } else {
                history_layout.setVisibility(View.GONE);
            }
            //切换软键盘
            search_txt.setFocusable(true);
            InputMethodManager inputMethodManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, showing it if hidden and hiding it if
            // shown, with HIDE_NOT_ALWAYS as the hide flag.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清空搜索框
     * @param v
     */
    public void btnClickClearValue(View v) {
        // Setting empty text runs the watcher's empty branch, which hides the clear icon and the
        // list and brings the tags back.
        search_txt.setText("");
    }

    /**
     * 返回页面
     * @param v
     */
    public void btnClickClose(View v) {
        finish();
    }

    /**
     * 隐藏删除Icon，显示清空历史按钮
     * @param v
     */
    public void showDeleteText(View v) {
        // Clearing history takes two steps: this tap reveals the clear-history button, and that
        // button then calls btnClickClearHistory.
        delete_icon.setVisibility(View.GONE);
        clare_history_btn.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索产品事件
     */
    public void btnClickSearch() {
        //文本信息
        String key = search_txt.getText().toString();
        //执行跳转事件
        openSearchProductList(key, "like");
    }

    /**
     * 点击清空历史关键字
     * @param v
     */
    public void btnClickClearHistory(View v) {
        // The dialog opened here is dismissed in both the failure and success callbacks below.
        showProgressDialog();
        clearHistoryLable();
    }

    /**
     * 清空历史标签
     */
    public void clearHistoryLable() {
        try {
            // Sends only the profile id; no business id goes with this request.
            String url = "http://"+myapp.getIpaddress()+"/customize/control/deletepfIndex"+";jsessionid="+myapp.getSessionId();
            RequestParams params =new RequestParams();
            params.put("pfid",myapp.getPfprofileId());
            client.get(url, params, new TextHttpResponseHandler() {
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // mypDialog is null-checked before dismiss because it is not created in this
                    // class.
                    if (mypDialog != null) {
                        mypDialog.dismiss();
                    }
                    makeText("清除失败~");
                }

                public void onSuccess(int statusCode, Header[] headers, String responseObject) {
                    try {
                        // Only the exact body "success" counts. Anything else, including extra
                        // whitespace, shows the failure message and leaves the history views in
                        // place.
                        if (responseObject != null && responseObject.equals("success")) {
                            makeText("已经清除了搜索历史~");
                            // The local history tags are removed only after the server confirms,
                            // so the screen matches the server state.
                            hislable_layout.removeAllViews();
                            history_layout.setVisibility(View.GONE);
                        }else{
                            makeText("清除失败~");
                        }
                        // The dialog is dismissed after either message is shown; an exception
                        // thrown earlier in this block would skip it.
                        if (mypDialog != null) {
                            mypDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
