/*
 * Holds one product as the app receives it: name, several price strings, stock, images, tags, spec
 * lists, logistics and the store that sells it, mostly as plain fields behind getters and setters.
 * Gson fills the fields by name, and @SerializedName renames two JSON keys. Java serialization
 * lets an instance be passed whole between components. Four accessors do more than copy: getStock
 * and getImg rewrite the stored field when it is read, and the two image-size setters swap a zero
 * for a fixed default. The store held in lian carries lists of ProductInfo, so the two types nest
 * inside each other.
 */
package com.seldafen.mobileapp.util.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization succeeds only if every object reachable from an instance is also
 * serializable, including each list element and each map value; a non-serializable value placed in
 * priceMapping would make writeObject throw NotSerializableException.
 */
public class ProductInfo implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String displaytag;//位于身边推荐的标签 【1 限购】【 2 打折】 【 3 免费】
    private String endtime;//位于身边推荐的结束时间
    /**
     * Prices and counts here are kept as the strings received, so any arithmetic or comparison
     * needs parsing first, and the caller must handle an empty or non-numeric value.
     */
    private String oldPrice;// 原价
    private String price;
    private String salesprice;//后面特殊促销价，身边推荐产品打折，秒杀
    private String nums;//秒杀产品按用户数量限购
    private String notifynum;// 产品通知人数
    private List<ProductAttribute> attribute; // 属性
    private String seckill_id;
    private String salePurchase;
    private String salePlayCount;
    private String supplier_id;
    private String discount;
    private String isnew; // 新品推荐
    private String isnewhome; // 新品推荐
    private String comprice; // 商品零售价格
    private String comrate; // 海关税收
    private String countryCode; // 国家标识
    private String stock; // 商品库存
    private String img;
    private String placename;
    private String desc;
    private String productDescp;
    private String disnumber;
    private String integral; //积分
    /**
     * Kept apart from pices below: this list is filled from the JSON key deatilpics, while pices
     * is filled from pics.
     */
    private List<Productpice> deatilpics;//产品的超链接的幅图片链接
    /**
     * Gson reads and writes this list under the JSON key pics instead of the field name.
     */
    @SerializedName("pics")
    private List<Productpice> pices; // 存储商品多张图
    private List<ProductTag> producttagtype;
    /**
     * Each spec arrives as an untyped map, so Gson stores JSON numbers in it as Double by default,
     * and callers must cast each value they read.
     */
    private List<Map<String, Object>> priceMapping; // 存储多规格
    private List<String> efficacy;//商品功效
    private List<CurrProductSpec> pricespec;
    private String topCategory; // 商品一二级标签
    private String secondCategory; // 商品一二级标签
    private String productionPlace; // 生产地
    private List<Logistics> logistics;// 物流
    /**
     * These are primitive ints, so a missing JSON key leaves them at 0 and 0 cannot be told apart
     * from absent; paycount, imgWidth and imgHight work the same way.
     */
    private int like; // 是否喜欢过
    private int likenum; // 喜欢数
    private int paycount;
    private String productTitle; // 商品完整名称
    private String storeName; // 是个ID
    private String storeNameId;
    private int imgWidth;
    private String viplvprice;
    private int imgHight;
    private String islike;// 领券中心关注
    private String avgscore;// 商品平均分数
    private List<ProductColor> color;
    /**
     * Gson maps the JSON key ecstoreId onto goodsid, so getGoodsid returns the ecstoreId value.
     */
    @SerializedName("ecstoreId")
    private String goodsid; // 商品所在哪个商铺
    /**
     * Holds the store together with its own related-product lists, so a product can carry nested
     * ProductInfo objects beneath it.
     */
    private ProductStroe lian; // 商品店铺
    private List<ProductSizeAttribute> sizeAttribute;
    public List<CurrProductSpec> getPricespec() {
        return pricespec;
    }
    public void setPricespec(List<CurrProductSpec> pricespec) {
        this.pricespec = pricespec;
    }
    public String getViplvprice() {
        return viplvprice;
    }
    public void setViplvprice(String viplvprice) {
        this.viplvprice = viplvprice;
    }
    public String getDisplaytag() {
        return displaytag;
    }
    public void setDisplaytag(String displaytag) {
        this.displaytag = displaytag;
    }
    public String getEndtime() {
        return endtime;
    }
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
    public String getSalesprice() {
        return salesprice;
    }
    public void setSalesprice(String salesprice) {
        this.salesprice = salesprice;
    }
    public String getNums() {
        return nums;
    }
    public void setNums(String nums) {
        this.nums = nums;
    }
    public String getIsnew() {
        return isnew;
    }
    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }
    public String getIsnewhome() {
        return isnewhome;
    }
    public void setIsnewhome(String isnewhome) {
        this.isnewhome = isnewhome;
    }
    public String getNotifynum() {
        return notifynum;
    }
    public void setNotifynum(String notifynum) {
        this.notifynum = notifynum;
    }
    public String getAvgscore() {
        return avgscore;
    }
    public void setAvgscore(String avgscore) {
        this.avgscore = avgscore;
    }
    public List<ProductTag> getProducttagtype() {
        return producttagtype;
    }
    public void setProducttagtype(List<ProductTag> producttagtype) {
        this.producttagtype = producttagtype;
    }
    public List<Productpice> getDeatilpics() {
        return deatilpics;
    }
    public void setDeatilpics(List<Productpice> deatilpics) {
        this.deatilpics = deatilpics;
    }
    public List<String> getEfficacy() {
        return efficacy;
    }
    public void setEfficacy(List<String> efficacy) {
        this.efficacy = efficacy;
    }
    public String getPlacename() {
        return placename;
    }
    public void setPlacename(String placename) {
        this.placename = placename;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String getDisnumber() {
        return disnumber;
    }
    public void setDisnumber(String disnumber) {
        this.disnumber = disnumber;
    }
    public String getIslike() {
        return islike;
    }
    public void setIslike(String islike) {
        this.islike = islike;
    }
    public String getComprice() {
        return comprice;
    }
    public void setComprice(String comprice) {
        this.comprice = comprice;
    }
    public String getComrate() {
        return comrate;
    }
    public void setComrate(String comrate) {
        this.comrate = comrate;
    }
    public String getCountryCode() {
        return countryCode;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    /**
     * Replaces a null stock with "0" and stores that value, so the first read also changes the
     * field, and a later serialization writes "0" instead of leaving stock out. An empty string is
     * not replaced.
     */
    public String getStock() {
        if (stock == null) {
            stock = "0";
        }
        return stock;
    }
    /**
     * Null may be stored here; getStock turns it into "0" on the next read.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }
    public String getGoodsid() {
        return goodsid;
    }
    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
    public ProductStroe getLian() {
        return lian;
    }
    public void setLian(ProductStroe lian) {
        this.lian = lian;
    }
    public int getLikenum() {
        return likenum;
    }
    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public List<ProductSizeAttribute> getSizeAttribute() {
        return sizeAttribute;
    }

    public void setSizeAttribute(List<ProductSizeAttribute> sizeAttribute) {
        this.sizeAttribute = sizeAttribute;
    }

    public List<ProductAttribute> getAttribute() {
        return attribute;
    }

    public void setAttribute(List<ProductAttribute> attribute) {
        this.attribute = attribute;
    }

    public List<Map<String, Object>> getPriceMapping() {
        return priceMapping;
    }
    public void setPriceMapping(List<Map<String, Object>> priceMapping) {
        this.priceMapping = priceMapping;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public String getTopCategory() {
        return topCategory;
    }
    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
    }
    public String getSecondCategory() {
        return secondCategory;
    }
    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }
    public String getProductionPlace() {
        return productionPlace;
    }
    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }
    public List<Logistics> getLogistics() {
        return logistics;
    }
    public void setLogistics(List<Logistics> logistics) {
        this.logistics = logistics;
    }
    public int getLike() {
        return like;
    }
    public void setLike(int like) {
        this.like = like;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getPaycount() {
        return paycount;
    }
    public void setPaycount(int paycount) {
        this.paycount = paycount;
    }
    public String getProductTitle() {
        return productTitle;
    }
    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
    public List<ProductColor> getColor() {
        return color;
    }
    public void setColor(List<ProductColor> color) {
        this.color = color;
    }
    public String getStoreName() {
        return storeName;
    }
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getStoreNameId() {
        return storeNameId;
    }
    public void setStoreNameId(String storeNameId) {
        this.storeNameId = storeNameId;
    }
    public int getImgHight() {
        return imgHight;
    }
    /**
     * Gson writes fields directly without calling setters, so the 250 default applies only when
     * code calls this method; a deserialized product with no height keeps 0. Negative values pass
     * through unchanged.
     */
    public void setImgHight(int imgHight) {
        // 高度为0时使用默认值
        this.imgHight = imgHight == 0 ? 250 : imgHight;
    }
    public int getImgWidth() {
        return imgWidth;
    }
    /**
     * Follows the same rule as setImgHight with a default of 150: zero becomes 150, and any other
     * value, negative included, is stored as given.
     */
    public void setImgWidth(int imgWidth) {
        // 宽度为0时使用默认值
        this.imgWidth = imgWidth == 0 ? 150 : imgWidth;
    }

    public List<Productpice> getPices() {
        return pices;
    }

    public void setPices(List<Productpice> pices) {
        this.pices = pices;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Collapses each pair of slashes to one and writes the result back into img, so the field
     * changes on read. Matches do not overlap: a///b becomes a//b on the first call and a/b on the
     * next, because each call works on the value already rewritten. Null stays null.
     */
    public String getImg() {
        if (img != null) {
            img = img.replaceAll("\\/\\/", "/");
        }
        return img;
    }

    /**
     * Stores the raw value; the slash cleanup happens only in getImg.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public String getProductDescp() {
        return productDescp;
    }
    public void setProductDescp(String productDescp) {
        this.productDescp = productDescp;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSalePlayCount() {
        return salePlayCount;
    }

    public void setSalePlayCount(String salePlayCount) {
        this.salePlayCount = salePlayCount;
    }

    public String getSalePurchase() {
        return salePurchase;
    }

    public void setSalePurchase(String salePurchase) {
        this.salePurchase = salePurchase;
    }

    public String getSeckill_id() {
        return seckill_id;
    }

    public void setSeckill_id(String seckill_id) {
        this.seckill_id = seckill_id;
    }
}
