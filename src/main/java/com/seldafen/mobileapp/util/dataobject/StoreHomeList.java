/*
 * Holds one store's home-page data: header facts such as name, icon, background, grade and fan
 * count, plus lists of products, product categories and operation tags. When read with Gson, the
 * product list comes from the JSON key "data" and the other fields are matched by their own names.
 * Three count getters replace a null value with "0" and store it back, so later reads and any
 * re-serialization see "0" instead of null.
 */
package com.seldafen.mobileapp.util.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreHomeList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newproductnum;// 新品数量
	private String salesnum;// 商家总销量
	private String sbackground;// 商家背景图片
	/**
	 * A float, so a grade that is never set stays 0.0 rather than null; the int fan count below
	 * likewise reads 0 until set.
	 */
	private float sgrade;// 商家评分
	private String productnum;// 商家商品总数
	private String sicon;// 商家logo
	private String sname;// 商家名称
	private int fans;// 商家粉丝数
	/**
	 * Gson reads and writes this list under the key "data", not "groupproduct", so renaming the
	 * field is harmless but changing this annotation changes which JSON key fills it.
	 */
	@SerializedName("data")
	private List<ProductInfo> groupproduct;// 商品组
	private String iffollow;// 是否关注
	private List<StoreType> dataType;// 商家商品分类
	private String stor;// 佣金比例
	private String storedesc;// 商家简介
	private List<ProductTag> producttagtype; // 商品运营标签

	public List<ProductTag> getProducttagtype() {
		return producttagtype;
	}

	public void setProducttagtype(List<ProductTag> producttagtype) {
		this.producttagtype = producttagtype;
	}

	public String getStoredesc() {
		return storedesc;
	}

	public void setStoredesc(String storedesc) {
		this.storedesc = storedesc;
	}

	public String getStor() {
		return stor;
	}

	public void setStor(String stor) {
		this.stor = stor;
	}

	public List<StoreType> getDataType() {
		return dataType;
	}

	public void setDataType(List<StoreType> dataType) {
		this.dataType = dataType;
	}

	public String getIffollow() {
		return iffollow;
	}

	public void setIffollow(String iffollow) {
		this.iffollow = iffollow;
	}

	public String getSalesnum() {
		// A null count becomes "0" and is written back into the field, so this getter never
		// returns null and the change persists. An empty string is returned unchanged.
		// getNewproductnum and getProductnum follow the same rule.
		if (salesnum == null) {
			salesnum = "0";
		}
		return salesnum;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public float getSgrade() {
		return sgrade;
	}

	public void setSgrade(float sgrade) {
		this.sgrade = sgrade;
	}

	public String getSicon() {
		return sicon;
	}

	public void setSicon(String sicon) {
		this.sicon = sicon;
	}

	public String getNewproductnum() {
		if (newproductnum == null) {
			newproductnum = "0";
		}
		return newproductnum;
	}

	public void setNewproductnum(String newproductnum) {
		this.newproductnum = newproductnum;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSbackground() {
		return sbackground;
	}

	public void setSbackground(String sbackground) {
		this.sbackground = sbackground;
	}

	public String getProductnum() {
		if (productnum == null) {
			productnum = "0";
		}
		return productnum;
	}

	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}

	public List<ProductInfo> getGroupproduct() {
		return groupproduct;
	}

	public void setGroupproduct(List<ProductInfo> groupproduct) {
		this.groupproduct = groupproduct;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}
}
