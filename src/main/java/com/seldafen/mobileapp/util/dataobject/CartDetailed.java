/*
 * Holds one cart, settlement or order row as plain fields. Values from the server are kept as
 * Strings, so counts and prices must be parsed before any arithmetic, and a missing key stays null
 * rather than zero. select is the only boolean, and it starts as false.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a cart, settlement or order list. type is "goods", "seckill", "group", "integral" or
 * "gift"; rows of one group share groupid. Prices and numbers are Strings.
 */
public class CartDetailed implements Serializable {
	/**
	 * Kept at 1 so serialized rows stay readable. Changing it makes older serialized forms fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Compare it as "goods".equals(getType()) so that a null type is just no match instead of a
	 * NullPointerException.
	 */
	private String type;
	private String title;
	private String salesTitle;
	private String pid;
	private String productId;
	private String pname;
	private String spec;
	/**
	 * Quantities and prices arrive as text such as "2" or "19.90" and need Integer.parseInt or new
	 * BigDecimal. A null or empty value throws during parsing, so check it before converting.
	 */
	private String num;
	private String price;
	private String goosPrice;
	private String integral;
	private String imgurl;
	private String stockNum;
	private String obj_ident;
	/**
	 * Rows that belong together carry the same groupid. groupTolePrice next to it is also a
	 * String.
	 */
	private String groupid;
	private String groupTolePrice;
	/**
	 * Null when the key is missing. Serializing a CartDetailed also serializes this list and every
	 * YHTCartGoods in it.
	 */
	private List<YHTCartGoods> goodsSale;
	private String supplier_id;
	private String supplier_name;
	private String pnum;
	private String pprice;
	private String couponsMsg;
	private String giftMsg;
	private String straightDownMsg;
	/**
	 * Test it with "true".equals(getIsEvaluation()). A null or any other value counts as not
	 * evaluated.
	 */
	private String isEvaluation; // "true" once evaluated
	private String evaluationDate;
	private String evaluationGrade;
	private String evaluationStar;
	/**
	 * A boolean that starts as false, so every row begins unselected until setSelect(true) is
	 * called.
	 */
	private boolean select;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSalesTitle() {
		return salesTitle;
	}

	public void setSalesTitle(String salesTitle) {
		this.salesTitle = salesTitle;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoosPrice() {
		return goosPrice;
	}

	public void setGoosPrice(String goosPrice) {
		this.goosPrice = goosPrice;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getStockNum() {
		return stockNum;
	}

	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupTolePrice() {
		return groupTolePrice;
	}

	public void setGroupTolePrice(String groupTolePrice) {
		this.groupTolePrice = groupTolePrice;
	}

	public List<YHTCartGoods> getGoodsSale() {
		return goodsSale;
	}

	public void setGoodsSale(List<YHTCartGoods> goodsSale) {
		this.goodsSale = goodsSale;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getCouponsMsg() {
		return couponsMsg;
	}

	public void setCouponsMsg(String couponsMsg) {
		this.couponsMsg = couponsMsg;
	}

	public String getGiftMsg() {
		return giftMsg;
	}

	public void setGiftMsg(String giftMsg) {
		this.giftMsg = giftMsg;
	}

	public String getStraightDownMsg() {
		return straightDownMsg;
	}

	public void setStraightDownMsg(String straightDownMsg) {
		this.straightDownMsg = straightDownMsg;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public void setIsEvaluation(String isEvaluation) {
		this.isEvaluation = isEvaluation;
	}

	public String getEvaluationDate() {
		return evaluationDate;
	}

	public void setEvaluationDate(String evaluationDate) {
		this.evaluationDate = evaluationDate;
	}

	public String getEvaluationGrade() {
		return evaluationGrade;
	}

	public void setEvaluationGrade(String evaluationGrade) {
		this.evaluationGrade = evaluationGrade;
	}

	public String getEvaluationStar() {
		return evaluationStar;
	}

	public void setEvaluationStar(String evaluationStar) {
		this.evaluationStar = evaluationStar;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
