/*
 * Holds a minimal product entry for a related-items list: image URL, image size, name, price and
 * id, all as strings with plain accessors.
 */
package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

public class Realationlist implements Serializable {

    private static final long serialVersionUID = 1L;
    // 商品图片
    private String imgurl;

    /**
     * Unlike ProductInfo, height and width are strings and the setters apply no default, so a
     * missing size stays null instead of becoming 250 or 150.
     */
    private String imgHight;
    private String imgWidth;
    private String pname;
    private String price;
    private String pkid;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgHight() {
        return imgHight;
    }

    public void setImgHight(String imgHight) {
        this.imgHight = imgHight;
    }

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }


    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
