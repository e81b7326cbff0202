/*
 * Holds one chat message as plain fields. Everything except createTime and the image size is a
 * String, so a value that is never set stays null, while the int dimensions default to 0.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message as saved from a received message event.
 */
public class ChatingDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msgid;
	private String fromtoid; // conversation id
	private String formid; // sender
	private String fromname;
	private String headimg;
	private String content;
	private String msgtype;
	/**
	 * sendtime keeps the time as text, while createTime holds a Date. They are separate fields,
	 * and nothing here keeps the two in step.
	 */
	private String sendtime;
	private Date createTime;
	private String role;
	private String filetype;
	private String filePath;
	private String byteData;
	private String voicetime;
	private String productImg;
	/**
	 * Width and height are 0 until they are set, so a width/height ratio is undefined until both
	 * have values.
	 */
	private int imgWidth;
	private int imgHeight;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getFromtoid() {
		return fromtoid;
	}

	public void setFromtoid(String fromtoid) {
		this.fromtoid = fromtoid;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the given Date without copying it, and getCreateTime returns the same instance, so
	 * changing that Date elsewhere also changes this message.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getByteData() {
		return byteData;
	}

	public void setByteData(String byteData) {
		this.byteData = byteData;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public void setVoicetime(String voicetime) {
		this.voicetime = voicetime;
	}

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
}
