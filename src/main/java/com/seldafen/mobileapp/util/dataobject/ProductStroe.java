/*
 * Holds a store as shown next to a product: its grade, fan and product counts, icon, background
 * and name, the follow state, and lists of related products, tutorials, reviews and users who
 * liked the product. Values are set and read through plain accessors with no checks. The
 * datarealtion and dataother lists hold ProductInfo, which in turn refers back to a store, so
 * deserializing a product can build a store whose lists contain further products.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class ProductStroe implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stored as a float, so a grade such as 4.7 is held only approximately.
     */
    private float sgrade;
    /**
     * The int counts default to 0 when the source omits them.
     */
    private int fans;
    private String sicon;
    private int newproductnum;
    private String sbackground;
    private String sname;
    private int productnum;
    private List<ProductInfo> datarealtion;// 相关产品
    /**
     * Separate from datarealtion; the two lists are filled and read independently, and nothing
     * here merges them.
     */
    private List<ProductInfo> dataother;
    private List<RelevantPublish> relationpost;//店铺教程
    private List<CommentList> discuss;//店铺评价
    private List<ProductLikeUser> likepeople;//商品点赞的人
    private String iffollow;//0：未关注 1：关注
	public String getIffollow() {
		return iffollow;
	}
	public void setIffollow(String iffollow) {
		this.iffollow = iffollow;
	}
	public List<RelevantPublish> getRelationpost() {
		return relationpost;
	}
	public void setRelationpost(List<RelevantPublish> relationpost) {
		this.relationpost = relationpost;
	}
	public List<CommentList> getDiscuss() {
		return discuss;
	}
	public void setDiscuss(List<CommentList> discuss) {
		this.discuss = discuss;
	}
	public List<ProductLikeUser> getLikepeople() {
		return likepeople;
	}
	public void setLikepeople(List<ProductLikeUser> likepeople) {
		this.likepeople = likepeople;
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
	public int getFans() {
	    return fans;
	}
	public void setFans(int fans) {
	    this.fans = fans;
	}
	public String getSicon() {
	    return sicon;
	}
	public void setSicon(String sicon) {
	    this.sicon = sicon;
	}
	public int getNewproductnum() {
	    return newproductnum;
	}
	public void setNewproductnum(int newproductnum) {
	    this.newproductnum = newproductnum;
	}
	public String getSbackground() {
	    return sbackground;
	}
	public void setSbackground(String sbackground) {
	    this.sbackground = sbackground;
	}
	public String getSname() {
	    return sname;
	}
	public void setSname(String sname) {
	    this.sname = sname;
	}
	public int getProductnum() {
	    return productnum;
	}

	public void setProductnum(int productnum) {
	    this.productnum = productnum;
	}

	public List<ProductInfo> getDatarealtion() {
		return datarealtion;
	}

	public void setDatarealtion(List<ProductInfo> datarealtion) {
		this.datarealtion = datarealtion;
	}

	public List<ProductInfo> getDataother() {
	    return dataother;
	}
	
	public void setDataother(List<ProductInfo> dataother) {
	    this.dataother = dataother;
	}

}
