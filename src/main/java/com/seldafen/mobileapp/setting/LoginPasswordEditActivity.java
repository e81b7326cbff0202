/*
 * Lets a signed-in user change the login password. Watchers on the three input fields make the
 * save button active only while all three hold text. The new-password field also shows a strength
 * label and is capped at 16 characters. Every watcher writes the shared isSave flag, which
 * savePassword reads as its final gate after checking the input. The old password is checked
 * against the value stored under "pwa" in share; when the server answers RECORD "00", the new
 * password replaces that stored value and the screen closes.
 */
package com.seldafen.mobileapp.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.Util;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改用户登录密码
 */

public class LoginPasswordEditActivity extends SurveyFinalActivity {

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;

	@ViewInject(id = R.id.old_paw_edit)
	EditText old_paw_edit;
	@ViewInject(id = R.id.new_paw_edit)
	EditText new_paw_edit;
	@ViewInject(id = R.id.new_paw_two_edit)
	EditText new_paw_two_edit;
	@ViewInject(id = R.id.qian_icon_img)
	TextView qian_icon_img;

	/**
	 * The click attribute wires this button to savePassword(View), so that method must keep its
	 * public signature.
	 */
	@ViewInject(id = R.id.save_btn, click="savePassword")
	Button save_btn;
	
	/**
	 * True only while all three password fields are non-empty; each of the three watchers
	 * recomputes it from the current field contents on every edit.
	 */
	private boolean isSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sasa_password_update_view);
		head_title_txt.setText("修改密码");
		initView();
	}

	public void initView() {
		try {
			// All three watchers apply the same rule: the button background and isSave follow
			// whether every field is non-empty, so emptying any one field disables saving again.
			old_paw_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String newp = new_paw_edit.getText().toString();
					String newp2 = new_paw_two_edit.getText().toString();
					if (s.toString().length() > 0 && newp.length() > 0
							&& newp2.length() > 0) {
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave = true;
					} else {
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			new_paw_edit.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;// 监听前的文本
				private int editStart;// 光标开始位置
				private int editEnd;// 光标结束位置
				private final int charMaxNum = 16;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
					String oldp = old_paw_edit.getText().toString();
					String newp2 = new_paw_two_edit.getText().toString();
					if(s.toString().length() > 0){
						qian_icon_img.setVisibility(View.VISIBLE);
						// Util.checkPassword returns a label; "弱" and "中" each get their own
						// background color, and any other result falls to the last color branch.
						String str = Util.checkPassword(s.toString());
						if(str.equals("弱")){
							qian_icon_img.setText(str);
							qian_icon_img.setBackgroundColor(Color.parseColor("#CE0000"));
						}else if(str.equals("中")){
							qian_icon_img.setText(str);
							qian_icon_img.setBackgroundColor(Color.parseColor("#FF8000"));
						}else{
							qian_icon_img.setText(str);
							qian_icon_img.setBackgroundColor(Color.parseColor("#00BB00"));
						}
						qian_icon_img.setVisibility(View.VISIBLE);
					}
					
					if (s.toString().length() > 0 && oldp.length() > 0
							&& newp2.length() > 0) {
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave = true;
					} else {
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {
					editStart = new_paw_edit.getSelectionStart();
					editEnd = new_paw_edit.getSelectionEnd();
					// Cuts the characters just typed before the cursor. Example: 3 characters
					// pasted at the end of a 15-character text give length 18 with the cursor at
					// 18, so deleteStart = max(0, 18 - 2) = 16, delete(16, 18) leaves 16
					// characters, and the cursor goes to 16. The setText call fires the watchers
					// again, but the length is then 16, so this branch does not repeat.
					if (s.length() > charMaxNum) {
						makeText("最多输入" + charMaxNum + "位字符");
						int deleteStart = Math.max(0, editStart - (s.length() - charMaxNum));
						s.delete(deleteStart, editEnd);
						int tempSelection = Math.min(deleteStart, s.length());
						new_paw_edit.setText(s);
						new_paw_edit.setSelection(tempSelection);
					}
				}
			});
			new_paw_two_edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String oldp = old_paw_edit.getText().toString();
					String newp = new_paw_edit.getText().toString();
					if (s.toString().length() > 0 && newp.length() > 0
							&& oldp.length() > 0) {
						save_btn.setBackgroundResource(R.drawable.confirm_button_bg);
						isSave = true;
					} else {
						save_btn.setBackgroundResource(R.drawable.confirm_button_empty_bg);
						isSave = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void savePassword(View v) {
		try {
			String oldp = old_paw_edit.getText().toString();
			String newp = new_paw_edit.getText().toString();
			String newp2 = new_paw_two_edit.getText().toString();
			// Checks run in a fixed order and stop at the first failure: old empty, new empty,
			// confirm empty, new differs from confirm, new shorter than 6, old not matching the
			// stored password. For example, new and confirm both "12345" pass the equality check
			// and then stop at the length rule.
			if (oldp.length() == 0) {
				makeText("请输入旧密码");
			} else {
				if (newp.length() == 0) {
					makeText("请输入新密码");
				} else {
					if (newp2.length() == 0) {
						makeText("请输入确认密码");
					} else {
						if (!newp.equals(newp2)) {
							makeText("确认密码与新密码不同");
						} else {
							if(newp.length() < 6){
								makeText("密码最小6位字符");
							}else{
								// The old password is compared locally with the value saved under
								// "pwa" (empty string if none), so a mismatch never reaches the
								// server.
								String pwa = share.getString("pwa", "");
								if (!oldp.equals(pwa)) {
									makeText("旧密码不正确");
								}else {
									// Sends only when the watcher flag agrees; the dialog shown
									// here is dismissed by either response callback.
									if(isSave){
										showProgressDialog();
										AddItemToContainer(oldp, newp);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 提交修改密码请求
	private void AddItemToContainer(String oldpaw, final String newPaw) {
		try {
			// Posts to the host from getIpaddress2 with both passwords plus the account, business
			// id and session id taken from myapp.
			String url = "http://" + myapp.getIpaddress2()
					+ "/api/users/setPsw";
			RequestParams params = new RequestParams();
	        params.put("userName", myapp.getMyaccount());
	        params.put("oldpaw", oldpaw);  //旧密码
	        params.put("newPsw", newPaw);
	        params.put("source", "app");
	        params.add("businessid", myapp.getBusinessid());
	        params.put("apiCode", "resetPassword");
	        params.put("sessionId", myapp.getSessionId());
	        client.post(url, params, new TextHttpResponseHandler() {
	            @Override
	            public void onFailure(int arg0, Header[] arg1, String arg2,
	                                  Throwable arg3) {
	                if (mypDialog != null) {
	                    mypDialog.dismiss();
	                }
	                makeText("您的网络出错啦！");
	            }
	            @Override
	            public void onSuccess(int arg0, Header[] arg1, String arg2) {
		         	try {
			         	JSONObject jobj = new JSONObject(arg2);
						boolean b = false;
						// RECORD "00" counts as success; any other value shows the server's MSG
						// after the failure label. A body that is not JSON or lacks these keys is
						// caught below and only logged.
						if (jobj.getString("RECORD").equals("00")) {
							b = true;
							makeText(getString(R.string.seting_lable_5));
						} else {
							String msg = (String) jobj.get("MSG");
							makeText(getString(R.string.seting_lable_6) + msg);
						}
						if (b) {
							// Stores the new password so the next old-password check in
							// savePassword compares against it, then closes the screen.
							share.edit().putString("pwa", newPaw).commit();
							finish();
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
}
