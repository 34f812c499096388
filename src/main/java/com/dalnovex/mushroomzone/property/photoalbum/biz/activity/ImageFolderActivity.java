/*
 * Shows the device's photo albums in a grid, lets the user open one to pick photos, and hands the
 * chosen paths back to the caller. onCreate inflates the layout. It then builds the handler, reads
 * the limit, loads and sorts the albums, posts message 0 so ImageFolderHandler attaches the
 * adapter, and binds the listeners. Tapping an album starts SelectPhotoActivity with request code
 * 200. If that screen returns isFinish true, onResume calls returnSelectedPhotos. The picks live
 * in the static SelectedPhotos.selectedPaths list shared with SelectPhotoActivity, and this
 * activity clears that list when it returns or is destroyed.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.photoalbum.biz.adapter.AlbumAdapter;
import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.dalnovex.mushroomzone.property.photoalbum.media.PhotoQuery;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageFolderActivity extends Activity {

    List<Album> folders;
    GridView folderGrid;
    AlbumAdapter folderAdapter;

    ProgressDialog loadingDialog;

    private PhotoQuery folderLoader;

    private Handler handler;
    private Button confirmButton;
    private TextView countText;
    /**
     * Must equal the literal 200 that ImageFolderItemClickListener passes to
     * startActivityForResult, or onActivityResult ignores every reply.
     */
    private final int selectRequestCode = 200;
    /**
     * Must match case 0 in ImageFolderHandler.handleMessage, which is where the grid gets its
     * adapter.
     */
    private final int albumsLoadedMessage = 0;

    Context context = this;

    int maxCount;
    /**
     * Set from the picker's reply in onActivityResult and read in onResume, which runs after it
     * when this screen comes back to the front.
     */
    boolean finishRequested = false;

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        folderGrid.setOnItemClickListener(new ImageFolderItemClickListener(ImageFolderActivity.this));
        confirmButton.setOnClickListener(new ImageFolderConfirmListener(ImageFolderActivity.this));
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // The handler must exist before loadFolders posts to it.
        createHandler();

        // The caller's limit on selected photos, 8 when the extra is absent. It is shown as the
        // divisor in the count label and passed on to the picker.
        maxCount = getIntent().getIntExtra("maxCount", 8);

        folderGrid = (GridView) findViewById(R.id.imageFolder_gv_showfolder);
        countText = (TextView) findViewById(R.id.imageFolder_tv_currentNumber);
        confirmButton = (Button) findViewById(R.id.imageFolder_btn_certain);

        folderLoader = new PhotoQuery(context);
        loadFolders();
    }

    /**
     * 加载手机本地相册
     */
    private void loadFolders() {

        // Without mounted storage no message is posted, so neither the loading dialog nor an
        // adapter is ever created and the grid stays empty.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Dismissed by ImageFolderHandler when it handles message 0.
            loadingDialog = ProgressDialog.show(ImageFolderActivity.this, null, "图片加载中...");

            folders = folderLoader.listAlbums();

            // 去掉压缩临时目录后排序
            for (int i = 0; i < folders.size(); i++) {
                if ("compressTmp".equals(folders.get(i).getName())) {
                    // the next album moves into place i, so i is looked at again
                    folders.remove(i--);
                }
            }
            // This orders albums by photo count, largest first.
            Collections.sort(folders, new PhotoCountComparator(this));

            // The message is handled on a later pass of the main looper, after onCreate has found
            // folderGrid, so the handler can use it.
            handler.obtainMessage(albumsLoadedMessage).sendToTarget(); // 消息0表示加载路径下的数据

        } else {
            Toast.makeText(this, "无外部存储设备", Toast.LENGTH_SHORT).show();
            folders = new ArrayList<Album>();
        }
    }

    /**
     * 创建Handler
     */
    private void createHandler() {
        handler = new ImageFolderHandler(ImageFolderActivity.this);
    }

    /**
     * 完成事件处理
     */
    public void returnSelectedPhotos() {
        Intent intent = new Intent();

        // Copies the paths first, so clearing the shared list on the next line leaves the returned
        // list intact.
        List list = new ArrayList<String>();
        list.addAll(SelectedPhotos.selectedPaths);
        SelectedPhotos.selectedPaths.clear();

        intent.putExtra("data", (Serializable) list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更新数据
        if (requestCode == selectRequestCode && resultCode == RESULT_OK) {
            // SelectPhotoActivity always sets RESULT_OK: true from its confirm button, false from
            // back.
            finishRequested = data.getBooleanExtra("isFinish", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folder);
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops any leftover picks so the next use of the picker starts with an empty selection.
        SelectedPhotos.selectedPaths.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the picker's confirm button this finishes straight away, so the user never sees
        // the album grid again.
        if (finishRequested) {
            returnSelectedPhotos();
        }

        // Shows picked/max, for example 3 photos with the default limit gives "3/8".
        int count = SelectedPhotos.selectedPaths != null ? SelectedPhotos.selectedPaths
                .size() : 0;
        countText.setText(new StringBuilder().append(count).append("/")
                .append(maxCount).toString());
    }
}
