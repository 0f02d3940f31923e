/*
 * Decides on launch whether to download the content catalogue into the local SQLite database
 * before moving on to SkipActivity. With a connection and an empty table (getPIPMasterSize() ==
 * 0), it posts the package name to a download endpoint and then requests a settings JSON. The six
 * arrays of that JSON are written table by table by a chain of DecodeAppSettingData tasks, and the
 * last task opens SkipActivity. If the table already has data, DownloadService is started and
 * SkipActivity opens at once; with no connection it opens at once too. The response arrays and the
 * single jsonObjRequest are activity fields shared between the Volley callbacks and the tasks.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Service.DownloadService;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;
import com.fendarex.touchretouch.extra.AppPrefs;
import com.fendarex.touchretouch.extra.BASEKey;
import com.fendarex.touchretouch.extra.CommonUtilities;
import com.fendarex.touchretouch.extra.ConnectionDetector;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Attached to every request in handleRequest, so all queued requests share one tag.
     */
    private final static String TAG_REQUEST = "MY_TAG";
    /**
     * Built in getDataSetDown and read back in getBody. It stays null if building the JSON fails,
     * and then no body is sent.
     */
    String requestBody;
    DatabaseAdapter objDb;
    private Context mcontext;
    /**
     * The fields below are set in the settings response callback and read later by the
     * DecodeAppSettingData chain. All six must be assigned before the first task starts.
     */
    JSONObject responseAppData;
    JSONArray jsonstickerdata, jsonABCdata, jsonBackgrounds, jsonTextures, jsonPatterns, jsonGradiants;
    /**
     * Reopened at the start of each DecodeAppSettingData task and closed in its finally block.
     */
    SQLiteDatabase myDatabase;
    private RequestQueue mVolleyQueue;
    AppPrefs objPref;
    /**
     * One field serves both requests. Each request is built and queued through handleRequest
     * before the next assignment replaces it.
     */
    JsonObjectRequest jsonObjRequest;
    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.StartAppkey, true);
        setContentView(R.layout.activity_splash);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        mcontext = SplashActivity.this;
        objPref = new AppPrefs(mcontext);
        objDb = new DatabaseAdapter(mcontext);
        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        // execute() queues the task on AsyncTask's serial executor. The DecodeAppSettingData tasks
        // started later therefore run only after this one has returned.
        new BASE_AGREEMENT_CIPHER().execute();
        try {
            // Without a connection, no download happens and the app goes straight on. Exceptions
            // from the check or from getData2 are printed, and then no navigation happens from
            // here.
            if (cd.isConnectingToInternet()) {
                getData2();
                Log.e("Service", "Started from splashbg");
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAppSettingData() {
        // Uri.Builder adds nothing here, so the request goes to this string exactly as written.
        String Url = "http://photos.example/admin/getdir2.php?oauth_tocken=YOUR_OAUTH_TOKEN";
        Uri.Builder builder = Uri.parse(Url).buildUpon();

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject _response) {
                // All six getJSONArray calls must succeed before the chain starts. A missing key
                // throws, the catch opens SkipActivity, and nothing is stored.
                try {

                    responseAppData = _response;
                    jsonstickerdata = responseAppData
                            .getJSONArray("StickerCategories");

                    jsonABCdata = responseAppData
                            .getJSONArray("ABCCategories");
                    jsonBackgrounds = responseAppData.getJSONArray("Backgrounds");
                    jsonGradiants = responseAppData.getJSONArray("Gradiants");
                    jsonPatterns = responseAppData.getJSONArray("Patterns");
                    jsonTextures = responseAppData.getJSONArray("Textures");

                    // Only the first category is started here. Each later one is started by the
                    // previous task's onPostExecute.
                    new DecodeAppSettingData(jsonstickerdata, "StickerCategories").execute();

                } catch (Exception e) {
                    e.printStackTrace();
                    callHome();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The branches are empty. Every error, of any type, ends in callHome, so the
                // splash never stays waiting on a failed request.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                callHome();
            }

        });
        // Adding request to volley request queue
        handleRequest();
    }

    /**
     * Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier per retry. With the
     * default single retry and multiplier 1, the first attempt waits 30000 ms and the retry waits
     * 60000 ms.
     */
    private void handleRequest() {
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * An empty table is taken as a first run. Both requests go into the same queue, so their
     * responses can arrive in either order. The first-loading pref is set to "false" before any
     * catalogue data has been stored.
     */
    private void getData2() {
        if (objDb.getPIPMasterSize() == 0) {
            getDataSetDown();
            objPref.setIsFirstTimeLoading("false");
            getAppSettingData();
        } else {
            Log.e("Service", "Started from splashbg");
            // Data already exists, so the background service is started and the splash does not
            // wait for it.
            startService(new Intent(SplashActivity.this, DownloadService.class));
            callHome();
        }
    }

    /**
     * Reached from the no-connection path, the settings error paths and the end of the decode
     * chain. finish() keeps Back from returning to the splash.
     */
    private void callHome() {
        Intent intent = new Intent(mcontext, SkipActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Calls BASEKey with the application context on a background thread. Exceptions are printed
     * and swallowed, and the null result is not used.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * One instance writes one category: type picks the target table and the JSON keys, and jsonArr
     * holds that category's array. A new instance is created for every step because an AsyncTask
     * can execute only once.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArrayabc, jsonArr;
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
                // Opens the database by the name DatabaseAdapter declares. Whatever the outcome,
                // the finally block below closes it.
                myDatabase = openOrCreateDatabase(
                        DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);

                // Writes one row per element of each category's "Sticker" array. For example, a
                // category with three stickers gives three rows with the same CategoryName,
                // LockFlag "1" and DownloadFlag "false". A category with an empty "Sticker" array
                // adds no rows.
                if (type.equalsIgnoreCase("StickerCategories")) {
                    String InsertImageMasterQuery = "INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject jObj = jsonArr.getJSONObject(i);
                            // Cleared once per category. Every parameter is bound again for each
                            // row anyway, so no value carries over.
                            InsertImageMasterStatement.clearBindings();

                            jsonArrayabc = jObj.getJSONArray("Sticker");
                            for (int j = 0; j < jsonArrayabc.length(); j++) {
                                JSONObject jObj1 = jsonArrayabc.getJSONObject(j);
                                InsertImageMasterStatement.bindString(1, jObj.getString("StickerCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();
                            }
                        }
                        // Logs the last category name. For an empty array, index -1 throws, and
                        // the catch below handles it after the loop, so nothing is lost.
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("StickerCategories ", " :: " + jObj.getString("StickerCategories").toString()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Same shape as the sticker branch, but it reads each category's "ABC" array
                    // and its "ABCCategories" name.
                    String InsertImageMasterQuery = "INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject jObj = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            jsonArrayabc = jObj.getJSONArray("ABC");
                            for (int j = 0; j < jsonArrayabc.length(); j++) {

                                JSONObject jObj1 = jsonArrayabc.getJSONObject(j);
                                InsertImageMasterStatement.bindString(1, jObj.getString("ABCCategories").toString());
                                InsertImageMasterStatement.bindString(2, jObj1.getString("DirName").toString());
                                InsertImageMasterStatement.bindString(3, "1");
                                InsertImageMasterStatement.bindString(4, "false");
                                InsertImageMasterStatement.execute();

                            }

                        }

                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABCCategories ", " :: " + jObj.getString("ABCCategories").toString()
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Backgrounds")) {
                    // One row per array element, with CategoryName fixed to "Backgrounds" and
                    // ImageName taken from the "Background" key.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Backgrounds");
                            InsertImageMasterStatement.bindString(2, object.getString("Background").toString());
                            InsertImageMasterStatement.execute();

                        }
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Background ", " :: " + jObj.getString("Background"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Textures")) {
                    // Textures share the Backgrounds table. The CategoryName "Textures" is what
                    // separates their rows from the other kinds.
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Textures");
                            InsertImageMasterStatement.bindString(2, object.getString("Texture").toString());
                            InsertImageMasterStatement.execute();

                        }
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Textures ", " :: " + jObj.getString("Texture"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Patterns")) {
                    // Patterns also go into Backgrounds, marked by the CategoryName "Patterns".
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Patterns");
                            InsertImageMasterStatement.bindString(2, object.getString("Pattern").toString());
                            InsertImageMasterStatement.execute();

                        }
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Pattern ", " :: " + jObj.getString("Pattern"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Gradiants")) {
                    // Gradiants also go into Backgrounds, marked by the CategoryName "Gradiants".
                    String InsertImageMasterQuery = "INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase
                            .compileStatement(InsertImageMasterQuery);
                    myDatabase.beginTransaction();

                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject object = jsonArr.getJSONObject(i);
                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, "Gradiants");
                            InsertImageMasterStatement.bindString(2, object.getString("Gradiant").toString());
                            InsertImageMasterStatement.execute();

                        }
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Gradiant ", " :: " + jObj.getString("Gradiant"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after any branch, even when that branch's inner catch swallowed an
                // error. Whatever was inserted up to that point is committed.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();


            } catch (Exception e) {
                // Reached for errors outside the inner try, such as opening the database or
                // compiling the statement. In that case commit and endTransaction are skipped.
                e.printStackTrace();
                System.gc();
            } finally {
                // Logged whether or not the insert worked. The close here runs on every path.
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        // Each category is stored in turn; after the last one the home screen opens
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Because the next task is created here on the main thread, the tables fill strictly
            // one after another. A type outside these six starts nothing further and never calls
            // callHome.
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
                callHome();
            }
        }
    }

    /**
     * POSTs the package name as {"aId": ...}. Both the success and error callbacks leave
     * navigation alone, so this request never decides which screen opens next.
     */
    private void getDataSetDown() {
        String Url = "http://apps.example/appAdmin/index.php/api/setdownload";

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("aId", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder builder = Uri.parse(Url).buildUpon();

        // No JSON object is passed, so the body and content type come from the getBody and
        // getBodyContentType overrides below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                builder.toString(), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject _response) {
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a server error with a response, the body is decoded with the charset from the
                // headers and parsed as JSON. The result is discarded, and decode or parse
                // failures are only printed.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        new JSONObject(res);
                        Log.e("", "");

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }

        }) {
            @Override
            public String getBodyContentType() {
                // Sent as the Content-Type header to match the JSON bytes from getBody.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    // Returns the JSON as UTF-8 bytes. A null requestBody sends a request with no
                    // body, and an encoding failure is logged and also sends none.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog
                            .wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                                    requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Adding request to volley request queue
        handleRequest();
    }
}
