/*
 * Lets the user file an after-sale request for the order passed in as the "item" extra. It shows
 * the order number and goods list, caps the description at 200 characters and manages up to two
 * attached photos. A photo comes from the camera or a picker, each started from a UserEditEvent
 * tag. onActivityResult compresses the photo into a UUID-named JPEG and stores the path and bitmap
 * in fileMap. loadUploadImage then redraws both photo slots from fileMap, and onDestroy deletes
 * every stored file.
 */
package com.seldafen.mobileapp.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFinalActivity;
import com.seldafen.mobileapp.util.adapter.ApplicationAdapter;
import com.seldafen.mobileapp.util.dataobject.YHTOrderObj;
import com.seldafen.mobileapp.util.dialog.PhotoSelectionMenuDialog;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.storage.MyApp;
import com.seldafen.mobileapp.util.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.bither.util.NativeUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderApplicationForSaleActivity extends SurveyFinalActivity {

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	private static final int PHOTO_PICKED_WITH_DATA2 = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Directory that each captured or compressed JPEG is written to, under a random UUID name.
	 */
	private static final String IMAGE_FILE_LOCATION = fileUtil.getDirPath() + "/";//图片存放地址	
	private ApplicationAdapter mAdapter;
	private YHTOrderObj item;
	/**
	 * Holds each attached photo keyed by its file path. The key is also set as the tag of the slot
	 * view that shows it, which is how the delete handlers find the entry to remove. Slots are
	 * filled in this HashMap's iteration order.
	 */
	private Map<String,Bitmap> fileMap= new HashMap<String,Bitmap>();
	/**
	 * Path of the current photo. openImageCame sets it before launching the camera and the
	 * CAMERA_WITH_DATA branch reads the same value back, so nothing may overwrite it between those
	 * two calls.
	 */
	private String fileUrl="";
	/**
	 * The click attribute names the handler method in this class that a tap calls.
	 */
	@ViewInject(click = "openSelectImage", id = R.id.add_image_view)
	ImageView add_image_view;
	@ViewInject(click = "imgclick", id = R.id.upload_image_view)
	ImageView upload_image_view;
	@ViewInject(click = "imgclick2", id = R.id.upload_image_view2)
	ImageView upload_image_view2;
	@ViewInject(click = "delImage", id = R.id.del_icon_img)
	ImageView del_icon_img;
	@ViewInject(click = "delImage2", id = R.id.del_icon_img2)
	ImageView del_icon_img2;
	@ViewInject(id = R.id.upload_img_rlayout)
	RelativeLayout upload_img_rlayout;
	@ViewInject(id = R.id.upload_img_rlayout2)
	RelativeLayout upload_img_rlayout2;
	@ViewInject(id = R.id.goods_listview)
	NoScrollListView goods_listview;
	
	@ViewInject(id = R.id.order_no_txt)
	TextView order_no_txt;
	@ViewInject(id = R.id.email_text)
	EditText email_text;
	@ViewInject(id = R.id.seach_type_txt)
	EditText seach_type_txt;
	
	@ViewInject(id = R.id.explain_txt)
	TextView explain_txt;
	@ViewInject(id = R.id.description_txt)
	EditText description_txt;
	@ViewInject(id = R.id.head_title_txt)
	TextView head_title_txt;
	@ViewInject(id = R.id.lable_txt)
	TextView lable_txt;
	
	@ViewInject(id = R.id.submit_btn)
	Button submit_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_application_for_sale_view);
		EventBus.getDefault().register(this);
		head_title_txt.setText("申请售后");
        // item must be read before initView, which takes the order number and goods list from it.
        item=(YHTOrderObj) getIntent().getSerializableExtra("item");
		initView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Deletes this screen's photo files and empties fileMap before unregistering.
		deleteImage();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Starts the capture path chosen by the tag; any other tag is ignored.
	 */
	public void onEventMainThread(Event.UserEditEvent event) {
		String tag = event.getTag();
		if (tag.equals("openImageCame")) {
			openImageCame();
		} else if(tag.equals("openImagePoto")){
			openImagePoto();
		}
	}
	public void initView(){
		try{
			order_no_txt.setText(item.getOrderNo());
			mAdapter = new ApplicationAdapter(getApplication(),item.getGoodslist(),myapp,R.layout.application_goods_item);
			goods_listview.setAdapter(mAdapter);
			description_txt.addTextChangedListener(new EditChangedListener());
			// A long press on the first slot shows its delete icon only when fileMap holds a
			// photo. It always hides the second slot's icon, so at most one delete icon is
			// visible.
			upload_image_view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int i=0;
					Iterator entries = fileMap.entrySet().iterator();
					while (entries.hasNext()) {
						i++;
						Map.Entry entry = (Map.Entry) entries.next(); 
					}
					if(i>0){
						del_icon_img.setVisibility(View.VISIBLE);
					}
					del_icon_img2.setVisibility(View.GONE);
					return true;
				}
			});
			// Mirror of the first slot's long press: shows the second icon and hides the first.
			upload_image_view2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int i=0;
					Iterator entries = fileMap.entrySet().iterator(); 
					while (entries.hasNext()) {
						i++;
						Map.Entry entry = (Map.Entry) entries.next(); 
					}
					if(i>0){
						del_icon_img2.setVisibility(View.VISIBLE);
					}
					del_icon_img.setVisibility(View.GONE);
					return true;
				}
			});
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, leaving fileMap unchanged.
		if(resultCode==this.RESULT_OK){
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA2:
				if (data != null) {
					Uri uri = data.getData();
					
					FileInputStream fis=null;
					try {
						// The encoded Uri path is used only to get the rotation degree before
						// fileUrl is replaced by a new local file path.
						fileUrl=uri.getEncodedPath();
						
						int degree=myapp.readPictureDegree(fileUrl);
						InputStream inputStream = getContentResolver().openInputStream(uri); 
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
						
						java.util.UUID uuid = java.util.UUID.randomUUID();  
						// The picked image is decoded in full and first written to a fresh
						// UUID-named JPEG at quality 60, so that its size can be measured.
						fileUrl = IMAGE_FILE_LOCATION + uuid.toString()+".jpg";
						NativeUtil.compressBitmap(bitmap, 60, fileUrl, true);
						fis = new FileInputStream(new File(fileUrl));
						try {
							// The byte count of the first save picks the final quality: above 1.2
							// MB it is re-saved at 10, above 0.8 MB at 60, otherwise at 70. For
							// example, 1,000,000 bytes is about 0.95 MB, so the file is rewritten
							// at quality 60.
							int filesize=fis.available();
							fis.close();
							double sizePrecent=(double)filesize/(double)(1024*1024);
							if(sizePrecent>1.2){
								NativeUtil.compressBitmap(bitmap, 10, fileUrl, true);
							}else if(sizePrecent>0.8){
								NativeUtil.compressBitmap(bitmap, 60, fileUrl, true);
							}else{
								NativeUtil.compressBitmap(bitmap, 70, fileUrl, true);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// With a nonzero rotation, the saved file is reloaded, rotated and written
						// again over the same path.
						if(degree>0){
							bitmap=MyApp.getLoacalBitmap(fileUrl);
							bitmap=myapp.rotaingImageView(degree, bitmap);
							NativeUtil.compressBitmap(bitmap, 120, fileUrl, true);
						}
						// The bitmap kept for display is the decoded or rotated one, not a reload
						// of the final compressed file.
						fileMap.put(fileUrl, bitmap);
						loadUploadImage();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} 
				break;
			case CAMERA_WITH_DATA:
				// fileUrl still holds the path that openImageCame gave the camera, so the shot is
				// read from there and recompressed in place.
				File file = new File(fileUrl);

				try {
					Bitmap bt =BitmapFactory.decodeFile(fileUrl);
					int degree=myapp.readPictureDegree(fileUrl);
					NativeUtil.compressBitmap(bt, 60, fileUrl, true);
					if(degree>0){
						bt=MyApp.getLoacalBitmap(fileUrl);
						bt=myapp.rotaingImageView(degree, bt);
						NativeUtil.compressBitmap(bt, 120, fileUrl, true);
					}
					fileMap.put(fileUrl, bt);
					loadUploadImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Rebuilds both slots from fileMap: the first entry goes to slot one, and the second goes to
	 * slot two, whose layout is made visible. With no entries slot one is cleared; with one entry
	 * slot two is hidden and cleared. The add button hides once two photos exist and returns after
	 * a delete.
	 */
	public void loadUploadImage(){
		try{
			// Both delete icons are hidden on every redraw, so after any change a new long press
			// is needed to delete.
			del_icon_img.setVisibility(View.GONE);
			del_icon_img2.setVisibility(View.GONE);
			int i=0;
			Iterator entries = fileMap.entrySet().iterator();
			
			while (entries.hasNext()) {
				i++;
				Map.Entry entry = (Map.Entry) entries.next();
				if(i==1)
				{
					upload_image_view.setImageBitmap((Bitmap)entry.getValue());
					upload_image_view.setTag(entry.getKey());
				}else if(i==2){
					upload_img_rlayout2.setVisibility(View.VISIBLE);
					upload_image_view2.setImageBitmap((Bitmap)entry.getValue());
					upload_image_view2.setTag(entry.getKey());
				}
			}
			
			if(i==0){
				upload_image_view.setImageBitmap(null);
				upload_image_view.setTag(null);
			}else if(i==1){
				upload_img_rlayout2.setVisibility(View.GONE);
				upload_image_view2.setImageBitmap(null);
				upload_image_view2.setTag(null);
			}
			
			if(i>1){
				add_image_view.setVisibility(View.GONE);
			}else{
				add_image_view.setVisibility(View.VISIBLE);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * A plain tap on a slot only dismisses its delete icon and deletes nothing.
	 */
	public void imgclick(View v){
		del_icon_img.setVisibility(View.GONE);
	}
	public void imgclick2(View v){
		del_icon_img2.setVisibility(View.GONE);
	}
	
	/**
	 * Press the corresponding image to delete the map data
	 */
	public void delImage(View v){
		// Finds the entry whose key matches the path tagged on slot one, deletes that file and
		// removes the entry through the iterator. The redraw then moves any remaining photo into
		// slot one.
		Iterator entries = fileMap.entrySet().iterator();
		
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next(); 
			String fileurl=(String) upload_image_view.getTag();
			if(fileurl.equals(entry.getKey()))
			{
				fileUtil.deleteFile((String)entry.getKey());
				entries.remove();
				break;
			}
		}
		loadUploadImage();
	}
	public void delImage2(View v){
		// Same as delImage, but matches the path tagged on slot two.
		Iterator entries = fileMap.entrySet().iterator();
		
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next(); 
			String fileurl=(String) upload_image_view2.getTag();
			if(fileurl.equals(entry.getKey()))
			{
				fileUtil.deleteFile((String)entry.getKey());
				entries.remove();
				break;
			}
		}
		loadUploadImage();
	}
	
	public void openImageCame(){
		// A new UUID path is set before launch because the camera writes its full image to the
		// EXTRA_OUTPUT file, and onActivityResult reads that file back through fileUrl.
		java.util.UUID uuid = java.util.UUID.randomUUID();  
		fileUrl = IMAGE_FILE_LOCATION + uuid.toString()+".jpg";
		Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileUrl)));	
		startActivityForResult(camera, CAMERA_WITH_DATA);
	}
	public void openImagePoto(){
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
	    intent.setType("image/*");// 相片类型 
	    // Below API 19 the picker uses ACTION_GET_CONTENT; from 19 on it uses
	    // ACTION_OPEN_DOCUMENT, the document picker added in that release.
	    if (Build.VERSION.SDK_INT < 19){
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	    }else {
	        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
	    }
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA2);
	}
	
	public void openSelectImage(View v){
		// Clears any delete icon before showing the capture menu. The camera or picker then starts
		// from the UserEditEvent tags handled in onEventMainThread.
		del_icon_img.setVisibility(View.GONE);
		del_icon_img2.setVisibility(View.GONE);
		Intent intent=new Intent(this,PhotoSelectionMenuDialog.class);
		startActivity(intent);
		
	}
	/**
	 * Removes every photo file and its entry. It is called from onDestroy, so the files do not
	 * outlive the screen.
	 */
	public void deleteImage(){
		Iterator entries = fileMap.entrySet().iterator();
		
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next(); 
			fileUtil.deleteFile((String)entry.getKey());
			entries.remove();
		}
	}
	
	
	/**
	 * Keeps the description within charMaxNum characters and shows how many remain in lable_txt.
	 */
	class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本  
        private int editStart;//光标开始位置  
        private int editEnd;//光标结束位置  
        private final int charMaxNum = 200;  
  
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            temp = s;  
        }  
  
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {   
        	// Remaining count; for example, 185 typed characters shows 还剩15. It can read negative
        	// briefly until afterTextChanged trims the text.
        	lable_txt.setText("还剩"+(charMaxNum-s.length()));
        }  
  
        @Override
        public void afterTextChanged(android.text.Editable s) {  
        	editStart = description_txt.getSelectionStart();  
            // editEnd is the cursor moved back by the overflow. If temp holds 205 characters and
            // the cursor is at 205, editEnd = 205 - 5 = 200, so characters 200 to 205 are deleted
            // and the cursor goes back to 200.
            editEnd = editStart - (temp.toString().length() - charMaxNum);  
            if (temp.length() > charMaxNum) {  
                s.delete(editEnd, editStart);  
                int tempSelection = editEnd;  
                // setText fires this watcher again, and that second pass finds the text within the
                // limit and stops.
                description_txt.setText(s);  
                description_txt.setSelection(tempSelection);
            } 
        }
    }
	
}
