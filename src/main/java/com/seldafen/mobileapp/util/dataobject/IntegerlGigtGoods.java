/*
 * Holds one points product as six Strings, each null until set; price and consume_score are kept
 * as text and need parsing for any sum.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A product that can be bought with points, read by Gson.
 */
public class IntegerlGigtGoods implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pid;
	private String pname;
	private String pimg;
	private String spec;
	private String price;
	/**
	 * Gson by default matches JSON keys to field names, so renaming consume_score or any other
	 * field leaves it null after parsing.
	 */
	private String consume_score;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPimg() {
		return pimg;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getConsume_score() {
		return consume_score;
	}

	public void setConsume_score(String consume_score) {
		this.consume_score = consume_score;
	}
}
