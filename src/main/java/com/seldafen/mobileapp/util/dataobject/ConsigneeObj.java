package com.seldafen.mobileapp.util.dataobject;

/**
 * The consignee of an order (order detail JSON "consignee"): name, mobile, area and addr of an
 * address.
 */
public class ConsigneeObj extends AddressObj {
	private static final long serialVersionUID = 1L;
}
