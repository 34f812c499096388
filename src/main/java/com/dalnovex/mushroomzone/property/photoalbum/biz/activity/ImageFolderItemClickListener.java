/*
 * Grid-item listener that opens SelectPhotoActivity for the tapped album, passing the album under
 * "data" and the owner's maxCount.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalnovex.mushroomzone.property.photoalbum.model.Album;

class ImageFolderItemClickListener implements AdapterView.OnItemClickListener {

    final ImageFolderActivity owner;

    ImageFolderItemClickListener(ImageFolderActivity activity) {
        owner = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.context,SelectPhotoActivity.class);
        intent.putExtra("data", (Album)parent.getItemAtPosition(position));
        intent.putExtra("maxCount", owner.maxCount); // 把图片选择最大数量传过去
        // 200 is the owner's selectRequestCode. A different value would make onActivityResult
        // ignore the reply, so isFinish would never be read.
        owner.startActivityForResult(intent, 200);

    }
}
