/*
 * Shows the user's shopping cart as a pull-to-refresh list backed by the server, and lets the user
 * delete rows, change quantities and go to check-out or product detail. The first load starts from
 * initPullToRefreshListView once the view exists; later loads come from pull-to-refresh or from
 * events this fragment receives through EventBus. The list object cartlist is created once, handed
 * to the adapter, and cleared and refilled on each load. Successful delete and quantity requests
 * don't edit rows locally; they post a refresh event that comes back into onEventMainThread and
 * reloads the whole cart.
 */
package com.seldafen.mobileapp.tab.framentTab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshBase;
import com.seldafen.mobileapp.pullToRefreshList.PullToRefreshListView;
import com.seldafen.mobileapp.shopingcart.SettlementActivity;
import com.seldafen.mobileapp.util.adapter.ShoppingCartAdater;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.CartInfo;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ShoppingCart;
import com.seldafen.mobileapp.util.dataobject.YHTCartGoods;
import com.seldafen.mobileapp.util.dataobject.YHTCartObj;
import com.seldafen.mobileapp.util.dataobject.YHTCartOrder;
import com.seldafen.mobileapp.util.dataobject.YHTCartProduct;
import com.seldafen.mobileapp.util.dialog.HGAlertDlg;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHTShoppingCartFrament extends BaseFragment implements HGAlertDlg.HGAlertDlgClickListener {
    /**
     * Factory with no arguments; nothing is put in a Bundle, so the fragment gets all its state
     * from the server after its view is created.
     */
    public static YHTShoppingCartFrament newInstance() {
        YHTShoppingCartFrament fragment = new YHTShoppingCartFrament();
        return fragment;
    }
    
    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = "SaSaShoppingCartFrament";

    private Activity mActivity;
    private PullToRefreshListView mListView;
    public ShoppingCartAdater mAdapter;

    private RelativeLayout cart_layout;
    private LinearLayout not_layout;
    /**
     * number_totle gets the number of rows from the last load, and price_totle gets the formatted
     * total with a currency sign in front.
     */
    private TextView number_totle, price_totle;
    private LinearLayout jiesuan_btn;
    /**
     * Shown only when the cart summary has a consume score that is not null, not empty and not
     * "0"; hidden otherwise.
     */
    private LinearLayout integer_layout;
    private TextView integer_totle;
    /**
     * Maps an obj_ident to a JSON array of sale entries; initData(JSONObject) attaches them to
     * each product with that obj_ident and skips the step when this is null.
     */
    private JSONObject cartgoods;
    /**
     * Cart summary read by initData(JSONObject) for the score, item count and promotion subtotal;
     * it must be set before that method runs.
     */
    private YHTCartObj cartinfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Following the EventBus naming convention, an onEventMainThread method is delivered on the
     * main thread, so the view updates below need no thread switch. The tag chooses the action;
     * unknown tags are ignored.
     */
    public void onEventMainThread(Event.ShoppingCartEvent event) {
        String tag = event.getTag();
        if (tag.equals("delGoods")) {

            // Deletion is offered only while myapp.isOpenShoppingCart() returns false; otherwise
            // the event does nothing.
            if (!myapp.isOpenShoppingCart()) {
                CartDetailed cinfo = cartlist.get(event.getIndex());
                mAdapter.closeAllItems();
                // Rows built by initData(JSONArray) all have type "goods", so they are deleted by
                // "objIdent"; any other type is sent as "seckill". The tag and index are stored
                // because the actual delete runs later, from onAlertDlgClicked.
                if (cinfo.getType().equals("goods")) {
                    delTag = "objIdent";
                } else {
                    delTag = "seckill";
                }
                delindex = event.getIndex();
                openDelView("确定删除该商品?");
            }

        } else if (tag.equals("updateProductNumber")) {
            updateProductNumber(event.getIndex(), event.getNumber());
        } else if (tag.equals("refreshShoppingCart") || tag.equals("AddItemToContainer")) { // the latter: a number changed at check-out
            // Reloads the whole list from the server.
            AddItemToContainer();
        } else if (tag.equals("openProductDetail")) {
            ProductInfo pr = new ProductInfo();
            pr.setId(event.getProductid());
            // displaytag and integral are set only when the goods type is exactly
            // "integralExchange"; null or empty types leave the plain product with just its id.
            if (event.getGoodstype() != null && !event.getGoodstype().equals("")
                    && event.getGoodstype().equals("integralExchange")) {
                pr.setDisplaytag("integralExchange");
                pr.setIntegral(event.getIntegral());
            }
            loadProductDetailed(pr);
        } else if (tag.equals("jiesuanBySupplier")) {
            // Opens check-out limited to the rows of one supplier.
            String supplierid = event.getSupplier_id();
            openSettlement(supplierid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.shopping_cart, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    private TextView head_title_txt;
    private ImageView break_img;

    private TextView title_num_txt;

    /**
     * Looks up the header and footer views and hides the back image. Any exception is printed and
     * the remaining steps are skipped, including list setup and the first load.
     */
    public void initViews(View v) {
        try {
            head_title_txt = (TextView) v.findViewById(R.id.head_title_txt);
            title_num_txt = (TextView) v.findViewById(R.id.title_num_txt);
            break_img = (ImageView) v.findViewById(R.id.break_img);
            head_title_txt.setText("购物车");
            break_img.setVisibility(View.GONE);
            not_layout = (LinearLayout) v.findViewById(R.id.not_layout);

            cart_layout = (RelativeLayout) v.findViewById(R.id.cart_layout);
            number_totle = (TextView) v.findViewById(R.id.number_totle);
            price_totle = (TextView) v.findViewById(R.id.price_totle);
            jiesuan_btn = (LinearLayout) v.findViewById(R.id.jiesuan_btn);
            integer_layout = (LinearLayout) v.findViewById(R.id.integer_layout);
            integer_totle = (TextView) v.findViewById(R.id.integer_totle);

            // An empty supplier id makes openSettlement include every row that has an obj_ident.
            jiesuan_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openSettlement("");
                }
            });

            // Must run after the views above are found, because its first load writes to them.
            initPullToRefreshListView(v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the adapter to cartlist, sets the refresh indicator drawable and starts the first
     * load.
     */
    public void initPullToRefreshListView(View v) {
        try {
            mListView = (PullToRefreshListView) v.findViewById(R.id.list_view);
            // The same list object is passed here and later cleared and refilled in place, so it
            // must never be reassigned.
            mAdapter = new ShoppingCartAdater(getActivity(), cartlist, myapp);
            mListView.setAdapter(mAdapter);

            Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
            mListView.setLoadingDrawable(drawable);
            // Pulling the list down simply repeats the full load.
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    AddItemToContainer();
                }
            });
            // Starts the first server load; until its response arrives the list is empty.
            AddItemToContainer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached from the first setup, pull-to-refresh and the refreshShoppingCart and
     * AddItemToContainer events. Sends a GET with the profile id, access token and a version
     * number, with the session id appended to the path as a jsessionid parameter.
     */
    public void AddItemToContainer() {
        String url = "http://" + myapp.getIpaddress() + "/customize/control/getEcCartInfo;jsessionid=" + myapp.getSessionId();
        RequestParams params = new RequestParams();
        params.put("pfid", myapp.getPfprofileId());
        params.put("accesstoken", myapp.getAccesstoken());
        params.put("versionno", "yihaitao001");
        // The request is asynchronous; the method returns at once and all view changes happen in
        // the handler below.
        client.get(url, params, new TextHttpResponseHandler() {
            private String totle;
            private String jieshen;

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mListView.onRefreshComplete();
                if (mypDialog != null)
                    mypDialog.dismiss();
                makeText("网络异常请重新加载");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    if (responseString != null && !responseString.equals("")) {
                        // Cleared before parsing so that each load replaces the rows instead of
                        // appending to them.
                        cartlist.clear();
                        JSONObject json = new JSONObject(responseString);
                        JSONArray jarry = json.getJSONArray("dataCart");
                        if (jarry.length() == 0) {
                            title_num_txt.setVisibility(View.GONE);
                            not_layout.setVisibility(View.VISIBLE);
                            cart_layout.setVisibility(View.GONE);
                        } else {
                            // Switches from the empty layout back to the cart layout when items
                            // reappear after the cart was empty.
                            if (cart_layout.getVisibility() == View.GONE) {
                                not_layout.setVisibility(View.GONE);
                                cart_layout.setVisibility(View.VISIBLE);
                            }
                            initData(jarry);
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.onRefreshComplete();
                    } else {
                        title_num_txt.setVisibility(View.GONE);
                        not_layout.setVisibility(View.VISIBLE);
                        cart_layout.setVisibility(View.GONE);
                        mListView.onRefreshComplete();
                    }

                    if (mypDialog != null)
                        mypDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (mypDialog != null)
                        mypDialog.dismiss();
                }

            }

        });
    }

    /**
     * Rows shown by the adapter; every action method indexes into it with positions taken from
     * events.
     */
    private List<CartDetailed> cartlist = new ArrayList<CartDetailed>();
    private int selectSize = 0;

    /**
     * Converts each server entry into a "goods" row and sums money and units, overall and per
     * supplier. Example: supplier A has rows price "10.5" num "2" and price "3" num "1", supplier
     * B has price "4" num "3". A's total is 21+3 = 24 with 3 units, B's is 12 with 3 units, the
     * overall total is 36 and shown as "36.00", the title shows 6 units, and number_totle shows 3
     * rows.
     */
    public void initData(JSONArray jarry) {
        try {
            ShoppingCart scartlist = new ShoppingCart();
            float totleMoney = 0;
            Map<String, Float> supplierPrice = new HashMap<String, Float>();
            Map<String, Integer> supplierNum = new HashMap<String, Integer>();
            int tn = 0;
            for (int i = 0; i < jarry.length(); i++) {
                JSONObject job = jarry.getJSONObject(i);
                CartInfo cinfo = GsonUtils.fromJson(job.toString(), CartInfo.class);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("goods");
                cdet.setTitle(cinfo.getSupplier_name());
                cdet.setPname(cinfo.getPname());
                cdet.setProductId(cinfo.getProductid());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec(cinfo.getSaspec());
                cdet.setNum(cinfo.getNum());
                cdet.setPrice(cinfo.getPrice());
                cdet.setImgurl(cinfo.getImg());
                cdet.setStockNum("30");
                cdet.setGroupid("0");
                cdet.setObj_ident(cinfo.getObj_ident());
                cdet.setSupplier_id(cinfo.getSupplier_id());
                cdet.setSupplier_name(cinfo.getSupplier_name());
                cartlist.add(cdet);
                // Float.valueOf and Integer.parseInt throw NumberFormatException on non-numeric
                // text; the catch below then stops the loop, keeping the rows already added and
                // leaving the labels unchanged.
                totleMoney += Float.valueOf(cinfo.getPrice()) * Integer.parseInt(cinfo.getNum());

                String supplierid = cinfo.getSupplier_id();
                int num = Integer.parseInt(cinfo.getNum());
                float price = Float.valueOf(cinfo.getPrice());
                // First sight of a supplier stores the row's amount; later rows add to it.
                if (supplierPrice.containsKey(supplierid)) {
                    float t = supplierPrice.get(supplierid) + (Float.valueOf(cinfo.getPrice()) * num);
                    supplierPrice.put(supplierid, t);
                } else {
                    supplierPrice.put(supplierid, (num * price));
                }
                if (supplierNum.containsKey(supplierid)) {
                    int n = supplierNum.get(supplierid) + num;
                    supplierNum.put(supplierid, n);
                } else {
                    supplierNum.put(supplierid, num);
                }
                tn += num;
            }

            // every item carries the item count and price total of its supplier
            for (int i = 0; i < cartlist.size(); i++) {
                CartDetailed cdet = cartlist.get(i);
                String sid = cdet.getSupplier_id();
                cdet.setPnum("" + String.valueOf(supplierNum.get(sid)));
                // "#0.00" always gives two decimals and at least one integer digit, so 24 becomes
                // "24.00" and 0.5 becomes "0.50".
                DecimalFormat df = new DecimalFormat("#0.00");
                cdet.setPprice(df.format(supplierPrice.get(sid)));

            }

            DecimalFormat df = new DecimalFormat("#0.00");
            scartlist.setGoodsNumber(cartlist.size() + "");
            scartlist.setTotleMoney(df.format(totleMoney));
            scartlist.setCartlist(cartlist);

            not_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            // This counts rows, while title_num_txt below counts units, so a row with num "3" adds
            // 1 here and 3 there.
            number_totle.setText(cartlist.size() + "");
            price_totle.setText("￥" + scartlist.getTotleMoney());
            title_num_txt.setVisibility(View.VISIBLE);
            title_num_txt.setText(tn + "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private List<YHTCartOrder> cartorderlist = new ArrayList<YHTCartOrder>();
    private List<YHTCartProduct> grouplist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> goodslist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> giftlist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> integerllist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> seckilllist = new ArrayList<YHTCartProduct>();

    /**
     * Builds rows from a nested cart object: under "object" then "goods", each entry has an
     * obj_ident and a list of products under "obj_items". Each product becomes a "goods" row, then
     * each entry in cartorderlist becomes a "sales" row with only a title.
     */
    public void initData(JSONObject job) {
        try {
            // The score layout appears only for a real, non-zero score; "0" counts the same as
            // empty.
            if (cartinfo.getSubtotal_consume_score() != null && !cartinfo.getSubtotal_consume_score().equals("")
                    && !cartinfo.getSubtotal_consume_score().equals("0")) {
                integer_layout.setVisibility(View.VISIBLE);
                integer_totle.setText(cartinfo.getSubtotal_consume_score());
            } else {
                integer_layout.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("#0.00");
            // Missing "object" or "goods" keys skip product parsing instead of failing, but any
            // product entry without "obj_ident" or "obj_items" throws and ends the method in the
            // catch.
            if (job.has("object")) {
                JSONObject goodsObject = job.getJSONObject("object");
                if (goodsObject.has("goods")) {
                    JSONArray goods = goodsObject.getJSONArray("goods");
                    for (int j = 0; j < goods.length(); j++) {
                        JSONObject gjob = goods.getJSONObject(j);
                        String obj_ident = gjob.getString("obj_ident");
                        JSONObject obj_items = gjob.getJSONObject("obj_items");
                        JSONArray products = obj_items.getJSONArray("products");
                        for (int k = 0; k < products.length(); k++) {
                            JSONObject product = products.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(product.toString(), YHTCartProduct.class);
                            cartorder.setObj_ident(obj_ident);
                            // Every product inside one goods entry receives the same obj_ident and
                            // therefore the same list of sale entries.
                            if (cartgoods != null && cartgoods.has(obj_ident)) {
                                JSONArray salegoodslist = cartgoods.getJSONArray(obj_ident);
                                List<YHTCartGoods> saleobjlist = new ArrayList<YHTCartGoods>();
                                for (int i = 0; i < salegoodslist.length(); i++) {
                                    JSONObject sale = salegoodslist.getJSONObject(i);
                                    YHTCartGoods saleobj = GsonUtils.fromJson(sale.toString(), YHTCartGoods.class);
                                    saleobjlist.add(saleobj);
                                }
                                cartorder.setGoodsSale(saleobjlist);
                            }
                            goodslist.add(cartorder);
                        }

                    }
                }

            }

            ShoppingCart scartlist = new ShoppingCart();
            for (int i = 0; i < goodslist.size(); i++) {
                YHTCartProduct cinfo = goodslist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("goods");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec(cinfo.getSpec());
                cdet.setNum(cinfo.getQuantity());
                // The row price is the product subtotal, parsed with Double.valueOf and formatted
                // to two decimals, so "12.5" becomes "12.50".
                cdet.setPrice(df.format(Double.valueOf(cinfo.getSubtotal())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                cdet.setGroupid("");
                cdet.setObj_ident(cinfo.getObj_ident());
                cdet.setGoodsSale(cinfo.getGoodsSale());
                cartlist.add(cdet);
            }

            // Sales rows have no obj_ident, so openSettlement skips them.
            for (int i = 0; i < cartorderlist.size(); i++) {
                YHTCartOrder order = cartorderlist.get(i);

                CartDetailed cdet = new CartDetailed();
                cdet.setType("sales");
                cdet.setSalesTitle(order.getName());
                cartlist.add(cdet);

            }

            // Here the count and total come from the cart summary rather than being summed from
            // the rows.
            scartlist.setGoodsNumber(cartinfo.getCart_number() + "");
            scartlist.setTotleMoney(df.format(Float.valueOf(cartinfo.getPromotion_subtotal())));
            scartlist.setCartlist(cartlist);

            not_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            number_totle.setText(scartlist.getGoodsNumber() + "");
            price_totle.setText("￥" + scartlist.getTotleMoney());
            title_num_txt.setVisibility(View.VISIBLE);
            title_num_txt.setText(scartlist.getGoodsNumber() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Created on the first delete request and then reused.
     */
    private HGAlertDlg dlg;
    /**
     * delindex and delTag are set by the delGoods event and read after the dialog is confirmed;
     * another delete request before confirming overwrites them.
     */
    public int delindex;
    public String delTag;

    /**
     * The dialog is built once with the first message; later calls show the same dialog again.
     */
    public void openDelView(String message) {
        if (dlg == null) {
            dlg = HGAlertDlg.showDlg(message, null, getActivity(), this);
        } else {
            dlg.show();
        }
    }

    @Override
    public void onAlertDlgClicked(boolean isConfirm) {
        if (isConfirm) {
            deleteItem(delindex);
        }
    }

    /**
     * Posts a remove request for the row at the given index. The index must still match the row
     * the user chose, since the list can change between opening the dialog and confirming.
     */
    public void deleteItem(int index) {
        try {
            final CartDetailed cinfo = cartlist.get(index);
            String url = "http://" + myapp.getIpaddress() + "/customize/control/removeEcCart;jsessionid="
                    + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            // The same delTag value is sent as both "type" and "tag". Only "supplier" adds a
            // supplierId and only "objIdent" adds an objIdent; other tags send neither.
            params.put("type", delTag);
            params.put("tag", delTag);
            if (delTag.equals("supplier")) {
                params.put("supplierId", cinfo.getSupplier_id());
            } else if (delTag.equals("objIdent")) {
                params.put("objIdent", cinfo.getObj_ident());
            }
            params.put("versionno", "yihaitao001");

            // Runs asynchronously; the row stays in the list until the refresh triggered below
            // reloads the cart.
            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mypDialog != null)
                        mypDialog.dismiss();
                    makeText("删除失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject arr = new JSONObject(responseString);
                        // Success is only "msg" equal to "succ"; posting the event reloads through
                        // onEventMainThread instead of removing the row locally.
                        if (arr.getString("msg").equals("succ")) {
                            Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
                            event.setTag("refreshShoppingCart");
                            EventBus.getDefault().post(event);
                        } else {
                            makeText("删除失败");
                        }
                        if (mypDialog != null)
                            mypDialog.dismiss();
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
     * Sends the new quantity for one row together with its obj_ident and supplier id, then reloads
     * on success.
     */
    public void updateProductNumber(int index, String number) {

        try {
            final CartDetailed cinfo = cartlist.get(index);

            String url = "http://" + myapp.getIpaddress() + "/customize/control/updateEcCart;jsessionid="
                    + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("num", number);
            params.put("objIdent", cinfo.getObj_ident());
            params.put("versionno", "yihaitao001");
            params.put("supplierId", cinfo.getSupplier_id());
            // Maps row types to server types: "group" is sent as "combination" and "integral" as
            // "gift". Any other type, such as "sales", sends no type parameter.
            if (cinfo.getType().equals("goods")) {
                params.put("type", "goods");
            } else if (cinfo.getType().equals("seckill")) {
                params.put("type", "seckill");
            } else if (cinfo.getType().equals("group")) {
                params.put("type", "combination");
            } else if (cinfo.getType().equals("integral")) {
                params.put("type", "gift");
            }

            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    makeText("操作失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject arr = new JSONObject(responseString);
                        // Any retCode other than "0" is a failure. The message shown is, in order:
                        // the "message" field if present, a fixed out-of-stock text for "-3",
                        // otherwise the "msg" field.
                        if (!arr.getString("retCode").equals("0")) {
                            if (arr.has("message")) {
                                makeText(arr.getString("message"));
                            } else {
                                // A response that is not JSON throws JSONException, which is
                                // printed, so no message appears.
                                if (arr.getString("retCode").equals("-3")) {
                                    makeText("该商品库存不够！");
                                } else {
                                    makeText(arr.getString("msg"));
                                }
                            }
                        } else {

                            Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
                            event.setTag("refreshShoppingCart");
                            EventBus.getDefault().post(event);
                        }
                        if (mypDialog != null)
                            mypDialog.dismiss();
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
     * Collects the obj_idents of the rows to check out as a comma-separated string and starts
     * SettlementActivity with it and the supplier id. An empty cart starts nothing.
     */
    public void openSettlement(String supplierid) {
        try {
            if (cartlist.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cartlist.size(); i++) {
                    CartDetailed item = cartlist.get(i);
                    // An empty supplier id takes every row; otherwise only rows of that supplier.
                    // Rows with null or empty obj_ident are always skipped. Example: rows "a"
                    // (S1), "b" (S2), "c" (S1) give "a,b,c" for "" and "a,c" for "S1".
                    if (supplierid.equals("")) {
                        if (item.getObj_ident() != null && !item.getObj_ident().equals("")) {
                            if (sb.toString().equals("")) {
                                sb.append(item.getObj_ident());
                            } else {
                                sb.append("," + item.getObj_ident());
                            }
                        }
                    } else {
                        if (item.getObj_ident() != null && !item.getObj_ident().equals("")) {
                            if (item.getSupplier_id().equals(supplierid)) {
                                if (sb.toString().equals("")) {
                                    sb.append(item.getObj_ident());
                                } else {
                                    sb.append("," + item.getObj_ident());
                                }
                            }
                        }
                    }
                }
                String objident = sb.toString();
                Intent intent = new Intent(getActivity(), SettlementActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("objident", objident);
                intent.putExtra("supplierid", supplierid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the detail screen with the product under the "product" extra, which putExtra accepts
     * only because ProductInfo is Serializable or Parcelable.
     */
    public void loadProductDetailed(ProductInfo pr) {
        Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("product", pr);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
