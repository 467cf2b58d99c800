/*
 * Shows a ListView filled by a BookshelfAdapter built with this activity, plus a back button
 * handled by BackClickListener; the activity registers with SysApplication before its layout is
 * set.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.BackClickListener;
import unnamed.BookshelfAdapter;

public class BookshelfActivity extends Activity{
	private ListView bookList = null;
	private Button back_button;
	protected void onCreate(final Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelf);
		bookList = (ListView) findViewById(R.id.book_list);
		// A null divider removes the separator line the ListView would draw between rows.
		bookList.setDivider(null);
		BookshelfAdapter adapter = new BookshelfAdapter(this);
		bookList.setAdapter(adapter);
		back_button = (Button) findViewById(R.id.shelf_back);
		back_button.setOnClickListener(new BackClickListener(this));
	}
}
