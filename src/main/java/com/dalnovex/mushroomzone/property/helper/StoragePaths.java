/*
 * Root folder on external storage for app files, fixed at class load; ImageCompressor keeps its
 * compressTmp folder beneath it.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.dalnovex.mushroomzone.community";
}
