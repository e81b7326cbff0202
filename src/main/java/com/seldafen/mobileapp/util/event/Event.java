/*
 * Groups every payload type as a static nested class, so each can be created without an Event
 * instance. The poster creates one, calls its setters and hands it to EventBus.post, and each
 * subscriber receives that same object. A subscriber that calls a setter changes what later
 * subscribers see. Nothing is checked or copied: each setter stores its argument as given, and
 * each getter returns it.
 */
package com.seldafen.mobileapp.util.event;

import java.util.ArrayList;

import android.graphics.Bitmap;

import com.seldafen.mobileapp.util.dataobject.AddressObj;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.dataobject.evaluationObj;

/**
 * The events posted on EventBus (de.greenrobot.event). Each is a plain holder: the poster sets a tag
 * naming the action and the values it needs, receivers (onEventMainThread) test the tag.
 */
public class Event {

	/** A collection (favourites) changed or an action on a collected product. */
	public static class CollectionEvent {
		/**
		 * Fields start out null, and the receiver gets null for any field the poster never set.
		 */
		private String tag;
		/**
		 * Ids are kept as strings, so no parsing happens here. Any check on their format falls to
		 * the receiver.
		 */
		private String pid;
		private String goodsid;
		private String ecstoreid;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(String goodsid) {
			this.goodsid = goodsid;
		}

		public String getEcstoreid() {
			return ecstoreid;
		}

		public void setEcstoreid(String ecstoreid) {
			this.ecstoreid = ecstoreid;
		}
	}

	/** Addresses, coupons, points and card choices sent back to the settlement screens. */
	public static class DeliveryAddressEvent {
		private String tag;
		/**
		 * An int that is never set reads 0, the same value as a real first position.
		 */
		private int index;
		private String pkid;
		/**
		 * Stores the poster's AddressObj itself, so later edits to that object are seen by every
		 * receiver.
		 */
		private AddressObj address;
		private String couponsName;
		private String couponsNo;
		private String integral;
		/**
		 * Price, points and coupon values are carried as text. Any arithmetic needs parsing by the
		 * receiver.
		 */
		private String price;
		private String cardName;
		private String cradNo;
		private String playType;
		private String validityPeriod;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getPkid() {
			return pkid;
		}

		public void setPkid(String pkid) {
			this.pkid = pkid;
		}

		public AddressObj getAddress() {
			return address;
		}

		public void setAddress(AddressObj address) {
			this.address = address;
		}

		public String getCouponsName() {
			return couponsName;
		}

		public void setCouponsName(String couponsName) {
			this.couponsName = couponsName;
		}

		public String getCouponsNo() {
			return couponsNo;
		}

		public void setCouponsNo(String couponsNo) {
			this.couponsNo = couponsNo;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getCardName() {
			return cardName;
		}

		public void setCardName(String cardName) {
			this.cardName = cardName;
		}

		public String getCradNo() {
			return cradNo;
		}

		public void setCradNo(String cradNo) {
			this.cradNo = cradNo;
		}

		public String getPlayType() {
			return playType;
		}

		public void setPlayType(String playType) {
			this.playType = playType;
		}

		public String getValidityPeriod() {
			return validityPeriod;
		}

		public void setValidityPeriod(String validityPeriod) {
			this.validityPeriod = validityPeriod;
		}
	}

	/** Evaluation list and image grid actions. */
	public static class EvaluationEvent {
		private String tag;
		private int index;
		/**
		 * Holds the poster's YHTComment reference, not a copy.
		 */
		private YHTComment item;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public YHTComment getItem() {
			return item;
		}

		public void setItem(YHTComment item) {
			this.item = item;
		}
	}

	/** Main tab actions: open a tab, close the main screen, clear lists. */
	public static class HometClassBtnClickEvent {
		private String tag;
		/**
		 * Reads 0 unless the poster sets it.
		 */
		private int index;
		private String pid;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}
	}

	/** Home card actions. */
	public static class HometItemPayClickEvent {
		private String tag;
		/**
		 * A string, not a number, so the receiver parses it if it needs a page index.
		 */
		private String currentcardpage;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getCurrentcardpage() {
			return currentcardpage;
		}

		public void setCurrentcardpage(String currentcardpage) {
			this.currentcardpage = currentcardpage;
		}
	}

