/*
 * Joins an ordered product's details to the inherited ProductComment fields; every value declared
 * here is a String, so numbers and flags need parsing.
 */
package com.seldafen.mobileapp.util.dataobject;

/**
 * 我的评价列表的一项：订单里的一件商品及其评价（评价的标题、内容、图片在 ProductComment）。
 * createtime 是秒数的字符串，score 是评分的字符串；isEvaluation 是 "true"/"false"，由列表按是否已评价填写。
 */
public class YHTComment extends ProductComment {
	private static final long serialVersionUID = 1L;
	private String orderno;
	private String goodsid;
	private String productid;
	private String pid;
	private String name;
	private String price;
	private String pimg;
	/**
	 * Seconds as text: parse and multiply by 1000 before building a java.util.Date, so "3600"
	 * becomes 3600000 ms.
	 */
	private String createtime;
	/**
	 * Parse before use; Float.parseFloat throws on a blank score and on null, so check it first.
	 */
	private String score;
	/**
	 * Text, not boolean: test it with "true".equals(isEvaluation), which also treats an unset null
	 * as not yet evaluated.
	 */
	private String isEvaluation;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public void setIsEvaluation(String isEvaluation) {
		this.isEvaluation = isEvaluation;
	}
}
