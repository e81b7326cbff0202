package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * An item of an adjunct group (GoodsAdjunct.items).
 */
public class GoodsAdjunctItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
