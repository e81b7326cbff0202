/*
 * Holds one order's member and order ids, counts, totals and statuses as strings, plus a goods
 * list, a PayinfoObj and a list of TrackObj entries. Accessors only store and return references,
 * so nothing keeps order_total or itemnums in step with goods_info.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: OrderListObj
 * @Description: TODO(订单对象)
 */
public class OrderListObj implements Serializable{

	/**
	 * Kept at 1 so earlier streams still read back. The nested PayinfoObj, GoodsInfos and TrackObj
	 * values and the lists holding them must also be serializable for an instance to be written.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID 
	 */
	private String member_id;
	
	/**
	 * 订单总数 
	 */
	private String itemnums;
	
	
	/**
	 * 商品相信
	 */
	private List<GoodsInfos> goods_info;
	
	private PayinfoObj payinfo;
	
	/**
	 * 创建时间
	 */
	private String createtime;
	
	/**
	 * 总计
	 */
	private String order_total;
	
	/**
	 * 订单id
	 */
	private String order_id;
	
	/**
	 * 订单状态
	 */
	private String order_status;

	/**
	 * pay_status 支付状态
	 */
	private String pay_status;
	/**
	 * ship_status sits beside pay_status and order_status as a third independent string; no method
	 * derives one from another.
	 */
	private String ship_status;
	/**
	 * 物流跟踪
	 */
	private List<TrackObj> tracklist;
	/**
	 * Returns the stored list itself, so callers appending entries change this object. It stays
	 * null until setTracklist runs.
	 */
	public List<TrackObj> getTracklist() {
		return tracklist;
	}
	public void setTracklist(List<TrackObj> tracklist) {
		this.tracklist = tracklist;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getShip_status() {
		return ship_status;
	}

	public void setShip_status(String ship_status) {
		this.ship_status = ship_status;
	}

	public PayinfoObj getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(PayinfoObj payinfo) {
		this.payinfo = payinfo;
	}

	public String getItemnums() {
		return itemnums;
	}

	public void setItemnums(String itemnums) {
		this.itemnums = itemnums;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public List<GoodsInfos> getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(List<GoodsInfos> goods_info) {
		this.goods_info = goods_info;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}}
