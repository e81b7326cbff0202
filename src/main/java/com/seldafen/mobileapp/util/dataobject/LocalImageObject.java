/*
 * Describes one folder as serializable state: a name, an image string, a count, and the list of
 * LocalImageTwoObject entries inside it.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹列表
 *
 */
public class LocalImageObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String folderName;
	private String folderImg;
	/**
	 * The count is a separate string and is not derived from folderList. It keeps whatever value
	 * was set, even when the list grows or shrinks.
	 */
	private String folderNum;
	private List<LocalImageTwoObject> folderList;
    public String getFolderNum() {
		return folderNum;
	}
	public void setFolderNum(String folderNum) {
		this.folderNum = folderNum;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getFolderImg() {
		return folderImg;
	}
	public void setFolderImg(String folderImg) {
		this.folderImg = folderImg;
	}
	public List<LocalImageTwoObject> getFolderList() {
		return folderList;
	}
	public void setFolderList(List<LocalImageTwoObject> folderList) {
		this.folderList = folderList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
   
   
   
   
}
