/*
 * Shows one album's photos in a grid and lets the user pick up to maxCount of them, with the picks
 * kept in the shared SelectedPhotos.selectedPaths list. onCreate reads the album and the limit
 * from the intent, builds a PhotoAdapter with that limit, and binds the confirm button. Confirm
 * returns isFinish true so the album screen returns the selection at once. Back returns isFinish
 * false so the user can keep picking in other albums. The label shows picked/max.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.photoalbum.biz.adapter.PhotoAdapter;
import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.dalnovex.mushroomzone.property.photoalbum.model.PhotoItem;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;

import java.io.Serializable;
import java.util.List;

public class SelectPhotoActivity extends Activity {

	private Context context = SelectPhotoActivity.this;
	private Album folder;
	private GridView photoGrid;
	private PhotoAdapter photoAdapter;
	private Intent intent;
	private List selectedPhotos;
	private TextView countText;
	private int maxCount;
	private Button confirmButton;

	/**
	 * 事件绑定
	 */
	private void bindListeners(){
		confirmButton.setOnClickListener(new SelectPhotoConfirmListener(SelectPhotoActivity.this));
	}

	/**
	 * 获取传递进来的参数
	 */
	@SuppressWarnings("unchecked")
	private void readIntent(){
		intent = getIntent();
		folder = (Album) intent.getSerializableExtra("data");
		// Defaults to 8, the same default ImageFolderActivity uses.
		maxCount = intent.getIntExtra("maxCount", 8);
		((PhotoItem) folder.getPhotos().get(0)).getPath();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		photoGrid = (GridView) findViewById(R.id.selectPhoto_gv_showImages);
		countText = (TextView) findViewById(R.id.selectPhoto_tv_currentNumber);
		confirmButton = (Button) findViewById(R.id.selectPhoto_btn_certain);

		photoAdapter = new PhotoAdapter(context, photoGrid, folder);
		// The adapter gets the limit before it is attached to the grid.
		photoAdapter.setMaxCount(maxCount);
		photoGrid.setAdapter(photoAdapter);
	}

	/**
	 * 更新photoItem的选择数量
	 */
	public void updateCount(){
		// Reads the shared list's current size, so picks made in other albums count too.
		countText.setText(new StringBuilder()
				.append(SelectedPhotos.selectedPaths.size()).append("/").append(maxCount).toString());
	}

	/**
	 * 返回到初始界面
	 * @param isFinish
	 */
	public void finishWithResult(boolean isFinish){

		Intent intent = new Intent();

		intent.putExtra("isFinish", isFinish);
		intent.putExtra("selectedItem", (Serializable) selectedPhotos);


		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Sets the result with isFinish false before the default back handling closes the screen,
		// so the album screen stays open for more picking.
		finishWithResult(false);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		readIntent();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is refreshed on every return to the front, because the shared list can change
		// while this screen is hidden.
		int count = SelectedPhotos.selectedPaths != null ? SelectedPhotos.selectedPaths.size() : 0;
		countText.setText(new StringBuilder()
				.append(count).append("/").append(maxCount).toString());
	}
}
