/*
 * Registers with SysApplication, inflates the marks_list layout and fills the ListActivity's list
 * from a MarkListAdapter constructed with this activity.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.os.Bundle;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.MarkListAdapter;

/**
 * 书签显示列表
 */
public class MarkListActivity extends android.app.ListActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marks_list);
		MarkListAdapter markListAdapter = new MarkListAdapter(this);
		this.setListAdapter(markListAdapter);
	}
}
