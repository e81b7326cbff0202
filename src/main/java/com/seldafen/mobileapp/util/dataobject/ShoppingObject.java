/*
 * Wraps a list of shopping goods so it can be passed or serialized as one object.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class ShoppingObject implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    private List<ShoppingGoods> goods;

    public List<ShoppingGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<ShoppingGoods> goods) {
        this.goods = goods;
    }
}
