/*
 * Static lists shared process-wide; selectedPaths holds the chosen photos' file paths used by the
 * photo grid.
 */
package com.dalnovex.mushroomzone.property.photoalbum.media;

import java.util.ArrayList;
import java.util.List;

public class SelectedPhotos {

	public static List selectedPaths = new ArrayList();
	public static List pendingPaths = new ArrayList();
	public static List deletedIndexes = new ArrayList();

}
