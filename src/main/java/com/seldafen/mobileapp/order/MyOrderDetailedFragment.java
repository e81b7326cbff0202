/*
 * Displays one order's details: number, dates, status, consignee address, goods rows, the price
 * breakdown and, for supplier "3", a tax line. newInstance packs the order summary, the order
 * detail and a tax string into the arguments, and onCreate unpacks them. After afinal injects the
 * views, loadView is called from onViewCreated and fills the fields. Tapping a goods row opens
 * that product's page. The two click handlers named in @ViewInject open the after-sale and
 * evaluation screens, and btn_layout is shown only when the status is "2".
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.product.ProductDetailedActivity;
import com.seldafen.mobileapp.tab.framentTab.BaseFragment;
import com.seldafen.mobileapp.util.adapter.SettlementAdapter;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.ConsigneeObj;
import com.seldafen.mobileapp.util.dataobject.OrderDetail;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.ShippingObj;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyOrderDetailedFragment extends BaseFragment{

    /**
     * Source of the header fields, the goods list and most price strings.
     */
    private YHTOrderObj item;
    /**
     * Source of the consignee, the shipping cost, the order discount and the supplier id.
     */
    private OrderDetail orderprod;

    @ViewInject(id = R.id.order_no_txt)
    TextView order_no_txt;

    @ViewInject(id = R.id.order_time_txt)
    TextView order_time_txt;


    @ViewInject(id = R.id.order_start_txt)
    TextView order_start_txt;

    @ViewInject(id = R.id.address_name_phone_txt)
    TextView address_name_phone_txt;

    @ViewInject(id = R.id.address_are_txt)
    TextView address_are_txt;

    @ViewInject(id = R.id.address_str_txt)
    TextView address_str_txt;

    @ViewInject(id = R.id.goods_listview)
    NoScrollListView goods_listview;

    @ViewInject(id = R.id.promotion_txt)
    TextView promotion_txt;

    @ViewInject(id = R.id.coupons_str_txt)
    TextView coupons_str_txt;

    @ViewInject(id = R.id.integral_txt)
    TextView integral_txt;

    @ViewInject(id = R.id.integral_price_txt)
    TextView integral_price_txt;

    @ViewInject(id = R.id.goods_totle_price)
    TextView goods_totle_price;


    @ViewInject(id = R.id.freight_txt)
    TextView freight_txt;

    @ViewInject(id = R.id.discount_txt)
    TextView discount_txt;

    @ViewInject(id = R.id.consumption_integral_txt)
    TextView consumption_integral_txt;

    @ViewInject(id = R.id.total_payable_txt)
    TextView total_payable_txt;

    @ViewInject(id = R.id.get_integral_txt)
    TextView get_integral_txt;

    @ViewInject(id = R.id.order_main_layout)
    LinearLayout order_main_layout;

    /**
     * The click attribute names the method of this class that afinal calls on a tap, here
     * openApplicationView(View).
     */
    @ViewInject(id = R.id.application_btn, click = "openApplicationView")
    TextView application_btn;

    @ViewInject(id = R.id.evaluation_btn, click = "openEvaluationView")
    TextView evaluation_btn;

    @ViewInject(id = R.id.btn_layout)
    LinearLayout btn_layout;

    @ViewInject(id = R.id.order_paid_time_txt)
    TextView order_paid_time_txt;

    @ViewInject(id = R.id.order_paid_time_layout)
    LinearLayout order_paid_time_layout;

    @ViewInject(id = R.id.header)
    LinearLayout header;

    @ViewInject(id = R.id.btn_layout2)
    LinearLayout btn_layout2;

    @ViewInject(id = R.id.order_guanshuil)
    RelativeLayout guanshuil;

    @ViewInject(id = R.id.guanshui_txt)
    TextView guanshui_txt;


    /**
     * Tax amount as text. It is parsed as a float only when the supplier id is "3", and it falls
     * back to "" only when there are no arguments.
     */
    private String tax;

    @ViewInject(id = R.id.myorderunpaid_expresslay)
    LinearLayout express_lay; //快递公式

    @ViewInject(id = R.id.myorderunpaid_expressline)
    View                express_line;

    @ViewInject(id = R.id.myorderunpaid_addresslay)
    LinearLayout        address_lay; //地址

    @ViewInject(id = R.id.myorderunpaid_addressline)
    View                address_line;

    @ViewInject(id = R.id.myorderunpaid_expressnolay)
    LinearLayout express_no_lay; //快递单号

    @ViewInject(id = R.id.myorderunpaid_expressnoline)
    View                      express_no_line;

    /**
     * The order objects are stored with putSerializable, so YHTOrderObj and OrderDetail must both
     * be Serializable.
     */
    public static MyOrderDetailedFragment newInstance(YHTOrderObj item,OrderDetail orderprod,String tax){
        MyOrderDetailedFragment newFragment = new MyOrderDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putSerializable("orderprod", orderprod);
        bundle.putString("tax",tax);
        newFragment.setArguments(bundle);
        return newFragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, item and orderprod stay null, and loadView's first access to them
        // throws into its catch.
        item = args != null ? (YHTOrderObj) args.getSerializable("item") : null;
        orderprod = args != null ? (OrderDetail) args.getSerializable("orderprod") : null;
        tax = args != null ? args.getString("tax") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView = ");
        View v = inflater.inflate(R.layout.my_order_unpaid_detailed_view, container, false);
        FinalActivity.initInjectedView(this,v);
        return v;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadView(view);
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getFragmentName() {
		return null;
	}

    public void loadView(View v){
        try{
            header.setVisibility(View.GONE);
            if(item.getOrderStart().equals("2")){
                btn_layout.setVisibility(View.VISIBLE);
            }else{
                btn_layout.setVisibility(View.GONE);
            }

            // The "0.00" pattern always gives two decimals and at least one integer digit: "12.5"
            // becomes 12.50, and ".456" becomes 0.46.
            DecimalFormat    df   = new DecimalFormat("0.00");
            order_main_layout.setVisibility(View.VISIBLE);
            ConsigneeObj addressobj = orderprod.getConsignee();
            ShippingObj  shipping = orderprod.getShipping();
            order_time_txt.setText(item.getOrderDate());
            order_no_txt.setText(item.getOrderNo());
            order_start_txt.setText(item.getOrderStartStr());
            address_name_phone_txt.setText(addressobj.getName()+" "+addressobj.getMobile());
            address_are_txt.setText(addressobj.getArea());
            address_str_txt.setText(addressobj.getAddr());
            promotion_txt.setText(item.getPromotionStr());
            coupons_str_txt.setText(item.getCouponsStr());
            integral_txt.setText(item.getIntegralStr());
            // Each price string goes through Float.valueOf. A null or non-numeric value throws,
            // and the catch leaves the fields after that point unfilled.
            integral_price_txt.setText("￥"+df.format(Float.valueOf(item.getIntegralPriceStr())));
            goods_totle_price.setText("￥"+df.format(Float.valueOf(item.getGoodsTotlePrice())));
            freight_txt.setText("￥" + df.format(Float.valueOf(shipping.getCost_shipping())));
            // The order discount is shown as a negative amount, for example "5" becomes -￥5.00.
            discount_txt.setText("-￥"+df.format(Float.valueOf(orderprod.getPmt_order())));
            consumption_integral_txt.setText(item.getConsumptionIntegral());
            total_payable_txt.setText("￥"+df.format(Float.valueOf(item.getTotlePrice())));
            get_integral_txt.setText(item.getGetIntegralStr());

            // The null check comes first, so an order without a supplier id hides the tax row
            // instead of throwing.
            if(orderprod.getSupplier_id() != null && orderprod.getSupplier_id().equals("3")){
                guanshuil.setVisibility(View.VISIBLE);
                // For example, a tax of "30" shows 30.00 struck through, while "80" shows 80.00
                // unmarked.
                guanshui_txt.setText(df.format(Float.valueOf(tax)));
                // tax of 50 or less is shown struck through
                if(Float.valueOf(tax)<=50){
                    // OR-ing in the strike flag keeps the paint's existing flags.
                    guanshui_txt.getPaint().setFlags(guanshui_txt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }else{
                guanshuil.setVisibility(View.GONE);
            }

            // The adapter and the click handler use the same item.getGoodslist(), so position
            // indexes that list directly.
            SettlementAdapter mAdapter = new SettlementAdapter(getActivity().getApplication(),item.getGoodslist(),myapp,R.layout.sasa_settlement_goods_item);
            goods_listview.setAdapter(mAdapter);
            goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    CartDetailed items = (CartDetailed) item.getGoodslist().get(position);
                    // Only the product id is set; ProductDetailedActivity receives nothing else
                    // about the product.
                    ProductInfo pr =new ProductInfo();
                    pr.setId(items.getProductId());
                    loadProductDetailed(pr);
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    public void openApplicationView(View v){
        Intent intent = new Intent(getActivity(), OrderApplicationForSaleActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    /**
     * The product travels in the "product" extra. The bundle passed to putExtras is empty, so it
     * adds no extras.
     */
    public void loadProductDetailed(ProductInfo pr){
        Intent intent = new Intent(getActivity(), ProductDetailedActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("product", pr);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Like openApplicationView, this passes the whole order summary under "item".
     */
    public void openEvaluationView(View v){
        Intent intent = new Intent(getActivity(), EvaluationEditActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }
}
