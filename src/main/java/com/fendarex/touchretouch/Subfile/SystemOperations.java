/*
 * Static helpers that create and return folders under external storage, find a file path or an
 * orientation string for an image Uri through MediaStore queries, and read raw resources into
 * text. getPathFromUri and GetOrientationFromUri branch on the Uri scheme. A file Uri is matched
 * by a LIKE suffix query on the DATA column, and a content Uri is queried directly. Each query
 * uses managedQuery below Honeycomb and a CursorLoader loaded on the calling thread otherwise, and
 * it reads only the first row. The static fileWriter is state that CloseWriteFile flushes and
 * closes, so it must hold an open writer before that call.
 */
package com.fendarex.touchretouch.Subfile;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fendarex.touchretouch.Activity.TouchRetouchActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemOperations {
    /**
     * Starts null, and CloseWriteFile calls flush on it without a null check, so it must be
     * assigned an open writer first.
     */
    static FileWriter fileWriter = null;

    // Получение пути к папке приложения
    public static String GetTouchRetouchFolderPath() {

        // Builds <external storage>/<TOUCHRETOUCH_FOLDER> and creates any missing parents. The
        // mkdirs result is ignored, so the path is returned even if creation failed.
        String foldername = Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + TouchRetouchActivity.TOUCHRETOUCH_FOLDER;

        File f = new File(foldername);

        if (!f.exists())
            f.mkdirs();

        return foldername;
    }

    // Получение ориентации изображения
    public static String GetImageOrientationPath(String path, Activity activity) {
        // Defaults to "0" so that a failed lookup reports zero degrees.
        String result = "0";
        String[] projection = {MediaStore.Images.Media.ORIENTATION};
        String columns = MediaStore.MediaColumns.DATA;
        String selection = columns + " LIKE ?";
        // The leading % makes LIKE match any stored DATA path that ends with the given path. For
        // example, "DCIM/a.jpg" matches "/storage/emulated/0/DCIM/a.jpg". When several rows match,
        // only the first is read.
        String[] selectionArgs = {"%" + path};
        try {
            // Older devices use the activity-managed query, and newer ones run the CursorLoader's
            // loadInBackground directly on the calling thread.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                Cursor cursor = activity.managedQuery(uri, projection,
                        selection, selectionArgs, null);

                int col_orient_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);

                ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "col_orient_index = " + col_orient_index);

                // The result of moveToFirst is not checked. With no matching row, getString throws
                // and the catch below returns "0".
                cursor.moveToFirst();
                result = cursor.getString(col_orient_index);
                cursor.close();
            } else {
                android.content.CursorLoader cursorLoader = new android.content.CursorLoader(
                        activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, null);
                Cursor cursor = cursorLoader.loadInBackground();

                cursor.moveToFirst();
                result = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                cursor.close();
            }
        } catch (Exception e) {
            ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Can't take image orientation");
            result = "0";
        }
        return result;
    }

    /**
     * Maps EXIF orientation codes 6, 3 and 8 to "90", "180" and "270". Any other code, or a
     * non-null automatically argument, yields null, and a null val throws NullPointerException.
     */
    public static String GetOrientFromExifAttr(String val, String automatically){
        String resultText = null;
        if (val.equals("6") && automatically == null){
            resultText = "90";
        } else if (val.equals("3") && automatically == null){
            resultText = "180";
        } else if (val.equals("8") && automatically == null){
            resultText = "270";
        }
        return resultText;
    }

    public static String GetOrientationFromUri(Uri imageUri, Activity activity){
        String result = null;
        boolean isHuawey = imageUri.toString().contains("androzip");
        // URIs coming from androzip are not queried
        if (!isHuawey) {
            try {
                // Schemes other than file and content leave result null.
                if (imageUri.getScheme().equalsIgnoreCase("file")) {
                    result = GetImageOrientationPath(imageUri.getPath(), activity);
                } else if (imageUri.getScheme().equalsIgnoreCase("content")) {
                    result = SystemOperations.getImageOrientation(imageUri, activity);
                }

            } catch (java.lang.IllegalArgumentException ei) {

            }
        }
        return result;
    }

    // Получение пути к изображению
    private static String GetPathWithCheck(String pathName, Activity activity) {
        // Confirms that MediaStore knows a path. It returns the full stored DATA value of the
        // first row whose DATA ends with pathName, or null when nothing matches or the query
        // fails.
        String result = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        String columns = MediaStore.MediaColumns.DATA;
        String selection = columns + " LIKE ?";
        String[] selectionArgs = {"%" + pathName};

        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                Cursor cursor = activity.managedQuery(uri, projection,
                        selection, selectionArgs, null);

                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "col_orient_index = " + columnIndex);

                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
                cursor.close();
            } else {
                android.content.CursorLoader cursorLoader = new android.content.CursorLoader(
                        activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, null);
                Cursor cursor = cursorLoader.loadInBackground();

                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                cursor.close();
            }
        } catch (Exception e) {
            result = null;
            ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Catched exception");
        }

        return result;
    }

    /**
     * Shared static cursor assigned by getPath on Honeycomb and later; it is closed once read.
     */
    private static Cursor cursor;

    /**
     * Reads the DATA column of the row that a content Uri points to. It has no catch, so a null
     * cursor, an empty result or a missing column propagates to the caller; getPathFromUri catches
     * these.
     */
    public static String getPath(Uri uri, Activity activity) {
        String result;
        String[] projection = {MediaStore.MediaColumns.DATA};
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            Cursor cursor = activity.managedQuery(uri, projection, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        } else {
            CursorLoader cursorLoader = new CursorLoader(activity, uri,
                    projection, null, null, null);
            cursor = cursorLoader.loadInBackground();

            cursor.moveToFirst();
            result = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            cursor.close();
        }
        return result;
    }

    /**
     * Reads the ORIENTATION column of the row behind a content Uri. Any failure, including an
     * empty result, returns "0".
     */
    public static String getImageOrientation(Uri uri, Activity activity) {
        String result;
        String[] projection = {MediaStore.Images.Media.ORIENTATION};
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow
                        (MediaStore.Images.Media.ORIENTATION);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                cursor.close();
            } else {
                CursorLoader cursorLoader = new CursorLoader(activity, uri,
                        projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();

                cursor.moveToFirst();
                result = cursor.getString(cursor
                        .getColumnIndexOrThrow
                                (MediaStore.Images.Media.ORIENTATION));
                cursor.close();
            }
        } catch (Exception e) {
            result = "0";
        }
        return result;
    }

    // Получение строки из файла ресурса
    public static String GetStringForResource(int Id, Context context) {
        // Reads the raw resource line by line and appends "\n" after every line. So "a" and "a\n"
        // both give "a\n", and an empty resource gives "".
        BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(Id)));
        String line;
        StringBuilder buffer = new StringBuilder();
        // A read error is logged and reading is retried
        while (true) {
            try {
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                in.close();
                // substring(0) copies the whole buffer into a String before returning.
                return buffer.substring(0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void CloseWriteFile() {
        try {
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds <folder>/.temp/.share and creates it if absent. The leading dots make these
     * directories hidden on Unix-style file systems.
     */
    public static String GetTempFolderPath() {
        String foldername = Environment.getExternalStorageDirectory()
                .toString()
                + File.separator
                + TouchRetouchActivity.TOUCHRETOUCH_FOLDER
                + File.separator + ".temp" + File.separator + ".share";
        File file = new File(foldername);
        if (!file.exists()) {
            file.mkdirs();
        }

        return foldername;
    }

    public static boolean IsHtc() {
        // contains is case-sensitive, so only a lower-case "htc" substring in Build.BRAND counts.
        return Build.BRAND.contains("htc");
    }

    /**
     * Logs at warning level. The callers in this class pass TOUCHRETOUCH_FOLDER as the tag.
     */
    public static void ShowLog(String text1, String text2) {
        Log.w(text1, text2);
    }

    /**
     * The last dot may sit in a directory name, so "dir.v2/photo" gives "dir", while "a.b.jpg"
     * gives "a.b".
     */
    public static String stripExtension(String str) {
        // Handle null case specially.

        if (str == null) return null;

        // Get position of last '.'.

        int pos = str.lastIndexOf(".");

        // If there wasn't any '.' just return the string as is.

        if (pos == -1) return str;

        // Otherwise return the string, up to the dot.

        return str.substring(0, pos);
    }

    /**
     * Finds a file-system path for an image Uri. A file Uri is first checked against MediaStore. A
     * content Uri under media/external/images/media is resolved by getPath, and another content
     * Uri containing "/sdcard" is trimmed and checked. Any exception yields null.
     */
    public static String getPathFromUri(Uri imageUri, Activity activity) {

        String result = null;

        try {

            if (imageUri.getScheme().equalsIgnoreCase("file")) {

                result = SystemOperations.GetPathWithCheck(imageUri.getPath(), activity);
                if (result == null && imageUri.toString().contains("/sdcard")) {
                    String pathName = imageUri.toString().substring(imageUri.toString().indexOf("/sdcard"));

                    result = pathName;
                }
            } else if (imageUri.getScheme().equalsIgnoreCase("content")) {

                if (imageUri.toString().contains("content://media/external/images/media/")) {
                    result = SystemOperations.getPath(imageUri, activity);
                    ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "path = " + result);
                } else if (imageUri.toString().contains("/sdcard")) {
                    String pathName = imageUri.toString().substring(imageUri.toString().indexOf("/sdcard"));
                    ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "looking for a path = " + pathName);
                    result = GetPathWithCheck(pathName, activity);

                    // A trimmed path that MediaStore did not confirm is still returned, so the
                    // caller may get a path that MediaStore does not list.
                    if (result == null)
                        result = pathName;
                }
            }

        } catch (java.lang.IllegalArgumentException e) {
            result = null;
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    // Получение папки для хранения временного кэша
    public static File GetTempDirectory() {
        // Uses the same layout as GetTempFolderPath but ends in .cache, and returns the File
        // rather than a String.
        File dir = new File(new StringBuilder(Environment.getExternalStorageDirectory().toString())
                .append(File.separator).append(TouchRetouchActivity.TOUCHRETOUCH_FOLDER)
                .append(File.separator).append(".temp").append(File.separator).append(".cache").toString());
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
