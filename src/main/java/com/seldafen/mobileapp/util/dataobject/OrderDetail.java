/*
 * Holds one order's full detail as plain mutable state: nested shipping, consignee, invoice and
 * payment objects, the goods and log lists, a string map, and many amount, point and status values
 * kept as text. No method computes or checks anything. Each getter returns the field's current
 * reference and each setter replaces it, so totals, statuses and nested parts agree only as far as
 * whoever fills the object keeps them so. The class implements Serializable, so an instance is
 * written out whole together with everything it references.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization walks every non-transient field, so each nested object, list and map placed
 * here must itself be serializable at runtime, or writing the order fails with
 * NotSerializableException.
 */
public class OrderDetail implements Serializable {
	/**
	 * Fixed at 1. Changing it makes streams written with the old value fail to read back with
	 * InvalidClassException. Keeping it lets added fields load with their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/** 收货物流 */
	private ShippingObj shipping;
	/** 收货人 */
	private ConsigneeObj consignee;

	/** 发票 */
	private InvoiceObj invoice;

	/** 付款总数 */
	private PayinfoObj payinfo;

	/** 商品信息 */
	private List<GoodsInfos> goods_info;

	/** 订单ID */
	private String order_id;

	/** 支付状态 */
	private String pay_status;

	/** 物流状态 */
	private String ship_status;

	/** 商品总数 */
	private String itemnum;

	/** 配送时间 */
	private String delivery_time;

	/** 订单总金额 */
	private String total_amount;
	/** 订单状态 */
	private String status;

	/** 订单日志 */
	private List<OrderLogsObj> order_logs;

	/** 金钱描述 */
	private Map<String, String> desc;

	/** 折扣 */
	private String discount;

	/** 可兑换积分 */
	private String totalGainScore;

	/** 已使用积分 */
	private String over_real_point;
	/** 剩余积分 */
	private String total_dis_money;
	/** 已使用货币 */
	private String total_dis_consume_money;

	/**
	 * Like most values in this class, these three are plain strings with no format or range check:
	 * each setter stores whatever it is given, null included.
	 */
	private String total_point;
	private String totalConsumeScore;
	private String currency;

	/**
	 * The cost_ fields and the two rate fields are independent strings. Nothing here derives
	 * total_amount or final_amount from them, so a caller that edits one amount must update the
	 * related totals itself.
	 */
	private String cost_item;
	private String cost_freight;
	private String cost_payment;
	private String cost_protect;
	private String cost_tax;
	private String discount_rate;
	private String cur_rate;
	// 促销券编码
	private String pmt_order;
	// 有几个促销券
	private String pmt_order_info;
	// 使用促销券使用了多少实际的钱
	private String pmt_amount;
	/**
	 * supplier_name and supplier_id are set separately, and nothing checks that they refer to the
	 * same supplier.
	 */
	private String supplier_name;
	private String supplier_id;
	private String total_dis_point;
	private String trigger_tax;
	private String total_real_dis_total_money;
	/**
	 * final_amount and total_amount have no link in code; setting one never changes what the other
	 * returns.
	 */
	private String final_amount;
	// 积分使用后积分抵扣的金额
	private String total_discount_consume_score;
	/**
	 * Any arithmetic on the rate, point or amount strings needs the caller to parse them first, so
	 * a null or non-numeric value fails at that caller rather than in this class.
	 */
	private String cur_display;
	private String cur_code;
	private String totalScore;

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Separate from the cost_payment inside the payinfo object: setting either one leaves the
	 * other unchanged, so both must be filled if both are read.
	 */
	public String getCost_payment() {
		return cost_payment;
	}

	public void setCost_payment(String cost_payment) {
		this.cost_payment = cost_payment;
	}

	public String getTotal_discount_consume_score() {
		return total_discount_consume_score;
	}

	public void setTotal_discount_consume_score(String total_discount_consume_score) {
		this.total_discount_consume_score = total_discount_consume_score;
	}

	public String getCur_display() {
		return cur_display;
	}

