/*
 * Caches the file-name text view of one FileListAdapter row so a recycled row skips the lookup;
 * clear blanks that text.
 */
package com.dalnovex.mushroomzone.property.adapter;

import android.widget.TextView;

class FileViewHolder {
	final FileListAdapter adapter;
	TextView fileNameView;

	FileViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	public void clear() {
		this.fileNameView.setText(null);
	}
}
