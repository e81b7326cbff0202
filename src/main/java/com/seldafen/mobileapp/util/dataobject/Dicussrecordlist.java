/*
 * Holds one discussion record as six serializable strings with plain accessors; the field comments
 * give each value's meaning.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class Dicussrecordlist implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fpfid; // 发评论ID
	private String fpfname;// 发评论人
	/**
	 * This is a string, not a boolean, and no default is applied on read. Callers must handle null
	 * as well as whatever flag text arrives.
	 */
	private String ifrecive;// 是否回复
	private String content;// 内容
	private String pfid; // 回复人ID
	private String pfname;// 回复人

	public String getFpfid() {
		return fpfid;
	}

	public void setFpfid(String fpfid) {
		this.fpfid = fpfid;
	}

	public String getFpfname() {
		return fpfname;
	}

	public void setFpfname(String fpfname) {
		this.fpfname = fpfname;
	}

	public String getIfrecive() {
		return ifrecive;
	}

	public void setIfrecive(String ifrecive) {
		this.ifrecive = ifrecive;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPfid() {
		return pfid;
	}

	public void setPfid(String pfid) {
		this.pfid = pfid;
	}

	public String getPfname() {
		return pfname;
	}

	public void setPfname(String pfname) {
		this.pfname = pfname;
	}

}
