/*
 * Serializable chat message record that the afinal ORM maps to the message_item_data table, with
 * msgid as the id column. Besides sender, receiver, role, time, avatar, content, type and title
 * fields, it carries a conversation id, a store id, a last-update Date, a new-message count and a
 * new flag. Fields are set through plain setters; the int count starts at 0 and the flag at false.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "message_item_data")
public class ChatingItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks msgid as the table's id column, so each stored row needs its own msgid.
	 */
	@Id(column = "msgid")
	private String msgid;
	
	private String fromname;

	private String formid; //发送者

	private String toid; //接收者
	
	private String toName; //接收者用户名
	
	private String torole; //接收者角色
	
	private String sendtime;
	
	private String headimg; //头像
	
	private String content; //内容
	
	private String msgtype;
	
	private String title;
	
	
	private String fromtoid; //会话id
	
	private String storeid; //商号id
	
	/**
	 * Kept as a Date object, unlike sendtime, which is stored as text.
	 */
	private Date lastUpdateTime;
	
	/**
	 * Plain int, 0 when never set.
	 */
	private int newSize ;
	
	private boolean isNew;

	
	/**
	 * Uses the JavaBean naming for boolean properties, isNew()/setNew(boolean), so bean tools see
	 * the property as "new".
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTorole() {
		return torole;
	}

	public void setTorole(String torole) {
		this.torole = torole;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getNewSize() {
		return newSize;
	}

	public void setNewSize(int newSize) {
		this.newSize = newSize;
	}

	public String getFromtoid() {
		return fromtoid;
	}

	public void setFromtoid(String fromtoid) {
		this.fromtoid = fromtoid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
