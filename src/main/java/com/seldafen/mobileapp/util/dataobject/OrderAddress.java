package com.seldafen.mobileapp.util.dataobject;

/**
 * The address an order is sent to: the same fields as a delivery address.
 */
public class OrderAddress extends AddressObj {
	private static final long serialVersionUID = 1L;
}
