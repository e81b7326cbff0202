/*
 * Lets a user review one purchased product with a star rating, a title, feature tags, free text
 * and up to five photos, then uploads the review. onCreate reads the product and order details
 * from the Intent, registers on EventBus, and calls initView to fill the header, build five photo
 * slots in dlist and attach listeners. Photos come from the camera or a content picker through
 * onActivityResult; each is recompressed into its own file and put into the first free slot.
 * Verification enables the submit button only when the required fields are filled. submitFrom
 * sends everything as one multipart POST, and onDestroy deletes the slot files and unregisters
 * from EventBus.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.YHTEvaluationImageGridAdapter;
import com.seldafen.mobileapp.util.dataobject.EvaluationImageObj;
import com.seldafen.mobileapp.util.dataobject.YHTComment;
import com.seldafen.mobileapp.util.dialog.PhotoSelectionMenuDialog;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.bither.util.NativeUtil;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fields marked with ViewInject are bound to layout views by id; where a click name is given,
 * tapping that view calls the method with that name.
 */
public class EvaluationAddActivity extends SurveyFinalActivity {

	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.order_no_txt)
	TextView order_no_txt;
	@ViewInject(id = R.id.order_time_txt)
	TextView order_time_txt;
	@ViewInject(id = R.id.product_img)
	ImageView product_img;
	@ViewInject(id = R.id.product_name_txt)
	TextView product_name_txt;
	@ViewInject(id = R.id.product_price_txt)
	TextView product_price_txt;
	@ViewInject(id = R.id.ratingbar)
	RatingBar ratingbar;
	@ViewInject(id = R.id.title_edit)
	EditText title_edit;
	// 效果显著
	@ViewInject(id = R.id.xiaoguo_check_img)
	ImageView xiaoguo_check_img;
	// 与描述相符
	@ViewInject(id = R.id.xiangfu_check_img)
	ImageView xiangfu_check_img;
	// 强烈推荐
	@ViewInject(id = R.id.tuijian_check_img)
	ImageView tuijian_check_img;
	// 非诚满意
	@ViewInject(id = R.id.mangyi_check_img)
	ImageView mangyi_check_img;
	// 会回购哦
	@ViewInject(id = R.id.huigou_check_img)
	ImageView huigou_check_img;
	// 性价比高
	@ViewInject(id = R.id.xingjiabi_check_img)
	ImageView xingjiabi_check_img;
	
	@ViewInject(id = R.id.description_txt)
	EditText description_txt;
	@ViewInject(id = R.id.image_gridView)
	NoScrollGridView image_gridView;
	/**
	 * Built in initView over dlist, so every change to a slot must be followed by
	 * notifyDataSetChanged for the grid to redraw.
	 */
	private YHTEvaluationImageGridAdapter mAdapter;

	@ViewInject(click = "checkClickLayout", id = R.id.xiaoguo_check_layout)
	LinearLayout xiaoguo_check_layout;
	@ViewInject(click = "checkClickLayout", id = R.id.xiangfu_check_layout)
	LinearLayout xiangfu_check_layout;
	@ViewInject(click = "checkClickLayout", id = R.id.tuijian_check_layout)
	LinearLayout tuijian_check_layout;
	@ViewInject(click = "checkClickLayout", id = R.id.mangyi_check_layout)
	LinearLayout mangyi_check_layout;
	@ViewInject(click = "checkClickLayout", id = R.id.huigou_check_layout)
	LinearLayout huigou_check_layout;
	@ViewInject(click = "checkClickLayout", id = R.id.xingjiabi_check_layout)
	LinearLayout xingjiabi_check_layout;
	@ViewInject(click = "submitFrom", id = R.id.submit_btn)
	Button submit_btn;

	private String orderno;
	private String ordertime;
	/**
	 * Product record from the launching Intent; initView and submitFrom dereference it, so it must
	 * not be null.
	 */
	private YHTComment item;
	/**
	 * Ids of the tag layouts that are checked now; Verification needs at least one.
	 * checkClickLayout only adds an id while its image is unchecked, so an id appears at most
	 * once.
	 */
	private List<Integer> selectlable = new ArrayList<Integer>();
	private List<String> selectlableVales = new ArrayList<String>();

	// 临时图片路径前缀
	private static final String IMAGE_FILE_LOCATION = fileUtil.getDirPath()
			+ "/temp.jpg";
	// 用于保存拍照后获取的照片，以供上传
	private String fileUrl = "";
	// 打开图片
	private static final int PHOTO_PICKED_WITH_DATA2 = 3022;
	// 相机
	private static final int CAMERA_WITH_DATA = 3023;
	
	/**
	 * Five photo slots; a slot is free when its imgurl is null or empty, and isDel holds the
	 * string "true" while the slot shows its delete state.
	 */
	private List<EvaluationImageObj> dlist = new ArrayList<EvaluationImageObj>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_edit_add_view);
		// Registering here and unregistering in onDestroy limits event delivery to this activity's
		// lifetime.
		EventBus.getDefault().register(this); 
		head_title_txt.setText("编写评价");
		Intent intent = getIntent();
		// A missing "item" extra makes initView throw, and its catch then skips the rest of the
		// setup, including every listener.
		item = (YHTComment) intent.getSerializableExtra("item");
		orderno = intent.getStringExtra("orderno");
		ordertime = intent.getStringExtra("ordertime");
		// 初始化数据
		initView();
	}

	/**
	 * Only the "delImage" tag is acted on; its index is the slot to clear.
	 */
	public void onEventMainThread(Event.EvaluationEvent event) {
		if (event.getTag().equals("delImage")) {
			int index = event.getIndex();
			delImage(index);
		}
	}

	/**
	 * "openImageCame" starts the camera and "openImagePoto" starts the picker; other tags are
	 * ignored.
	 */
	public void onEventMainThread(Event.UserEditEvent event) {
		String tag = event.getTag();
		if (tag.equals("openImageCame")) {
			openImageCame();
		} else if (tag.equals("openImagePoto")) {
			openImagePoto();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
			mAdapter.clearImgMemory();
		}
		if (dlist != null) {
			// Removes the compressed files still referenced by slots when the screen goes away
			// without submitting.
			deleteImage();
		}
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		try {
			// Always prints two decimals: a price of "12.5" shows as 12.50 and "0.3" as 0.30. A
			// price that is not numeric throws here, and the catch stops the remaining setup.
			DecimalFormat df = new DecimalFormat("######0.00");
			order_no_txt.setText(orderno);
			order_time_txt.setText(ordertime);
			String imgurl = myapp.getImageAddress() + item.getPimg();
			ImageLoader.getInstance().displayImage(imgurl, product_img,
					options);

			product_name_txt.setText(item.getName());

			product_price_txt.setText("￥"
					+ df.format(Double.valueOf(item.getPrice())));

			// The slots must exist before the adapter is built over dlist.
			loadImageDate();
			mAdapter = new YHTEvaluationImageGridAdapter(dlist, this, myapp);
			image_gridView.setAdapter(mAdapter);

			image_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap on an empty slot at index 1 to 4 opens the photo menu, while index 0
					// never does. A tap on a slot in delete state then leaves that state.
					EvaluationImageObj item = dlist.get(position);
					if (position > 0) {
						if (item.getImgurl() == null
								|| item.getImgurl().equals("")) {
							openUploadImageView();
						}
					}
					if (item.getIsDel().equals("true")) {
						item.setIsDel("false");
						mAdapter.notifyDataSetChanged();
					}
				}
			});

			image_gridView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// A long press on a filled slot puts it into delete state. Returning
							// true consumes the press, so no ordinary click follows.
							EvaluationImageObj item = dlist.get(position);
							if (item.getImgurl() != null
									&& !item.getImgurl().equals("")) {
								item.setIsDel("true");
								mAdapter.notifyDataSetChanged();
							}

							return true;
						}
					});

			ratingbar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// Rechecks the submit button on every rating change.
							Verification();
						}
					});
			title_edit.addTextChangedListener(new TextWatcher() {

						@Override
						public void afterTextChanged(Editable s) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// Rechecks on every keystroke, so clearing the title disables submit
							// at once.
							Verification();
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills dlist with five empty slots. The first has its own icon and the other four share the
	 * add icon.
	 */
	public void loadImageDate() {
		try {
			EvaluationImageObj d1 = new EvaluationImageObj();
			d1.setBgimg(R.drawable.upload_image_icon);
			d1.setImgurl("");
			d1.setIsDel("false");
			dlist.add(d1);
			
			EvaluationImageObj d2 = new EvaluationImageObj();
			d2.setBgimg(R.drawable.upload_image_add_icon);
			d2.setImgurl("");
			d2.setIsDel("false");
			dlist.add(d2);
			
			EvaluationImageObj d3 = new EvaluationImageObj();
			d3.setBgimg(R.drawable.upload_image_add_icon);
			d3.setImgurl("");
			d3.setIsDel("false");
			dlist.add(d3);
			
			EvaluationImageObj d4 = new EvaluationImageObj();
			d4.setBgimg(R.drawable.upload_image_add_icon);
			d4.setImgurl("");
			d4.setIsDel("false");
			dlist.add(d4);
			
			EvaluationImageObj d5 = new EvaluationImageObj();
			d5.setBgimg(R.drawable.upload_image_add_icon);
			d5.setImgurl("");
			d5.setIsDel("false");
			dlist.add(d5);
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkClick(View v) {
		try {
			ImageView imgview = (ImageView) v;
			String tag = (String) imgview.getTag();
			if (tag == null) {
				imgview.setImageResource(R.drawable.sasa_check_select_icon);
				imgview.setTag("true");
				selectlable.add(v.getId());
			} else {
				if (tag.equals("false")) {
					imgview.setImageResource(R.drawable.sasa_check_select_icon);
					imgview.setTag("true");
					selectlable.add(v.getId());
				} else {
					imgview.setImageResource(R.drawable.sasa_check_icon);
					imgview.setTag("false");
					selectlable.remove(Integer.valueOf(v.getId()));
				}

			}
			Verification();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the tapped layout to its check image and label. The image tag holds the state: null
	 * (never tapped) or "false" becomes checked, and "true" becomes unchecked. Example: a first
	 * tap on the effect layout sets "true" and adds its id, and a second tap sets "false" and
	 * removes it. An unknown id leaves imgview null, and the exception is caught.
	 */
	public void checkClickLayout(View v) {
		try {
			ImageView imgview = null;
			String tagvalue = "";
			if (v.getId() == R.id.xiaoguo_check_layout) {
				imgview = xiaoguo_check_img;
				tagvalue = "效果显著";
			} else if (v.getId() == R.id.xiangfu_check_layout) {
				imgview = xiangfu_check_img;
				tagvalue = "与描述相符";
			} else if (v.getId() == R.id.tuijian_check_layout) {
				imgview = tuijian_check_img;
				tagvalue = "强烈推荐";
			} else if (v.getId() == R.id.mangyi_check_layout) {
				imgview = mangyi_check_img;
				tagvalue = "非诚满意";
			} else if (v.getId() == R.id.huigou_check_layout) {
				imgview = huigou_check_img;
				tagvalue = "会回购哦";
			} else if (v.getId() == R.id.xingjiabi_check_layout) {
				imgview = xingjiabi_check_img;
				tagvalue = "性价比高";
			}
			String tag = (String) imgview.getTag();
			if (tag == null) {
				imgview.setImageResource(R.drawable.sasa_check_select_icon);
				imgview.setTag("true");
				selectlable.add(v.getId());
				selectlableVales.add(tagvalue);
			} else {
				if (tag.equals("false")) {
					imgview.setImageResource(R.drawable.sasa_check_select_icon);
					imgview.setTag("true");
					selectlable.add(v.getId());
					selectlableVales.add(tagvalue);
				} else {
					imgview.setImageResource(R.drawable.sasa_check_icon);
					imgview.setTag("false");
					// Integer.valueOf makes this remove by value; passing the raw int would call
					// remove(int index) and delete by position instead.
					selectlable.remove(Integer.valueOf(v.getId()));
					selectlableVales.remove(tagvalue);
				}

			}
			Verification();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Enabled only when rating is above zero, at least one tag is checked and the title is not
	 * empty. Description and photos are optional. Example: rating 3 with one tag but an empty
	 * title keeps the button grey and unclickable.
	 */
	public void Verification() {
		try {
			float rating = ratingbar.getRating();
			String title = title_edit.getText().toString();
			if (rating > 0 && selectlable.size() > 0 && title != null
					&& !title.equals("")) {
				submit_btn
						.setBackgroundResource(R.drawable.paymentback_success_head_red_btn);
				submit_btn.setClickable(true);
			} else {
				submit_btn
						.setBackgroundResource(R.drawable.im_message_item_btn_disabled_bk);
				submit_btn.setClickable(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled pickers and cameras are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA2: // 调用Gallery返回的
				if (data != null) {
					Uri uri = data.getData();
					try {
						// Reads the rotation from the picked URI's encoded path before the file is
						// rewritten, so rotation can be restored later.
						fileUrl = uri.getEncodedPath();
						int degree = myapp.readPictureDegree(fileUrl);
						InputStream inputStream = getContentResolver()
								.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
						UUID uuid = UUID.randomUUID();
						fileUrl = IMAGE_FILE_LOCATION + uuid.toString() + ".jpg";
						// Writes a first compressed copy, then measures it to choose a second
						// pass.
						NativeUtil.compressBitmap(bitmap, 60, fileUrl, true);
						FileInputStream fis = new FileInputStream(new File(
								fileUrl));
						try {
							// 计算文件大小
							int filesize = fis.available();
							fis.close();
							// 1048576 bytes is one MiB. A 1,000,000-byte file gives about 0.95,
							// which takes the 60 branch; above 1.2 takes 10; 0.8 or less takes 70.
							double size = filesize / 1048576.0;
							if (size > 1.2) {
								NativeUtil.compressBitmap(bitmap, 10, fileUrl,
										true);

							} else if (size > 0.8) {
								NativeUtil.compressBitmap(bitmap, 60, fileUrl,
										true);
							} else {
								NativeUtil.compressBitmap(bitmap, 70, fileUrl,
										true);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// For a rotated source, reloads the written file, turns it by degree and
						// writes it back to the same path.
						if (degree > 0) {
							bitmap = MyApp.getLoacalBitmap(fileUrl);
							bitmap = myapp.rotaingImageView(degree, bitmap);
							NativeUtil.compressBitmap(bitmap, 120, fileUrl,
									true);
						}
						loadUploadImage(fileUrl);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case CAMERA_WITH_DATA: // 照相机程序返回的
				new File(fileUrl);
				try {
					// Decodes the file the camera wrote at the path set in openImageCame, reads
					// its rotation, then writes a compressed copy to a new UUID path.
					Bitmap photo = BitmapFactory.decodeFile(fileUrl);
					int degree = myapp.readPictureDegree(fileUrl);
					UUID uuid = UUID.randomUUID();
					fileUrl = IMAGE_FILE_LOCATION + uuid.toString() + ".jpg";
					NativeUtil.compressBitmap(photo, 60, fileUrl, true);
					if (degree > 0) {
						photo = MyApp.getLoacalBitmap(fileUrl);
						photo = myapp.rotaingImageView(degree, photo);
						NativeUtil.compressBitmap(photo, 120, fileUrl, true);
					}
					loadUploadImage(fileUrl);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Puts the path into the first free slot, starting at index 0. When all five are filled, no
	 * slot changes.
	 */
	public void loadUploadImage(String fileUrl) {
		try {
			for(int i=0;i<dlist.size();i++){
				EvaluationImageObj item = dlist.get(i);
				String fileurl = item.getImgurl();
				if(fileurl==null || fileurl.equals("")){
					item.setImgurl(fileUrl);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each shot gets a fresh UUID path, passed as EXTRA_OUTPUT so the camera writes the full image
	 * to that file.
	 */
	public void openImageCame() {
		UUID uuid = UUID.randomUUID();
		fileUrl = IMAGE_FILE_LOCATION + uuid.toString() + ".jpg";
		// 启动相机拍照
		Intent carmera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		carmera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fileUrl)));
		startActivityForResult(carmera, CAMERA_WITH_DATA);
	}

	public void openImagePoto() {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Below API 19 ACTION_GET_CONTENT is used, otherwise ACTION_OPEN_DOCUMENT; both return the
		// image URI in data.getData().
		if (Build.VERSION.SDK_INT < 19) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
	}

	/**
	 * Started without a request code, so onActivityResult gets nothing from this dialog.
	 */
	public void openUploadImageView() {
		Intent intent = new Intent(this, PhotoSelectionMenuDialog.class);
		startActivity(intent);

	}
	
	/**
	 * Clears the slot at index, then compacts: each free slot takes the path of the next filled
	 * slot after it, and every isDel is reset. Example: [a,b,c,"",""] with index 1 gives
	 * [a,"",c,"",""], then c moves forward to [a,c,"","",""].
	 */
	public void delImage(int index){
		EvaluationImageObj item = dlist.get(index);
		item.setImgurl("");
		for(int i=0;i<dlist.size();i++){
			item = dlist.get(i);
			item.setIsDel("false");
			String fileurl = item.getImgurl();
			if(fileurl==null || fileurl.equals("")){
				for(int j=i+1;j<dlist.size();j++){
					EvaluationImageObj item2 = dlist.get(j);
					if(item2.getImgurl()!=null && !item2.getImgurl().equals("")){
						item.setImgurl(item2.getImgurl());
						item2.setImgurl("");
						break;
					}
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void submitFrom(View v){
		try{
			// getRating returns a float, so 4 stars is sent as "4.0".
			String score = String.valueOf(ratingbar.getRating());
			String title = title_edit.getText().toString();
			String content = description_txt.getText().toString();
			showProgressDialog();
			String url = myapp.getOpenapiAddress() + "/index.php/openapi/appapisasa/addOrderProductComment";
			RequestParams params = new RequestParams();
			params.put("member_id", myapp.getMemberid());
			params.put("uname", myapp.getMyaccount());
			params.put("title", title);
			params.put("order_id", item.getOrderno());
			params.put("goods_id", item.getGoodsid());
			params.put("product_id", item.getProductid());
			params.put("comment", content);
			params.put("score", score);	
			params.put("versionno", "shopapp001");
			// Each photo part is named "file" plus its slot index. Because delImage compacts the
			// slots, two photos go as file0 and file1.
			for(int i=0;i<dlist.size();i++){
				EvaluationImageObj item = dlist.get(i);
				String fileurl = item.getImgurl();
				if(fileurl!=null && !fileurl.equals("")){
					File file = new File(fileurl);
					params.put("file"+i, file);
				}
			}
			// On failure the progress dialog is only dismissed and no message is shown.
			client.post(url, params, new TextHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (mypDialog != null) {
						mypDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try{
						// A reply without "result" or "message" throws here and is caught, leaving
						// the screen open.
						JSONObject job = new JSONObject(responseString);
						String result = job.getString("result");
						String message = job.getString("message");
						// On success, posts the refresh event, closes this screen and clears the
						// photo directory; any other result shows the server message and keeps the
						// form.
						if(result.equals("success")){
							if (mypDialog != null) {
								mypDialog.dismiss();
							}
							makeText(message);
							Event.EvaluationEvent eventObj = new Event.EvaluationEvent();
							eventObj.setTag("openEvaluationRefresh");
							EventBus.getDefault().post(eventObj);
							EvaluationAddActivity.this.finish();
							fileUtil.deleteFileDrid(IMAGE_FILE_LOCATION);
						}else{
							makeText(message);
							
						}
						if (mypDialog != null) {
							mypDialog.dismiss();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
			    }});

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Deletes the file behind every filled slot; empty slots are skipped.
	 */
	public void deleteImage(){
		for(int i=0;i<dlist.size();i++){
			EvaluationImageObj item = dlist.get(i);
			String fileurl = item.getImgurl();
			if(fileurl!=null && !fileurl.equals("")){
				fileUtil.deleteFile(fileurl);
			}
		}
	}
	
}
