/*
 * Application subclass holding app-wide state for the screens: server and image address getters
 * that read Java system properties with fallbacks, the open-activity list used by exit and
 * homeexit, the current user's session and profile fields, location, and cart and message
 * counters. It also carries helpers for query strings, date strings in one fixed format, and
 * bitmap loading, scaling, rotation and saving. onCreate reads the screen size and initialises the
 * image loader once; every other getter returns what its setter last stored, which is null, false
 * or zero until then.
 */
package com.seldafen.mobileapp.util.storage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: server addresses, the logged-in user's session and profile, the open
 * activities, and bitmap/date helpers shared by the screens.
 * The servers are settings (Java system properties): seldafen.server (host:port of the
 * /customize/control/ server), seldafen.server2 (host:port of the /api/ server, defaults to
 * seldafen.server), seldafen.images and seldafen.images.old (image address prefixes, default
 * "http://" + seldafen.server), seldafen.businessid (the merchant id sent with requests),
 * seldafen.qq.api (QQ's open API for the user info after a QQ sign-in, default https://graph.qq.com),
 * seldafen.openapi (scheme and host of the open API that takes evaluations, default
 * "http://" + seldafen.server).
 */
public class MyApp extends Application {
	/** Date form shared by timeAdding and compare_date (callers format "now" the same way). */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Static, so it is readable without the application object and is separate from the instance
	 * profile fields.
	 */
	private static String nickname;

	/**
	 * Filled only through addActivity; exit and homeexit finish its entries and prune it.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();
	public Activity act;
	public Activity searchact;
	public Activity pageact;

	private String sessionId;
	private String accesstoken;
	private String memberid;
	private String pfprofileId;
	private String userNameId;
	/**
	 * Starts as an empty string rather than null, unlike the other profile strings.
	 */
	private String appstoreid = "";
	private String companyid;
	private String myaccount;
	private String userName;
	private String mysex;
	private String myarea;
	private String mySignature;
	private String gradeid;
	private String roletype;
	private String userimg;
	private String userbgimg;
	private String adescription;
	private String gender;
	private String phoneNum;
	private String address;
	private String lable;
	private String lablejson;
	private String upMenuState;
	private boolean isServer;
	private boolean m_bKeyRight;
	private boolean openShoppingCart;
	private int myPoint;
	private int newMsgNumber;
	private int shoppingCartNumber;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Degrees, written by MyLocationListenner from each fix; 0.0 until the first fix arrives.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Held as Object so this class needs no map SDK types; getmBMapManager casts it to whatever
	 * type the caller assigns it to.
	 */
	private Object mBMapManager;
	private String publishAddress;
	private boolean publishAdrCheck;
	private String publishContent;
	private List<String> publishSelectplist;

	@Override
	public void onCreate() {
		super.onCreate();
		// Pixel size at start-up, in the orientation the app launched in; setScreenWidth and
		// setScreenHeight can replace it later.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The image loader's singleton has to be initialised before it displays anything; this
		// does it once, with default settings.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public String getIpaddress() {
		// The property is read on every call, so a value set at runtime applies to the next
		// address built.
		return System.getProperty("seldafen.server", "127.0.0.1:8080");
	}

	public String getIpaddress2() {
		return System.getProperty("seldafen.server2", getIpaddress());
	}

	/** Callers append paths that start with "/". */
	public String getImageAddress() {
		return System.getProperty("seldafen.images", "http://" + getIpaddress());
	}

	public String getImageAddressOld() {
		// Defaults to getImageAddress(), so setting only seldafen.images moves both prefixes.
		return System.getProperty("seldafen.images.old", getImageAddress());
	}

	/** QQ's open API, e.g. getQQApiAddress() + "/user/get_user_info". */
	public String getQQApiAddress() {
		return System.getProperty("seldafen.qq.api", "https://graph.qq.com");
	}

	/** Callers append paths that start with "/". */
	public String getOpenapiAddress() {
		return System.getProperty("seldafen.openapi", "http://" + getIpaddress());
	}

	public String getBusinessid() {
		return System.getProperty("seldafen.businessid", "");
	}

	public String getLanguage() {
		// The language code of the device's default locale, such as "zh" or "en".
		return Locale.getDefault().getLanguage();
	}

	public void addActivity(Activity activity) {
		// Duplicates are not checked, so an activity added twice stays listed twice until the list
		// is cleared.
		activityList.add(activity);
	}

	/** Finishes every activity the app opened. */
	public void exit() {
		// isFinishing skips activities already closing; the list is cleared afterwards so no
		// finished activity stays referenced.
		for (Activity a : activityList)
			if (!a.isFinishing())
				a.finish();
		activityList.clear();
	}

	/** Back to the home tab: keeps the first activity still open (the main one), finishes the rest. */
	public void homeexit() {
		Activity home = null;
		// The first still-running activity in insertion order is kept: with A, B and C open, B and
		// C finish and the list becomes [A]; activities already finishing are dropped.
		for (Activity a : activityList) {
			if (a.isFinishing())
				continue;
			if (home == null)
				home = a;
			else
				a.finish();
		}
		activityList.clear();
		if (home != null)
			activityList.add(home);
	}

	/** A user is logged in once a log-in saved a user name and password. */
	public boolean isLogin() {
		android.content.SharedPreferences share = getSharedPreferences("perference", Context.MODE_PRIVATE);
		// Reads the "perference" preferences file; a missing key reads as "", so either value
		// absent means logged out.
		return !share.getString("user", "").equals("") && !share.getString("pwa", "").equals("");
	}

	public JSONObject getJSONObject(String json) {
		try {
			// Null input and malformed JSON both return null, so callers have to check for null.
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** "k1=v1&k2=v2" with URL-encoded values. */
	public static String addParam2(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The separator goes before every pair except the first, and keys are not encoded:
			// {a="x y", b=null} gives a=x+y&b= in the map's iteration order.
			if (sb.length() > 0)
				sb.append('&');
			try {
				sb.append(e.getKey()).append('=')
						.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				// Every Java platform supports UTF-8, so this exception is not expected.
				throw new RuntimeException(ex);
			}
		}
		return sb.toString();
	}

	/** Now plus the given minutes, as DATE_FORMAT. */
	public String timeAdding(int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minute);
		// Uses the default time zone and locale, the same ones compare_date parses with.
		return new SimpleDateFormat(DATE_FORMAT).format(c.getTime());
	}

	/** 1 if date1 is later than date2, -1 if earlier, 0 if equal or unreadable. */
	public static int compare_date(String date1, String date2) {
		// A fresh formatter per call, because SimpleDateFormat is not thread-safe; a null argument
		// is not caught here and throws.
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		try {
			Date d1 = df.parse(date1);
			Date d2 = df.parse(date2);
			return d1.getTime() > d2.getTime() ? 1 : d1.getTime() < d2.getTime() ? -1 : 0;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap getLoacalBitmap(String url) {
		try {
			// A missing or unreadable file is logged and gives null; data that is not an image
			// also gives null from decodeStream.
			FileInputStream fis = new FileInputStream(url);
			try {
				return BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A thumbnail of the file: sampled down to at most 150 pixels a side. */
	public static Bitmap getLoacalBitmap2(String url) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeFile(url, opts);
		int sample = 1;
		// Doubles the sample until both sides fit: 1000x600 goes 1, 2, 4, 8 and decodes at 125x75.
		// An unreadable file leaves the sizes at -1, so the sample stays 1 and the second decode
		// returns null.
		while (opts.outWidth / sample > 150 || opts.outHeight / sample > 150)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(url, opts);
	}

	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Each axis scales by target over source, so the aspect ratio is not kept: 400x200 to
		// 100x100 scales by 0.25 and 0.5.
		matrix.postScale((float) (newWidth / bgimage.getWidth()), (float) (newHeight / bgimage.getHeight()));
		// The true flag filters while scaling; the result is a new bitmap and the source is left
		// as it was.
		return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
	}

	/** Writes the bitmap to the file as JPEG. */
	public void saveBitmap(String fileurl, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(fileurl);
			try {
				// JPEG quality 90 of 100; failing to open, write or close the file is only logged,
				// so callers get no signal.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The rotation the photo's EXIF orientation asks for, in degrees. */
	public int readPictureDegree(String path) {
		try {
			// A missing or unreadable tag reads as ORIENTATION_NORMAL, and the flipped
			// orientations also fall to the default case, so both give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Rotating by 90 or 270 swaps the result's width and height: 400x300 becomes 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Skin types by the index the profile stores (as MySkinWheelDialog lists them). */
	public String[] getSkins() {
		// A new array on each call, so a caller can change its copy without affecting others.
		return new String[] { "干性皮肤", "中性皮肤", "混合性偏干皮肤", "混合型偏油皮肤", "外油内干皮肤", "油性皮肤" };
	}

	public static String getNickname() {
		return nickname;
	}

	public static void setNickname(String nickname) {
		MyApp.nickname = nickname;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getPfprofileId() {
		return pfprofileId;
	}

	public void setPfprofileId(String pfprofileId) {
		this.pfprofileId = pfprofileId;
	}

	public void setUserNameId(String userNameId) {
		this.userNameId = userNameId;
	}

	public String getAppstoreid() {
		return appstoreid;
	}

	public void setAppstoreid(String appstoreid) {
		this.appstoreid = appstoreid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getMyaccount() {
		return myaccount;
	}

	public void setMyaccount(String myaccount) {
		this.myaccount = myaccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMysex(String mysex) {
		this.mysex = mysex;
	}

	public void setMyarea(String myarea) {
		this.myarea = myarea;
	}

	public void setMySignature(String mySignature) {
		this.mySignature = mySignature;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public void setUserbgimg(String userbgimg) {
		this.userbgimg = userbgimg;
	}

	public String getAdescription() {
		return adescription;
	}

	public void setAdescription(String adescription) {
		this.adescription = adescription;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getLablejson() {
		return lablejson;
	}

	public void setLablejson(String lablejson) {
		this.lablejson = lablejson;
	}

	public void setUpMenuState(String upMenuState) {
		this.upMenuState = upMenuState;
	}

	public void setIsServer(boolean isServer) {
		this.isServer = isServer;
	}

	public void setM_bKeyRight(boolean m_bKeyRight) {
		this.m_bKeyRight = m_bKeyRight;
	}

	public boolean isOpenShoppingCart() {
		return openShoppingCart;
	}

	public void setOpenShoppingCart(boolean openShoppingCart) {
		this.openShoppingCart = openShoppingCart;
	}

	public int getMyPoint() {
		return myPoint;
	}

	public void setMyPoint(int myPoint) {
		this.myPoint = myPoint;
	}

	public String getPoint() {
		// Text form of myPoint, "0" until setMyPoint is called.
		return String.valueOf(myPoint);
	}

	public int getNewMsgNumber() {
		return newMsgNumber;
	}

	public void setNewMsgNumber(int newMsgNumber) {
		this.newMsgNumber = newMsgNumber;
	}

	public int getShoppingCartNumber() {
		return shoppingCartNumber;
	}

	public void setShoppingCartNumber(int shoppingCartNumber) {
		this.shoppingCartNumber = shoppingCartNumber;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** The map SDK's manager, kept as the caller's type. */
	@SuppressWarnings("unchecked")
	public <T> T getmBMapManager() {
		// Unchecked cast: a wrong type only fails with ClassCastException where the caller assigns
		// the result, and the result is null if nothing was set.
		return (T) mBMapManager;
	}

	public void setmBMapManager(Object mBMapManager) {
		this.mBMapManager = mBMapManager;
	}

	public void setPublishAddress(String publishAddress) {
		this.publishAddress = publishAddress;
	}

	public void setPublishAdrCheck(boolean publishAdrCheck) {
		this.publishAdrCheck = publishAdrCheck;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public void setPublishSelectplist(List<String> publishSelectplist) {
		this.publishSelectplist = publishSelectplist;
	}
}
