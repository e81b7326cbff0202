/*
 * Holds one order as a serializable bean: status, type, date, number, item count and every price,
 * discount and point figure are plain Strings, alongside an address object, a goods list and a
 * tracking list. Each setter stores the given reference as is and each getter returns it, with no
 * parsing, defaults or checks, so every field reads null until set. Java serialization writes all
 * these fields, so the address, the lists and their elements must themselves be Serializable when
 * an instance is written.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class YHTOrderObj implements Serializable {
	/**
	 * Fixed at 1L; changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String orderStartStr;
	private String orderStart;
	private String orderType;
	private String orderDate;
	private String orderNo;
	private String orderGoodsNumber;
	/**
	 * Money and count fields are text, so callers parse them before any arithmetic, and no number
	 * format is enforced here.
	 */
	private String totlePrice;
	/**
	 * Held by reference: getAddress hands back the same AddressObj that was set, not a copy.
	 */
	private AddressObj address;
	/**
	 * Kept by reference, so a caller that mutates the list returned by getGoodslist changes this
	 * order's contents too.
	 */
	private List<CartDetailed> goodslist;
	private String promotionStr;
	private String couponsStr;
	private String integralStr;
	private String goodsTotlePrice;
	private String freightPrice;
	private String discountStr;
	private String consumptionIntegral;
	private String payableTotle;
	private String integralPriceStr;
	private String getIntegralStr;
	/**
	 * Stored as given text; no date or time format is parsed or checked.
	 */
	private String paymentTime;
	/**
	 * Same reference rules as the goods list; null until setTracklist is called.
	 */
	private List<TrackObj> tracklist;

	public List<TrackObj> getTracklist() {
		return tracklist;
	}

	public void setTracklist(List<TrackObj> tracklist) {
		this.tracklist = tracklist;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getGetIntegralStr() {
		return getIntegralStr;
	}

	public void setGetIntegralStr(String getIntegralStr) {
		this.getIntegralStr = getIntegralStr;
	}

	public String getIntegralPriceStr() {
		return integralPriceStr;
	}

	public void setIntegralPriceStr(String integralPriceStr) {
		this.integralPriceStr = integralPriceStr;
	}

	public AddressObj getAddress() {
		return address;
	}

	public void setAddress(AddressObj address) {
		this.address = address;
	}

	public List<CartDetailed> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(List<CartDetailed> goodslist) {
		this.goodslist = goodslist;
	}

	public String getPromotionStr() {
		return promotionStr;
	}

	public void setPromotionStr(String promotionStr) {
		this.promotionStr = promotionStr;
	}

	public String getCouponsStr() {
		return couponsStr;
	}

	public void setCouponsStr(String couponsStr) {
		this.couponsStr = couponsStr;
	}

	public String getIntegralStr() {
		return integralStr;
	}

	public void setIntegralStr(String integralStr) {
		this.integralStr = integralStr;
	}

	public String getGoodsTotlePrice() {
		return goodsTotlePrice;
	}

	public void setGoodsTotlePrice(String goodsTotlePrice) {
		this.goodsTotlePrice = goodsTotlePrice;
	}

	public String getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	public String getDiscountStr() {
		return discountStr;
	}

	public void setDiscountStr(String discountStr) {
		this.discountStr = discountStr;
	}

	public String getConsumptionIntegral() {
		return consumptionIntegral;
	}

	public void setConsumptionIntegral(String consumptionIntegral) {
		this.consumptionIntegral = consumptionIntegral;
	}

	public String getPayableTotle() {
		return payableTotle;
	}

	public void setPayableTotle(String payableTotle) {
		this.payableTotle = payableTotle;
	}

	public String getOrderStartStr() {
		return orderStartStr;
	}

	public void setOrderStartStr(String orderStartStr) {
		this.orderStartStr = orderStartStr;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderGoodsNumber() {
		return orderGoodsNumber;
	}

	public void setOrderGoodsNumber(String orderGoodsNumber) {
		this.orderGoodsNumber = orderGoodsNumber;
	}

	public String getOrderStart() {
		return orderStart;
	}

	public void setOrderStart(String orderStart) {
		this.orderStart = orderStart;
	}

	public String getTotlePrice() {
		return totlePrice;
	}

	public void setTotlePrice(String totlePrice) {
		this.totlePrice = totlePrice;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
