package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import unnamed.GoBookInfoClickListener;

public class CopyrightActivity extends Activity{
	private Button goBookInfoButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copyright);
		goBookInfoButton = (Button) findViewById(R.id.goBookInfo);
		goBookInfoButton.setOnClickListener(new GoBookInfoClickListener(this));
	}
}