	/** Follow or unfollow a user. */
	public static class MyFollowEvent {
		private String tag;
		/**
		 * index is an int defaulting to 0, while pkid and pubid are strings left null when unset.
		 */
		private int index;
		private String pkid;
		private String pubid;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getPkid() {
			return pkid;
		}

		public void setPkid(String pkid) {
			this.pkid = pkid;
		}

		public String getPubid() {
			return pubid;
		}

		public void setPubid(String pubid) {
			this.pubid = pubid;
		}
	}

	/** A chat message received from the message server. */
	public static class NettyMessageEvent {
		/**
		 * Every field of a chat message is a string, including times and durations, so none is
		 * checked or converted here.
		 */
		private String tag;
		private String messid;
		private String message;
		private String messagetype;
		private String frompfid;
		private String fromname;
		private String headimg;
		/**
		 * Kept exactly as the sender supplied it. Ordering or comparing messages by it needs
		 * parsing first.
		 */
		private String sendtime;
		private String role;
		private String storeid;
		private String filetype;
		private String filePath;
		/**
		 * Held as a String, not a byte array. How it is encoded is up to whoever sets it.
		 */
		private String byteData;
		/**
		 * Text, like sendtime. The receiver must parse it before doing arithmetic on it.
		 */
		private String voicetime;
		private String productImg;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getMessid() {
			return messid;
		}

