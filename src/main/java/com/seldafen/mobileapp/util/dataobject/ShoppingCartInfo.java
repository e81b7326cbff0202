/*
 * Gathers the data a checkout works from: the cart, the delivery address, the offered shipping and
 * payment methods, the coupon and gift card lists, member coupons and the computed totals. Each
 * part is set and read on its own through plain accessors. Nothing here checks that the totals
 * match the cart or that a chosen option appears in its list.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartInfo implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    private OrderCart cart;
    private AddressObj addr; // 地址
    private List<OrderShipping> shipping; // 配送方式
    private List<OrderPayments> payments; // 支付方式
    private List<OrderCoupon> coupon; // 优惠卡信息
    private List<OrderGiftcardList> giftcardList; // 礼品卡信息
    /**
     * The totals are held as a separate object and are not derived from cart, coupon or
     * giftcardList, so changing those leaves total as it was until it is replaced.
     */
    private ShoppingCartInfoTotalData total; // 计算信息
    private List<String> memberCoupon; // 会员卡列表
    public List<String> getMemberCoupon() {
        return memberCoupon;
    }
    public void setMemberCoupon(List<String> memberCoupon) {
        this.memberCoupon = memberCoupon;
    }
    public ShoppingCartInfoTotalData getTotal() {
        return total;
    }
    public void setTotal(ShoppingCartInfoTotalData total) {
        this.total = total;
    }
    public List<OrderShipping> getShipping() {
        return shipping;
    }
    public void setShipping(List<OrderShipping> shipping) {
        this.shipping = shipping;
    }
    public List<OrderPayments> getPayments() {
        return payments;
    }
    public void setPayments(List<OrderPayments> payments) {
        this.payments = payments;
    }
    public AddressObj getAddr() {
        return addr;
    }
    public void setAddr(AddressObj addr) {
        this.addr = addr;
    }
    public OrderCart getCart() {
        return cart;
    }
    public void setCart(OrderCart cart) {
        this.cart = cart;
    }
    public List<OrderCoupon> getCoupon() {
        return coupon;
    }
    public void setCoupon(List<OrderCoupon> coupon) {
        this.coupon = coupon;
    }
    public List<OrderGiftcardList> getGiftcardList() {
        return giftcardList;
    }
    public void setGiftcardList(List<OrderGiftcardList> giftcardList) {
        this.giftcardList = giftcardList;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
