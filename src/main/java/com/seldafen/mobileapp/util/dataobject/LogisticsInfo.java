/*
 * Holds one record as a serializable bean mixing String, int and float fields. No fee is computed
 * here: expressions, area fee settings and prices are stored as given. Every accessor reads or
 * writes its field directly, so any logic combining these values lives with the callers.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * 商品配送方式信息
 * 
 */
public class LogisticsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String setting;
    private String dt_useexp;
    private String detail;
    private String dt_id;
    private String corp_id;
    private String has_cod;
    private String ordernum;
    private String dt_name;

    /**
     * The threshold accessors sit above the field they use; Java resolves fields regardless of
     * declaration order, so moving either one is harmless.
     */
    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    private String threshold;
    /**
     * Both threshold values are strings, so a caller that checks is_threshold and then compares
     * against threshold has to parse the text first.
     */
    private String is_threshold;
    /**
     * This is an int, while the matching continueunit is a String, so code combining first and
     * continuing units must parse one side. When unset, it reads as 0.
     */
    private int firstunit;

    private String protect;
    /**
     * Float fields read as 0.0f when never set, so an absent discount or price cannot be told
     * apart from a real zero.
     */
    private float dt_discount;

    private float continueprice;
    private String continueunit;
    private String protect_rate;
    private String dt_status;
    private String def_area_fee;
    /**
     * These two settings are kept as raw text; nothing here parses or validates them.
     */
    private String area_fee_conf;
    private String dt_expressions;
    /**
     * Prices are binary floats, so a value such as 0.1 is stored only approximately. Summing
     * several can drift in the last digits, which matters if totals are compared exactly.
     */
    private float firstprice;
    private float minprice;
    /**
     * A string rather than a boolean, so callers must compare its text; it reads as null when
     * never set.
     */
    private String disabled;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
    }

    public String getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
    }

    public String getHas_cod() {
        return has_cod;
    }

    public void setHas_cod(String has_cod) {
        this.has_cod = has_cod;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getDt_name() {
        return dt_name;
    }

    public void setDt_name(String dt_name) {
        this.dt_name = dt_name;
    }

    public String getIs_threshold() {
        return is_threshold;
    }

    public void setIs_threshold(String is_threshold) {
        this.is_threshold = is_threshold;
    }

    public int getFirstunit() {
        return firstunit;
    }

    public void setFirstunit(int firstunit) {
        this.firstunit = firstunit;
    }

    public float getDt_discount() {
        return dt_discount;
    }

    public void setDt_discount(float dt_discount) {
        this.dt_discount = dt_discount;
    }

    public String getArea_fee_conf() {
        return area_fee_conf;
    }

    public void setArea_fee_conf(String area_fee_conf) {
        this.area_fee_conf = area_fee_conf;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getDef_area_fee() {
        return def_area_fee;
    }

    public void setDef_area_fee(String def_area_fee) {
        this.def_area_fee = def_area_fee;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getProtect_rate() {
        return protect_rate;
    }

    public void setProtect_rate(String protect_rate) {
        this.protect_rate = protect_rate;
    }

    public String getDt_status() {
        return dt_status;
    }

    public void setDt_status(String dt_status) {
        this.dt_status = dt_status;
    }

    public String getDt_expressions() {
        return dt_expressions;
    }

    public void setDt_expressions(String dt_expressions) {
        this.dt_expressions = dt_expressions;
    }

    public float getFirstprice() {
        return firstprice;
    }

    public void setFirstprice(float firstprice) {
        this.firstprice = firstprice;
    }

    public float getMinprice() {
        return minprice;
    }

    public void setMinprice(float minprice) {
        this.minprice = minprice;
    }

    public float getContinueprice() {
        return continueprice;
    }

    public void setContinueprice(float continueprice) {
        this.continueprice = continueprice;
    }

    public String getContinueunit() {
        return continueunit;
    }

    public void setContinueunit(String continueunit) {
        this.continueunit = continueunit;
    }

    public String getDt_useexp() {
        return dt_useexp;
    }

    public void setDt_useexp(String dt_useexp) {
        this.dt_useexp = dt_useexp;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }
}
