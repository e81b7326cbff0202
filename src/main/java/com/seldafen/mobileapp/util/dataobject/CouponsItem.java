/*
 * Holds one coupon as strings that Gson can fill from JSON, with @SerializedName tying incoming
 * keys such as cpns_point, memc_code and dicount to differently named fields. Gson writes the
 * fields directly, so the setters serve other callers. getUseTime is the one accessor that
 * transforms its value, turning a seconds timestamp into a formatted day on each read.
 */
package com.seldafen.mobileapp.util.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券项目
 *
 */
public class CouponsItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private String genquantity;
	
	private String createtime;
	
	
	private String cpntype;
	
	private String source;
	
	private String couponid;
	
	
	
	private String isvalid;
	
	
	private String genorder;
	

	private String type;
	
	 @SerializedName("cpns_point")
	private String integral;
	
	/**
	 * Kept as the raw incoming text; only getUseTime formats it, so setUseTime and serialization
	 * see the unformatted value.
	 */
	@SerializedName("user_time")
	private String useTime;
	
	@SerializedName("memc_code")
	private String couponsNo;
	
	@SerializedName("counponlogo")
	private String imgurl;
	
	/**
	 * The annotation must match the incoming key exactly, spelling included, so changing it to
	 * another spelling leaves this field null after parsing.
	 */
	@SerializedName("dicount")
	private String fold;
	
	private String surplus;

	private String start;
	
	@SerializedName("couponname")
	private String desc;
	
	@SerializedName("from_time")
	private String startTime;
	
	@SerializedName("endtime")
	private String endTime;
	
	@SerializedName("description")
	private String useInstructions;
	
	private String price;
	
	private String isUsed;
	
	public String getGenquantity() {
		return genquantity;
	}

	public void setGenquantity(String genquantity) {
		this.genquantity = genquantity;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	public String getCpntype() {
		return cpntype;
	}

	public void setCpntype(String cpntype) {
		this.cpntype = cpntype;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public String getGenorder() {
		return genorder;
	}

	public void setGenorder(String genorder) {
		this.genorder = genorder;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntegral() {
		return integral;
	}
	
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	
	/**
	 * Null or empty text is returned unchanged. Anything else goes through Long.valueOf, so
	 * non-numeric text throws NumberFormatException. The seconds are multiplied by 1000L in long
	 * arithmetic, so 1500 becomes 1500000 milliseconds. A new SimpleDateFormat is built on each
	 * call using the default locale and time zone, which decide the resulting day.
	 */
	public String getUseTime() {
		
		if (!(useTime == null) && !(useTime.equals("")))
		{
			// useTime holds a unix timestamp in seconds; format without overwriting it
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			return format.format(new Date(Long.valueOf(useTime) * 1000L));
		}
		return useTime;
		
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCouponsNo() {
		return couponsNo;
	}

	public void setCouponsNo(String couponsNo) {
		this.couponsNo = couponsNo;
	}

	public String getFold() {
		return fold;
	}


	public void setFold(String fold) {
		this.fold = fold;
	}


	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}


	public String getUseInstructions() {
		return useInstructions;
	}

	public void setUseInstructions(String useInstructions) {
		this.useInstructions = useInstructions;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	

}
