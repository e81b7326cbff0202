/*
 * Filter screen for a product list. onCreate reads the search context and any earlier selections
 * from the launching Intent, then AddItemToContainer posts them to the server's filter-content
 * endpoint. The success callback builds option lists for category, brand, discount, tag and
 * effect, plus a fixed price list and one row per server-defined dynamic group, and then renders
 * the incoming selections as summaries. Tapping a group row opens a detail activity with that
 * group's options and current selection. Choices come back as Event.ProductSearchEvent on the
 * EventBus, tagged by group, and onEventMainThread stores them in the matching select list and
 * redraws its summary. resetClick empties every selection and posts a reset event.
 */
package com.seldafen.mobileapp.util.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ProductSearch;
import com.seldafen.mobileapp.util.dataobject.TagsBrand;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.gosn.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表过滤搜索
 * 
 */
public class ProductListSearchActivity extends SurveyFinalActivity {

	/**
	 * Bound by resource id through the ViewInject annotation, like the other annotated view fields
	 * below.
	 */
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.head_string_txt)
	TextView head_string_txt;
	/**
	 * The click attribute wires this button to resetClick by method name, so renaming that method
	 * breaks the binding without a compile error.
	 */
	@ViewInject(click = "resetClick", id = R.id.reset_btn)
	Button reset_btn;
	@ViewInject(id = R.id.classify_txt)
	TextView classify_txt;
	@ViewInject(id = R.id.price_txt)
	TextView price_txt;
	@ViewInject(id = R.id.brand_txt)
	TextView brand_txt;
	@ViewInject(id = R.id.tag_txt)
	TextView tag_txt;
	@ViewInject(id = R.id.sale_txt)
	TextView sale_txt;
	@ViewInject(id = R.id.effect_txt)
	TextView effect_txt;

	/**
	 * Container for the rows that loadFilterItem inflates, one per dynamic filter group; restData
	 * empties it before reloading.
	 */
	@ViewInject(id = R.id.ditem_layout)
	LinearLayout ditem_layout;

	/**
	 * Current selections, one list per fixed group. onCreate replaces each of them with the
	 * Intent's serialized list, which is null when that extra is absent, so readers such as
	 * initialSelectData and resetClick check for null first.
	 */
	private ArrayList<ProductSearch> selectClass = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> selectPrice = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> selectBrand = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> selectDiscount = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> selectTag = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> selectEffect = new ArrayList<ProductSearch>();
	/**
	 * One inner selection list per dynamic group, at the same index as that group's entry in
	 * dynamicList and textViewlist; loadFilterItem pads it with empty lists so every group index
	 * exists.
	 */
	private ArrayList<ArrayList<ProductSearch>> selectDynamic = new ArrayList<ArrayList<ProductSearch>>();
	
	/**
	 * Option lists passed to the detail screens. The success callback fills them, and each
	 * server-backed list starts with an "All" entry (label 全部, empty key, selected).
	 */
	private ArrayList<ProductSearch> classList = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> priceList = new ArrayList<ProductSearch>();
	/**
	 * Brand options use TagsBrand rather than ProductSearch, and their first-word field is set to
	 * "#" when it is not found in keystr.
	 */
	private ArrayList<TagsBrand> brandList = new ArrayList<TagsBrand>();
	private ArrayList<ProductSearch> discountList = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> tagList = new ArrayList<ProductSearch>();
	private ArrayList<ProductSearch> effectList = new ArrayList<ProductSearch>();
	private ArrayList<ArrayList<ProductSearch>> dynamicList = new ArrayList<ArrayList<ProductSearch>>();
    /**
     * Value text views of the dynamic rows in inflation order; position j shows the summary for
     * selectDynamic.get(j).
     */
    private ArrayList<TextView> textViewlist = new ArrayList<TextView>();
	/**
	 * Created during construction, so it posts to the main thread; initialSelectData uses it to
	 * schedule the summary rendering.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Quoted uppercase letters A to Z, used only as a substring lookup for brand first words.
	 */
	private String keystr = "'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',"
			+ "'T', 'U', 'V', 'W', 'X', 'Y', 'Z'";

	/**
	 * Request filter values taken from the Intent. The event handler updates filterclass,
	 * filterbrand and the price bounds, but they only reach the server on the next
	 * AddItemToContainer call.
	 */
	private String cid, ctid, storeid, key, tag, filterpricemin, filterpricemax, filterelement,
			filterclass, filterbrand;
	/**
	 * loadtype selects which parameter set AddItemToContainer sends and must be present in the
	 * Intent.
	 */
	private String loadtype,fileterstr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any of the injected views below are touched.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_search_view);
		// Stays registered until onDestroy, so selections posted while a detail screen covers this
		// one are still delivered.
		EventBus.getDefault().register(this);
		Intent intent = this.getIntent();
		loadtype = intent.getStringExtra("loadtype");
		cid = intent.getStringExtra("cid");
		ctid = intent.getStringExtra("ctid");
		storeid = intent.getStringExtra("storeid");
		key = intent.getStringExtra("key");
		key="";
		tag = intent.getStringExtra("tag");
		filterpricemin = intent.getStringExtra("filterpricemin");
		filterpricemax = intent.getStringExtra("filterpricemax");
		filterelement = intent.getStringExtra("filterelement");
		filterclass = intent.getStringExtra("filterclass");
		filterbrand = intent.getStringExtra("filterbrand");
		fileterstr = intent.getStringExtra("fileterstr");
		// These are unchecked casts of serialized extras; each one yields null when the key is
		// missing.
		selectClass = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectClass");
		selectPrice = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectPrice");
		selectBrand = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectBrand");
		selectDiscount = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectDiscount");
		selectTag = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectTag");
		selectEffect = (ArrayList<ProductSearch>) intent.getSerializableExtra("selectEffect");
		selectDynamic = (ArrayList<ArrayList<ProductSearch>>) intent.getSerializableExtra("selectDynamic");
		// The header reads 筛选 (filter); the right-hand action 确定 (confirm) is shown in the main
		// color.
		head_title_txt.setText("筛选");
		head_string_txt.setText("确定");
		head_string_txt.setVisibility(View.VISIBLE);
		head_string_txt.setTextColor(getResources().getColor(R.color.mainC));
		head_string_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirm only closes the screen, through the same path as back; it posts nothing
				// itself.
				openbreak(null);
			}
		});
		// The progress dialog stays up until one of the request callbacks dismisses mypDialog.
		this.showProgressDialog(true);
		AddItemToContainer();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@Override
	public void openbreak(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_none,R.anim.slide_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; it closes with the same slide-out animation as
		// openbreak.
		if (keyCode == 4) {// 返回按钮
			this.finish();
			this.overridePendingTransition(R.anim.slide_right_none,R.anim.slide_right_out);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus would keep delivering
		// events to a finished activity.
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	/**
	 * Renders the selections received through the Intent into the summary views. It runs on
	 * mHandler 100 ms after being posted, and the success callback calls it after every list and
	 * dynamic row is built. For multi-select groups it joins the labels of entries with a
	 * non-empty key, separated by ","; for example, selecting A (key "a") and B (key "b") shows
	 * "A,B". If no label is collected, the view shows 全部 (all) in grey.
	 */
	private void initialSelectData() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectClass != null&& selectClass.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectClass.size(); i++) {
							ProductSearch item = selectClass.get(i);
							if (item.getKey() != null&& !item.getKey().equals("")) {
								if (i == 0) {
									sb.append(item.getLable());
								} else {
									sb.append("," + item.getLable());
								}
							}
						}
						if (!sb.toString().equals("")&& selectClass.size() > 0) {
							classify_txt.setText(sb.toString());
							classify_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							classify_txt.setText("全部");
							classify_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					// Only the first price entry is used. The text is picked from its min and max
					// strings, where "0" or "" counts as unset. Min "200" with no max shows
					// "200以上" (and above), and max "399" with no min shows "399以下" (and below).
					// "200" with "399" shows "200-399". The built-in 0-199 option has min "0", so
					// it shows "199以下". Otherwise a non-empty key shows the label, and anything
					// else shows "All".
					if (selectPrice != null && selectPrice.size() > 0) {
						ProductSearch item = selectPrice.get(0);
						String minprice = item.getMinPrice();
						String maxprice = item.getMaxPrice();
						if (minprice != null && !minprice.equals("")
								&& !minprice.equals("0")
								&& (maxprice == null || maxprice.equals("") || maxprice.equals("0"))) {
							price_txt.setText(minprice + "以上");
							price_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else if (maxprice != null && !maxprice.equals("")
								&& !maxprice.equals("0")
								&& (minprice == null || minprice.equals("") || minprice.equals("0"))) {
							price_txt.setText(maxprice + "以下");
							price_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else if (minprice != null && !minprice.equals("")
								&& !minprice.equals("0") && maxprice != null
								&& !maxprice.equals("") && !maxprice.equals("0")) {
							price_txt.setText(minprice + "-" + maxprice);
							price_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else if (!item.getKey().equals("")) {
							price_txt.setText(item.getLable());
							price_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							price_txt.setText("全部");
							price_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					if (selectBrand != null && selectBrand.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectBrand.size(); i++) {
							ProductSearch item = selectBrand.get(i);
							if (item.getKey() != null&& !item.getKey().equals("")) {
								if (i == 0) {
									sb.append(item.getLable());
								} else {
									sb.append("," + item.getLable());
								}
							}
						}
						if (!sb.toString().equals("")) {
							brand_txt.setText(sb.toString());
							brand_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							brand_txt.setText("全部");
							brand_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					if (selectEffect != null&& selectEffect.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectEffect.size(); i++) {
							ProductSearch item = selectEffect.get(i);
							if (item.getKey() != null&& !item.getKey().equals("")) {
								if (i == 0) {
									sb.append(item.getLable());
								} else {
									sb.append("," + item.getLable());
								}
							}
						}
						if (!sb.toString().equals("")) {
							effect_txt.setText(sb.toString());
							effect_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							effect_txt.setText("全部");
							effect_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					if (selectDiscount != null&& selectDiscount.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectDiscount.size(); i++) {
							ProductSearch item = selectDiscount.get(i);
							if (item.getKey() != null&& !item.getKey().equals("")) {
								if (i == 0) {
									sb.append(item.getLable());
								} else {
									sb.append("," + item.getLable());
								}
							}
						}
						if (!sb.toString().equals("")) {
							sale_txt.setText(sb.toString());
							sale_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							sale_txt.setText("全部");
							sale_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					if (selectTag != null && selectTag.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < selectTag.size(); i++) {
							ProductSearch item = selectTag.get(i);
							if (item.getKey() != null && !item.getKey().equals("")) {
								if (i == 0) {
									sb.append(item.getLable());
								} else {
									sb.append("," + item.getLable());
								}
							}
						}
						if (!sb.toString().equals("")) {
							tag_txt.setText(sb.toString());
							tag_txt.setTextColor(getResources().getColor(R.color.mainC));
						} else {
							tag_txt.setText("全部");
							tag_txt.setTextColor(Color.parseColor("#999999"));
						}
					}
					// Relies on loadFilterItem having already filled textViewlist, since index j
					// here picks the text view for group j.
					if (selectDynamic != null && selectDynamic.size() > 0) {
						for (int j = 0; j < selectDynamic.size(); j++) {
							ArrayList<ProductSearch> dlist = (ArrayList<ProductSearch>)selectDynamic.get(j);
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i <dlist.size(); i++) {
								ProductSearch item = dlist.get(i);
								if (item.getKey() != null&& !item.getKey().equals("")) {
									if (i == 0) {
										sb.append(item.getLable());
									} else {
										sb.append("," + item.getLable());
									}
								}
							}
							TextView textView=textViewlist.get(j);
							if (!sb.toString().equals("")){
								textView.setText(sb.toString());
								textView.setTextColor(getResources().getColor(R.color.mainC));
							}
							else{
								textView.setText("全部");
								textView.setTextColor(Color.parseColor("#999999"));
							}
						}
					}
				}
			}, 100);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * EventBus delivers to methods with this name on the main thread, so views can be updated
	 * directly. Each tag replaces one group's selection and redraws its summary with the same join
	 * rule as initialSelectData. Only classify, price and brand also update the filter strings
	 * sent by the next request.
	 */
	public void onEventMainThread(Event.ProductSearchEvent event) {
		String tag = event.getTag();
		if (tag.equals("classify")) {
			selectClass = event.getKeylist();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectClass.size(); i++) {
				ProductSearch item = selectClass.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			if (!sb.toString().equals("")) {
				classify_txt.setText(sb.toString());
				classify_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				classify_txt.setText("全部");
				classify_txt.setTextColor(Color.parseColor("#999999"));
			}
			// The filter stores the joined labels, not the keys.
			filterclass=sb.toString();
		} else if (tag.equals("price")) {
			selectPrice = event.getKeylist();
			// Reads the first entry only, so the list sent by the detail screen must not be empty.
			ProductSearch item = selectPrice.get(0);
			String minprice = item.getMinPrice();
			String maxprice = item.getMaxPrice();
			if (minprice != null && !minprice.equals("") && !minprice.equals("0")
					&& (maxprice == null || maxprice.equals("") || maxprice.equals("0"))) {
				price_txt.setText(minprice + "以上");
				price_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else if (maxprice != null && !maxprice.equals("") && !maxprice.equals("0")
					&& (minprice == null || minprice.equals("") || minprice.equals("0"))) {
				price_txt.setText(maxprice + "以下");
				price_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else if (minprice != null && !minprice.equals("")&& !minprice.equals("0") && maxprice != null&& (!maxprice.equals("") && !maxprice.equals("0"))) {
				price_txt.setText(minprice + "-" + maxprice);
				price_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else if (!item.getKey().equals("")) {
				price_txt.setText(item.getLable());
				price_txt.setTextColor(getResources().getColor(R.color.mainC));
			}else{
				// The "All" case clears both bounds to "", so the next request sends empty strings
				// rather than whatever the entry held.
				minprice="";
				maxprice="";
				price_txt.setText("全部");
				price_txt.setTextColor(Color.parseColor("#999999"));
			}
			// Picking the built-in 0-199 range sets min "0" and max "199" here, even though the
			// summary reads "199以下".
			filterpricemin = minprice;
			filterpricemax = maxprice;
		} else if (tag.equals("brand")) {
			selectBrand = event.getKeylist();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectBrand.size(); i++) {
				ProductSearch item = selectBrand.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			if (!sb.toString().equals("")) {
				brand_txt.setText(sb.toString());
				brand_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				brand_txt.setText("全部");
				brand_txt.setTextColor(Color.parseColor("#999999"));
			}
			filterbrand=sb.toString();
		} else if (tag.equals("effect")) {
			selectEffect = event.getKeylist();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectEffect.size(); i++) {
				ProductSearch item = selectEffect.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			if (!sb.toString().equals("")) {
				effect_txt.setText(sb.toString());
				effect_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				effect_txt.setText("全部");
				effect_txt.setTextColor(Color.parseColor("#999999"));
			}
		} else if (tag.equals("discount")) {
			selectDiscount = event.getKeylist();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectDiscount.size(); i++) {
				ProductSearch item = selectDiscount.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			if (!sb.toString().equals("")) {
				sale_txt.setText(sb.toString());
				sale_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				sale_txt.setText("全部");
				sale_txt.setTextColor(Color.parseColor("#999999"));
			}
		} else if (tag.equals("tag")) {
			selectTag = event.getKeylist();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectTag.size(); i++) {
				ProductSearch item = selectTag.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			if (!sb.toString().equals("")) {
				tag_txt.setText(sb.toString());
				tag_txt.setTextColor(getResources().getColor(R.color.mainC));
			} else {
				tag_txt.setText("全部");
				tag_txt.setTextColor(Color.parseColor("#999999"));
			}
		}else if (tag.equals("dynamic")) {
			// The index names the dynamic group and must be below selectDynamic.size(), which
			// loadFilterItem guarantees for every inflated row.
			int index=event.getIndex();
			ArrayList<ProductSearch> dlist = (ArrayList<ProductSearch>)selectDynamic.get(index);
			// The existing inner list is refilled in place, so the list object held in
			// selectDynamic and later passed by openDynamicItem stays the same.
			dlist.removeAll(dlist);
			dlist.addAll(event.getKeylist());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < dlist.size(); i++) {
				ProductSearch item = dlist.get(i);
				if (item.getKey() != null && !item.getKey().equals("")) {
					if (i == 0) {
						sb.append(item.getLable());
					} else {
						sb.append("," + item.getLable());
					}
				}
			}
			TextView textView=textViewlist.get(index);
			if (!sb.toString().equals("")){
				textView.setText(sb.toString());
				textView.setTextColor(getResources().getColor(R.color.mainC));
			}
			else{
				textView.setText("全部");
				textView.setTextColor(Color.parseColor("#999999"));
			}
		}
	}

	/**
	 * 获取分类商品集合
	 */
	private void AddItemToContainer() {
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/getProductFilterContent;jsessionid="
					+ myapp.getSessionId();
			RequestParams params = new RequestParams();
			if (loadtype.equals("class")) {
				params.put("command", "viewPop");
				params.put("topCategory", cid);
				params.put("secondCategory", ctid);
				params.put("tag", "type");
				params.put("storeid", storeid);
			} else if (loadtype.equals("store")) {
				params.put("storeid", storeid);
				params.put("topCategory", cid);
				params.put("secondCategory", ctid);
				params.put("tag", "store");
			} else if (loadtype.equals("type")) {
				params.put("tag", "type");
				params.put("searchval", key);
				params.put("topCategory", cid);
			} else {
				params.put("tag", tag);
				params.put("searchval", key);
			}
			params.put("grade", myapp.getGradeid());
			params.put("pfid", myapp.getPfprofileId());
			params.put("businessid", myapp.getBusinessid());
			params.put("filterTag", "filtersearch");
			params.put("sprice", filterpricemin);
			params.put("eprice", filterpricemax);
			params.put("element", filterelement);
			params.put("producttype", filterclass);
			params.put("brand", filterbrand);
			params.put("filterTag", "filtertype");
			// versionno is a fixed constant sent with every request.
			params.put("versionno", "yihaitao001");
			// The response handler is created on the main thread, so both callbacks run there and
			// can touch views and lists.
			client.post(url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					// A failed request shows 获取分类信息失败，请检查~ (failed to load category info, please
					// check) and closes the dialog, leaving every option list empty.
					makeText("获取分类信息失败，请检查~");
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						// An empty body is treated the same as a failed request.
						if (arg2.equals("")) {
							makeText("获取分类信息失败，请检查~");
							if (mypDialog != null) {
								mypDialog.dismiss();
							}
						} else {
							JSONObject jobj=new JSONObject(arg2);
							// getJSONArray throws when a key is missing or is not an array, so all
							// six keys are required. If one is absent, control jumps to the catch
							// before any list is filled.
							JSONArray typelist=jobj.getJSONArray("typelist");
							JSONArray brandlist=jobj.getJSONArray("brandlist");
							JSONArray discountlist=jobj.getJSONArray("discountlist");
							JSONArray taglist=jobj.getJSONArray("taglist");
							JSONArray efficacylist=jobj.getJSONArray("effectlist");
							JSONArray djobj=jobj.getJSONArray("valuemaps");
							// When the server list is empty, the group still gets its selected
							// "All" entry, so the detail screen always has at least one option.
							if (typelist != null&& typelist.length() > 0) {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								classList.add(ps);
								for (int i = 0; i < typelist.length(); i++) {
									JSONObject cjob = typelist.getJSONObject(i);
									ProductSearch pinfo = GsonUtils.fromJson(cjob.toString(),ProductSearch.class);
									classList.add(pinfo);
								}
							} else {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								classList.add(ps);
							}
							if (brandlist != null&& brandlist.length() > 0) {
								TagsBrand tagbrand = new TagsBrand();
								// The brand "All" entry carries first word "1" and an empty store
								// id as its key equivalent.
								tagbrand.setFirstword("1");
								tagbrand.setCustomize(false);
								tagbrand.setSelect(true);
								tagbrand.setStorename("全部");
								tagbrand.setStoreid("");
								brandList.add(tagbrand);
								for (int i = 0; i < brandlist.length(); i++) {
									JSONObject cjob = brandlist.getJSONObject(i);
									TagsBrand tag = GsonUtils.fromJson(cjob.toString(),TagsBrand.class);
									tag.setCustomize(false);
									tag.setSelect(false);
									// A first word found in keystr, such as "B", is kept; anything
									// else, such as a digit or a lowercase letter, becomes "#".
									if (keystr.indexOf(tag.getFirstword()) < 0) {
										tag.setFirstword("#");
									}
									brandList.add(tag);
								}
							} else {
								TagsBrand tagbrand = new TagsBrand();
								tagbrand.setFirstword("1");
								tagbrand.setCustomize(false);
								tagbrand.setSelect(true);
								tagbrand.setStorename("全部");
								tagbrand.setStoreid("");
								brandList.add(tagbrand);
							}
							if (discountlist != null&& discountlist.length() > 0) {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								discountList.add(ps);
								for (int i = 0; i < discountlist.length(); i++) {
									JSONObject cjob = discountlist.getJSONObject(i);
									ProductSearch pinfo = GsonUtils.fromJson(cjob.toString(),ProductSearch.class);
									discountList.add(pinfo);
								}
							} else {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								discountList.add(ps);
							}
							if (taglist != null&& taglist.length() > 0) {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								tagList.add(ps);
								for (int i = 0; i < taglist.length(); i++) {
									JSONObject cjob = taglist.getJSONObject(i);
									ProductSearch pinfo = GsonUtils.fromJson(cjob.toString(),ProductSearch.class);
									tagList.add(pinfo);
								}
							} else {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								tagList.add(ps);
							}
							if (efficacylist != null&& efficacylist.length() > 0) {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								effectList.add(ps);
								for (int i = 0; i < efficacylist.length(); i++) {
									JSONObject cjob = efficacylist.getJSONObject(i);
									ProductSearch pinfo = GsonUtils.fromJson(cjob.toString(),ProductSearch.class);
									effectList.add(pinfo);
								}
							} else {
								ProductSearch ps = new ProductSearch();
								ps.setLable("全部");
								ps.setKey("");
								ps.setSelect(true);
								effectList.add(ps);
							}
							//加载动态元素
							loadFilterItem(djobj);
							// The price options are built on the device, not taken from the
							// response. Unlike the other groups, the "All" entry here starts
							// unselected. The min and max strings feed the price summary branches.
							ProductSearch ps = new ProductSearch();
							ps.setLable("全部");
							ps.setKey("");
							ps.setSelect(false);
							priceList.add(ps);
							
							ProductSearch ps2 = new ProductSearch();
							ps2.setLable("0-199");
							ps2.setKey("0-199");
							ps2.setSelect(false);
							ps2.setMinPrice("0");
							ps2.setMaxPrice("199");
							priceList.add(ps2);
							
							ProductSearch ps3 = new ProductSearch();
							ps3.setLable("200-399");
							ps3.setKey("200-399");
							ps3.setSelect(false);
							ps3.setMinPrice("200");
							ps3.setMaxPrice("399");
							priceList.add(ps3);
							
							ProductSearch ps4 = new ProductSearch();
							ps4.setLable("400-599");
							ps4.setKey("400-599");
							ps4.setSelect(false);
							ps4.setMinPrice("400");
							ps4.setMaxPrice("599");
							priceList.add(ps4);
							
							ProductSearch ps5 = new ProductSearch();
							ps5.setLable("600-999");
							ps5.setKey("600-999");
							ps5.setSelect(false);
							ps5.setMinPrice("600");
							ps5.setMaxPrice("999");
							priceList.add(ps5);
							
							ProductSearch ps6 = new ProductSearch();
							ps6.setLable("1000-1099");
							ps6.setKey("1000-1099");
							ps6.setSelect(false);
							ps6.setMinPrice("1000");
							ps6.setMaxPrice("1099");
							priceList.add(ps6);
							
							ProductSearch ps7 = new ProductSearch();
							ps7.setLable("1100-10099");
							ps7.setKey("1100-10099");
							ps7.setSelect(false);
							ps7.setMinPrice("1100");
							ps7.setMaxPrice("10099");
							priceList.add(ps7);
							// Called only after every list and row exists; the summaries are then
							// drawn 100 ms later through mHandler.
							initialSelectData();
							if (mypDialog != null) {
								mypDialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 重新加载数据
	 */
	public void restData() {
		try {
			showProgressDialog(true);
			classList.clear();
			brandList.clear();
			discountList.clear();
			tagList.clear();
			effectList.clear();
			dynamicList.clear();
			ditem_layout.removeAllViews();
			AddItemToContainer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 加载动态元素
	 * @param array
	 */
	public void loadFilterItem(JSONArray array){
		try{
			for(int i=0; i<array.length(); i++){
				JSONObject djobj = array.getJSONObject(i);
				final Iterator<?> iter = djobj.keys();
				while (iter.hasNext()) {
					// Final so the click listener below can capture this group's name and index.
					final String key = (String) iter.next();
					// Read before the add below, so it equals this row's position in textViewlist.
					final int index=textViewlist.size();
					// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
					LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
					View view = inflater.inflate(R.layout.product_filter_item, null);
					RelativeLayout dynamic_rlayout = (RelativeLayout) view.findViewById(R.id.dynamic_rlayout);
					TextView lable_txt = (TextView) view.findViewById(R.id.lable_txt);
					TextView value_txt = (TextView) view.findViewById(R.id.value_txt);
					textViewlist.add(value_txt);
					lable_txt.setText(key);
					final ArrayList<ProductSearch> dlist=new ArrayList<ProductSearch>();
					ProductSearch ps=new ProductSearch();
					ps.setLable("全部");
					ps.setKey("");
					ps.setSelect(true);
					dlist.add(ps);
					JSONArray jarry=djobj.getJSONArray(key);
					for(int j=0; j<jarry.length(); j++){
						ProductSearch pinfo = GsonUtils.fromJson(jarry.getJSONObject(j).toString(),ProductSearch.class);
						// Server options start unselected, while the prepended "All" entry starts
						// selected.
						pinfo.setSelect(false);
						dlist.add(pinfo);
					}
					dynamicList.add(dlist);
					ditem_layout.addView(view);
					// Pads selectDynamic up to this index. With index 2 and a null selectDynamic,
					// a new list is created and given three empty entries. Entries that came from
					// the Intent are kept as they are.
					if(selectDynamic==null||selectDynamic.size()<=index){
						if(selectDynamic==null){
							selectDynamic=new ArrayList<ArrayList<ProductSearch>>();
						}
						while(selectDynamic.size()<=index){
							ArrayList<ProductSearch> pdlist=new ArrayList<ProductSearch>();
							selectDynamic.add(pdlist);
						}
					}
					dynamic_rlayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							openDynamicItem(key,dlist,index);
						}
					});
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分类
	 * 
	 * @param v
	 */
	public void openSearchDetailClassify(View v) {
		// Passes the current selection, which may be null, and the full option list. The Bundle is
		// empty, so putExtras adds nothing; the same holds for the other open methods.
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "classify");
		intent.putExtra("title", "分类");
		intent.putExtra("selectkeys", selectClass);
		intent.putExtra("plist", classList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 价格选择
	 * 
	 * @param v
	 */
	public void openPriceSearch(View v) {
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "price");
		intent.putExtra("title", "价格");
		intent.putExtra("selectkeys", selectPrice);
		intent.putExtra("plist", priceList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 品牌选择
	 * 
	 * @param v
	 */
	public void openBrandSearch(View v) {
		// Brands open a dedicated activity and pass TagsBrand options instead of ProductSearch.
		Intent intent = new Intent(this, ProductBrandSearchActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "brand");
		intent.putExtra("title", "品牌");
		intent.putExtra("selectkeys", selectBrand);
		intent.putExtra("plist", brandList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 功效
	 * 
	 * @param v
	 */
	public void openEffectSearch(View v) {
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "effect");
		intent.putExtra("title", "功效");
		intent.putExtra("selectkeys", selectEffect);
		intent.putExtra("plist", effectList);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * 打开动态项
	 * @param title
	 * @param dlist
	 * @param index
	 */
	public void openDynamicItem(String title,ArrayList<ProductSearch> dlist,int index) {
		// The index comes from loadFilterItem, and selectDynamic was padded there, so this lookup
		// has an entry for every row.
		ArrayList<ProductSearch> selectlist=selectDynamic.get(index);
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "dynamic");
		intent.putExtra("title", title);
		intent.putExtra("selectkeys", selectlist);
		intent.putExtra("plist", dlist);
		intent.putExtra("index", index);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 优惠选项
	 * 
	 * @param v
	 */
	public void openSaleSearch(View v) {
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "discount");
		intent.putExtra("title", "优惠");
		intent.putExtra("selectkeys", selectDiscount);
		intent.putExtra("plist", discountList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 标签选择
	 * 
	 * @param v
	 */
	public void openTagSearch(View v) {
		Intent intent = new Intent(this, ProductListSearchDetailedActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("tag", "tag");
		intent.putExtra("title", "标签");
		intent.putExtra("selectkeys", selectTag);
		intent.putExtra("plist", tagList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 重置
	 * 
	 * @param v
	 */
	public void resetClick(View v) {
		if(selectClass!=null){
			selectClass.removeAll(selectClass);
		}
		if(selectPrice!=null){
			selectPrice.removeAll(selectPrice);
		}
		if(selectBrand!=null){
			selectBrand.removeAll(selectBrand);
		}
		if(selectDiscount!=null){
			selectDiscount.removeAll(selectDiscount);
		}
		if(selectTag!=null){
			selectTag.removeAll(selectTag);
		}
		if(selectEffect!=null){
			selectEffect.removeAll(selectEffect);
		}
		if(selectDynamic!=null){
			for(int i=0; i<selectDynamic.size(); i++){
				ArrayList<ProductSearch> dlist=selectDynamic.get(i);
				dlist.removeAll(dlist);
			}
		}
		classify_txt.setText("全部");
		classify_txt.setTextColor(Color.parseColor("#999999"));
		brand_txt.setText("全部");
		brand_txt.setTextColor(Color.parseColor("#999999"));
		effect_txt.setText("全部");
		effect_txt.setTextColor(Color.parseColor("#999999"));
		price_txt.setText("全部");
		price_txt.setTextColor(Color.parseColor("#999999"));
		sale_txt.setText("全部");
		sale_txt.setTextColor(Color.parseColor("#999999"));
		tag_txt.setText("全部");
		tag_txt.setTextColor(Color.parseColor("#999999"));
		for(int i=0; i<textViewlist.size(); i++){
			TextView textview=textViewlist.get(i);
			textview.setText("全部");
			textview.setTextColor(Color.parseColor("#999999"));
		}
		Event.ProductSearchEvent event = new Event.ProductSearchEvent();
		event.setTag("resetFilterContent");
		EventBus.getDefault().post(event);
	}
}
