/*
 * Shows a city picker filled from the city table of the DBHelper database and returns the chosen
 * name through setResult. Rows are read once in onCreate, before the adapter is built on the same
 * list.
 */
package com.syvovio.acsmart.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvovio.acsmart.air.page1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the cities.db asset; the one tapped goes back to the caller as extra "city"
 * with result code 1315.
 */
public class SetCity extends Activity {
	private List<String> cities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_city);
		readCities();
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cities directly because the adapter shows that list in the same
				// order.
				setResult(1315, new Intent().putExtra("city", cities.get(position)));
				finish();
			}
		});
	}

	private void readCities() {
		DBHelper helper = new DBHelper(this);
		helper.createDataBase();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorted by id, so the list follows the table's id order, not alphabetical order.
		Cursor cur = db.rawQuery("SELECT name FROM city ORDER BY id", null);
		while (cur.moveToNext()) {
			cities.add(cur.getString(0));
		}
		// The cursor is closed first, then the helper, which closes the database the cursor came
		// from.
		cur.close();
		helper.close();
	}
}
