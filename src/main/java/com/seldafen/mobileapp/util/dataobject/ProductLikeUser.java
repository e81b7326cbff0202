/*
 * Describes one user who liked a product, as listed in a store's likepeople: an id, an avatar
 * image, a display name and a follow flag. All four are strings behind plain accessors, and the
 * class is serializable so it can travel inside ProductStroe.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ProductLikeUser implements Serializable{

	private static final long serialVersionUID = 1L;
	private String pfid;
	private String headimg;
	private String pfname;
	private String iffollow;
	public String getIffollow() {
		return iffollow;
	}
	public void setIffollow(String iffollow) {
		this.iffollow = iffollow;
	}
	public String getPfid() {
		return pfid;
	}
	public void setPfid(String pfid) {
		this.pfid = pfid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getPfname() {
		return pfname;
	}
	public void setPfname(String pfname) {
		this.pfname = pfname;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
