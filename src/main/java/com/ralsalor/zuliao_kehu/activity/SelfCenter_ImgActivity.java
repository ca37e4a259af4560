/*
 * Lets the user replace their profile picture by picking from the gallery, cropping and uploading.
 * onCreate shows the image whose URI arrives through getData and resolves its file path. Each pick
 * or crop result updates uri and realPath: OnChangeImg crops the current uri, and OnSave uploads
 * realPath to "user/UserHeadImgUpload". The upload reply updates the cached user's image URL and
 * flags the data as changed. It then shows a confirm dialog whose callback, doCallBack, closes the
 * screen. Crop output goes into a "temp" folder on external storage, which onCreate creates if it
 * is missing.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.entity.User;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.ImgTools;
import com.ralsalor.zuliao_kehu.tool.JSONTools;
import com.ralsalor.zuliao_kehu.tool.Tools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class SelfCenter_ImgActivity extends BaseActivity {

	private static final String PAGETAG = "个人中心-图片上传";
	private ImageView image = null;
	// The request codes tell apart a gallery pick (1) and a crop (18) in onActivityResult.
	static final int RESULT_LOAD_IMAGE = 1; // 响应选择照片
	private static final int PHOTO_RESULT = 18; // 响应照片裁剪
	// The image currently shown, which is also the source for the next crop.
	private Uri uri;
	// File path that OnSave uploads; it is null if UriToPath found no row.
	private String realPath;
	// Set by startPhotoCrop before the cropper starts and read back when PHOTO_RESULT returns.
	private String tempPath;
	private String BastPath=Environment.getExternalStorageDirectory().getPath() + "/temp/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_img);
		setTitleInfo("头像");
		uri=Uri.parse(getData());
		// 初始化组件
		image = (ImageView) findViewById(R.id.image);
		Tools.setImglocal(uri.toString(), image);	
		realPath = UriToPath(uri);
		File destDir = new File(BastPath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}
	// Queries the content resolver for the MediaStore DATA column of the URI and returns the first
	// row's value, or null when the cursor has no rows; the cursor is closed either way.
	private String UriToPath(Uri uri)
	{
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);  
	      if(cursor.moveToFirst()){;  
	         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	         res = cursor.getString(column_index);  
	       }  
	      cursor.close(); 
	      return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped entirely, including request codes this screen does not
		// handle, so those never reach super.
		if (resultCode!=RESULT_CANCELED) {
			if (requestCode==RESULT_LOAD_IMAGE) {
				uri = data.getData();
				realPath = UriToPath(uri);
				Tools.setImglocal(uri.toString(), image);
			}
			else if (requestCode==PHOTO_RESULT)
			{
				// The cropper returns no data ("return-data" is false), so the result is read from
				// the file given to it as EXTRA_OUTPUT.
				uri = Uri.fromFile(new File(tempPath));
				realPath = tempPath;
				image.setImageBitmap(ImgTools.getLoacalBitmap(tempPath));
			}
			else 
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	public void OnChoiceImg(View view){
		//选择图片
		Intent photoPickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
	    startActivityForResult(photoPickIntent, RESULT_LOAD_IMAGE);
	}
	
	public void startPhotoCrop(Uri uri,int ReturnResult) {
	
		// Each crop gets a newly generated file name, stored in tempPath so the PHOTO_RESULT
		// branch knows where the output was written.
		tempPath = BastPath+ Tools.RandomName()+ ".jpg";
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("scale", true);  
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));  
	    intent.putExtra("return-data", false); // 不需要回传数据
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
	    intent.putExtra("noFaceDetection", true); // 无人脸识别
	    startActivityForResult(intent, ReturnResult);  
	}
	// Crops whatever uri currently holds: the initial image, the last picked one, or the previous
	// crop output.
	public void OnChangeImg(View view){

		//裁剪界面
		startPhotoCrop(uri,PHOTO_RESULT);
	}
	
	public void OnSave(View view){
		UploadFileSimple(realPath, "user/UserHeadImgUpload");
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		
		try {
			// Only the image URL from the reply is copied into the cached user info; the rest of
			// the parsed user is discarded.
			User user = JSONTools.toObjectUserDetail(data);
			getApp().getMyinfo().setImgUrl(user.getImgUrl());
			getApp().setUpdate_data(true);
			ShowSureDlgCallBack("提示", "上传头像成功！");
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
		}
	}

	// Runs when the user confirms the success dialog.
	@Override
	public void doCallBack() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
}
