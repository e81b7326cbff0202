/*
 * Activity shown as a bottom-anchored panel where the user asks to be notified when a product
 * arrives. onCreate takes the ProductInfo from the "product" extra and sizes the window.
 * sumbitArrivalNotice validates the email and phone fields, posts them with the product and member
 * ids, and reports the server's answer before closing. openClose just finishes the activity.
 */
package com.seldafen.mobileapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalNoticeDialog extends SurveyFinalActivity {

    @ViewInject(id = R.id.email_txt)
    TextView email_txt;
    @ViewInject(id = R.id.phone_txt)
    TextView phone_txt;
    @ViewInject(id = R.id.email_lable)
    TextView email_lable;
    @ViewInject(id = R.id.phone_lable)
    TextView phone_lable;
    private ProductInfo product;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrival_notice_dialog);
        Intent intent = getIntent();
        // product stays null without this extra, yet sumbitArrivalNotice reads its id and goodsid,
        // so callers must supply it.
        if (intent.hasExtra("product")) {
            product = (ProductInfo) intent.getSerializableExtra("product");
        }

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width and 40% of its height, e.g. a 1920-pixel-tall display gives a
        // 768-pixel panel; with gravity BOTTOM it sits along the lower edge.
        lp.width = display.getWidth(); //设置宽度
        lp.height = (int) (display.getHeight() * 0.4); //设置高度

        window.setAttributes(lp);
    }

    public void openClose(View v){
        finish();
    }

    public void sumbitArrivalNotice(View v) {
        try {

            String email = email_txt.getText().toString();
            String phone = phone_txt.getText().toString();

            // Both fields empty: both labels turn red and nothing is sent; one filled field is
            // enough to go on.
            if(email.equals("") && phone.equals("")){
                email_lable.setText("邮箱或手机号请至少填一项");
                email_lable.setTextColor(Color.parseColor("#ee1c25"));
                phone_lable.setText("手机号或邮箱请至少填一项");
                phone_lable.setTextColor(Color.parseColor("#ee1c25"));

            }else {

                // Email is checked before phone and an invalid one returns at once, so a bad phone
                // number in the same submit is not flagged until the email passes. Empty or valid
                // fields get their grey default label back.
                if (!email.equals("")) {
                    if (!isEmail(email)) {
                        email_lable.setText("邮箱格式不正确");
                        email_lable.setTextColor(Color.parseColor("#ee1c25"));
                        return;
                    } else {
                        email_lable.setText("邮箱地址：");
                        email_lable.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    email_lable.setText("邮箱地址：");
                    email_lable.setTextColor(Color.parseColor("#999999"));
                }

                if (!phone.equals("")) {
                    if (!isMobileNO(phone)) {
                        phone_lable.setText("手机号格式不正确");
                        phone_lable.setTextColor(Color.parseColor("#ee1c25"));
                        return;
                    } else {
                        phone_lable.setText("手机号码：");
                        phone_lable.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    phone_lable.setText("手机号码：");
                    phone_lable.setTextColor(Color.parseColor("#999999"));
                }

                // The progress dialog opened here is dismissed on each response path; the session
                // id goes into the URL as a jsessionid path parameter.
                showProgressDialog();
                String url = "http://" + myapp.getIpaddress() + "/customize/control/addSasaProductCollection;jsessionid=" + myapp.getSessionId();
                RequestParams params = new RequestParams();
                params.put("pid", product.getId());
                params.put("goodsid", product.getGoodsid());
                params.put("member_id", myapp.getMemberid());
                params.put("userid", myapp.getPfprofileId());
                params.put("email", email);
                params.put("phone", phone);
                // The fixed type "sto" is sent with every request from this screen.
                params.put("type", "sto");
                client.post(url, params, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network or HTTP failure only closes the progress dialog; the panel
                        // stays open with the entered values.
                        if (mypDialog != null) {
                            mypDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String tag = jsonObject.getString("tag");
                            // The reply's "tag" picks the message: "0" means already registered,
                            // "1" newly added, and anything else is reported as a cancellation.
                            // The panel closes after any reply that parses.
                            if (tag.equals("0")) {
                                makeText("你已经添加过该商品到货通知");
                            } else if (tag.equals("1")) {
                                makeText("已添加到货通知");
                            } else {
                                makeText("你取消该商品到货通知");
                            }
                            if (mypDialog != null) {
                                mypDialog.dismiss();
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mypDialog != null) {
                                mypDialog.dismiss();
                            }
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
