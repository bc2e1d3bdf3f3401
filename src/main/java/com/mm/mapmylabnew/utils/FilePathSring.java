package com.mm.mapmylabnew.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves a picked or captured file Uri to a plain file-system path. File Uris give their own
 * path; document Uris go through FilePathFromUri (whose media branch answers with JSON, read here
 * for its "path"); other content Uris are looked up in their data column. When nothing is found the
 * Uri's own path is returned.
 */
public class FilePathSring {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (FilePathFromUri.isMediaContentUri(uri)) {
            try {
                path = new JSONObject(FilePathFromUri.getPath(context, uri)).optString("path", null);
            } catch (JSONException e) {
                LogUtils.v("FilePathSring", "" + e);
            }
        } else if (FilePathFromUri.isExternalStorageDocument(uri)) {
            path = FilePathFromUri.getPath(context, uri);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri);
        }
        if (path == null || path.isEmpty()) {
            path = uri.getPath();
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Providers without a data column throw here; the caller falls back to the Uri path.
            LogUtils.v("FilePathSring", "" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
