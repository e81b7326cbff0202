/*
 * Holds a user profile as a serializable bean of seventeen String fields. Each accessor only
 * stores or returns its field, so any count, flag or date arrives as text that callers must parse
 * themselves. Nothing is defaulted or validated, so an unset field reads as null, and
 * serialization writes every field as it stands.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class YHTUserInfo  implements Serializable{
	/**
	 * Fixed version of 1L; altering it breaks deserialization of instances already written with
	 * it.
	 */
	private static final long serialVersionUID = 1L;
	private  String salsenum;
	private  String birthday;
	private  String buynum;
	/**
	 * Even values that callers test as yes or no are Strings here, so any comparison must match
	 * the exact text the sender used.
	 */
	private  String iffollow;
	private  String gener;
	private  String headimg;
	private  String secondname;
	private  String lable;
	private  String firstname;
	private  String follownum;
	private  String title;
	/**
	 * Kept exactly as given; no format or length check is applied.
	 */
	private  String phoneNum;
	private  String fannum;
	private  String bgimg;
	/**
	 * Here the address is a single String, unlike the AddressObj object held by YHTOrderObj.
	 */
	private  String address;
	private  String name;
	/**
	 * Plain text with no list of allowed values enforced here.
	 */
	private  String skintype;
	public String getSalsenum() {
		return salsenum;
	}
	public void setSalsenum(String salsenum) {
		this.salsenum = salsenum;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBuynum() {
		return buynum;
	}
	public void setBuynum(String buynum) {
		this.buynum = buynum;
	}
	public String getIffollow() {
		return iffollow;
	}
	public void setIffollow(String iffollow) {
		this.iffollow = iffollow;
	}
	public String getGener() {
		return gener;
	}
	public void setGener(String gener) {
		this.gener = gener;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getSecondname() {
		return secondname;
	}
	public void setSecondname(String secondname) {
		this.secondname = secondname;
	}
	public String getLable() {
		return lable;
	}
	public void setLable(String lable) {
		this.lable = lable;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getFollownum() {
		return follownum;
	}
	public void setFollownum(String follownum) {
		this.follownum = follownum;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getFannum() {
		return fannum;
	}
	public void setFannum(String fannum) {
		this.fannum = fannum;
	}
	public String getBgimg() {
		return bgimg;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSkintype() {
		return skintype;
	}
	public void setSkintype(String skintype) {
		this.skintype = skintype;
	}
}
