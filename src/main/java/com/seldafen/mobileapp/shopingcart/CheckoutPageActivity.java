/*
 * Shows the result of placing an order, with one of three layouts chosen by the "tag" extra:
 * success, payment failure or session timeout. onCreate copies the order number, cart list and
 * price strings from the launching Intent into fields, then calls initView to fill the views and
 * attach the button action. On success the button builds an unpaid order record from those fields
 * and opens the detail screen. On failure it opens the cashier screen, and a link inside the
 * message opens the full order list.
 */
package com.seldafen.mobileapp.shopingcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.order.MyOrderUnpaidDetailedActivity;
import com.seldafen.mobileapp.order.YHTMyOrderListActivity;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.CartDetailed;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 下单结果页面
 */
public class CheckoutPageActivity extends SurveyFinalActivity {
	/**
	 * Shows the order number on success, but the error and timeout cases reuse it for their
	 * explanatory text, including the clickable link.
	 */
	@ViewInject(id = R.id.order_no_txt)
	TextView order_no_txt;
	@ViewInject(id = R.id.result_img)
	ImageView result_img; //结果图标
	@ViewInject(id = R.id.result_txt)
	TextView result_txt; //结果状态
	@ViewInject(id = R.id.result_content_txt)
	TextView result_content_txt; //结果内容
	@ViewInject(id = R.id.order_no_layout)
	LinearLayout order_no_layout;
	@ViewInject(id = R.id.submit_order_btn)
	Button submit_order_btn; //查看订单详情
	
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt; 
	private String orderno; //订单号码
	/**
	 * Chooses the layout in initView; only "success", "error" and "timeout" change the views.
	 */
	private String tag;
	/**
	 * Only openOrderDetailed reads it; if the extra is absent, size() throws there and the catch
	 * leaves the user on this page.
	 */
	private List<CartDetailed> cartlist; //商品信息集合
	/**
	 * The three price strings are parsed with Float.valueOf in openOrderDetailed, so they must be
	 * numeric text.
	 */
	private String yunfei; //运费
	private String totleprice; //订单总金额
	private String goodstotleprice; //商品总金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkout_page_view);
		
		Intent intent = getIntent();
		// Each extra is read only when present, so a missing one leaves its field null.
		if(intent.hasExtra("orderno")){
			orderno = intent.getStringExtra("orderno");
		}
		if(intent.hasExtra("tag")){
			tag = intent.getStringExtra("tag");
		}
		if(intent.hasExtra("cartlist")){
			cartlist = (List<CartDetailed>) intent.getSerializableExtra("cartlist");
		}
		if(intent.hasExtra("totleprice")){
			totleprice = intent.getStringExtra("totleprice");
		}
		if(intent.hasExtra("yunfei")){
			yunfei = intent.getStringExtra("yunfei");
		}
		if(intent.hasExtra("goodstotleprice")){
			goodstotleprice = intent.getStringExtra("goodstotleprice");
		}
		
		head_title_txt.setText("结账");
		
