/*
 * Launch screen that shows a swipeable cover pager with a dot indicator. onCreate goes fullscreen,
 * starts InitTask only when the network is available, shows the logo, and on the book's first
 * start opens CoverPlayActivity and finishes. It then copies the book file into the app's files
 * directory if it is not there yet, and sets up the ViewFlow with a CoverPagerAdapter.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.draritix.dmmapreaderforandroid.adv.CircleFlowIndicator;
import com.draritix.dmmapreaderforandroid.adv.ViewFlow;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import java.io.File;

import unnamed.ApkNameReader;
import unnamed.CoverPagerAdapter;
import unnamed.HttpUtil;
import unnamed.InitTask;
import unnamed.LogoPresenter;
import unnamed.ThemeSaver;

public class CoverAdvActivity extends Activity{
	private ViewFlow viewFlow = null;
	/**
	 * An AsyncTask instance can be executed only once; this one is created per activity, and
	 * onCreate calls execute at most once.
	 */
	private AsyncTask<String,String,String> initTask = new InitTask(this);
	public void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, which happens further
		// down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		
		DisplayMetrics metrics = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        
        ApkNameReader apkNameReader = new ApkNameReader(this, metrics.widthPixels, metrics.heightPixels);
		String bookFileName = ThemeSaver.getBookFileName(this);
		final String bookPath = getFilesDir()+"/"+bookFileName;
		boolean isHaveNet = HttpUtil.isNetworkAvailable(this);
		if (isHaveNet){
			initTask.execute("","","");
		}
		LogoPresenter logoPresenter = new LogoPresenter(this);
		logoPresenter.setLogo(R.drawable.logo);
		logoPresenter.show();
		//判断是否为书的第一次启动
		boolean isBookFirstStart = ThemeSaver.isFirstStart(this);
		if(isBookFirstStart){
			Intent intent = new Intent(CoverAdvActivity.this,CoverPlayActivity.class);
			startActivity(intent);
			// finish() does not return from onCreate: the book copy and the layout setup below
			// still run before the activity closes.
			finish();
		}
		//初始化书
		File file = new File(bookPath);
		if(!file.exists()){
			apkNameReader.copyBookToFiles();
		}
		//设置相关显示
		setContentView(R.layout.circle_layout);
		//为ViewFlow设置自定义的图片适配器
		viewFlow = (ViewFlow)findViewById(R.id.viewflow);
		CoverPagerAdapter pagerAdapter = new CoverPagerAdapter(this);
		viewFlow.setAdapter(pagerAdapter);
		//为ViewFlow设置小圆点指示器
		CircleFlowIndicator indic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
	}
}
