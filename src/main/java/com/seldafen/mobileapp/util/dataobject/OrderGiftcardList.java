/*
 * Carries one gift card entry as five strings with plain accessors and no checks. Each setter
 * stores its argument unchanged and each getter returns it, null until set.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class OrderGiftcardList implements Serializable{
	private static final long serialVersionUID = 1L;
   /**
    * 积分卡卡号
    */
	private String giftcard_id;
	
   /**
    * 标识
    */
	private String obj_ident;
	
  /**
   * 条形码
   */
	private String bn;
	
  /**
   * 标识偏移量
   */
	private String used;
	
  /**
   * 到期时间
   */
	private String giftcard_use;

	public String getGiftcard_id() {
		return giftcard_id;
	}

	public void setGiftcard_id(String giftcard_id) {
		this.giftcard_id = giftcard_id;
	}

	public String getObj_ident() {
		return obj_ident;
	}

	public void setObj_ident(String obj_ident) {
		this.obj_ident = obj_ident;
	}

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	/**
	 * used is a String, not a number or flag. Any value is kept as given, and callers comparing or
	 * counting with it must parse it themselves.
	 */
	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getGiftcard_use() {
		return giftcard_use;
	}

	public void setGiftcard_use(String giftcard_use) {
		this.giftcard_use = giftcard_use;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
