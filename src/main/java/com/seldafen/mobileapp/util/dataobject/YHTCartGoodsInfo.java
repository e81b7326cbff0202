/*
 * No fields are declared, so instances keep none of the product data.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 促销规则涉及的商品（YHTCartGoods.goods_info）。程序目前不读其内容。
 */
public class YHTCartGoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
