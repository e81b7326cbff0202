/*
 * Holds one product review as strings: title, author, time, COMMENT, skintype, author id, member
 * level, five ident values, two point values and ifcomment. Every accessor except getAuthor stores
 * or returns a field as given. getAuthor stars part of the text before an @ on each read while the
 * field keeps the raw value, so setAuthor and serialization deal in the unmasked author.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 
 * @Title: ProductComment.java
 * @Package com.seldafen.mobileapp.util.dataobject
 * @Description: TODO(产品评价标签)
 * 
 */
public class ProductComment implements Serializable{

	private static final long serialVersionUID = 1L;

	private String title;

	private String author;

	private String time;

	/**
	 * The upper-case name carries into the accessors, which are getCOMMENT and setCOMMENT.
	 */
	private String COMMENT;

	private String skintype;

	/**
	 * 用户用户评论id
	 */
	private String author_id;

	/**
	 * 会员等级名
	 */
	private String member_lv;
	
	/**
	 * 用户评论是否属性值//有修改时打开 未修改时屏蔽
	 */
	private String ident_1;

	/**
	 * 用户评论是否属性值//有修改时打开 未修改时屏蔽
	 */
	private String ident_2;

	/**
	 * 用户评论是否属性值//有修改时打开 未修改时屏蔽
	 */
	private String ident_3;

	/**
	 * 用户评论是否属性值//有修改时打开 未修改时屏蔽
	 */
	private String ident_4;

	/**
	 * 用户评论是否属性值//有修改时打开 未修改时屏蔽
	 */
	private String ident_5;
/**
 * 商品评分点
 */
	private String goods_point;
	/**
	 * 用户评论点
	 */
	private String point; // 评分
	/**
	 * 用户是否评论
	 */
	private String ifcomment;
	
	public String getMember_lv() {
		return member_lv;
	}

	public void setMember_lv(String member_lv) {
		this.member_lv = member_lv;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}

	public String getIdent_1() {
		return ident_1;
	}

	public void setIdent_1(String ident_1) {
		this.ident_1 = ident_1;
	}

	public String getIdent_2() {
		return ident_2;
	}

	public void setIdent_2(String ident_2) {
		this.ident_2 = ident_2;
	}

	public String getIdent_3() {
		return ident_3;
	}

	public void setIdent_3(String ident_3) {
		this.ident_3 = ident_3;
	}

	public String getIdent_4() {
		return ident_4;
	}

	public void setIdent_4(String ident_4) {
		this.ident_4 = ident_4;
	}

	public String getIdent_5() {
		return ident_5;
	}

	public void setIdent_5(String ident_5) {
		this.ident_5 = ident_5;
	}

	public String getIfcomment() {
		return ifcomment;
	}

	public void setIfcomment(String ifcomment) {
		this.ifcomment = ifcomment;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * 返回遮蔽了邮箱前缀部分字符的作者名
	 */
	public String getAuthor() {
		// Works on a local copy, so the stored author is never changed. Null, and text without an
		// @, come back as stored.
		String masked = author;
		if (masked != null) {
			if (masked.indexOf("@") >= 0) {
				// Only the first @ counts. Its index is the length of the text before it, and that
				// length picks how many leading characters are starred.
				int index = masked.indexOf("@");
				if (index >= 6) {
					// Six or more characters before the @: keeps the first two and everything from
					// index 5, starring indexes 2 to 4, so abcdefg@x becomes ab***fg@x.
					masked = masked.substring(0, 2) + "***"
							+ masked.substring(5, masked.length());
				} else if (index == 5) {
					// Five characters: keeps only the first and the @ part, with three stars for
					// four hidden characters, so abcde@x becomes a***@x.
					masked = masked.substring(0, 1) + "***"
							+ masked.substring(5, masked.length());
				} else if (index == 4) {
					// Four characters: abcd@x becomes a**@x, with three hidden characters shown as
					// two stars.
					masked = masked.substring(0, 1) + "**"
							+ masked.substring(4, masked.length());
				} else if (index == 3) {
					// Three characters: abc@x becomes a*@x.
					masked = masked.substring(0, 1) + "*"
							+ masked.substring(3, masked.length());
				} else if(index==2){
					// Two characters: both are hidden, so ab@x becomes **@x.
					masked = "**" + masked.substring(2, masked.length());
				} else {
					// One character: a@x becomes *@x.
					masked = "*"
							+ masked.substring(1, masked.length());
				}
			}
		}
		return masked;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCOMMENT() {
		return COMMENT;
	}

	public void setCOMMENT(String cOMMENT) {
		COMMENT = cOMMENT;
	}

	public String getSkintype() {
		return skintype;
	}

	public void setSkintype(String skintype) {
		this.skintype = skintype;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

}
