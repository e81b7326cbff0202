/*
 * Serializable bean for one configured card. It holds a key and pkid, a forward type and URL, a
 * start flag, several visible name texts and a spacing flag, plus a list of CardDetail entries.
 * All scalar fields are Strings with plain accessors, so values keep whatever text they were set
 * with.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class Card implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String cardkey;
	private String pkid;
	private String forwordtype;
	private String isstart;
	private String forwordurl;
	/**
	 * visname has three sibling texts (down, remark and right), each stored and returned on its
	 * own.
	 */
	private String visname; 
	private String visnamedown; 
	private String visnameremark; 
	private String visnameright; 
	/**
	 * Text flag kept as a String; nothing here interprets it.
	 */
	private String ifspace;

	/**
	 * Child entries, held by reference as passed to the setter; the field is null until set.
	 */
	private List<CardDetail> configdetail;
	
	public String getIfspace() {
		return ifspace;
	}
	public void setIfspace(String ifspace) {
		this.ifspace = ifspace;
	}
	
	public String getVisnameremark() {
		return visnameremark;
	}
	public void setVisnameremark(String visnameremark) {
		this.visnameremark = visnameremark;
	}
	public String getVisnamedown() {
		return visnamedown;
	}
	public void setVisnamedown(String visnamedown) {
		this.visnamedown = visnamedown;
	}
	public String getVisnameright() {
		return visnameright;
	}
	public void setVisnameright(String visnameright) {
		this.visnameright = visnameright;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCardkey() {
		return cardkey;
	}
	public void setCardkey(String cardkey) {
		this.cardkey = cardkey;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getForwordtype() {
		return forwordtype;
	}
	public void setForwordtype(String forwordtype) {
		this.forwordtype = forwordtype;
	}
	public String getIsstart() {
		return isstart;
	}
	public void setIsstart(String isstart) {
		this.isstart = isstart;
	}
	public String getForwordurl() {
		return forwordurl;
	}
	public void setForwordurl(String forwordurl) {
		this.forwordurl = forwordurl;
	}
	public String getVisname() {
		return visname;
	}
	public void setVisname(String visname) {
		this.visname = visname;
	}
	public List<CardDetail> getConfigdetail() {
		return configdetail;
	}
	public void setConfigdetail(List<CardDetail> configdetail) {
		this.configdetail = configdetail;
	}

	
}
