/*
 * Lists .doc and .docx files found through the MediaStore files table on external storage.
 * onCreate builds the list view with pull refresh and load-more turned off. If the SD card is
 * mounted, it shows a progress dialog and starts a loader thread; otherwise a toast is shown and
 * the list stays empty. searchDocFiles posts its result to the handler as a message whose what is
 * 290 with a list of maps when rows came back, and 291 otherwise.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.adapter.FileListAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.widget.XListView;
import com.dalnovex.mushroomzone.property.widget.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FileListActivity extends BaseActivity implements XListViewListener {

	XListView listView;
	FileListAdapter fileAdapter;
	private Handler handler;
	Context context;
	ProgressDialog progressDialog;
	int resultCode;
	// 文件列表
	ArrayList fileList = new ArrayList();

	private void initViews() {
		listView = (XListView) findViewById(R.id.filelist_listview_xlv);
		fileAdapter = new FileListAdapter(FileListActivity.this, fileList);
		listView.setAdapter(fileAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setSelector(R.color.transparent);// 设置不可点击效果
		context = this;
		progressDialog = null;
		resultCode = 1;
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new FileListHandler(this);
	}

	private void initListeners() {
		// 设置监听器
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
		MyApplication.getInstance().addActivity(this);
		initViews();
		initHandler();
		initListeners();

		// 取得根目录SD卡的状态
		boolean sdCardExist = AppUtils.isSdCardMounted();

		if (sdCardExist) {
			progressDialog = ProgressDialog.show(this, null, getResources()
					.getString(R.string.file_searching));
			new FileListLoaderThread(this).start();
		} else {// SD卡不存在则给出提示
			Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_LONG).show();
			
		}
		

	}

	/**
	 * Queries title and path for every external file, sorted by size with the largest first, and
	 * keeps only names ending in ".doc" or ".docx". The match is case-sensitive, so "Notes.DOC" is
	 * skipped.
	 */
	final void searchDocFiles() {
		String columns[] = new String[] { MediaStore.MediaColumns.TITLE,
				MediaStore.MediaColumns.DATA };
		Uri contentUri = MediaStore.Files.getContentUri("external");
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(contentUri, columns, null, null,
				MediaStore.MediaColumns.SIZE + " DESC");
		// what starts at 291 and becomes 290 only after a cursor with at least one row has been
		// walked. A null cursor sends no message at all.
		Message msg = new Message();
		msg.what = 291;
		ArrayList mData = new ArrayList();
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				do {
					String path = cursor.getString(columnIndex);

					File f = new File(path.trim());
					String fileName = f.getName();
					if (fileName == null) {
						continue;
					}
					if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
						// Each match becomes a map with fileName, such as "a.docx", and filePath
						// holding the untrimmed path from the cursor.
						Map map = new HashMap();
						map.put("fileName", fileName);
						map.put("filePath", path);
						mData.add(map);
					}

				} while (cursor.moveToNext());
				msg.what = 290;
				msg.obj = mData;
			}
			cursor.close();
			if(handler!=null){
				handler.sendMessage(msg);
			}			
		}
	}

	@Override
	public void onRefresh() {
		// Shows a fresh progress dialog and runs the search on the calling thread, whereas
		// onCreate uses the loader thread.
		progressDialog = ProgressDialog.show(this, null, getResources()
				.getString(R.string.file_searching));
		searchDocFiles();
	}

	@Override
	public void onLoadMore() {

	}
}
