/*
 * Holds one address as plain fields. Every field is a String except edit, so a key missing from
 * the JSON leaves its field null, while edit stays false. ConsigneeObj subclasses it to reuse the
 * same fields for an order's consignee.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A delivery address of the user, read by Gson from the address list; def_addr is "1" for the
 * default address.
 */
public class AddressObj implements Serializable {
	/**
	 * Kept at 1 so serialized addresses stay readable. Changing it makes older serialized forms
	 * fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Gson matches JSON keys to these field names, so renaming a field stops that key from being
	 * read unless the old name is mapped back.
	 */
	private String addr_id;
	private String name;
	private String mobile;
	private String area; // "mainland:province/city/district:id"
	private String area_id;
	private String addr_area;
	private String addr;
	private String zip;
	private String email;
	/**
	 * Test it with "1".equals(getDef_addr()), which simply gives false when the value is null.
	 */
	private String def_addr;
	private String credentials_type;
	private String credentials_no;
	private String id;
	private boolean edit; // shown in edit mode; not from the server

	public String getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(String addr_id) {
		this.addr_id = addr_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getAddr_area() {
		return addr_area;
	}

	public void setAddr_area(String addr_area) {
		this.addr_area = addr_area;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDef_addr() {
		return def_addr;
	}

	public void setDef_addr(String def_addr) {
		this.def_addr = def_addr;
	}

	public String getCredentials_type() {
		return credentials_type;
	}

	public void setCredentials_type(String credentials_type) {
		this.credentials_type = credentials_type;
	}

	public String getCredentials_no() {
		return credentials_no;
	}

	public void setCredentials_no(String credentials_no) {
		this.credentials_no = credentials_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
