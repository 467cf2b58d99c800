package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.BeginClickListener;

/**
 * Intro screen for the book: a start button, a title view and a scrollable introduction.
 */
public class BookIntroActivity extends Activity
{
    Button b;

    TextView t0;

    TextView t2;

    protected void onCreate(Bundle paramBundle)
    {
        SysApplication.getInstance().addActivity(this);
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_intro);
        this.b = ((Button)findViewById(R.id.intro_button_begin));
        this.b.setOnClickListener(new BeginClickListener(this));
        this.t0 = ((TextView)findViewById(R.id.intro_bookName));
        this.t2 = ((TextView)findViewById(R.id.intro_intro));
        // Lets the intro text scroll inside its TextView when it is longer than the view, without
        // a ScrollView around it.
        this.t2.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
