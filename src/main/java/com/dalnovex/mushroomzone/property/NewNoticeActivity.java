/*
 * Composes and submits a notice with a chosen type, a title, and a body made of text, one
 * .doc/.docx file or photos. Types are fetched on demand through PropertyApi with the activity's
 * Handler, which is also given to the picker and confirm dialogs. The release click validates the
 * form and hands everything to PropertyApi.uploadNotice. Picked photos arrive through
 * onActivityResult or onResume and go into two lists: imagePaths for upload, and bitmaps for the
 * grid, where a plus tile is kept after the photos. Accepting a document hides the add-image and
 * add-text areas, and clearing it restores them; a broadcast receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.adapter.ImageGridAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.ImageCompressor;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.widget.MyGridView;
import com.dalnovex.mushroomzone.property.widget.PickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新建通知
 *
 */
public class NewNoticeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout pickerLayout;// 选择工具
	private EditText describeEditText;// 描述
	EditText contentEditText;// 内容Text

	private LinearLayout serviceLayout; // 选择类型
	private RelativeLayout hopperLayout;
	private RelativeLayout contentLayout;// 内容布局

	private ImageView hopperImage;
	private ImageView docImage;
	private ImageView clearImage;// 取消选择doc文件按钮
	ProgressDialog progressDialog;

	/**
	 * Paths sent on release; bitmaps holds the matching thumbnails shown by the grid adapter,
	 * normally followed by plusBitmap as its last item.
	 */
	ArrayList imagePaths;
	ArrayList bitmaps;
	Bitmap plusBitmap;

	String typeNo;// 服务类型编码

	TextView typeText;
	TextView releaseText;// 发布按钮
	private View lineView;
	private Button clearButton;// 清除按钮
	private RelativeLayout rootLayout;
	RelativeLayout docLayout;// 上传文档布局
	RelativeLayout imageLayout;// 上传图片布局
	RelativeLayout imagesLayout;
	private RelativeLayout textLayout;
	private MyGridView gridView;
	private ImageCompressor bitmapLoader;

	ImageGridAdapter adapter;

	private String docPath;// 上传文档路径

	/**
	 * Only the keys "typeName" (shown in the picker and compared with typeText) and "typeNo" (sent
	 * with the upload) are read here; while the list is empty, a type click calls loadTypes
	 * instead of opening the picker.
	 */
	List<Map<String, String>> typeList; // 服务类型列表

	Handler handler;
	Context context;
	private NoticeRefreshReceiver clearReceiver; // 清除通知刷新广播

	PickerView typePicker; // 类型选择

	/**
	 * Negative sentinels kept apart from requestMode's initial 0, so onResume picks a photo branch
	 * only after onActivityResult has set requestMode for request code 2 (capture) or 4 (album).
	 * Within this class photoPath is only ever cleared, and onResume skips its photo handling
	 * while it is null.
	 */
	int captureMode = -1;
	int albumMode = -2;
	String photoPath = null;
	int requestMode = 0;

	/**
	 * Created here so the loader is ready before onActivityResult and onResume decode any image.
	 */
	public NewNoticeActivity() {
		bitmapLoader = new ImageCompressor(this);
	}

	/**
	 * Builds the image payload for release: each path is decoded at scale by the loader, turned
	 * into bytes by AppUtils.bitmapToJpegBytes and then into a string by AppUtils.bytesToHex,
	 * keeping the order of the paths; an empty list gives an empty result.
	 */
	private ArrayList loadBitmaps(ArrayList paths) {
		ArrayList result = new ArrayList();

		for (int i = 0; i < paths.size(); i++) {
			Bitmap bitmap = bitmapLoader.loadBitmapScaled(new File((String) paths.get(i)), 0.0D, 0.0D);
			byte[] bytes = AppUtils.bitmapToJpegBytes(bitmap);
			result.add(AppUtils.bytesToHex(bytes));
		}
		return result;
	}

	/**
	 * 注册刷新接受广播
	 */
	private void registerClearReceiver() {
		// clearReceiver must already exist from bindViews; onDestroy unregisters this same
		// instance.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dataListAlreadyClear");
		registerReceiver(clearReceiver, intentFilter);
	}

	/**
	 * 弹出选择照片对话框
	 * 
	 * @param requestCode 添加图片的模式
	 */
	void showPictureDialog(int requestCode) {
		// requestCode is not used here; it is only forwarded to the capture and album listeners,
		// each of which is also given the dialog.
		Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		View view = View.inflate(this, R.layout.select_picture_dialog, null);
		Button captureButton, pickButton, cancelButton;
		captureButton = (Button) view.findViewById(R.id.select_pic_btn_take_photo);
		pickButton = (Button) view.findViewById(R.id.select_pic_btn_pick_photo);
		cancelButton = (Button) view.findViewById(R.id.select_pic_btn_cancel);
		dialog.setContentView(view);
		
		captureButton.setOnClickListener(new CameraCaptureClickListener(this, requestCode, dialog));
		pickButton.setOnClickListener(new AlbumPickClickListener(this, requestCode, dialog));
		cancelButton.setOnClickListener(new CancelDialogClickListener(this, dialog));
		// 设置Dialog宽高
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Full screen width, and the screen height minus 40 pixels, so a 1920-pixel-high screen
		// gives 1880.
		params.width = getResources().getDisplayMetrics().widthPixels;
		params.height = getResources().getDisplayMetrics().heightPixels - 40;
		window.setAttributes(params);
		dialog.show();
	}

	/**
	 * 界面控件配置
	 */
	private void bindViews() {
		
		contentLayout = (RelativeLayout) findViewById(R.id.new_notice_layout_content);
		pickerLayout = (LinearLayout) findViewById(R.id.new_notice_layout_picker);
		typePicker = (PickerView) findViewById(R.id.new_notice_type_picker);
		plusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_white_plus);
		describeEditText = (EditText) findViewById(R.id.add_community_editText_add_describ);

		contentEditText = (EditText) findViewById(R.id.et_notice_content);
		/* 布局选择器 */
		serviceLayout = (LinearLayout) findViewById(R.id.add_community_layout_select_service);
		hopperLayout = (RelativeLayout) findViewById(R.id.add_community_layout_hopper);

		rootLayout = (RelativeLayout) findViewById(R.id.new_notice_relativeLayout);

		hopperImage = (ImageView) findViewById(R.id.add_community_img_hopper);
		// doc图标
		docImage = (ImageView) findViewById(R.id.new_notice_img_doc);
		// xx删除按钮
		clearImage = (ImageView) findViewById(R.id.new_notice_img_xx);

		typeText = (TextView) findViewById(R.id.add_community_textview_select);

		releaseText = (TextView) findViewById(R.id.tv_release);
		// 查找删除按钮
		clearButton = (Button) findViewById(R.id.new_notice_btn_clear);

		lineView = findViewById(R.id.add_community_view_line);

		// 布局本地上传doc
		docLayout = (RelativeLayout) findViewById(R.id.new_notice_relativeLayout_add_doc);

		imageLayout = (RelativeLayout) findViewById(R.id.new_notice_relativeLayout_add_image);
		imagesLayout = (RelativeLayout) findViewById(R.id.new_notice_rl_images);
		textLayout = (RelativeLayout) findViewById(R.id.new_notice_relativeLayout_add_text);

		gridView = (MyGridView) findViewById(R.id.new_notice_gv);
		// The adapter is given this same bitmaps list, so later edits to it appear after
		// notifyDataSetChanged.
		imagePaths = new ArrayList();
		bitmaps = new ArrayList();

		adapter = new ImageGridAdapter(this, bitmaps);

		gridView.setAdapter(adapter);

		typeList = new ArrayList();
		progressDialog = null;
		context = this;

		// Created here so registerClearReceiver, called later in onCreate, has a receiver to
		// register.
		clearReceiver = new NoticeRefreshReceiver(this);

	}

	/**
	 * 加载服务类型
	 */
	private void loadTypes() {
		// The dialog is kept in progressDialog; the request gets handler, which createHandler must
		// already have set.
		progressDialog = ProgressDialog.show(NewNoticeActivity.this, null, "正在加载...");
		PropertyApi.getNoticeTypeList(this, handler);
	}

	/**
	 * 创建Handler对象
	 */
	@SuppressLint("HandlerLeak")
	private void createHandler() {
		handler = new NewNoticeHandler(this);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		typePicker.setOnSelectListener(new NoticeTypeSelectListener(this));
		AppUtils.bindInputWatcher(describeEditText, clearButton);
		serviceLayout.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		typeText.setOnClickListener(this);
		contentEditText.addTextChangedListener(new ContentTextWatcher(this));
		releaseText.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(new NoticeItemClickListener(this));
	}

	/**
	 * Routes results by request code: 1 is the document picker, 2 and 4 only record capture or
	 * album mode for onResume, 3 replaces the photo selection and 5 appends to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择document
		if (requestCode == 1 && data != null) {
			String filePath = data.getStringExtra("filePath");
			if (filePath != null) {
				docPath = filePath;
				// Takes the text after the last dot, so "/sdcard/a.docx" gives "docx"; a path with
				// no dot yields the whole path and is rejected.
				String suffix = docPath.substring(docPath.lastIndexOf(".") + 1);
				if (!suffix.equals("doc") && !suffix.equals("docx")) {
					docPath = null;
					AppUtils.showInfoDialog(this, null, "请选择后缀为doc或docx的文件!", -1);
				} else {
					File file = new File(docPath);
					// 5242880 is 5 * 1024 * 1024 bytes; File.length reports 0 for a missing file,
					// which passes this check.
					if (file.length() < 5242880) {// 小于5M
						// Accepting the document shows its icon and clear button and hides the
						// add-doc, add-image and add-text areas.
						docLayout.setVisibility(View.GONE);
						docImage.setVisibility(View.VISIBLE);
						clearImage.setVisibility(View.VISIBLE);
						imageLayout.setVisibility(View.GONE);
						textLayout.setVisibility(View.GONE);
					} else {
						docPath = null;
						AppUtils.showInfoDialog(this, null, "请选择小于5M的文件!",-1);
					}
				}
			}
		}// 从照相机取照片
		else if (requestCode == 2) {// 拍照
			requestMode = captureMode;
			if(resultCode == RESULT_CANCELED){
				photoPath = null;
			}
		}
		// 图片选择器
		else if (requestCode == 3) {
			if (data != null) {
				photoPath = null;
				List selectedPaths = (List) data.getSerializableExtra("data");
				// imagePaths is replaced by this selection, while bitmaps only loses its plus tile
				// and gains the new thumbnails.
				imagePaths.clear();
				imagePaths.addAll(selectedPaths);
				for (int i = 0; i < selectedPaths.size(); i++) {
					Bitmap bitmap = null;
					// Removing plusBitmap before each add keeps it out of the middle; it is added
					// back once at the end if anything was picked.
					bitmaps.remove(plusBitmap);
					bitmap = bitmapLoader.loadBitmap(new File((String) selectedPaths.get(i)));
					bitmaps.add(bitmap);
				}
				if (selectedPaths.size() != 0) {
					imageLayout.setVisibility(View.GONE);
					docLayout.setVisibility(View.GONE);
					imagesLayout.setVisibility(View.VISIBLE);
					bitmaps.add(plusBitmap);
				}
				adapter.notifyDataSetChanged();
			}
		}else if (requestCode == 4) {// 拍照
			requestMode = albumMode;
			if(resultCode == RESULT_CANCELED){
				photoPath = null;
			}
		} else if (requestCode == 5 && data != null) {// 相册
			photoPath = null;
			List selectedPaths = (List) data.getSerializableExtra("data");
			if (selectedPaths != null) {
				// Unlike request 3, these paths are appended to the existing selection.
				imagePaths.addAll(selectedPaths);
				for (int i = 0; i < selectedPaths.size(); i++) {
					Bitmap bitmap = null;
					bitmaps.remove(plusBitmap);
					bitmap = bitmapLoader.loadBitmap(new File((String) selectedPaths.get(i)));
					bitmaps.add(bitmap);
				}
				if (selectedPaths.size() != 0) {
					bitmaps.add(plusBitmap);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 通用点击事件
	@Override
	public void onClick(View view) {
		// Stays null unless release runs with no document set.
		ArrayList encodedImages = null;
		switch (view.getId()) {
		// 上传doc按钮
		case R.id.new_notice_relativeLayout_add_doc:
			AppUtils.startActivityWithExtrasForResult(this, FileListActivity.class, null, 1);
			break;
		// 上传图片
		case R.id.new_notice_relativeLayout_add_image:
			showPictureDialog(captureMode);
			break;
		// 删除doc文件按钮
		case R.id.new_notice_img_xx:
			// Reverses what accepting a document did and forgets docPath.
			docLayout.setVisibility(View.VISIBLE);
			docImage.setVisibility(View.GONE);
			clearImage.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.VISIBLE);
			docPath = null;
			break;
		// 选择服务类型
		case R.id.add_community_textview_select:
			// Clicks rejected by AppUtils.isDoubleClick are ignored; with types loaded, their
			// names go to a picker dialog tagged 777 through handler, otherwise loadTypes fetches
			// them.
			if(!AppUtils.isDoubleClick()){
				if (typeList != null && typeList.size() > 0) {
					ArrayList typeLable = new ArrayList();
					for (int i = 0; i < typeList.size(); i++) {
						typeLable.add(typeList.get(i).get("typeName"));
					}
					AppUtils.showPickerDialog(this, handler, 777, typeLable);
				} else {
					loadTypes();
				}
			}
			break;
		// Same behaviour as the type text click.
		case R.id.add_community_layout_select_service:
			if(!AppUtils.isDoubleClick()){
				if (typeList != null && typeList.size() > 0) {
					ArrayList typeLable = new ArrayList();
					for (int i = 0; i < typeList.size(); i++) {
						typeLable.add(typeList.get(i).get("typeName"));
					}
					AppUtils.showPickerDialog(this, handler, 777, typeLable);
				} else {
					loadTypes();
				}
			}
			break;
		// 发布事件
		case R.id.tv_release:
			if(!AppUtils.isDoubleClick()){
				// The button stays disabled during the checks; each failed check below shows a
				// toast, re-enables it and breaks out of the switch.
				releaseText.setEnabled(false);
				String classification = typeText.getText().toString();
				String description = describeEditText.getText().toString();
				String content = contentEditText.getText().toString();
				// A missing preference defaults to "0", which blocks sending.
				String onlineStatus = AppUtils.getPrefWithDefault(context, "user_info", "onlineStatus", "0");
				if("0".equals(onlineStatus)){
					Toast.makeText(NewNoticeActivity.this, "处于下班状态，不能发通知", Toast.LENGTH_SHORT).show();
					releaseText.setEnabled(true);
					break;
				}
				
				// 服务类型选择 + 内容填写判断
				if(AppUtils.isBlank(classification)){
					Toast.makeText(NewNoticeActivity.this, getResources().getString(R.string.select_info_type), Toast.LENGTH_SHORT).show();
					releaseText.setEnabled(true);
					break;
				}
				
				if(AppUtils.isBlank(description)){
					Toast.makeText(NewNoticeActivity.this, getResources().getString(R.string.please_add_info), Toast.LENGTH_SHORT).show();
					releaseText.setEnabled(true);
					break;
				}
				
				// At least one of body text, a document or a picked image is required.
				if (AppUtils.isBlank(content) && AppUtils.isBlank(docPath) && imagePaths.size() == 0) {
					Toast.makeText(NewNoticeActivity.this, getResources().getString(R.string.please_add_content_doc), Toast.LENGTH_SHORT).show();
					releaseText.setEnabled(true);
					break;
				}
				
				if(!AppUtils.isSdCardMounted()){
					Toast.makeText(NewNoticeActivity.this, "未检测到SD卡", Toast.LENGTH_SHORT).show();
					releaseText.setEnabled(true);
					break;
				}
				
				progressDialog = ProgressDialog.show(NewNoticeActivity.this, null, "正在提交");
				// A doc takes precedence. When docPath is set, the images are not encoded and
				// encodedImages stays null.
				if (AppUtils.isBlank(docPath)) {
					encodedImages = loadBitmaps(imagePaths);
				}
				// The last entry whose typeName equals the shown text sets typeNo; with no match
				// typeNo keeps its previous value, null at first.
				for (int i = 0; i < typeList.size(); i++) {
					if (typeText.getText().toString().equals(typeList.get(i).get("typeName"))) {
						typeNo = typeList.get(i).get("typeNo");
					}
				}
				// replace(" ", "") strips every plain space from title and content, not just the
				// ends, so "a b" becomes "ab".
				PropertyApi.uploadNotice(this, handler, AppUtils.getUserNo(this), description.replace(" ", ""), // 标题
						content.replace(" ", ""), // 内容
						AppUtils.getCommNo(this), typeNo, docPath, encodedImages, classification); // 类型
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notice);
		MyApplication.getInstance().addActivity(this);
		// Order matters: bindViews creates the views, lists and receiver, createHandler makes the
		// handler that loadTypes and the dialogs need, and bindListeners attaches to views that
		// must already exist.
		bindViews();

		createHandler();
		bindListeners();
		registerClearReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(clearReceiver);
		System.out.println("onDestory");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Back leaves at once only when title, type, photos and document are all empty; otherwise
		// a confirm dialog is shown through handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 获取typeText输入框
			String typeTextStr = typeText.getText().toString();
			if (AppUtils.isBlank(describeEditText.getText().toString())
					&& AppUtils.isBlank(typeTextStr)
					&& imagePaths.size() == 0 && AppUtils.isBlank(docPath)) {
				finish();
			} else {
				AppUtils.showTwoButtonDialog(this, handler, "是否放弃\n放弃就什么都没有咯", -1, "");
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onReStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If AppUtils.removeImageAndAdjustIndexes shrank bitmaps, the photo step is skipped on
		// this resume.
		int sizeBefore = bitmaps.size();
		AppUtils.removeImageAndAdjustIndexes(bitmaps, null, adapter);
		if(sizeBefore > bitmaps.size()){
		}else if(photoPath != null){
			Bitmap photo;
			// Capture mode replaces all photos with the single new one plus its plus tile.
			if(requestMode == captureMode){
				System.out.println("if");
				imageLayout.setVisibility(View.GONE);
				docLayout.setVisibility(View.GONE);
				imagesLayout.setVisibility(View.VISIBLE);
				imagePaths.clear();
				imagePaths.add(photoPath);
				photo = bitmapLoader.loadBitmap(new File(photoPath));
				bitmaps.clear(); // 先删除原有的
				bitmaps.add(photo);
				bitmaps.add(plusBitmap); // 添加 +
			}else if(requestMode == albumMode){
				System.out.println("else if");
				imagePaths.add(photoPath);
				photo = bitmapLoader.loadBitmap(new File(photoPath));
				// Drops the last item, expected to be the plus tile, before the photo is added.
				bitmaps.remove(bitmaps.size() - 1); // 移除图片后面的 +
				bitmaps.add(photo);
				// At this point bitmaps holds only photos, so the plus tile comes back only while
				// there are at most eight; the ninth photo leaves size 9 and no plus.
				if (bitmaps.size() <= 8){
					bitmaps.add(plusBitmap); // 添加 +
				}
			}
			// Cleared so the same photo is not added again on the next resume.
			photoPath = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// When pickerLayout does not filter obscured touches, the hopper row gets its white
			// and blue styling back, the picker hides and the content shows.
			if (!pickerLayout.getFilterTouchesWhenObscured()) {
				hopperLayout.setBackgroundResource(R.color.white);
				hopperImage.setBackgroundResource(R.drawable.bg_image_bluehopper);

				lineView.setVisibility(View.VISIBLE);
				pickerLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
			InputMethodManager manager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and false is returned.
			return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		return false;
	}

}
