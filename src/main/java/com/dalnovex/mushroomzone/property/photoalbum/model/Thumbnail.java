/*
 * Immutable copy of one thumbnail row from the media store, with every column kept as the cursor's
 * string.
 */
package com.dalnovex.mushroomzone.property.photoalbum.model;

public class Thumbnail {
	// MediaStore.Images.Thumbnails
	private String id;
	private String data;
	/**
	 * Id of the image this thumbnail belongs to; PhotoQuery keys its thumbnail map by this value.
	 */
	private String imageId;
	private String kind;
	/**
	 * Kept as strings; PhotoQuery copies width and height onto each PhotoItem, using an empty
	 * string when no thumbnail exists.
	 */
	private String width;
	private String height;

	public Thumbnail(String id, String data, String imageId, String kind,
			String width, String height) {
		super();
		this.id = id;
		this.data = data;
		this.imageId = imageId;
		this.kind = kind;
		this.width = width;
		this.height = height;
	}

	public String getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "Thumbnail [id=" + id + ", data=" + data + ", image_id="
				+ imageId + ", kind=" + kind + ", width=" + width + ", height="
				+ height + "]";
	}

}
