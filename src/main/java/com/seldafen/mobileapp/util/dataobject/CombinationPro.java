/*
 * Carries one product entry as plain serializable state: store, product and goods identifiers, an
 * image id and an image string, a name, two price strings and a proflod value. There is no logic.
 * Every accessor reads or writes its field directly, so any parsing of the price strings is left
 * to callers.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class CombinationPro implements Serializable{
	
	/**
	 * Fixed at 1 so instances serialized by one build still deserialize after edits that keep the
	 * fields compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ecstoreid;
	/**
	 * The only numeric field; it reads as 0 when never set, while every String field reads as
	 * null.
	 */
	private int proimgid;
	private String proimg;
	private String productid;
	private String proname;
	private String proprice;
	private String prooldprice;
	private String proflod;
	private String goodsid;
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getEcstoreid() {
		return ecstoreid;
	}
	public void setEcstoreid(String ecstoreid) {
		this.ecstoreid = ecstoreid;
	}
	public int getProimgid() {
		return proimgid;
	}
	public void setProimgid(int proimgid) {
		this.proimgid = proimgid;
	}
	public String getProimg() {
		return proimg;
	}
	public void setProimg(String proimg) {
		this.proimg = proimg;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProname() {
		return proname;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public String getProprice() {
		return proprice;
	}
	public void setProprice(String proprice) {
		this.proprice = proprice;
	}
	public String getProoldprice() {
		return prooldprice;
	}
	public void setProoldprice(String prooldprice) {
		this.prooldprice = prooldprice;
	}
	public String getProflod() {
		return proflod;
	}
	public void setProflod(String proflod) {
		this.proflod = proflod;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	

}
