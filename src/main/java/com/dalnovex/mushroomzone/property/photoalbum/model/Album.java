/*
 * Serializable record of one media-store bucket, filled by PhotoQuery.loadAlbums and shown by
 * AlbumAdapter.
 */
package com.dalnovex.mushroomzone.property.photoalbum.model;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {

	/**
	 * Thumbnail path of the first image read for the bucket, or that image's own path when it has
	 * no thumbnail.
	 */
	private String coverPath;
	/**
	 * Path of the first image read for the bucket, the earliest by modified date; AlbumAdapter
	 * loads this into the cell.
	 */
	private String path;
	private String name;
	private String bucketId;
	/**
	 * Incremented directly by PhotoQuery once per image row in the bucket.
	 */
	public int photoCount;
	private List photos;

	public String getCoverPath() {
		return coverPath;
	}
	public void setPhotos(List photos) {
		this.photos = photos;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	public int getPhotoCount() {
		return photoCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List getPhotos() {
		return photos;
	}
	
	

}
