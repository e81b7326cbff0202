/*
 * Holds one comment entry as serializable strings; the only behavior is that reading the ifanwser
 * flag fills in a default.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class CommentList implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String ifanwser;
	private String contenxt;
	private String days;
	private String pfid;
	private String headimg;
	private String sedname;
	private String pfname;
	private String sendtime;
	
	/**
	 * Reading has a side effect: a null flag is replaced by "1" and stored. After the first call
	 * the field is no longer null, later serialization carries "1", and a caller can no longer
	 * tell an unset flag from one set to "1".
	 */
	public String getIfanwser() {
		
		if(ifanwser==null)
		{
			ifanwser="1";
		}
		
		
		return ifanwser;
	}
	public void setIfanwser(String ifanwser) {
		this.ifanwser = ifanwser;
	}
	public String getContenxt() {
		return contenxt;
	}
	public void setContenxt(String contenxt) {
		this.contenxt = contenxt;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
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
	public String getSedname() {
		return sedname;
	}
	public void setSedname(String sedname) {
		this.sedname = sedname;
	}
	public String getPfname() {
		return pfname;
	}
	public void setPfname(String pfname) {
		this.pfname = pfname;
	}
	
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
