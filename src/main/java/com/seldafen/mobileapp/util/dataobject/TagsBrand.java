/*
 * Describes one brand or store entry in a tag or brand list: its id, name, logo, the first letter
 * of its name and a category string, plus two boolean flags for customization and selection. The
 * fields are plain, with getters and setters, and nothing is validated or derived.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class TagsBrand implements Serializable {
	private static final long serialVersionUID = 1L;
	private String storename;// 商家名称
	private String img;// 商家logo图片地址
	private String firstword;// 商家名称首字母
	/**
	 * Boolean flags default to false; their setters drop the "is" prefix, as setCustomize and
	 * setSelect do.
	 */
	private boolean isCustomize; // 是否自定义
	private String storeid;// 商家id
	/**
	 * Kept as a String, not a boolean, so callers compare its text themselves.
	 */
	private String onlysales; // 是否仅供销售
	private String producttagtype; // 属于哪一类：热门品牌；品牌故事，品牌精选
	private boolean isSelect; // 是否选中（发现）

	public String getOnlysales() {
		return onlysales;
	}

	public void setOnlysales(String onlysales) {
		this.onlysales = onlysales;
	}

	public String getProducttagtype() {
		return producttagtype;
	}

	public void setProducttagtype(String producttagtype) {
		this.producttagtype = producttagtype;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isCustomize() {
		return isCustomize;
	}

	public void setCustomize(boolean isCustomize) {
		this.isCustomize = isCustomize;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getFirstword() {
		return firstword;
	}

	public void setFirstword(String firstword) {
		this.firstword = firstword;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
