/*
 * Carries one evaluation shown in a list: who wrote it, how it rated the product, its text and its
 * pictures, as plain fields with no logic.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * A product evaluation: user, grade, text and images.
 */
public class evaluationObj implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String userimg;
	private String userAttribute;
	/**
	 * member_lv and dateTime are kept as text exactly as set; nothing here formats or checks them.
	 */
	private String member_lv;
	private String isBest; // "true" for a best evaluation
	/**
	 * A float grade starts at 0.0 when never set, so a 0 cannot tell an unset grade from a real
	 * zero.
	 */
	private float grade;
	private String dateTime;
	private String evaTitel;
	private String evaContent;
	/**
	 * Holds GalleryImage items, which are Serializable, so the whole evaluation serializes when
	 * the list itself does, as ArrayList does; the getter returns this list, not a copy.
	 */
	private List<GalleryImage> evaImages;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUserAttribute() {
		return userAttribute;
	}

	public void setUserAttribute(String userAttribute) {
		this.userAttribute = userAttribute;
	}

	public String getMember_lv() {
		return member_lv;
	}

	public void setMember_lv(String member_lv) {
		this.member_lv = member_lv;
	}

	public String getIsBest() {
		return isBest;
	}

	public void setIsBest(String isBest) {
		this.isBest = isBest;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getEvaTitel() {
		return evaTitel;
	}

	public void setEvaTitel(String evaTitel) {
		this.evaTitel = evaTitel;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public void setEvaContent(String evaContent) {
		this.evaContent = evaContent;
	}

	public List<GalleryImage> getEvaImages() {
		return evaImages;
	}

	public void setEvaImages(List<GalleryImage> evaImages) {
		this.evaImages = evaImages;
	}
}