		// Must run after the extras are read, because it branches on tag and shows orderno.
		initView();
		
	}
	/**
	 * 初始化信息
	 */
	public void initView(){
		// Any other tag matches no branch and leaves the layout defaults; a null tag throws on
		// equals and the catch only prints it.
		try{
			if(tag.equals("success")){ //下单成功
				result_img.setImageResource(R.drawable.sasa_order_success);
				result_txt.setText("订单成功");
				result_content_txt.setText("恭喜，你已下单成功，工作人员将尽快为您安排发货，请耐心等候！");
				order_no_txt.setText("订单号码"+orderno);
				submit_order_btn.setText("查看订单详情");
				
				submit_order_btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						openOrderDetailed();
					}
				});
			}else if(tag.equals("error")){ //下单失败
				result_img.setImageResource(R.drawable.sasa_order_erroe);
				result_txt.setText("交易失败");
				result_content_txt.setText("您的订单未能成功付款。");
				
				String str = "请返回我的账户内的我的订单重新进行付款，谢谢！";
				// Only the "我的订单" part of this sentence becomes a link; see getClickableSpan.
				order_no_txt.setText(getClickableSpan(str));
				order_no_txt.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
				
				submit_order_btn.setText("重新付款");
				submit_order_btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						openOrderPayView();
					}
				});
			}else if(tag.equals("timeout")){ //会话超时
				result_img.setImageResource(R.drawable.sasa_order_erroe);
				result_txt.setText("连接伺服器超时");
				result_content_txt.setText("您的连接会话已过期。");
				String str = "为保护您的个人信息，连接会话将在处于非活动状态大约15分钟后过期。";
				order_no_txt.setText(str);
				
				submit_order_btn.setText("继续购物");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    /**
     * Makes characters 9 to 12 of str, the four characters "我的订单" in the error text, a pink
     * underlined link to the full order list. The offsets are fixed, so a string shorter than 13
     * characters makes setSpan throw, and reworded text moves the link.
     */
    private SpannableString getClickableSpan(String str) {
        // 创建一个 SpannableString对象
    	SpannableString spanableInfo = new SpannableString(str);
        final int start = 9;
        final int end = start+4;
        
        // 设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            	openMyOrderList("all");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#EB3E7E"));
                ds.setUnderlineText(true);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at either edge.
        spanableInfo.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return spanableInfo;
        
    }
    
    /** 查看我的订单  **/
    public void openMyOrderList(String tag){
    	Intent intent = new Intent(CheckoutPageActivity.this,YHTMyOrderListActivity.class);
		intent.putExtra("tag", tag);
		startActivity(intent);	
    }
  
    /**
     * 查看订单内容
     */
    public void openOrderDetailed(){
    	// Builds the order record locally from this page's fields rather than loading it. A
    	// missing cart list or a non-numeric price throws, and the catch leaves the user here.
    	try{
    		// Forces two decimals: "12.5" becomes "12.50" and "3" becomes "3.00".
    		DecimalFormat df = new DecimalFormat("0.00");
    		YHTOrderObj  item = new YHTOrderObj();
    		// Epoch milliseconds at the moment the button is pressed, stored as a string.
    		item.setOrderDate(String.valueOf(new Date().getTime())); //下单时间
    		item.setOrderGoodsNumber(cartlist.size()+"");
    		item.setOrderNo(orderno);
    		// Status "1" is paired with the label "待付款" on the next line.
    		item.setOrderStart("1");
    		item.setOrderStartStr("待付款");
    		item.setOrderType("0");
    		item.setTotlePrice(df.format(Float.valueOf(totleprice)));
    		item.setAddress(null); 
    		item.setGoodslist(cartlist);
    		
    		// The promotion, coupon and points values are fixed text, not taken from the order.
    		item.setPromotionStr("● 满￥249免运费\n● 15周年庆:购物满￥100增￥80现金券，不累计\n● 15周年庆:购物满￥699即送莎莎网美丽传奇轻便手提包\n● VIP满3000送兰蔻水份缘护肤套装5件 价值:￥580.00");  //促销活动
    		item.setCouponsStr("下载莎莎网购物全新APP新用户首单立减￥88优惠券");  //优惠券
    		item.setIntegralStr("0"); //积分
    		item.setIntegralPriceStr("0.0"); //积分金额
    		item.setGoodsTotlePrice(df.format(Float.valueOf(goodstotleprice))); //商品金额
    		item.setFreightPrice(df.format(Float.valueOf(yunfei))); //运费
    		item.setDiscountStr("0.00"); //优惠金额
    		item.setConsumptionIntegral("0");
    		item.setPayableTotle(df.format(Float.valueOf(totleprice))); //应付总额
    		item.setGetIntegralStr("0"); //可得积分
    		
    		Intent intent = new Intent(CheckoutPageActivity.this,MyOrderUnpaidDetailedActivity.class);
            intent.putExtra("item", item);
            intent.putExtra("ordertype", item.getOrderType());
            intent.putExtra("tag", "new"); 
            startActivity(intent);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    /**
	 * 去支付
	 **/
	public void openOrderPayView(){
		// Passes only the order number and an empty pay type to the cashier screen; cart and price
		// fields are not sent.
		Intent intent = new Intent(CheckoutPageActivity.this, CashierActivity.class);
		intent.putExtra("playtype", "");
		intent.putExtra("orderno", orderno);
		startActivity(intent);
	}
}
