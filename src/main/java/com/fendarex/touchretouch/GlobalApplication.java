/*
 * At process start, stores the application context and this instance in static fields and has
 * DatabaseAdapter create the database. Any exception in that setup is printed and swallowed, so
 * startup carries on.
 */
package com.fendarex.touchretouch;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.fendarex.touchretouch.adapter.DatabaseAdapter;

public class GlobalApplication extends Application {
	


	DatabaseAdapter objDb;

	private static Context mContext;
	private static GlobalApplication mInstance;

	private RequestQueue mRequestQueue;

	


	@Override
	public void onCreate() {

		
		super.onCreate();

		try {
			mContext = getApplicationContext();
			mInstance = this;
			objDb = new DatabaseAdapter(mContext);

			objDb.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
