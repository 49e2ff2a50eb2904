/*
 * A screen offering to take a photo, pick an image or cancel, which returns the chosen file path
 * under RESULT_FILEPATH in the intent that started it. The camera path checks the CAMERA
 * permission through EasyPermissions, inserts an empty MediaStore row and tells the camera to
 * write into it. The gallery path sends ACTION_PICK. onActivityResult turns the image Uri into a
 * file path, accepts only .png or .jpg, and either returns that path or starts a crop into a
 * sibling "_tmp" file whose path is returned once the crop result arrives.
 */
package com.taltania.rmgr.commonlibrary.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.permissions.EasyPermissions;
import com.taltania.rmgr.commonlibrary.permissions.PermissionDialogUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SelectPicActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
	private static final String TAG = SelectPicActivity.class.getSimpleName();
	/**
	 * Request codes 1 and 2 are distinct from CROP_PIC (3), so onActivityResult can tell the three
	 * results apart.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final String RESULT_FILEPATH = "cropImage";
	/**
	 * Set to true only when a photo taken with the camera is returned without cropping.
	 */
	public static final String TAKE_PHOTO = "second_intent";
	public static final String KEY_NEED_CROP = "needCrop";

	private static final int CROP_PIC = 3;
	
	private boolean needCrop;
	
	private Button selectPhotoBtn, takePhotoBtn, cancelBtn;
	private Uri photoUri;
	private String picPath;
	
	/**
	 * The starting intent is reused as the result intent, so the caller's own extras come back
	 * along with the path.
	 */
	private Intent lastIntent;
	private String lastFilePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widgets_selectpic);
		lastIntent = this.getIntent();
		// The camera's row survives this screen being recreated while the camera is in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		needCrop = lastIntent.getBooleanExtra(KEY_NEED_CROP, false);

		takePhotoBtn = (Button) this.findViewById(R.id.takephoto);
		selectPhotoBtn = (Button) this.findViewById(R.id.selectphoto);
		cancelBtn = (Button) this.findViewById(R.id.cancel);
		takePhotoBtn.setOnClickListener(this);
		selectPhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.takephoto) {
			requestCameraPermission();
		} else if (v.getId() == R.id.selectphoto) {
			pickPhoto();
		} else if (v.getId() == R.id.cancel) {
			this.finish();
			this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
		}
	}

	private void takePhoto() {  
        String storageState = Environment.getExternalStorageState();  
        // The camera is started only when external storage is mounted; otherwise a toast is shown
        // and the screen stays open.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {  
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
                ContentValues values = new ContentValues();  
                // Inserting empty values creates the row the camera fills; photoUri keeps it for
                // the lookup in doPhoto and for deleting it on cancel.
                photoUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);  
        } else {  
        	Toast.makeText(getApplicationContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();  
        }  
    }

	private void requestCameraPermission() {
		if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
			takePhoto();
		} else {
			// The answer arrives in onRequestPermissionsResult, which EasyPermissions passes on to
			// onPermissionsGranted or onPermissionsDenied.
			EasyPermissions.requestPermissions(this, "请求使用相机", 201, new String[] { Manifest.permission.CAMERA});
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (perms.contains(Manifest.permission.CAMERA)) {
			takePhoto();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (perms.contains(Manifest.permission.CAMERA)) {
			// After a denial, false here means the system will no longer show the prompt, so the
			// dialog sends the user to the system settings.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				PermissionDialogUtil.show(this, "照相需要赋予访问相机权限，请到系统\"设置\">\"应用管理\"中的权限管理允许使用相机功能，否则匹配功能将无法正常工作");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding is needed, or the EasyPermissions callbacks above never run.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void pickPhoto(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);  
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);  
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child button consumes close the screen, so tapping outside the buttons
		// acts like cancel.
		this.finish();
		this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera left without a picture leaves its empty row behind, so the row is removed.
		if (resultCode != RESULT_OK && requestCode == SELECT_PIC_BY_TACK_PHOTO && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
		}
		// Results other than RESULT_OK are ignored, so a cancelled pick or crop leaves this screen
		// open.
		if (resultCode == RESULT_OK) {
			if(requestCode == CROP_PIC){
				// The crop's returned data is not used; doCrop returns the _tmp path worked out
				// before the crop started.
				doCrop(requestCode, data);
			}else{
				doPhoto(requestCode, data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void doCrop(int requestCode, Intent data) {
		lastIntent.putExtra(RESULT_FILEPATH, lastFilePath);
		setResult(RESULT_OK, lastIntent);
		
		this.finish();
		this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
		
	}
	
	private void doPhoto(int requestCode, Intent data){
		
		// For the camera, photoUri is the row from takePhoto, or the one restored in onCreate; for
		// the gallery it comes from the returned intent.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			if (data == null) {
				Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
				return;
			}
			photoUri = data.getData();
			Log.i(TAG, String.valueOf(photoUri));
			if (photoUri == null) {
				Toast.makeText(getApplicationContext(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		String[] projection = {MediaStore.Images.Media.DATA};
		// The first row's DATA column gives the file path of the image behind the Uri.
		Cursor cursor = managedQuery(photoUri, projection, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
			Log.i(TAG, "picPath = " + picPath);
			try {
				// On platforms older than API 14 the cursor is closed here; on newer ones it is
				// left to the activity that manages it. Build.VERSION.SDK is a string, so a parse
				// failure is caught and logged.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "error:" + e);
			}
		} 
		
		// The check ignores case, so ".JPG" is accepted, while ".jpeg" or a missing path gets a
		// toast and the screen stays open.
		if (picPath == null || !(picPath.toLowerCase(Locale.getDefault()).endsWith(".png") || picPath.toLowerCase(Locale.getDefault()).endsWith(".jpg"))) {
			Toast.makeText(this.getApplicationContext(), "选择图片文件不正确", Toast.LENGTH_SHORT).show();
		} else {
			
			// Example: "/sdcard/DCIM/a.jpg" gives dotIndex 14 and slashIndex 12, so lastFilePath
			// becomes "/sdcard/DCIM/a_tmp.jpg".
			int dotIndex = picPath.lastIndexOf(".");
			int slashIndex = picPath.lastIndexOf("/");
			
			// crop target: same directory, "_tmp" appended to the file name
			lastFilePath = picPath.substring(0, slashIndex + 1) + picPath.substring(slashIndex + 1, dotIndex) + "_tmp"
					+ picPath.substring(dotIndex);
						
			if(needCrop){
				// The cropped image is written to the _tmp file, and the CROP_PIC result then
				// returns that path through doCrop.
				startPhotoZoom(Uri.fromFile(new File(picPath)), Uri.fromFile(new File(lastFilePath)));
			}else{
				if(SELECT_PIC_BY_TACK_PHOTO == requestCode){					
					lastIntent.putExtra(RESULT_FILEPATH, picPath);
					lastIntent.putExtra(TAKE_PHOTO, true);
					setResult(RESULT_OK, lastIntent);
					
					this.finish();
					this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
					
				}else if(SELECT_PIC_BY_PICK_PHOTO == requestCode){
					
					lastIntent.putExtra(RESULT_FILEPATH, picPath);
					setResult(RESULT_OK, lastIntent);
					this.finish();
					this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
				}
			}
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param uri 原图原uri
	 * @param tmpUri 裁剪图保存tmpUri
	 */
	public void startPhotoZoom(Uri uri, Uri tmpUri) {
		// Asks for a 1:1 crop of 340×340 written to tmpUri; the result comes back to
		// onActivityResult under CROP_PIC.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪信号
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", tmpUri);// 图片保存在临时文件中
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);

		// 是否将剪切的 bitmap 数据返回
		intent.putExtra("return-data", true);

		this.startActivityForResult(intent, CROP_PIC);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide-down transition as cancel, and returns no
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
