/*
 * Shows the shopping cart. It fetches the cart from the server, flattens the nested JSON sections
 * into one list of rows for the list adapter, and fills the count and price totals bar. Delete and
 * quantity-change requests arrive from the rows as EventBus events. They go to the server, and on
 * success they post a refresh event that this same activity receives and answers by reloading the
 * whole cart. A deletion first waits for a confirm dialog, with the pending row index and server
 * tag held in fields until the dialog answers. Checkout joins the rows' obj_ident values into one
 * comma-separated string for the settlement screen.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.seldafen.mobileapp.util.SurveyFinalActivity;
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
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHTShopingCartActivity extends SurveyFinalActivity implements HGAlertDlg.HGAlertDlgClickListener
{
    /**
     * afinal's ViewInject binds each of these fields to the view with the given id once the layout
     * is set, so none of them may be touched before setContentView in onCreate.
     */
    @ViewInject(id = R.id.head_title_txt)
    TextView head_title_txt;
    @ViewInject(id = R.id.list_view)
    PullToRefreshListView mListView;
    @ViewInject(id = R.id.cart_layout)
    RelativeLayout cart_layout;
    @ViewInject(id = R.id.number_totle)
    TextView number_totle;
    @ViewInject(id = R.id.price_totle)
    TextView price_totle;
    @ViewInject(id = R.id.integer_layout)
    LinearLayout integer_layout;
    @ViewInject(id = R.id.integer_totle)
    TextView integer_totle;
    @ViewInject(id = R.id.not_layout)
    LinearLayout not_layout;
    @ViewInject(id = R.id.title_num_txt)
    TextView title_num_txt;
    /**
     * Besides binding the view, the click attribute routes taps on this button to
     * openSettlement(View).
     */
    @ViewInject(id = R.id.jiesuan_btn,click = "openSettlement")
    LinearLayout jiesuan_btn;
    /**
     * Built once in initPullToRefreshListView with cartlist; every reload calls
     * notifyDataSetChanged on it rather than creating a new adapter.
     */
    private ShoppingCartAdater mAdapter;
    /**
     * Flat rows of the cart, rebuilt on each load in a fixed order: goods, seckill, group,
     * integral, gift, then sales rows. Indexes carried by row events and delindex are looked up as
     * positions in this list.
     */
    private List<CartDetailed> cartlist = new ArrayList<CartDetailed>();
    private HGAlertDlg dlg;
    /**
     * Server tag for the pending deletion, set in onEventMainThread and read in deleteItem:
     * "goods", "seckill", "combination" or "gift".
     */
    private String delTag;
    /**
     * Position in cartlist of the row awaiting delete confirmation; it is kept between the delete
     * event and the dialog callback.
     */
    private int delindex;
    private int selectSize = 0;
    /**
     * Top-level cart result parsed by Gson. initData reads the score subtotal, cart number and
     * promotion subtotal from it, so it must be assigned before initData runs.
     */
    private YHTCartObj cartinfo;
    /**
     * This and the five lists below are per-section staging lists that initData fills from the
     * JSON and then converts into cartlist rows. Each successful non-empty response clears them.
     */
    private List<YHTCartOrder> cartorderlist = new ArrayList<YHTCartOrder>();
    private List<YHTCartProduct> grouplist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> goodslist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> giftlist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> integerllist = new ArrayList<YHTCartProduct>();
    private List<YHTCartProduct> seckilllist = new ArrayList<YHTCartProduct>();
    /**
     * The promotion "goods" object, keyed by obj_ident, where each key holds an array of sale
     * entries that initData attaches to the goods product with the same obj_ident.
     */
    private JSONObject cartgoods;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart);
        head_title_txt.setText("购物车");
        // Registration is paired with the unregister in onDestroy. Between the two, row events and
        // the refresh events this activity posts to itself are delivered to onEventMainThread.
        EventBus.getDefault().register(this);
        // The open-cart flag on the application object is set here and cleared in onDestroy, so it
        // is true exactly while this activity is alive.
        myapp.setOpenShoppingCart(true);
        initPullToRefreshListView();
    }

    /**
     * EventBus calls this on the main thread for every ShoppingCartEvent, which is what lets it
     * touch views and the adapter. It dispatches on the tag string, and unknown tags are ignored.
     */
    public void onEventMainThread(Event.ShoppingCartEvent event)
    {
        String tag = event.getTag();
        if (tag.equals("delGoods"))
        {
            // The event index is a cartlist position. Any row type other than "goods" on this path
            // is sent to the server as "seckill".
            CartDetailed cinfo = cartlist.get(event.getIndex());
            // Collapses any swiped-open rows before the confirm dialog appears.
            mAdapter.closeAllItems();
            if (cinfo.getType().equals("goods"))
            {
                delTag = "goods";
            }
            else
            {
                delTag = "seckill";
            }
            delindex = event.getIndex();
            // Nothing is deleted yet. The dialog calls back onAlertDlgClicked, which uses delTag
            // and delindex as stored at that moment, so a second delete event before confirming
            // replaces the pending one.
            openDelView("确定删除该商品?");
        }
        else if (tag.equals("delGroup"))
        {
            mAdapter.closeAllItems();
            delTag = "combination";
            delindex = event.getIndex();
            openDelView("确定要删除该组合商品?");
        }
        else if (tag.equals("delIntegral"))
        {
            mAdapter.closeAllItems();
            delTag = "gift";
            delindex = event.getIndex();
            openDelView("确定删除该积分商品?");
        }
        else if (tag.equals("updateProductNumber"))
        {
            // Quantity changes skip the dialog and go straight to the server.
            updateProductNumber(event.getIndex(), event.getNumber());
        }
        else if (tag.equals("openProductDetail"))
        {
            ProductInfo pr = new ProductInfo();
            pr.setId(event.getProductid());
            // Only the "integralExchange" goods type marks the product as a points exchange and
            // carries its integral value; any other type opens the detail screen with just the id.
            if (event.getGoodstype() != null && !event.getGoodstype().equals("") && event.getGoodstype().equals("integralExchange"))
            {
                pr.setDisplaytag("integralExchange");
                pr.setIntegral(event.getIntegral());
            }
            loadProductDetailed(pr);
        }
        else if (tag.equals("refreshShoppingCart"))
        {
            // deleteItem and updateProductNumber post this tag after a successful server call, so
            // every cart change ends in a full reload from the server rather than a local edit.
            AddItemToContainer();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        myapp.setOpenShoppingCart(false);
        EventBus.getDefault().unregister(this);
    }

    public void initPullToRefreshListView()
    {
        try
        {
            // The adapter gets the same cartlist field that AddItemToContainer clears and initData
            // refills.
            mAdapter = new ShoppingCartAdater(this, cartlist, myapp);

            mListView.setAdapter(mAdapter);
            Drawable drawable = getResources().getDrawable(R.drawable.pull_to_refresh_indicator);
            mListView.setLoadingDrawable(drawable);
            // Only a pull from the top triggers a refresh. That refresh reloads the cart the same
            // way the initial load below does.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
            {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView)
                {
                    AddItemToContainer();
                }
            });
            // Initial load. After this, the list changes only on pull-to-refresh or a
            // refreshShoppingCart event.
            AddItemToContainer();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the cart with a GET, passing the session id in the URL path and the profile id, access
     * token and version string as query parameters. The whole response is handled in the callbacks
     * below.
     */
    public void AddItemToContainer()
    {
        String url = "http://" + myapp.getIpaddress() + "/customize/control/getEcCartInfo;jsessionid=" + myapp.getSessionId();
        RequestParams params = new RequestParams();
        params.put("pfid", myapp.getPfprofileId());
        params.put("accesstoken", myapp.getAccesstoken());
        params.put("versionno", "yihaitao001");
        client.get(url, params, new TextHttpResponseHandler()
        {
            private String totle;
            private String jieshen;

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
            {
                // Ends the pull-to-refresh spinner on failure too; otherwise the list would stay
                // in its refreshing state.
                mListView.onRefreshComplete();
                if (mypDialog != null)
                {
                    mypDialog.dismiss();
                }
                makeText("网络异常请重新加载");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2)
            {
                try
                {
                    // A null or empty body is treated as an empty cart and switches to the
                    // empty-state layout.
                    if (arg2 != null && !arg2.equals(""))
                    {
                        if (cart_layout.getVisibility() == View.GONE)
                        {
                            not_layout.setVisibility(View.GONE);
                            cart_layout.setVisibility(View.VISIBLE);
                        }
                        // Every list is cleared before parsing so that a reload replaces the
                        // previous rows instead of appending to them. The adapter is told at once
                        // so it reflects the emptied list while parsing runs.
                        cartlist.clear();
                        cartorderlist.clear();
                        grouplist.clear();
                        goodslist.clear();
                        giftlist.clear();
                        integerllist.clear();
                        seckilllist.clear();
                        mAdapter.notifyDataSetChanged();
                        JSONObject jobs = new JSONObject(arg2);
                        // A non-empty "message" field means there is no cart to show, so the
                        // empty-state layout is used instead of parsing "result".
                        if (!jobs.getString("message").equals(""))
                        {
                            title_num_txt.setVisibility(View.GONE);
                            not_layout.setVisibility(View.VISIBLE);
                            cart_layout.setVisibility(View.GONE);
                        }
                        else
                        {
                            if (cart_layout.getVisibility() == View.GONE)
                            {
                                not_layout.setVisibility(View.GONE);
                                cart_layout.setVisibility(View.VISIBLE);
                            }
                            // cartinfo must be set here, before initData, because initData reads
                            // its totals. Both take the same "result" object, once through Gson
                            // and once as raw JSON.
                            cartinfo = GsonUtils.fromJson(jobs.getJSONObject("result").toString(), YHTCartObj.class);
                            initData(jobs.getJSONObject("result"));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        title_num_txt.setVisibility(View.GONE);
                        not_layout.setVisibility(View.VISIBLE);
                        cart_layout.setVisibility(View.GONE);
                    }
                    // The finally block below also dismisses the progress dialog and ends the
                    // refresh, so both happen even if parsing throws.
                    if (mypDialog != null)
                    {
                        mypDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    mListView.onRefreshComplete();
                    if (mypDialog != null)
                    {
                        mypDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Reads the raw result JSON into the staging lists, converts them into cartlist rows in a
     * fixed section order, and writes the totals bar from cartinfo. Any exception stops the work
     * with whatever rows were appended so far.
     */
    public void initData(JSONObject job)
    {
        try
        {
            // The points-total area is shown only when the score subtotal is present, non-empty
            // and not the literal "0".
            if (cartinfo.getSubtotal_consume_score() != null && !cartinfo.getSubtotal_consume_score().equals("") && !cartinfo.getSubtotal_consume_score().equals("0"))
            {
                integer_layout.setVisibility(View.VISIBLE);
                integer_totle.setText(cartinfo.getSubtotal_consume_score());
            }
            else
            {
                integer_layout.setVisibility(View.GONE);
            }
            // "#0.00" always gives two decimals and a leading zero, for example 5 becomes "5.00"
            // and 0.5 becomes "0.50". "0" drops the fraction, so 120.0 becomes "120".
            DecimalFormat df = new DecimalFormat("#0.00");
            DecimalFormat df2 = new DecimalFormat("0");
            // Promotion data is read before the "object" sections, because the goods loop below
            // looks up cartgoods by obj_ident.
            if (job.has("promotion"))
            {
                JSONObject promotion = job.getJSONObject("promotion");
                if (promotion.has("order"))
                {
                    JSONArray orderlist = promotion.getJSONArray("order");
                    for (int i = 0; i < orderlist.length(); i++)
                    {
                        JSONObject order = orderlist.getJSONObject(i);
                        YHTCartOrder cartorder = GsonUtils.fromJson(order.toString(), YHTCartOrder.class);
                        cartorderlist.add(cartorder);
                    }
                }
                if (promotion.has("goods"))
                {
                    cartgoods = promotion.getJSONObject("goods");
                }
            }
            if (job.has("object"))
            {
                JSONObject goodsObject = job.getJSONObject("object");
                // Each combination entry is one bundle. Its products and adjunct items all go into
                // grouplist, tagged with the bundle's obj_ident as both group id and obj_ident.
                if (goodsObject.has("combination"))
                {
                    JSONArray goodsarray = goodsObject.getJSONArray("combination");
                    for (int j = 0; j < goodsarray.length(); j++)
                    {
                        float totle = 0;
                        JSONObject gjob = goodsarray.getJSONObject(j);
                        String obj_ident = gjob.getString("obj_ident");
                        JSONObject obj_items = gjob.getJSONObject("obj_items");
                        JSONArray products = obj_items.getJSONArray("products");
                        JSONArray adjunct = obj_items.getJSONArray("adjunct");
                        // The item count of the bundle, which later appears in each group row's
                        // title.
                        int groupcount = products.length() + adjunct.length();
                        for (int k = 0; k < products.length(); k++)
                        {
                            JSONObject goods = products.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(goods.toString(), YHTCartProduct.class);
                            cartorder.setGroupid(obj_ident);
                            cartorder.setObj_ident(obj_ident);
                            cartorder.setGroupCount(groupcount + "");
                            // totle is a running sum of unit prices, so the group total set on the
                            // next line uses only the items seen so far. The loop after the
                            // adjunct items overwrites it with the full sum.
                            totle += Float.valueOf(cartorder.getPrice().getPrice());
                            cartorder.setGroupTotlePrice(df.format(Integer.valueOf(cartorder.getQuantity()) * totle));
                            grouplist.add(cartorder);
                        }
                        for (int k = 0; k < adjunct.length(); k++)
                        {
                            JSONObject goods = adjunct.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(goods.toString(), YHTCartProduct.class);
                            cartorder.setGroupid(obj_ident);
                            cartorder.setObj_ident(obj_ident);
                            cartorder.setGroupCount(groupcount + "");
                            totle += Float.valueOf(cartorder.getPrice().getPrice());
                            cartorder.setGroupTotlePrice(df.format(Integer.valueOf(cartorder.getQuantity()) * totle));
                            grouplist.add(cartorder);
                        }
                        // Revisits exactly the groupcount items just appended for this bundle and
                        // sets each one's group total to its quantity times the full price sum.
                        // For example, product prices 10 and 20 plus adjunct 5 give totle 35, so
                        // an item with quantity 2 gets "70.00". The start index is correct only
                        // because the two loops above add exactly groupcount items.
                        for (int k = grouplist.size() - groupcount; k < grouplist.size(); k++)
                        {
                            YHTCartProduct groupitem = grouplist.get(k);
                            groupitem.setGroupTotlePrice(df.format(Integer.valueOf(groupitem.getQuantity()) * totle));
                        }
                    }
                }
                if (goodsObject.has("goods"))
                {
                    JSONArray goods = goodsObject.getJSONArray("goods");
                    for (int j = 0; j < goods.length(); j++)
                    {
                        JSONObject gjob = goods.getJSONObject(j);
                        String obj_ident = gjob.getString("obj_ident");
                        JSONObject obj_items = gjob.getJSONObject("obj_items");
                        JSONArray products = obj_items.getJSONArray("products");
                        for (int k = 0; k < products.length(); k++)
                        {
                            JSONObject product = products.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(product.toString(), YHTCartProduct.class);
                            cartorder.setObj_ident(obj_ident);
                            // Sale entries are attached only when promotion.goods has a key equal
                            // to this entry's obj_ident. Otherwise the product keeps no goods-sale
                            // list from this step.
                            if (cartgoods != null && cartgoods.has(obj_ident))
                            {
                                JSONArray salegoodslist = cartgoods.getJSONArray(obj_ident);
                                List<YHTCartGoods> saleobjlist = new ArrayList<YHTCartGoods>();
                                for (int i = 0; i < salegoodslist.length(); i++)
                                {
                                    JSONObject sale = salegoodslist.getJSONObject(i);
                                    YHTCartGoods saleobj = GsonUtils.fromJson(sale.toString(), YHTCartGoods.class);
                                    saleobjlist.add(saleobj);
                                }
                                cartorder.setGoodsSale(saleobjlist);
                            }
                            goodslist.add(cartorder);
                        }
                        // The gift array is optional per goods entry. Its items share the parent
                        // entry's obj_ident and become "gift" rows.
                        if (obj_items.has("gift"))
                        {
                            JSONArray giftarray = obj_items.getJSONArray("gift");
                            for (int k = 0; k < giftarray.length(); k++)
                            {
                                JSONObject product = giftarray.getJSONObject(k);
                                YHTCartProduct cartorder = GsonUtils.fromJson(product.toString(), YHTCartProduct.class);
                                cartorder.setObj_ident(obj_ident);
                                giftlist.add(cartorder);
                            }
                        }
                    }
                }
                // Points-exchange items. They become "integral" rows and are removed with the
                // "gift" tag.
                if (goodsObject.has("gift_score"))
                {
                    JSONArray goods = goodsObject.getJSONArray("gift_score");
                    for (int j = 0; j < goods.length(); j++)
                    {
                        JSONObject gjob = goods.getJSONObject(j);
                        String obj_ident = gjob.getString("obj_ident");
                        JSONObject obj_items = gjob.getJSONObject("obj_items");
                        JSONArray products = obj_items.getJSONArray("products");
                        for (int k = 0; k < products.length(); k++)
                        {
                            JSONObject product = products.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(product.toString(), YHTCartProduct.class);
                            cartorder.setObj_ident(obj_ident);
                            integerllist.add(cartorder);
                        }
                    }
                }
                // Flash-sale items, kept in their own list so their rows get the "seckill" type.
                if (goodsObject.has("seckill"))
                {
                    JSONArray goods = goodsObject.getJSONArray("seckill");
                    for (int j = 0; j < goods.length(); j++)
                    {
                        JSONObject gjob = goods.getJSONObject(j);
                        String obj_ident = gjob.getString("obj_ident");
                        JSONObject obj_items = gjob.getJSONObject("obj_items");
                        JSONArray products = obj_items.getJSONArray("products");
                        for (int k = 0; k < products.length(); k++)
                        {
                            JSONObject product = products.getJSONObject(k);
                            YHTCartProduct cartorder = GsonUtils.fromJson(product.toString(), YHTCartProduct.class);
                            cartorder.setObj_ident(obj_ident);
                            seckilllist.add(cartorder);
                        }
                    }
                }
            }
            // Holds the count and total that are written to the totals bar below.
            ShoppingCart scartlist = new ShoppingCart();
            // The order of these append loops sets the row order in the list: goods, seckill,
            // group, integral, gift, sales.
            for (int i = 0; i < goodslist.size(); i++)
            {
                YHTCartProduct cinfo = goodslist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("goods");
                // The title, coupon, gift and discount texts are fixed strings, identical on every
                // goods row, and do not come from the response.
                cdet.setTitle("订单满￥249即可免运费");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec("");
                cdet.setNum(cinfo.getQuantity());
                // Goods, seckill and integral rows show the line subtotal, while group and gift
                // rows show the unit price from getPrice().getPrice().
                cdet.setPrice(df.format(Double.valueOf(cinfo.getSubtotal())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                cdet.setCouponsMsg("可赠送￥20现金券");
                cdet.setGiftMsg("可免费获赠品 瑞士保利美  白金尊贵抗皱活颜  白金尊贵抗皱活颜精华 3毫升 价值:￥295");
                cdet.setStraightDownMsg("已优惠￥28");
                cdet.setGroupid("");
                cdet.setObj_ident(cinfo.getObj_ident());
                cdet.setGoodsSale(cinfo.getGoodsSale());
                cartlist.add(cdet);
            }
            for (int i = 0; i < seckilllist.size(); i++)
            {
                YHTCartProduct cinfo = seckilllist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("seckill");
                cdet.setTitle("特卖商品");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec("");
                cdet.setNum(cinfo.getQuantity());
                cdet.setPrice(df.format(Double.valueOf(cinfo.getSubtotal())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                cdet.setGroupid("");
                cdet.setObj_ident(cinfo.getObj_ident());
                cartlist.add(cdet);
            }
            for (int i = 0; i < grouplist.size(); i++)
            {
                YHTCartProduct cinfo = grouplist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("group");
                // Every item of a bundle gets its own row carrying the same group id and title,
                // for example "… 3 …" for a bundle of three items.
                cdet.setTitle("优惠购物组合 - 共" + cinfo.getGroupCount() + "件商品");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec("");
                cdet.setNum(cinfo.getQuantity());
                cdet.setPrice(df.format(Double.valueOf(cinfo.getPrice().getPrice())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                cdet.setGroupid(cinfo.getGroupid());
                cdet.setGroupTolePrice(cinfo.getGroupTotlePrice());
                cdet.setObj_ident(cinfo.getObj_ident());
                cartlist.add(cdet);
            }
            for (int i = 0; i < integerllist.size(); i++)
            {
                YHTCartProduct cinfo = integerllist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("integral");
                cdet.setTitle("积分兑换");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec("");
                cdet.setNum(cinfo.getQuantity());
                cdet.setPrice(df.format(Double.valueOf(cinfo.getSubtotal())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                // The integral shown is the unit price rounded to a whole number by the "0"
                // pattern, for example 300.0 becomes "300".
                cdet.setIntegral(df2.format(Double.valueOf(cinfo.getPrice().getPrice())));
                cdet.setGroupid("");
                cdet.setGroupTolePrice(cinfo.getGroupTotlePrice());
                cdet.setObj_ident(cinfo.getObj_ident());
                cartlist.add(cdet);
            }
            for (int i = 0; i < giftlist.size(); i++)
            {
                YHTCartProduct cinfo = giftlist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("gift");
                cdet.setTitle("赠品");
                cdet.setPname(cinfo.getName());
                cdet.setProductId(cinfo.getProduct_id());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec("");
                cdet.setNum(cinfo.getQuantity());
                cdet.setPrice(df.format(Double.valueOf(cinfo.getPrice().getPrice())));
                cdet.setImgurl(cinfo.getPimg());
                cdet.setStockNum(cinfo.getStore());
                cdet.setGroupid("");
                cdet.setObj_ident(cinfo.getObj_ident());
                cartlist.add(cdet);
            }

            // Each promotion order adds a row that carries only the promotion name; no product
            // fields are set on it.
            for (int i = 0; i < cartorderlist.size(); i++)
            {
                YHTCartOrder order = cartorderlist.get(i);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("sales");
                cdet.setSalesTitle(order.getName());
                cartlist.add(cdet);
            }
            // The header count comes from the server's cart_number, not from the number of rows
            // built.
            scartlist.setGoodsNumber(cartinfo.getCart_number() + "");
            // The promotion subtotal string is parsed as a float and shown with two decimals, for
            // example "199.5" becomes "199.50".
            scartlist.setTotleMoney(df.format(Float.valueOf(cartinfo.getPromotion_subtotal())));
            scartlist.setCartlist(cartlist);
            not_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            number_totle.setText(scartlist.getGoodsNumber() + "");
            price_totle.setText("￥" + scartlist.getTotleMoney());
            title_num_txt.setVisibility(View.VISIBLE);
            title_num_txt.setText(scartlist.getGoodsNumber() + "");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds rows from a flat array of CartInfo objects instead of the sectioned result. Here the
     * count is the number of rows and the total is the sum of the price strings. It appends to
     * cartlist as it stands.
     */
    public void initData2(JSONArray jarry)
    {
        try
        {
            ShoppingCart scartlist = new ShoppingCart();

            float totleMoney = 0.0f;
            for (int i = 0; i < jarry.length(); i++)
            {
                JSONObject job = jarry.getJSONObject(i);
                CartInfo cinfo = GsonUtils.fromJson(job.toString(), CartInfo.class);
                CartDetailed cdet = new CartDetailed();
                cdet.setType("goods");
                cdet.setTitle("订单满￥249即可免运费");
                cdet.setPname(cinfo.getPname());
                cdet.setProductId(cinfo.getProductid());
                cdet.setPid(cinfo.getPid());
                cdet.setSpec(cinfo.getSaspec());
                cdet.setNum(cinfo.getNum());
                cdet.setPrice(cinfo.getPrice());
                cdet.setImgurl(cinfo.getImg());
                // The stock number is a fixed "30" here, not a value from the server.
                cdet.setStockNum("30");
                cdet.setCouponsMsg("可赠送￥20现金券");
                cdet.setGiftMsg("可免费获赠品 瑞士保利美  白金尊贵抗皱活颜  白金尊贵抗皱活颜精华 3毫升 价值:￥295");
                cdet.setStraightDownMsg("已优惠￥28");
                cdet.setGroupid("");
                cdet.setObj_ident(cinfo.getObj_ident());
                cartlist.add(cdet);
                // A price that does not parse as a float throws NumberFormatException, which ends
                // the loop in the catch below with the rows added so far.
                totleMoney += Float.valueOf(cinfo.getPrice());
            }
            // "#.00" has no mandatory integer digit, so 0.5 formats as ".50" and 12 as "12.00".
            DecimalFormat df = new DecimalFormat("#.00");
            scartlist.setGoodsNumber(cartlist.size() + "");
            scartlist.setTotleMoney(df.format(totleMoney));
            scartlist.setCartlist(cartlist);
            not_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            number_totle.setText(cartlist.size() + "");
            price_totle.setText("￥" + scartlist.getTotleMoney());
            title_num_txt.setVisibility(View.VISIBLE);
            title_num_txt.setText(cartlist.size() + "");

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void openDelView(String str)
    {
        // The activity is passed as the click listener, so the user's answer comes back through
        // onAlertDlgClicked.
        dlg = HGAlertDlg.showDlg(str, null, this, this);
    }

    @Override
    public void onAlertDlgClicked(boolean isConfirm)
    {
        // Cancelling leaves delTag and delindex set, but nothing reads them until the next delete
        // event overwrites them.
        if (isConfirm)
        {
            deleteItem(delindex);
        }
    }

    /**
     * Sends the remove request for the row at index with the pending delTag. The list is not
     * edited locally; the view updates only through the refresh event posted on success.
     */
    public void deleteItem(int index)
    {
        try
        {
            // An out-of-range index throws here, and the outer catch swallows it, so no request is
            // sent.
            CartDetailed cinfo = cartlist.get(index);
            String url = "http://" + myapp.getIpaddress() + "/customize/control/removeEcSaCart;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("tag", delTag);
            params.put("objIdent", cinfo.getObj_ident());
            params.put("versionno", "yihaitao001");
            client.post(url, params, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
                {
                    if (mypDialog != null)
                    {
                        mypDialog.dismiss();
                    }
                    makeText("删除失败");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2)
                {
                    try
                    {
                        JSONObject arr = new JSONObject(arg2);
                        // Only a "msg" of "succ" counts as success. Any other value shows the
                        // failure toast and leaves the cart unchanged on screen.
                        if (arr.getString("msg").equals("succ"))
                        {
                            Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
                            event.setTag("refreshShoppingCart");
                            // Posting the event instead of calling AddItemToContainer directly
                            // routes the reload through onEventMainThread, on the main thread.
                            EventBus.getDefault().post(event);
                        }
                        else
                        {
                            makeText("删除失败");
                        }
                        if (mypDialog != null)
                        {
                            mypDialog.dismiss();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the new quantity for the row at index as given, without checking it locally. Success
     * triggers a full reload through the refresh event.
     */
    public void updateProductNumber(int index, String number)
    {
        try
        {
            CartDetailed cinfo = cartlist.get(index);
            String url = "http://" + myapp.getIpaddress() + "/customize/control/updateEcCart;jsessionid=" + myapp.getSessionId();
            RequestParams params = new RequestParams();
            params.put("accesstoken", myapp.getAccesstoken());
            params.put("num", number);
            params.put("objIdent", cinfo.getObj_ident());
            params.put("objIdent", cinfo.getObj_ident());
            params.put("versionno", "yihaitao001");
            // Row types map to server types as follows: group is sent as "combination" and
            // integral as "gift". Gift and sales rows match no branch, so they are sent without a
            // "type" parameter.
            if (cinfo.getType().equals("goods"))
            {
                params.put("type", "goods");
            }
            else if (cinfo.getType().equals("seckill"))
            {
                params.put("type", "seckill");
            }
            else if (cinfo.getType().equals("group"))
            {
                params.put("type", "combination");
            }
            else if (cinfo.getType().equals("integral"))
            {
                params.put("type", "gift");
            }
            client.post(url, params, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3)
                {
                    if (mypDialog != null)
                    {
                        mypDialog.dismiss();
                    }
                    makeText("操作失败");
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2)
                {
                    try
                    {
                        JSONObject arr = new JSONObject(arg2);
                        // On failure, retCode "-3" shows a fixed out-of-stock message. Any other
                        // failure shows the server's own msg text.
                        if (!arr.getString("msg").equals("succ"))
                        {
                            if (arr.getString("retCode").equals("-3"))
                            {
                                makeText("该商品库存不够！");
                            }
                            else
                            {
                                makeText(arr.getString("msg"));
                            }
                        }
                        else
                        {
                            Event.ShoppingCartEvent event = new Event.ShoppingCartEvent();
                            event.setTag("refreshShoppingCart");
                            EventBus.getDefault().post(event);
                        }
                        if (mypDialog != null)
                        {
                            mypDialog.dismiss();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when the cart has no rows. Otherwise it opens the settlement screen with the
     * joined obj_ident values.
     */
    public void openSettlement(View v)
    {
        try
        {
            if (cartlist.size() > 0)
            {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cartlist.size(); i++)
                {
                    CartDetailed item = cartlist.get(i);
                    // Rows with a null or empty obj_ident are skipped, and duplicates are kept.
                    // Rows with idents "a", "" and "b" give "a,b", and two items of one bundle
                    // "g1" give "g1,g1".
                    if (item.getObj_ident() != null && !item.getObj_ident().equals(""))
                    {
                        if (sb.toString().equals(""))
                        {
                            sb.append(item.getObj_ident());
                        }
                        else
                        {
                            sb.append("," + item.getObj_ident());
                        }
                    }
                }
                String objident = sb.toString();
                Intent intent = new Intent(YHTShopingCartActivity.this, SettlementActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("objident", objident);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void loadProductDetailed(ProductInfo pr)
    {
        // The detail screen receives the ProductInfo under the "product" extra; the empty bundle
        // adds no further extras.
        Intent intent = new Intent(this, ProductDetailedActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("product", pr);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
