/*
 * Summarizes a cart as a goods count, a total amount and the list of cart lines, all set and read
 * through plain accessors.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class ShoppingCart implements Serializable
{

    private static final long serialVersionUID = 1L;
    
    /**
     * The count and the total are strings and are not recomputed from cartlist, so they stay as
     * supplied even if the list changes.
     */
    private String goodsNumber;
    
    private String totleMoney;
    
    private List<CartDetailed> cartlist;

    public String getGoodsNumber()
    {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber)
    {
        this.goodsNumber = goodsNumber;
    }

    public String getTotleMoney()
    {
        return totleMoney;
    }

    public void setTotleMoney(String totleMoney)
    {
        this.totleMoney = totleMoney;
    }

    public List<CartDetailed> getCartlist()
    {
        return cartlist;
    }

    public void setCartlist(List<CartDetailed> cartlist)
    {
        this.cartlist = cartlist;
    }

    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }
    
}
