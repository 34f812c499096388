/*
 * Value object for one image, filled by a single constructor that takes every field in order. All
 * values except selected are kept as strings, so sizes, dates, orientation and dimensions are not
 * parsed or checked here. Only the path and the cover tag are read back.
 */
package com.dalnovex.mushroomzone.property.photoalbum.model;

import java.io.Serializable;

/**
 * One image row of MediaStore.Images.Media with its thumbnail's id, path and size ("" when it has
 * no thumbnail). Albums carry these in their photo list and are passed in an Intent, so this is
 * Serializable too.
 */
public class PhotoItem implements Serializable {
	private String id;
	private String path;
	private String size;
	private String displayName;
	private String mimeType;
	private String addedDate;
	private String modifiedDate;
	private String orientation;
	private String bucketId;
	private String bucketName;
	private String width;
	private String height;
	private String thumbId;
	private String thumbPath;
	private boolean selected;

	public PhotoItem(String id, String path, String size, String displayName,
			String mimeType, String addedDate, String modifiedDate,
			String orientation, String bucketId, String bucketName,
			String width, String height, String thumbId, String thumbPath,
			boolean selected) {
		super();
		this.id = id;
		this.path = path;
		this.size = size;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.addedDate = addedDate;
		this.modifiedDate = modifiedDate;
		this.orientation = orientation;
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.width = width;
		this.height = height;
		this.thumbId = thumbId;
		this.thumbPath = thumbPath;
		this.selected = selected;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The thumbnail's path, or the image's own path when there is no thumbnail, as for an album's
	 * cover.
	 */
	public String getImageTag() {
		// equals is called on the literal, so a null thumbPath does not throw. A null thumbPath is
		// then returned as the tag, because only the empty string selects path instead.
		return "".equals(thumbPath) ? path : thumbPath;
	}

}