		public void setMessid(String messid) {
			this.messid = messid;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMessagetype() {
			return messagetype;
		}

		public void setMessagetype(String messagetype) {
			this.messagetype = messagetype;
		}

		public String getFrompfid() {
			return frompfid;
		}

		public void setFrompfid(String frompfid) {
			this.frompfid = frompfid;
		}

		public String getFromname() {
			return fromname;
		}

		public void setFromname(String fromname) {
			this.fromname = fromname;
		}

		public String getHeadimg() {
			return headimg;
		}

		public void setHeadimg(String headimg) {
			this.headimg = headimg;
		}

		public String getSendtime() {
			return sendtime;
		}

		public void setSendtime(String sendtime) {
			this.sendtime = sendtime;
		}

		public String getRole() {
			return role;
		}

		public void setRole(String role) {
			this.role = role;
		}

		public String getStoreid() {
			return storeid;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getFiletype() {
			return filetype;
		}

		public void setFiletype(String filetype) {
			this.filetype = filetype;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public String getByteData() {
			return byteData;
		}

		public void setByteData(String byteData) {
			this.byteData = byteData;
		}

		public String getVoicetime() {
			return voicetime;
		}

		public void setVoicetime(String voicetime) {
			this.voicetime = voicetime;
		}

		public String getProductImg() {
			return productImg;
		}

		public void setProductImg(String productImg) {
			this.productImg = productImg;
		}
	}

	/** Order actions: cancel, pay, open the detail of an order. */
	public static class OrderEvent {
		private String tag;
		/**
		 * Holds the poster's YHTOrderObj reference, so changes to that order object are visible to
		 * receivers.
		 */
		private YHTOrderObj item;
		private String ordertype;
		private String buttontype;
		/**
		 * Text handed from the poster to the receiver as is.
		 */
		private String payfailedstr;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public YHTOrderObj getItem() {
			return item;
		}

		public void setItem(YHTOrderObj item) {
			this.item = item;
		}

		public String getOrdertype() {
			return ordertype;
		}

		public void setOrdertype(String ordertype) {
			this.ordertype = ordertype;
		}

		public String getButtontype() {
			return buttontype;
		}

		public void setButtontype(String buttontype) {
			this.buttontype = buttontype;
		}

		public String getPayfailedstr() {
			return payfailedstr;
		}

		public void setPayfailedstr(String payfailedstr) {
			this.payfailedstr = payfailedstr;
		}
	}

	/** Order list actions: pay, settle again, open a store, refresh. */
	public static class OrderListEvent {
		private String tag;
		private String orderid;
		private String ordertag;
		private String ordertole;
		private String storeid;
		private String storename;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getOrdertag() {
			return ordertag;
		}

		public void setOrdertag(String ordertag) {
			this.ordertag = ordertag;
		}

		public String getOrdertole() {
			return ordertole;
		}

		public void setOrdertole(String ordertole) {
			this.ordertole = ordertole;
		}

		public String getStoreid() {
			return storeid;
		}

		public void setStoreid(String storeid) {
			this.storeid = storeid;
		}

		public String getStorename() {
			return storename;
		}

		public void setStorename(String storename) {
			this.storename = storename;
		}
	}

	/** Result of a third-party sign-in (tag "WechatLogin" carries the code). */
	public static class OtherLogin {
		private String tag;
		/**
		 * Null unless the poster sets it.
		 */
		private String code;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}

	/** A product detail image was tapped. */
	public static class ProductDetailedClickEvent {
		/**
		 * The only event here without a tag, so receivers tell it apart by its type alone. The
		 * index reads 0 if never set.
		 */
		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	/** Product detail actions: share, close, the chosen spec and number for the cart. */
	public static class ProductDetailedImageClickEvent {
		private String tag;
		private String name;
		/**
		 * The amount is a string, while currStock below is an int, so comparing them needs a
		 * conversion.
		 */
		private String number;
		private String goodsid;
		private String seckillid;
		private String currPid;
		private String currPname;
		private String currPrice;
		private String currProductid;
		private String currSpecstr;
		private String currDiscount;
		private String currOldPrice;
		private String currVipPrice;
		/**
		 * Reads 0 when the poster never sets it, which looks the same as being out of stock.
		 */
		private int currStock;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(String goodsid) {
			this.goodsid = goodsid;
		}

		public String getSeckillid() {
			return seckillid;
		}

		public void setSeckillid(String seckillid) {
			this.seckillid = seckillid;
		}

		public String getCurrPid() {
			return currPid;
		}

		public void setCurrPid(String currPid) {
			this.currPid = currPid;
		}

		public String getCurrPname() {
			return currPname;
		}

		public void setCurrPname(String currPname) {
			this.currPname = currPname;
		}

		public String getCurrPrice() {
			return currPrice;
		}

		public void setCurrPrice(String currPrice) {
			this.currPrice = currPrice;
		}

		public String getCurrProductid() {
			return currProductid;
		}

		public void setCurrProductid(String currProductid) {
			this.currProductid = currProductid;
		}

		public String getCurrSpecstr() {
			return currSpecstr;
		}

		public void setCurrSpecstr(String currSpecstr) {
			this.currSpecstr = currSpecstr;
		}

		public String getCurrDiscount() {
			return currDiscount;
		}

		public void setCurrDiscount(String currDiscount) {
			this.currDiscount = currDiscount;
		}

		public String getCurrOldPrice() {
			return currOldPrice;
		}

		public void setCurrOldPrice(String currOldPrice) {
			this.currOldPrice = currOldPrice;
		}

		public String getCurrVipPrice() {
			return currVipPrice;
		}

		public void setCurrVipPrice(String currVipPrice) {
			this.currVipPrice = currVipPrice;
		}

		public int getCurrStock() {
			return currStock;
		}

		public void setCurrStock(int currStock) {
			this.currStock = currStock;
		}
	}

	/** Open the detail of a product evaluation. */
	public static class ProductEvaluationEvent {
		private String tag;
		/**
		 * Holds the poster's evaluationObj reference, not a copy.
		 */
		private evaluationObj item;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public evaluationObj getItem() {
			return item;
		}

		public void setItem(evaluationObj item) {
			this.item = item;
		}
	}

	/** Search filter input: a price typed into the field at index. */
	public static class ProductListSearchDetailedEvent {
		private String tag;
		private int index;
		/**
		 * The typed text as entered. Nothing here checks that it is a number.
		 */
		private String str;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getStr() {
			return str;
		}

		public void setStr(String str) {
			this.str = str;
		}
	}

	/** Search filter keys chosen for one filter. */
	public static class ProductSearchEvent {
		private String tag;
		private int index;
		/**
		 * Stores the list reference. Adding to or removing from that list after posting changes
		 * what receivers see.
		 */
		private ArrayList<ProductSearch> keylist;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public ArrayList<ProductSearch> getKeylist() {
			return keylist;
		}

		public void setKeylist(ArrayList<ProductSearch> keylist) {
			this.keylist = keylist;
		}
	}

	/** Close the publish view or add a sticker at (px, py). */
	public static class PublishViewColseAddClickEvent {
		private String tag;
		private String filepath;
		/**
		 * Float coordinates that default to 0, so an unset point reads as (0, 0).
		 */
		private float px;
		private float py;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getFilepath() {
			return filepath;
		}

		public void setFilepath(String filepath) {
			this.filepath = filepath;
		}

		public float getPx() {
			return px;
		}

		public void setPx(float px) {
			this.px = px;
		}

		public float getPy() {
			return py;
		}

		public void setPy(float py) {
			this.py = py;
		}
	}

	/** A value chosen in the contact-us wheel. */
	public static class SaSaContactUsEvent {
		private String tag;
		/**
		 * type and value are both free text, stored unchanged.
		 */
		private String type;
		private String value;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/** Message count changes. */
	public static class SaSaMessageEvent {
		/**
		 * Carries only its tag, so receivers act on the tag alone.
		 */
		private String tag;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	/** Security centre data changed. */
	public static class SecurityCenterEvent {
		/**
		 * Like SaSaMessageEvent, this holds nothing but the tag.
		 */
		private String tag;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}

	/** Cart actions: refresh, change a number or selection, add a product, open a product. */
	public static class ShoppingCartEvent {
		private String tag;
		/**
		 * Reads 0 unless set.
		 */
		private int index;
		private String number;
		/**
		 * A string flag, not a boolean, so the receiver compares its text.
		 */
		private String isselect;
		private String productid;
		private String goodsid;
		private String ecstoreid;
		/**
		 * Null unless the poster sets it, the same as every other string field here.
		 */
		private String seckill_id;
		private String goodstype;
		private String integral;
		private String supplier_id;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getIsselect() {
			return isselect;
		}

		public void setIsselect(String isselect) {
			this.isselect = isselect;
		}

		public String getProductid() {
			return productid;
		}

		public void setProductid(String productid) {
			this.productid = productid;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(String goodsid) {
			this.goodsid = goodsid;
		}

		public String getEcstoreid() {
			return ecstoreid;
		}

		public void setEcstoreid(String ecstoreid) {
			this.ecstoreid = ecstoreid;
		}

		public String getSeckill_id() {
			return seckill_id;
		}

		public void setSeckill_id(String seckill_id) {
			this.seckill_id = seckill_id;
		}

		public String getGoodstype() {
			return goodstype;
		}

		public void setGoodstype(String goodstype) {
			this.goodstype = goodstype;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getSupplier_id() {
			return supplier_id;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}
	}

	/** User data edits: picture, nickname, skin type, chosen city. */
	public static class UserEditEvent {
		/**
		 * LocalAreaWheelDialog sets it to "updatecityaddress" when it posts a region choice.
		 */
		private String tag;
		private int index;
		private String nickname;
		/**
		 * Stores the Bitmap reference, so every subscriber shares the same pixels and no copy is
		 * made here.
		 */
		private Bitmap userbitmap;
		private Bitmap userbgbitmap;
		private String mCurrentSkinName;
		/**
		 * LocalAreaWheelDialog fills this with the "localname" of the chosen province. The next
		 * two fields get the names of the city and district.
		 */
		private String mCurrentProviceName;
		private String mCurrentCityName;
		private String mCurrentAreName;
		/**
		 * LocalAreaWheelDialog fills this with the district's "regionid". No id is carried for the
		 * province or city.
		 */
		private String areid;

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public Bitmap getUserbitmap() {
			return userbitmap;
		}

		public void setUserbitmap(Bitmap userbitmap) {
			this.userbitmap = userbitmap;
		}

		public Bitmap getUserbgbitmap() {
			return userbgbitmap;
		}

		public void setUserbgbitmap(Bitmap userbgbitmap) {
			this.userbgbitmap = userbgbitmap;
		}

		/**
		 * Accessor names keep the field's "m" prefix, so callers use getmCurrentSkinName and the
		 * other similar pairs.
		 */
		public String getmCurrentSkinName() {
			return mCurrentSkinName;
		}

		public void setmCurrentSkinName(String mCurrentSkinName) {
			this.mCurrentSkinName = mCurrentSkinName;
		}

		public String getmCurrentProviceName() {
			return mCurrentProviceName;
		}

		public void setmCurrentProviceName(String mCurrentProviceName) {
			this.mCurrentProviceName = mCurrentProviceName;
		}

		public String getmCurrentCityName() {
			return mCurrentCityName;
		}

		public void setmCurrentCityName(String mCurrentCityName) {
			this.mCurrentCityName = mCurrentCityName;
		}

		public String getmCurrentAreName() {
			return mCurrentAreName;
		}

		public void setmCurrentAreName(String mCurrentAreName) {
			this.mCurrentAreName = mCurrentAreName;
		}

		public String getAreid() {
			return areid;
		}

		public void setAreid(String areid) {
			this.areid = areid;
		}
	}
}
