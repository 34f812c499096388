/*
 * Comparator for sorting album lists so that the albums with the most photos come first. compare
 * casts both arguments to Album and defers to compareFolders, so an element of any other type
 * fails with ClassCastException.
 */
package com.dalnovex.mushroomzone.property.photoalbum.biz.activity;

import com.dalnovex.mushroomzone.property.photoalbum.model.Album;

import java.util.Comparator;

/**
 * Orders albums by photoCount, descending. owner plays no part in the comparison.
 */
class PhotoCountComparator implements Comparator {

    final ImageFolderActivity owner;

    PhotoCountComparator(ImageFolderActivity activity) {
        owner = activity;
    }

	public int compareFolders(Album f1, Album f2) {
		// E.g. counts 5 and 12 give 1, so the 12-photo album sorts first. Equal counts keep their
		// relative order.
		if (f2.photoCount > f1.photoCount) {
			return 1;
		} else if (f2.photoCount < f1.photoCount) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The raw Comparator type is why these casts are needed.
		return compareFolders((Album) o1, (Album) o2);
	}
}
