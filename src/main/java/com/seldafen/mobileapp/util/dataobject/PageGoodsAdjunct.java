/*
 * Groups a list of GoodsAdjunct entries with three summary strings. The class neither counts nor
 * sums the list, so those strings agree with goodsAdjunct only as the caller sets them.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class PageGoodsAdjunct implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 配件数量
	 */
	private String adjquantity;
	
	/**
	 * 配件总价
	 */
	private String adjamount;
	
	/**
	 * 配件商品
	 */
	private List<GoodsAdjunct> goodsAdjunct; 
	
	/**
	 * 总配件价格
	 */
	private String adjoprice;

	public String getAdjamount() {
		return adjamount;
	}

	public void setAdjamount(String adjamount) {
		this.adjamount = adjamount;
	}

	public String getAdjoprice() {
		return adjoprice;
	}

	public void setAdjoprice(String adjoprice) {
		this.adjoprice = adjoprice;
	}

	public String getAdjquantity() {
		return adjquantity;
	}

	public void setAdjquantity(String adjquantity) {
		this.adjquantity = adjquantity;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<GoodsAdjunct> getGoodsAdjunct() {
		return goodsAdjunct;
	}

	public void setGoodsAdjunct(List<GoodsAdjunct> goodsAdjunct) {
		this.goodsAdjunct = goodsAdjunct;
	}
	
}
