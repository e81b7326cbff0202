/*
 * Describes one delivery option: its name, id, shipping cost, a protection flag and cost, and a
 * cash-on-delivery flag, each held as a string.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class ShippingObj implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * The field names use underscores, which lets a name-based mapper such as Gson match JSON keys
     * like shipping_name without annotations.
     */
    private String shipping_name;
    /**
     * Costs are strings, so adding shipping to cost_protect needs parsing and a check for empty or
     * non-numeric values.
     */
    private String cost_shipping;
    private String is_protect;
    private String shipping_id; // 物流id
    private String has_cod; // 天猫用
    private String cost_protect; // 天猫用
    public String getIs_protect() {
        return is_protect;
    }
    public void setIs_protect(String is_protect) {
        this.is_protect = is_protect;
    }
    public String getShipping_id() {
        return shipping_id;
    }
    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }
    public String getHas_cod() {
        return has_cod;
    }
    public void setHas_cod(String has_cod) {
        this.has_cod = has_cod;
    }
    public String getCost_protect() {
        return cost_protect;
    }
    public void setCost_protect(String cost_protect) {
        this.cost_protect = cost_protect;
    }
    public String getShipping_name() {
        return shipping_name;
    }
    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }
    public String getCost_shipping() {
        return cost_shipping;
    }
    public void setCost_shipping(String cost_shipping) {
        this.cost_shipping = cost_shipping;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
