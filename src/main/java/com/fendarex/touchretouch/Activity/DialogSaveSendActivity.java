/*
 * Lists the strings passed in the "save_items" extra and reports which one was tapped. A tap
 * stores the zero-based row index in the static ClickedItem, sets RESULT_OK and finishes, so the
 * caller reads ClickedItem once the result arrives.
 */
package com.fendarex.touchretouch.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendarex.touchretouch.R;

public class DialogSaveSendActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Holds -1 until a row is tapped, then that row's position, e.g. 2 for the third item. Being
	 * static, it keeps the last value across instances.
	 */
	public static int ClickedItem = -1;

	public static final String EXTRA_CLICKED_ITEM = "clicked_item";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_save_send);
		ListView saveList = (ListView) findViewById(R.id.save_list);
		saveList.setOnItemClickListener(this);
		saveList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, getIntent().getStringArrayListExtra("save_items")));
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK);
		ClickedItem=position;
		finish();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