	public void setCur_display(String cur_display) {
		this.cur_display = cur_display;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getPmt_order() {
		return pmt_order;
	}

	public void setPmt_order(String pmt_order) {
		this.pmt_order = pmt_order;
	}

	public String getCost_protect() {
		return cost_protect;
	}

	public void setCost_protect(String cost_protect) {
		this.cost_protect = cost_protect;
	}

	public String getTotal_real_dis_total_money() {
		return total_real_dis_total_money;
	}

	public void setTotal_real_dis_total_money(String total_real_dis_total_money) {
		this.total_real_dis_total_money = total_real_dis_total_money;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPmt_order_info() {
		return pmt_order_info;
	}

	public void setPmt_order_info(String pmt_order_info) {
		this.pmt_order_info = pmt_order_info;
	}

	public String getPmt_amount() {
		return pmt_amount;
	}

	public void setPmt_amount(String pmt_amount) {
		this.pmt_amount = pmt_amount;
	}

	public String getCur_rate() {
		return cur_rate;
	}

	public void setCur_rate(String cur_rate) {
		this.cur_rate = cur_rate;
	}

	public String getDiscount_rate() {
		return discount_rate;
	}

	public void setDiscount_rate(String discount_rate) {
		this.discount_rate = discount_rate;
	}

	public String getCost_tax() {
		return cost_tax;
	}

	public void setCost_tax(String cost_tax) {
		this.cost_tax = cost_tax;
	}

	public String getCost_freight() {
		return cost_freight;
	}

	public void setCost_freight(String cost_freight) {
		this.cost_freight = cost_freight;
	}

	public String getCost_item() {
		return cost_item;
	}

	public void setCost_item(String cost_item) {
		this.cost_item = cost_item;
	}

	public String getFinal_amount() {
		return final_amount;
	}

	public void setFinal_amount(String final_amount) {
		this.final_amount = final_amount;
	}

	public String getTotalConsumeScore() {
		return totalConsumeScore;
	}

	public void setTotalConsumeScore(String totalConsumeScore) {
		this.totalConsumeScore = totalConsumeScore;
	}

	public String getTotal_dis_point() {
		return total_dis_point;
	}

	public void setTotal_dis_point(String total_dis_point) {
		this.total_dis_point = total_dis_point;
	}

	public String getTrigger_tax() {
		return trigger_tax;
	}

	public void setTrigger_tax(String trigger_tax) {
		this.trigger_tax = trigger_tax;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getTotalGainScore() {
		return totalGainScore;
	}

	public void setTotalGainScore(String totalGainScore) {
		this.totalGainScore = totalGainScore;
	}

	public String getOver_real_point() {
		return over_real_point;
	}

	public void setOver_real_point(String over_real_point) {
		this.over_real_point = over_real_point;
	}

	public String getTotal_dis_money() {
		return total_dis_money;
	}

	public void setTotal_dis_money(String total_dis_money) {
		this.total_dis_money = total_dis_money;
	}

	public String getTotal_dis_consume_money() {
		return total_dis_consume_money;
	}

	public void setTotal_dis_consume_money(String total_dis_consume_money) {
		this.total_dis_consume_money = total_dis_consume_money;
	}

	public String getTotal_point() {
		return total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

	/**
	 * Returns the stored map itself, not a copy, so entries a caller adds or removes change this
	 * order. It is null until setDesc is given a map.
	 */
	public Map<String, String> getDesc() {
		return desc;
	}

	public void setDesc(Map<String, String> desc) {
		this.desc = desc;
	}

	/**
	 * The returned list is the stored one, in whatever order setOrder_logs received it.
	 */
	public List<OrderLogsObj> getOrder_logs() {
		return order_logs;
	}

	public void setOrder_logs(List<OrderLogsObj> order_logs) {
		this.order_logs = order_logs;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ConsigneeObj getConsignee() {
		return consignee;
	}

	public void setConsignee(ConsigneeObj consignee) {
		this.consignee = consignee;
	}

	public InvoiceObj getInvoice() {
		return invoice;
	}

	public void setInvoice(InvoiceObj invoice) {
		this.invoice = invoice;
	}

	public PayinfoObj getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(PayinfoObj payinfo) {
		this.payinfo = payinfo;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public ShippingObj getShipping() {
		return shipping;
	}

	/**
	 * Replaces the whole nested object; nothing from the previous one is merged.
	 */
	public void setShipping(ShippingObj shipping) {
		this.shipping = shipping;
	}

	public String getShip_status() {
		return ship_status;
	}

	public void setShip_status(String ship_status) {
		this.ship_status = ship_status;
	}

	/**
	 * itemnum is text and is not derived from goods_info, so it can differ from the number of
	 * entries in that list.
	 */
	public String getItemnum() {
		return itemnum;
	}

	public void setItemnum(String itemnum) {
		this.itemnum = itemnum;
	}

	public List<GoodsInfos> getGoods_info() {
		return goods_info;
	}

	/**
	 * Keeps the caller's list by reference, so later changes made through it show up here. Passing
	 * null leaves no goods list.
	 */
	public void setGoods_info(List<GoodsInfos> goods_info) {
		this.goods_info = goods_info;
	}

	/**
	 * Static, so it reads the class constant without any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
