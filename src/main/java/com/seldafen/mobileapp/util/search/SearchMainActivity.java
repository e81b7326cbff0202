/*
 * Runs the product search screen. Typing in the keyword box fetches suggestion keys from the
 * server into a list, and an empty box shows the hot-label and history-label panels, which are
 * loaded once at creation. Picking a suggestion, tapping a label or pressing the search button
 * opens ProductListActivity with the key and a tag, and adds any new key to the in-memory history.
 * searchlist is shared with the adapter, hothisobj holds the hot and history lists, and islistshow
 * tells the back key whether the suggestion list is open. initView reads the injected view fields,
 * so it runs after setContentView.
 */
package com.seldafen.mobileapp.util.search;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.animaion.SwitchAnimationUtil;
import com.seldafen.mobileapp.product.ProductListActivity;
import com.seldafen.mobileapp.util.NewQuickAction3D.ActionItem;
import com.seldafen.mobileapp.util.NewQuickAction3D.QuickAction;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.SearchAdapter;
import com.seldafen.mobileapp.util.dataobject.HotHisLable;
import com.seldafen.mobileapp.util.dataobject.Search;
import com.seldafen.mobileapp.util.gosn.GsonUtils;
import com.seldafen.mobileapp.util.textslider.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMainActivity extends SurveyFinalActivity
{
	/**
	 * Popup for choosing the search type, built in initView and shown by btnClickdSelect; its
	 * listener only changes the search_lable text.
	 */
	private QuickAction quickAction;
	/* 清除输入按钮 */
	@ViewInject(click = "btnClickClearValue", id = R.id.clear_btn)
	ImageView clear_btn;

	/* 搜索类型 */
	@ViewInject(click = "btnClickdSelect", id = R.id.search_lable)
	TextView search_lable;

	/* 搜索按钮 */
	@ViewInject(click = "btnClickSearch", id = R.id.search_btn)
	TextView search_btn;

	/* 关键字输入框 */
	@ViewInject(id = R.id.search_txt)
	EditText search_txt;

	/* 标签 */
	@ViewInject(id = R.id.lable_layout)
	LinearLayout lable_layout;

	/* 搜索列表 */
	@ViewInject(id = R.id.search_list)
	ListView search_list;

	/**
	 * Container for hot labels, filled by loadHotLayoutView.
	 */
	@ViewInject(id = R.id.relable_layout)
	FlowLayout relable_layout;

	/**
	 * Container for history labels; loadHisLayoutView appends to it and a successful
	 * clearHistoryLable empties it.
	 */
	@ViewInject(id = R.id.hislable_layout)
	FlowLayout hislable_layout;

	/**
	 * Wraps the whole history section; it is hidden when the history list is empty or has been
	 * cleared.
	 */
	@ViewInject(id = R.id.history_layout)
	LinearLayout history_layout;

	@ViewInject(click = "btnClickClearHistory", id = R.id.clare_history_btn)
	TextView clare_history_btn;

	private SearchAdapter mAdapter;
	/**
	 * The adapter holds this same list, so it is always cleared and refilled in place, followed by
	 * notifyDataSetChanged, and never reassigned.
	 */
	private List<Search> searchlist = new ArrayList<Search>();
	/**
	 * True while the suggestion list is showing; onKeyDown reads it so that the first back press
	 * closes the list instead of the screen.
	 */
	private boolean islistshow = false;

	/**
	 * Stays null until the hot/history response parses; every reader checks for null first.
	 */
	private HotHisLable hothisobj;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so a
	 * newer instance's reference survives an older one being destroyed.
	 */
	public static SearchMainActivity instance;

	// 搜索类型菜单项ID
	private static final int ID_GOODS = 1;
	/**
	 * The type listener treats any action id other than ID_GOODS as the brand type.
	 */
	private static final int ID_BRAND = 2;

	private SwitchAnimationUtil mSwitchAnimationUtil;
	
	/**
	 * 视图信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_main_view);
		mSwitchAnimationUtil = new SwitchAnimationUtil();
		// Started after setContentView so the decor view already holds the layout being animated.
		mSwitchAnimationUtil.startAnimation(getWindow().getDecorView(),
				SwitchAnimationUtil.AnimationType.SCALE);
		instance = this;
		initView();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void initView() {
		try {
			/*** 初始化搜索类型信息 ***/
			ActionItem goodsItem = new ActionItem(ID_GOODS, "商品",
					getResources().getDrawable(
							R.drawable.search_switch_item_goods_icon));
			ActionItem brandItem = new ActionItem(ID_BRAND, "品牌",
					getResources().getDrawable(
							R.drawable.search_switch_item_shop_icon));

			// 初始化quickAction并绑定事件
			quickAction = new QuickAction(this, QuickAction.VERTICAL);
			quickAction.addActionItem(goodsItem);
			quickAction.addActionItem(brandItem);
			quickAction
					.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						@Override
						public void onItemClick(QuickAction source, int pos,
								int actionId) {
							if (actionId == ID_GOODS) {
								search_lable.setText("商品");
							} else {
								search_lable.setText("品牌");
							}

						}
					});

			search_txt.addTextChangedListener(textWatcher);

			mAdapter = new SearchAdapter(getApplication(), searchlist, myapp,
					R.layout.search_item);
			search_list.setAdapter(mAdapter); // 为listview添加adapter
			search_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// parent为listview，view为被点击项的视图
						// position为点击项在ListView中的位置 index
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The position indexes searchlist directly, which works because the
							// adapter was built on that same list.
							Search search = searchlist.get(position);
							String value = search.getKey();
							// The watcher is still attached, so this setText runs its non-empty
							// branch: it shows the list, sets islistshow and sends a new
							// suggestion request. The next lines undo those visibility changes
							// before leaving the screen.
							search_txt.setText(value);
							islistshow = false;
							if (lable_layout.getVisibility() == View.GONE) {
								lable_layout.setVisibility(View.VISIBLE);
							}

							if (search_list.getVisibility() == View.VISIBLE) {
								search_list.setVisibility(View.GONE);
							}

							String key = search_txt.getText().toString();
							openSearchProductList(key, "keytitle");
						}
					});

			// Asynchronous; the label panels fill in when the response arrives.
			loadHotHistoryLable();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 监听输入框内容变化
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		// Fires on every edit. For example, typing "ab" runs twice, with "a" and then "ab", and
		// each run clears the old suggestions and sends its own request.
		public void onTextChanged(CharSequence s, int start, // s为输入框内容
				int before, int count) {
			if (s != null && s.length() > 0) { // 当输入信息不为空时
				if (clear_btn.getVisibility() == View.GONE) {
					clear_btn.setVisibility(View.VISIBLE);
				}

				if (lable_layout.getVisibility() == View.VISIBLE) {
					lable_layout.setVisibility(View.GONE);
				}

				if (search_list.getVisibility() == View.GONE) {
					search_list.setVisibility(View.VISIBLE);
				}
				// 对列表进行刷新
				islistshow = true;
				searchlist.clear();// 首先清空原有的联想列表
				mAdapter.notifyDataSetChanged();
				// 根据用户输入的信息，向服务器查询相关的联想关键字
				searchData(s.toString());
			} else {
				// Empty text, for example after btnClickClearValue, hides the clear button and the
				// list and brings the label panel back.
				islistshow = false;
				if (clear_btn.getVisibility() == View.VISIBLE) {
					clear_btn.setVisibility(View.GONE);
				}

				if (lable_layout.getVisibility() == View.GONE) {
					lable_layout.setVisibility(View.VISIBLE);
				}

				if (search_list.getVisibility() == View.VISIBLE) {
					search_list.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * POSTs the text as searchval with tag "relation" and expects a JSON array whose elements each
	 * map to one Search. A failure is ignored, so the list stays empty because the watcher already
	 * cleared it.
	 */
	public void searchData(final String str) {
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/searchPageProduct;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("tag", "relation");
			params.put("searchval", str);
			params.put("businessid", myapp.getBusinessid());
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						// Drops stale replies. If "a" and "ab" were both sent and the box now
						// holds "ab", the reply for "a" is discarded even if it arrives last.
						if (!str.equals(search_txt.getText().toString())) {
							return;
						}
						JSONArray job = new JSONArray(arg2);
						if (job != null) {
							searchlist.clear();
							for (int i = 0; i < job.length(); i++) {
								JSONObject json = job.getJSONObject(i);
								Search search = GsonUtils.fromJson(
										json.toString(), Search.class);
								searchlist.add(search);
							}
							mAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * GETs the hot and history labels for the profile, keeps the parsed object in hothisobj and
	 * builds both panels. On failure hothisobj stays null, so openSearchProductList records no
	 * history.
	 */
	public void loadHotHistoryLable() {
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/searchHistoricalrecords;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("pfid", myapp.getPfprofileId());
			params.put("businessid", myapp.getBusinessid());
			client.get(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						hothisobj = GsonUtils.fromJson(arg2, HotHisLable.class);
						loadHotLayoutView(hothisobj.getHotlable());
						loadHisLayoutView(hothisobj.getPfhislable());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends one clickable TextView to relable_layout for each label and never removes existing
	 * ones; a null or empty list adds nothing.
	 */
	public void loadHotLayoutView(List<String> hotlablelist) {
		try {
			if (hotlablelist != null && hotlablelist.size() > 0) {
				for (int i = 0; i < hotlablelist.size(); i++) {
					String lable = hotlablelist.get(i);
					TextView textview = new TextView(this);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					textview.setLayoutParams(lp1);
					textview.setClickable(true);
					textview.setText(lable);

					// Builds the state-dependent text color from an XML color resource; the parser
					// is closed once the ColorStateList is created.
					XmlResourceParser xrp = getResources().getXml(
							R.color.lable_btn_click_txt_color);
					ColorStateList csl = ColorStateList.createFromXml(
							getResources(), xrp);
					xrp.close();
					textview.setTextColor(csl);
					textview.setTextSize(12);
					textview.setBackgroundResource(R.drawable.lable_btn_default);
					textview.setGravity(Gravity.CENTER);
					relable_layout.addView(textview);
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The watcher is detached while the text is set so that the suggestion
							// list does not appear and no suggestion request is sent; it is
							// reattached afterwards.
							search_txt.removeTextChangedListener(textWatcher);
							search_txt.setText(((TextView) v).getText()
									.toString());
							search_txt.addTextChangedListener(textWatcher);
							String key = search_txt.getText().toString();
							// Hot labels search with tag "keytitle"; history labels and the search
							// button use "like".
							openSearchProductList(key, "keytitle");
						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends labels rather than rebuilding the panel, because openSearchProductList also calls it
	 * with a one-element list for each new key. A null or empty list hides the history section.
	 */
	public void loadHisLayoutView(List<String> hislablelist) {
		try {
			if (hislablelist != null && hislablelist.size() > 0) {
				for (int i = 0; i < hislablelist.size(); i++) {
					String lable = hislablelist.get(i);
					TextView textview = new TextView(this);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					textview.setLayoutParams(lp1);

					textview.setText(lable);
					textview.setClickable(true);
					XmlResourceParser xrp = getResources().getXml(
							R.color.lable_btn_click_txt_color);
					ColorStateList csl = ColorStateList.createFromXml(
							getResources(), xrp);
					xrp.close();
					textview.setTextColor(csl);
					textview.setTextSize(12);
					textview.setBackgroundResource(R.drawable.lable_btn_default);
					textview.setGravity(Gravity.CENTER);
					hislable_layout.addView(textview);
					textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							search_txt.removeTextChangedListener(textWatcher);
							search_txt.setText(((TextView) v).getText()
									.toString());
							search_txt.addTextChangedListener(textWatcher);
							// Shown here by hand because the detached watcher did not run its
							// non-empty branch.
							if (clear_btn.getVisibility() == View.GONE) {
								clear_btn.setVisibility(View.VISIBLE);
							}
							String key = search_txt.getText().toString();
							openSearchProductList(key, "like");
						}
					});
				}
				history_layout.setVisibility(View.VISIBLE);
			} else {
				history_layout.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Searches whatever the box holds, with tag "like"; an empty string is passed on as it is.
	 */
	public void btnClickSearch(View v) {
		String key = search_txt.getText().toString();
		openSearchProductList(key, "like");
	}

	/**
	 * The dialog shown here is dismissed by clearHistoryLable's callbacks.
	 */
	public void btnClickClearHistory(View v) {
		// 执行进度弹出框
		showProgressDialog();
		clearHistoryLable();
	}

	/**
	 * 选择搜索方式
	 * 
	 * @param v
	 */
	public void btnClickdSelect(View v) {
		// The animation style and background are set after show on the same popup.
		quickAction.show(v);
		quickAction.setAnimStyle(5);
		BitmapDrawable bitmapFlag = (BitmapDrawable) getResources().getDrawable(
				R.drawable.search_switch_popup_bg);
		quickAction.setBackgroundDrawable(bitmapFlag);
	}

	/**
	 * 清除搜索历史信息
	 * 
	 */
	public void clearHistoryLable() {
		try {
			String url = "http://" + myapp.getIpaddress()
					+ "/customize/control/deletepfIndex;jsessionid="
					+ myapp.getSessionId();

			RequestParams params = new RequestParams();
			params.put("pfid", myapp.getPfprofileId());
			client.get(url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
					makeText("清除失败~");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						if (arg2 != null && arg2.equals("success")) {
							makeText("已经清除了搜索历史~");

							hislable_layout.removeAllViews();
							if (hothisobj != null && hothisobj.getPfhislable() != null) {
								hothisobj.getPfhislable().clear();
							}
							history_layout.setVisibility(View.GONE);
						} else {
							makeText("清除失败~");
						}
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 根据keyword 搜索产品列表
	 * 
	 * @param key
	 * @param tag
	 */
	public void openSearchProductList(String key, String tag) {
		try {
			// Records the key in the history. With history [a, b], searching "b" changes nothing,
			// while searching "c" gives [a, b, c] and appends a single "c" label. Without
			// hothisobj, nothing is recorded.
			List<String> hislist = hothisobj != null ? hothisobj.getPfhislable() : null;
			if (hislist != null) {
				if (!hislist.contains(key)) {
					hislist.add(key);
					List<String> keylist = new ArrayList<String>();
					keylist.add(key);
					loadHisLayoutView(keylist);
				}
			}
			// 跳转到产品列表并传递搜索参数
			Intent intent = new Intent(this, ProductListActivity.class);
			Bundle bundle = new Bundle();
			// ProductListActivity receives the key, the match tag and loadtype "search".
			intent.putExtra("key", key);
			intent.putExtra("tag", tag);
			intent.putExtra("loadtype", "search");
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void btnClickClearValue(View v) {
		// Setting empty text runs the watcher's empty branch, which resets the panels.
		search_txt.setText("");
	}

	/**
	 * Back closes an open suggestion list without finishing; otherwise it finishes the activity.
	 * Back returns false in both cases, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (islistshow == true) {
				if (lable_layout.getVisibility() == View.GONE) {
					lable_layout.setVisibility(View.VISIBLE);
				}

				if (search_list.getVisibility() == View.VISIBLE) {
					search_list.setVisibility(View.GONE);
				}
				islistshow = false;
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
