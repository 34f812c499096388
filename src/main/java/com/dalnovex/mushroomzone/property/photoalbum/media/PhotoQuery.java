package com.dalnovex.mushroomzone.property.photoalbum.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.dalnovex.mushroomzone.property.photoalbum.model.PhotoItem;
import com.dalnovex.mushroomzone.property.photoalbum.model.Thumbnail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Reads image and thumbnail rows from the external media store and groups the images into albums
 * keyed by bucket id. Thumbnails are cached in a field, so one instance keeps those of its first
 * load; albums are read afresh on each load.
 */
public class PhotoQuery {
	private ContentResolver resolver;
	private Context context;

	// the uris to query
	private final Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private final Uri internalImageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
	private final Uri externalThumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
	private final Uri internalThumbUri = MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI;

	// save the thumbnails
	private Map thumbnails;
	// save the albums
	private Map albums = new HashMap();

	/**
	 * initial the resolver on the context
	 */
	public PhotoQuery(Context context) {
		super();
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	/**
	 * close the cursor
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * query the uri and return cursor
	 */
	public Cursor query(Uri uri) {
		// Asks for all columns with no filter and no sort order. The resolver can return null.
		return resolver.query(uri, null, null, null, null);
	}

	/**
	 * load the thumbnails on the external media
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	public Map loadThumbnails() {
		// Thumbnails are queried once per instance. Later calls return the cached map even if the
		// store has changed.
		if (thumbnails == null) {
			Cursor cursor = query(externalThumbUri);
			thumbnails = new HashMap();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The map is keyed by image_id, so a thumbnail is found through its photo's
					// _id. If an image has several thumbnail rows, the last row read wins.
					thumbnails.put(
							cursor.getString(cursor.getColumnIndex("image_id")),
							new Thumbnail(cursor.getString(cursor
									.getColumnIndex("_id")), cursor
									.getString(cursor.getColumnIndex("_data")),
									cursor.getString(cursor
											.getColumnIndex("image_id")),
									cursor.getString(cursor
											.getColumnIndex("kind")),
									cursor.getString(cursor
											.getColumnIndex("width")),
									cursor.getString(cursor
											.getColumnIndex("height"))));
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
		return thumbnails;
	}

	/**
	 * list all the albums
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	public Map loadAlbums() {
		// always load thumbnails
		loadThumbnails();
		// a new load starts from no albums, so no photo is counted twice
		albums.clear();
		// the query result cursor
		Cursor cursor = queryImages();
		// go on only if the cursor's not null
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// extract the required properties
					String photoId = cursor.getString(cursor
							.getColumnIndex("_id"));
					String photoPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					String photoSize = cursor.getString(cursor
							.getColumnIndex("_size"));
					String photoDisplayName = cursor.getString(cursor
							.getColumnIndex("_display_name"));
					String photoMimeType = cursor.getString(cursor
							.getColumnIndex("mime_type"));
					String photoAddedDate = cursor.getString(cursor
							.getColumnIndex("date_added"));
					String photoModifiedDate = cursor.getString(cursor
							.getColumnIndex("date_modified"));
					String photoOrientation = cursor.getString(cursor
							.getColumnIndex("orientation"));
					String albumBucketId = cursor.getString(cursor
							.getColumnIndex("bucket_id"));
					String albumDisplayName = cursor.getString(cursor
							.getColumnIndex("bucket_display_name"));

					// A photo with no thumbnail row gets "" rather than null for width, height,
					// thumb id and thumb path.
					String photoWidth = thumbnails.get(photoId) != null ? ((Thumbnail) thumbnails
							.get(photoId)).getWidth() : "";
					String photoHeight = thumbnails.get(photoId) != null ? ((Thumbnail) thumbnails
							.get(photoId)).getHeight() : "";
					String thumbId = thumbnails.get(photoId) != null ? ((Thumbnail) thumbnails
							.get(photoId)).getId() : "";
					String thumbPath = thumbnails.get(photoId) != null ? ((Thumbnail) thumbnails
							.get(photoId)).getData() : "";

					// create the album if it's not present
					Album album = (Album) albums.get(albumBucketId);
					if (album == null) {
						album = new Album();
						// The cover comes from the first photo read for the bucket, which is the
						// oldest by date_modified. When that photo has no thumbnail, the cover
						// falls back to the full image path.
						album.setCoverPath("".equals(thumbPath) ? photoPath
								: thumbPath);
						album.setPath(photoPath);
						album.setName(albumDisplayName);
						album.setBucketId(albumBucketId);
						album.setPhotos(new ArrayList());
						albums.put(albumBucketId, album);
					}
					// increate the count
					album.photoCount++;

					// create the photoitem
					PhotoItem photoItem = new PhotoItem(photoId, photoPath,
							photoSize, photoDisplayName, photoMimeType,
							photoAddedDate, photoModifiedDate,
							photoOrientation, albumBucketId, albumDisplayName,
							photoWidth, photoHeight, thumbId, thumbPath, false);

					// insert the photos
					album.getPhotos().add(photoItem);
				} while (cursor.moveToNext());
			}
		}
		// close the cursor before return
		closeCursor(cursor);
		return albums;
	}

	/**
	 * return all the albums and photos as list
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List listAlbums() {
		// The list order follows HashMap iteration, not date or name.
		loadAlbums();
		List albumList = new ArrayList();
		for (Iterator iterator = albums.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			albumList.add(entry.getValue());
		}
		return albumList;
	}

	/**
	 * query for the jpeg and png images
	 */
	public Cursor queryImages() {
		// Only JPEG and PNG rows are read, sorted by date_modified in ascending order, so each
		// album's photo list runs oldest first. The cursor may be null, and loadAlbums checks for
		// that.
		return resolver.query(externalImageUri, null,
				"mime_type=? or mime_type=?", new String[] { "image/jpeg",
						"image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
	}
}
