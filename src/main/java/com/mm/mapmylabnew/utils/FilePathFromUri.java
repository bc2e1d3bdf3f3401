/*
 * Converts a document Uri from the system picker into local file information, with the authority
 * checks choosing the branch. Media-provider image documents are looked up in MediaStore, and the
 * DATA path, file size and name come back as a JSON string with keys path, size and dn. Primary
 * external-storage documents come back as a plain absolute path, and everything else as an empty
 * string. Callers therefore get JSON from one branch and a bare path or "" from the others, and
 * must handle each shape.
 */
package com.mm.mapmylabnew.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FilePathFromUri {
    public static boolean isMediaContentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    public static String getPath(final Context context, final Uri uri) {
        JSONObject filedetails=new JSONObject();
        String documentId = "";
        if (isMediaContentUri(uri)) {
            // DocumentsContract exists only from KitKat; older devices take the else branch and
            // query the Uri itself.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                documentId = DocumentsContract.getDocumentId(uri);
                Uri contenturi=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String selection=MediaStore.Images.Media._ID+"=?";
                // The document id has the form type:number, for example image:42, and the part
                // after the colon is the MediaStore row id; an id without a colon throws
                // ArrayIndexOutOfBoundsException here.
                String[] selectionsArg={documentId.split(":")[1]};
                String[] projection={MediaStore.Images.ImageColumns.DATA};
                Cursor mcursor=null;
                try {
                    mcursor = context.getContentResolver().query(contenturi, projection, selection, selectionsArg, null);
                    DatabaseUtils.dumpCursorToString(mcursor);
                    // With no matching row nothing is put, so the method returns "{}".
                    if (mcursor != null && mcursor.moveToFirst()) {
                        int columnindex = mcursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        documentId = mcursor.getString(columnindex);
                        File file = new File(documentId);
                        // File.length() gives 0 for a missing or unreadable file, so size becomes
                        // "0" rather than an error; it is stored as text.
                        String size = String.valueOf(file.length());
                        String displayname = file.getName();
                        filedetails.put("path", documentId);
                        filedetails.put("size", size);
                        filedetails.put("dn",displayname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
                    if (mcursor != null) {
                        mcursor.close();
                    }
                    // whatever was collected is returned, even if the query failed
                    return filedetails.toString();
                }
            }else{
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor mcursor =null;
                try {
                    mcursor = context.getContentResolver().query(uri, projection, null, null, null);
                    DatabaseUtils.dumpCursorToString(mcursor);
                    if (mcursor != null && mcursor.moveToFirst()) {
                        int columnindex = mcursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        documentId = mcursor.getString(columnindex);
                        File file = new File(documentId);
                        String size = String.valueOf(file.length());
                        String displayname = file.getName();
                        filedetails.put("path", documentId);
                        filedetails.put("size", size);
                        filedetails.put("dn", displayname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
                    if (mcursor != null) {
                        mcursor.close();
                    }
                    // whatever was collected is returned, even if the query failed
                    return filedetails.toString();
                }

            }

        }else if (isExternalStorageDocument(uri)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                documentId = DocumentsContract.getDocumentId(uri);
                // For example, primary:Download/a.pdf splits into primary and Download/a.pdf,
                // giving the external storage directory plus /Download/a.pdf; ids on other volumes
                // become "" because no path is built for them.
                String[] split = documentId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    documentId = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    documentId = "";
                }
            }
        }
        // Reached for external-storage documents and for any other authority; unknown authorities,
        // and external-storage Uris before KitKat, return the initial empty string.
        return documentId;
    }
}
