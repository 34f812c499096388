/*
 * Full-screen pager over the photo paths left in SelectedPhotos.pendingPaths, with a title such as
 * "2/5" and a delete button. readIntent aliases and snapshots that list and reads the start
 * position and the schemas extra. initViews builds the adapter over the live list, and
 * deleteCurrentPhoto records each removed photo's index in the snapshot into
 * SelectedPhotos.deletedIndexes. Emptying the list broadcasts dataListAlreadyClear and closes the
 * viewer.
 */
package com.dalnovex.mushroomzone.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.adapter.ImageScanPagerAdapter;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

public class ImageScanerActivity extends Activity {

	TextView titleView;
	private ViewPager photoPager;
	Button deleteButton;
	private Intent intent;
	List photoPaths = new ArrayList();
	private List allPhotoPaths = new ArrayList();
	int position;
	ImageScanPagerAdapter photoAdapter;
	// 信息展示还是发布待选图片展示schemas
	private String schemas;


	private void initListeners() {
		deleteButton.setOnClickListener(new ImageScanerBackClickListener(this));
		photoPager.setOnPageChangeListener(new ImageScanerPageChangeListener(this));
	}

	private void readIntent() {
		intent = getIntent();
		// photoPaths is the same list as SelectedPhotos.pendingPaths, so removals here change the
		// shared list. pendingPaths must be set before launch, since onDestroy nulls it when the
		// viewer closes; a viewer made again (on rotation) keeps it.
		photoPaths = SelectedPhotos.pendingPaths;
		// List.remove(Object) drops only the first empty-string entry.
		photoPaths.remove("");

		// The snapshot is taken after the blank is gone, so indexes saved on delete refer to this
		// starting order.
		allPhotoPaths.addAll(photoPaths);

		position = intent.getIntExtra("position", 0);

		schemas = intent.getStringExtra("schemas");

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.imageScaner_tv_title);
		photoPager = (ViewPager) findViewById(R.id.imageScaner_vp_scaner);
		deleteButton = (Button) findViewById(R.id.imageScaner_btn_delete);
		// photoPaths 为适配器提供了要显示内容的图片地址
		photoAdapter = new ImageScanPagerAdapter(this, photoPaths, schemas);
		photoPager.setAdapter(photoAdapter);
		photoPager.setCurrentItem(position);
		updateTitle();
	}


	public void deleteCurrentPhoto() {

		// The index is looked up in the unchanged snapshot. With a, b, c, deleting b stores 1,
		// then deleting c (now item 1) stores 2.
		SelectedPhotos.deletedIndexes.add(allPhotoPaths.indexOf(photoPaths
				.get(photoPager.getCurrentItem())));
		photoPaths.remove(photoPager.getCurrentItem());
		photoAdapter.removeItem(position);
		updateTitle();
		photoAdapter.notifyDataSetChanged();
		if (photoPaths.size() == 0) {
			Intent intent = new Intent();
			intent.setAction("dataListAlreadyClear");
			sendBroadcast(intent);
			finish();
		}
	}

	public void updateTitle() {
		// position is zero-based, so position 0 of 3 photos reads "1/3".
		titleView.setText(String.valueOf(position + 1) + "/"
				+ String.valueOf(photoPaths.size()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_scaner);

		readIntent();
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			SelectedPhotos.pendingPaths = null;
		}
		super.onDestroy();
	}

}
