/*
 * Registers with SysApplication, inflates the intro layout, sends begin-button clicks to a
 * BeginClickListener built with this activity, and keeps the book-name and intro TextViews, making
 * the intro text scrollable.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.BeginClickListener;

public class BookIntroActivity extends Activity
{
    Button beginButton;

    TextView bookNameView;

    TextView introView;

    protected void onCreate(Bundle savedInstanceState)
    {
        SysApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        this.beginButton = ((Button)findViewById(R.id.intro_button_begin));
        this.beginButton.setOnClickListener(new BeginClickListener(this));
        this.bookNameView = ((TextView)findViewById(R.id.intro_bookName));
        this.introView = ((TextView)findViewById(R.id.intro_intro));
        // Without a movement method, text taller than the TextView would be cut off instead of
        // scrolling by touch.
        this.introView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
