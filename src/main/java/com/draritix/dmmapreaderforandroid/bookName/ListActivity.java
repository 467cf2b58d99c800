/*
 * Registers with SysApplication, uses its own list layout, and fills the android.app.ListActivity
 * list from a BookListAdapter built with this activity.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.os.Bundle;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.BookListAdapter;

public class ListActivity extends android.app.ListActivity{
	protected void onCreate(final Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		BookListAdapter adapter = new BookListAdapter(this);
		this.setListAdapter(adapter);
	}
}
