package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * A delivery option of a product (ProductInfo.logistics).
 */
public class Logistics implements Serializable {
	private static final long serialVersionUID = 1L;
}
