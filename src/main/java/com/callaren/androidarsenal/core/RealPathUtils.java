/*
 * Turns a content Uri into a file-system path by reading the MediaStore DATA column, choosing a
 * strategy by platform SDK level. Below 11 the resolver is queried directly, and 11 to 18 go
 * through a CursorLoader. From 19 on, document Uris are resolved by id in the external images
 * table, and other Uris fall back to the 11 to 18 route. An unresolved Uri yields null from that
 * route or "" from the document route.
 */
package com.callaren.androidarsenal.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class RealPathUtils {

    public static String getRealPathFromUri(Context context, Uri contentUri){

        String filePath;

        // For example, SDK 15 takes the 11 to 18 branch, while SDK 19 and anything newer takes the
        // document branch.
        if (Build.VERSION.SDK_INT < 11) {
            filePath = getRealPathFromURI_BelowAPI11(context, contentUri);
        }else if (Build.VERSION.SDK_INT < 19) {
            filePath = getRealPathFromURI_API11to18(context, contentUri);
        }
        else {

            filePath = getRealPathFromURI_API19(context, contentUri);
        }

        return filePath;
    }

    /**
     * The DocumentsContract calls need API 19. That level is met because this private method is
     * reached only from getRealPathFromUri's last branch.
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromURI_API19(Context context, Uri uri){

        String filePath = "";
        // Expects a document id such as "image:42"; the part after the colon is matched against
        // _ID in external images, so only images resolve, and no match leaves "". A Uri that is
        // not a document is looked up directly, as from 11 to 18.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return getRealPathFromURI_API11to18(context, uri);
        }
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String[] parts = wholeID.split(":");
        // An id with no colon, such as "42", returns "" before parts[1] is read. An id with extra
        // colons still uses only the second piece.
        if (parts.length < 2) {
            return filePath;
        }
        String id = parts[1];

        String[] column = { MediaStore.Images.Media.DATA };

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{ id }, null);

        int columnIndex = cursor.getColumnIndex(column[0]);

        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(
                context,
                contentUri, proj, null, null, null);
        // Called directly, loadInBackground runs the query on the calling thread and returns its
        // cursor, which may be null.
        Cursor cursor = cursorLoader.loadInBackground();

        if(cursor != null){
            // The OrThrow variant throws IllegalArgumentException when the provider's result has
            // no DATA column.
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            // The cursor is closed only after the value has been copied out as a String.
            cursor.close();
        }
        return result;
    }

    /**
     * Queries the Uri itself through the resolver and reads the DATA column of the first row.
     */
    private static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
