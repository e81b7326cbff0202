package com.seldafen.mobileapp.util.dataobject;

/**
 * 购物车订单级的促销（promotion.order 的一项），与商品级促销 YHTCartGoods 是同一种规则对象。
 */
public class YHTCartOrder extends YHTCartGoods {
	private static final long serialVersionUID = 1L;
}
