/*
 * Fetches a JSON catalogue once and copies six of its arrays into local SQLite tables, then stops
 * itself. onCreate builds the Volley queue and sends a GET request; the response listener keeps
 * all six arrays in fields and starts the first DecodeAppSettingData task. Each task writes one
 * array on a background thread, and its onPostExecute starts the next in a fixed order:
 * StickerCategories, ABCCategories, Backgrounds, Textures, Patterns, Gradiants. Because each task
 * starts only after the one before it ends, they take turns with the shared myDatabase field. A
 * request error, a missing array in the response, or the end of the chain calls stopSelf.
 */
package com.fendarex.touchretouch.Service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;
import com.fendarex.touchretouch.extra.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    /**
     * Tag attached to the Volley request.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    public static String name = "";
    /**
     * Opened again by each task in doInBackground and closed in its finally block; the tasks run
     * one after another, so one field serves all of them.
     */
    SQLiteDatabase myDatabase;
    /**
     * Used only for its count and delete helpers, which are handed the connection in myDatabase.
     */
    DatabaseAdapter objDb;
    /**
     * The Volley Request queue.
     */
    private RequestQueue mVolleyQueue;
    /**
     * For JSON-formatted HTTP response data.
     */
    JsonObjectRequest jsonObjRequest;
    AppPrefs objPref;
    /**
     * Filled in onResponse before the first task starts, so each onPostExecute can pass the next
     * array on to its successor.
     */
    JSONObject responseAppData;
    JSONArray jsonstickerdata, jsonABCdata, jsonBackgrounds, jsonTextures, jsonPatterns, jsonGradiants;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
        // The fetch starts at creation, so it runs once for each instance of the service.
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        Log.e("Service", "Bind");

        // Returning null means clients cannot bind; the service only works when it is started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        this.stopSelf();
    }

    private void getAppSettingData() {

        final String url = "https://api.example/admin/InformativeApps/Photowiz/getdir2.php?oauth_tocken=YOUR_OAUTH_TOKEN";

        // Build the full URL.
        Uri builtUri = Uri.parse(url).buildUpon().build();
        // GET with no request body; Volley parses the reply as a JSONObject and calls onResponse
        // on the main thread.
        jsonObjRequest = new JsonObjectRequest(
                Request.Method.GET, builtUri.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) { // handle response data
                        try {    
                            responseAppData = response;
                            // All six arrays are read before any write; if one key is missing,
                            // getJSONArray throws, nothing is written and the catch stops the
                            // service.
                            jsonstickerdata = responseAppData.getJSONArray("StickerCategories");
                            jsonABCdata = responseAppData.getJSONArray("ABCCategories");
                            jsonBackgrounds = responseAppData.getJSONArray("Backgrounds");
                            jsonGradiants = responseAppData.getJSONArray("Gradiants");
                            jsonPatterns = responseAppData.getJSONArray("Patterns");
                            jsonTextures = responseAppData.getJSONArray("Textures");
                            // Only the sticker array is started here; the other five follow
                            // through onPostExecute.
                            new DecodeAppSettingData(jsonstickerdata, "StickerCategories").execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                            stopSelf();
                        }
                    }
                }, new Response.ErrorListener() {
            // Every error type is treated alike: nothing is written and the service stops.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                stopSelf();
            }
        });
        // Each attempt may take 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag groups this request in the queue, so it can be cancelled with
        // cancelAll(TAG_REQUEST).
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * One task per array: type selects the branch that writes in doInBackground and the successor
     * in onPostExecute, matched case-insensitively. A type with no branch writes nothing and ends
     * the service in onPostExecute.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        /**
         * jsonArrayabc holds the item array of the category being processed in the outer loop.
         */
        JSONArray jsonArr, jsonArrayabc;
        String type;

        public DecodeAppSettingData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                // Opens the database file named by DatabaseAdapter.DATABASE_NAME, private to the
                // app.
                myDatabase = DownloadService.this.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);

                if (type.equalsIgnoreCase("StickerCategories")) {

                    JSONObject jObj = null;
                    // One row per item: category name, the item's DirName, LockFlag "1" and
                    // DownloadFlag "false", all bound as strings.
                    String InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    // All inserts for this type share one transaction, so they are committed
                    // together when it ends.
                    myDatabase.beginTransaction();

                    try {


                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();
                            jsonArrayabc = jObj.getJSONArray("Sticker");

                            // A category is rewritten only when its stored row count differs from
                            // the item count in the response. Example: 12 rows stored and 15 items
                            // received means the 12 are deleted and 15 inserted; 15 stored and 15
                            // received leaves the category as it is, even if its DirNames have
                            // changed.
                            if (objDb.getNoOfRecordByCategory("StickerCategories", jObj.getString("StickerCategories").toString(), myDatabase) != jsonArrayabc.length()) {
                                objDb.DeleteAllRecordByCategory("StickerCategories", jObj.getString("StickerCategories").toString(), myDatabase);

                                for (int j = 0; j < jsonArrayabc.length(); j++) {

                                    JSONObject jObj1 = jsonArrayabc.getJSONObject(j);
                                    InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                    InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.bindString(4, "false");
                                    InsertImageMasterStatement.execute();

                                }

                            }

                        }

                        // Logs the last category's name; with an empty array index -1 throws, and
                        // the catch below takes it.
                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObj.getString("StickerCategories").toString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    myDatabase.setTransactionSuccessful();
                    myDatabase.endTransaction();


                } else if (type.equalsIgnoreCase("ABCCategories")) {

                    JSONObject jObj = null;
                    String InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {


                        for (int i = 0; i < jsonArr.length(); i++) {
                            jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();
                            jsonArrayabc = jObj.getJSONArray("ABC");

                            // Same count rule as the sticker branch, applied to the ABC item
                            // arrays and the ABCCategories table.
                            if (objDb.getNoOfRecordByCategory("ABCCategories", jObj.getString("ABCCategories").toString(), myDatabase) != jsonArrayabc.length()) {
                                objDb.DeleteAllRecordByCategory("ABCCategories", jObj.getString("ABCCategories").toString(), myDatabase);

                                for (int j = 0; j < jsonArrayabc.length(); j++) {

                                    JSONObject jObj1 = jsonArrayabc.getJSONObject(j);
                                    InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                    InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                    InsertImageMasterStatement.bindString(3, "1");
                                    InsertImageMasterStatement.bindString(4, "false");
                                    InsertImageMasterStatement.execute();

                                }

                            }

                        }

                        jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObj.getString("ABCCategories").toString());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    myDatabase.setTransactionSuccessful();
                    myDatabase.endTransaction();


                } else if (type.equalsIgnoreCase("Backgrounds")) {


                    // These arrays are flat, one image per element. Backgrounds, Textures,
                    // Patterns and Gradiants share the Backgrounds table, told apart by
                    // CategoryName, and each is compared as a whole: 20 stored and 21 received
                    // replaces all 20 rows.
                    if (objDb.getNoOfRecordByCategory("Backgrounds", "Backgrounds", myDatabase) != jsonArr.length()) {
                        objDb.DeleteAllRecordByCategory("Backgrounds", "Backgrounds", myDatabase);

                        JSONObject object = null;
                        String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                        myDatabase.beginTransaction();

                        try {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                object = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();
                                InsertImageMasterStatement.bindString(1, "Backgrounds");
                                // The image name is read from the key "Background"; the other flat
                                // types use the singular keys "Texture", "Pattern" and "Gradiant".
                                InsertImageMasterStatement.bindString(2, object.getString("Background").toString());
                                InsertImageMasterStatement.execute();
                            }


                            object = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Background ", " :: " + object.getString("Background"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();

                    }


                } else if (type.equalsIgnoreCase("Textures")) {

                    // Stored in the Backgrounds table under CategoryName "Textures"; only this
                    // category's rows are counted and deleted.
                    if (objDb.getNoOfRecordByCategory("Backgrounds", "Textures", myDatabase) != jsonArr.length()) {
                        objDb.DeleteAllRecordByCategory("Backgrounds", "Textures", myDatabase);

                        JSONObject object = null;
                        String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                        myDatabase.beginTransaction();

                        try {


                            for (int i = 0; i < jsonArr.length(); i++) {
                                object = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();
                                InsertImageMasterStatement.bindString(1, "Textures");
                                InsertImageMasterStatement.bindString(2, object.getString("Texture").toString());
                                InsertImageMasterStatement.execute();
                            }


                            object = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Textures ", " :: " + object.getString("Texture"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();
                    }

                } else if (type.equalsIgnoreCase("Patterns")) {

                    // Same replace-on-count-change rule, under CategoryName "Patterns".
                    if (objDb.getNoOfRecordByCategory("Backgrounds", "Patterns", myDatabase) != jsonArr.length()) {
                        objDb.DeleteAllRecordByCategory("Backgrounds", "Patterns", myDatabase);


                        JSONObject object = null;
                        String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                        myDatabase.beginTransaction();

                        try {


                            for (int i = 0; i < jsonArr.length(); i++) {
                                object = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();
                                InsertImageMasterStatement.bindString(1, "Patterns");
                                InsertImageMasterStatement.bindString(2, object.getString("Pattern").toString());
                                InsertImageMasterStatement.execute();
                            }


                            object = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Pattern ", " :: " + object.getString("Pattern"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();

                    }

                } else if (type.equalsIgnoreCase("Gradiants")) {

                    // Same replace-on-count-change rule, under CategoryName "Gradiants".
                    if (objDb.getNoOfRecordByCategory("Backgrounds", "Gradiants", myDatabase) != jsonArr.length()) {

                        objDb.DeleteAllRecordByCategory("Backgrounds", "Gradiants", myDatabase);


                        JSONObject object = null;
                        String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);
                        myDatabase.beginTransaction();
                        try {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                object = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();
                                InsertImageMasterStatement.bindString(1, "Gradiants");
                                InsertImageMasterStatement.bindString(2, object.getString("Gradiant").toString());
                                InsertImageMasterStatement.execute();
                            }


                            object = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("Gradiant ", " :: " + object.getString("Gradiant"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        myDatabase.setTransactionSuccessful();
                        myDatabase.endTransaction();

                    }

                }
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception ex) {
                ex.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Each task closes its own connection; the next task opens a fresh one in
                // doInBackground.
                myDatabase.close();
            }


            // The result carries nothing; onPostExecute decides what comes next from type alone.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // Runs on the main thread after doInBackground has returned, which is what keeps the
            // six tasks in sequence instead of overlapping.
            if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeAppSettingData(jsonABCdata, "ABCCategories").execute();

            } else if (type.equalsIgnoreCase("ABCCategories")) {
                new DecodeAppSettingData(jsonBackgrounds, "Backgrounds").execute();

            } else if (type.equalsIgnoreCase("Backgrounds")) {
                new DecodeAppSettingData(jsonTextures, "Textures").execute();

            } else if (type.equalsIgnoreCase("Textures")) {
                new DecodeAppSettingData(jsonPatterns, "Patterns").execute();

            } else if (type.equalsIgnoreCase("Patterns")) {
                new DecodeAppSettingData(jsonGradiants, "Gradiants").execute();

            } else if (type.equalsIgnoreCase("Gradiants")) {
                 
                // Gradiants is the last step of the chain, so the service ends once its rows are
                // written.
                DownloadService.this.stopSelf();


            } else {
                // Any unmatched type also ends the service, so the chain cannot stall with the
                // service left running.
                DownloadService.this.stopSelf();
            }
        }
    }


}
