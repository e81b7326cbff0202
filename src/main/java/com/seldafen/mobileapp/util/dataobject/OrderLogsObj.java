/*
 * Keeps a log entry's order id and time as raw Strings.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 订单日志（OrderDetail.order_logs）。log_time 是秒数的字符串。
 */
public class OrderLogsObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_id;
	/**
	 * Seconds, so parse it and multiply by 1000 for java.util.Date: "60" becomes 60000 ms.
	 */
	private String log_time;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}
}
