/*
 * Declares only serialVersionUID, so no category value survives in an instance.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 商家商品分类（StoreHomeList.dataType）。程序目前不读其内容。
 */
public class StoreType implements Serializable {
	private static final long serialVersionUID = 1L;
}
