/*
 * Runs the reading screen. onCreate goes fullscreen and sets up ads, the two message handlers, a
 * battery receiver, and the toolbar and progress-bar listeners. initPageLayout then builds
 * screen-sized front and back bitmaps with their canvases and configures a PageRenderer and the
 * PageWidget, and the book file is copied out if missing and opened. Each onStart restores the
 * position from a bookmark, a chapter entry or the saved record and draws the front page, while
 * onPause and onStop save the current page and buffer start. Public static accessors give outside
 * listener and handler classes access to the private state.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.customUi.PageWidget;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import java.io.File;
import java.io.IOException;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

import unnamed.AdInitHandler;
import unnamed.AdViewEventListener;
import unnamed.ApkNameReader;
import unnamed.AutoRefreshTask;
import unnamed.BatteryReceiver;
import unnamed.BookRepository;
import unnamed.CloseAdClickListener;
import unnamed.DialogDismissListener;
import unnamed.DismissClickListener;
import unnamed.ExitClickListener;
import unnamed.FontColorDialog;
import unnamed.MainHandler;
import unnamed.PageRenderer;
import unnamed.PageTouchListener;
import unnamed.ProgressSeekListener;
import unnamed.ThemeDialogListener;
import unnamed.ThemeSaver;
import unnamed.ToastUtil;
import unnamed.ToolbarClickListener;

public class MainActivity extends Activity {
	/**
	 * Handler for message
	 */
	private Handler handler = null;
	/**
	 * Posted once on handler in onCreate and removed in onDestroy before the bitmaps are recycled.
	 */
	private Runnable runnable = null;
	/**
	 * 触摸时的屏幕坐标
	 */
	private float downX = 0;
	private float downY = 0;
	/**
	 * 当前页面视图
	 */
	private PageWidget pageWidget;
	/**
	 * Kept across initPageLayout calls: a second call only resizes it, so state set on it earlier,
	 * such as the opened book, is not discarded by a configuration change.
	 */
	private PageRenderer pageRenderer;
	private ApkNameReader bookLoader;
	private String bookFileName;
	private int screenWidth;
	private int screenHeight;
	/**
	 * 前后页面的视图
	 */
	public Bitmap frontBitmap;
	/**
	 * Both bitmaps are recreated by every initPageLayout call, so whoever holds the old ones must
	 * be handed the new pair, as onConfigurationChanged does with setBitmaps.
	 */
	public Bitmap backBitmap;
	public Canvas frontCanvas;
	public Canvas backCanvas;
	/**
	 * 菜单栏是否显示
	 */
	private boolean menuVisible = false;
	private boolean flipping = false;
	private Button backToCoverButton;
	private TextView progressText;
	private SeekBar progressBar;
	/**
	 * 菜单栏
	 */
	private RelativeLayout bottomBar;
	private RelativeLayout topBar;
	/**
	 * 底部菜单栏的图标
	 */
	private RadioButton radioButton0;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	/**
	 * 顶部标识栏按钮图标
	 */
	private Button bookmarkButton;
	private Button addBookShelfButton;
	/**
	 * Starts true and is changed only through the static setTouchDone accessor.
	 */
	private boolean touchDone = true;
	private boolean pendingPageTurn = false;
	/**
	 * 广告容器
	 */
	LinearLayout adContainer;
	private Button closeAdButton;
	private LinearLayout adLayout;
	/**
	 * 是否正在自动翻动
	 */
	private boolean autoFlipping = false;
	private final int idleTimeout = 210000;
	private boolean initialized = true;
	/**
	 * 自动翻页是否被关闭、是否为上下滑动翻页方式
	 */
	private boolean autoTurnDisabled = false;
	private boolean verticalMode = false;
	/**
	 * Set from the launching intent in onCreate and replaced in onActivityResult. The restore
	 * methods read it without a null check, so it must be a Bundle, and they remove the isMark and
	 * isSummary flags once used.
	 */
	private Bundle intentExtras;

	public Handler readHandler;
	public Handler flipHandler;
	
	/**
	 * Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	/**
	 * 根据屏幕尺寸创建前后页位图、画布，并初始化页面渲染器和翻页控件
	 */
	private void initPageLayout() {
		// Called from onCreate and onConfigurationChanged; pageWidget must already be found, since
		// this method ends by sizing the widget.
		DisplayMetrics metrics = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
        
        // A new loader for the current screen size replaces any previous one, so computePageInfo
        // in restoreFromMark works with the current dimensions.
        bookLoader = new ApkNameReader(this, screenWidth, screenHeight);
		
		//创建前页\后页
		frontBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		backBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		//创建前页,后页画布
		frontCanvas = new Canvas(frontBitmap);
		backCanvas = new Canvas(backBitmap);
		if(pageRenderer != null){
			pageRenderer.setSize(screenWidth, screenHeight);
		}else{
			pageRenderer = new PageRenderer(screenWidth, screenHeight);
		}
		
		//获取目前文本背景颜色
		int[] themePara = ThemeSaver.loadSettings(this);
		pageRenderer.setBackgroundColor(themePara[0]);
		pageRenderer.setTextColor(themePara[1]);
		pageRenderer.setFontSize(ThemeSaver.getFontSize(this));
		//设置背景色backMap
		Bitmap bg = BitmapFactory.decodeResource(getResources(),R.drawable.bg);        
        Bitmap backMap = Bitmap.createScaledBitmap(bg, screenWidth, screenHeight, false);
        // The unscaled source is freed once the scaled copy exists, unless the scaled size equals
        // the source size and createScaledBitmap returned the same bitmap.
        if (backMap != bg) bg.recycle();
        pageRenderer.setBackgroundBitmap(backMap);
		pageRenderer.setBarBitmap(ToastUtil.decodeBitmap(this, R.drawable.bar));
		pageRenderer.setChargeBitmap(ToastUtil.decodeBitmap(this, R.drawable.charge));
		pageRenderer.setBatteryBitmap(ToastUtil.decodeBitmap(this, R.drawable.battery));
		//设置翻页控件的尺寸
		pageWidget.setScreenSize(metrics.widthPixels, metrics.heightPixels);
		// The screen diagonal: for 1080 by 1920 it is the square root of 1080*1080 + 1920*1920,
		// about 2203 pixels, used as the widget's maximum length.
		float radius = (float)Math.hypot(metrics.widthPixels, metrics.heightPixels);
		pageWidget.setMaxLength(radius);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// requestWindowFeature must come before setContentView, and the layout must exist before
		// initAds looks up its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		setContentView(R.layout.activity_main);
		this.initAds();
		// Both handlers are built with this activity; cancelTimers later clears message 0 from
		// each.
		readHandler = new AdInitHandler(this);
		flipHandler = new MainHandler(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));// 注册电量变化接收器
		BookRepository.init(this);

        // 底部状态栏信息类
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar_rel);
		radioButton0 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button0);
		radioButton1 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button1);
		radioButton2 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button2);
		radioButton3 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button3);
		radioButton4 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button4);
		radioButton5 = (RadioButton) this.bottomBar.findViewById(R.id.radio_button5);
        // 顶部信息栏类
        topBar = (RelativeLayout) findViewById(R.id.top_bar_rel);
		bookmarkButton = (Button) topBar.findViewById(R.id.bookmark);
		addBookShelfButton = (Button) topBar.findViewById(R.id.addBookShelf);
		backToCoverButton = (Button) topBar.findViewById(R.id.backToCover);
		// One listener instance serves all nine toolbar buttons.
		ToolbarClickListener listener = new ToolbarClickListener(this);
		//Radiobutton设置监听
		radioButton0.setOnClickListener(listener);
		radioButton1.setOnClickListener(listener);
		radioButton2.setOnClickListener(listener);
		radioButton3.setOnClickListener(listener);
		radioButton4.setOnClickListener(listener);
		radioButton5.setOnClickListener(listener);
		
		bookmarkButton.setOnClickListener(listener);
		addBookShelfButton.setOnClickListener(listener);
		backToCoverButton.setOnClickListener(listener);
		//定义类进度条
		progressText =(TextView) findViewById(R.id.rateView);
		progressBar = (SeekBar) findViewById(R.id.rateBar);
		ProgressSeekListener progressSeekListener = new ProgressSeekListener(this);
		progressBar.setOnSeekBarChangeListener(progressSeekListener);
		
		// Read here before onStart, which calls restoreProgress on these extras.
		intentExtras = getIntent().getExtras();
		bookFileName = ThemeSaver.getBookFileName(this);
		// Must be found before initPageLayout, which calls setScreenSize and setMaxLength on it.
		pageWidget = (PageWidget) findViewById(R.id.book);
		initPageLayout();
		
		handler = new Handler();
		runnable = new AutoRefreshTask(this);
		// post queues the runnable on the main thread's message queue; it does not run inside
		// onCreate.
		handler.post(runnable);
		//设置翻动文字页面监听器
		pageWidget.setOnTouchListener(new PageTouchListener(this));
        
		try {
			String bookPath = getFilesDir()+"/"+bookFileName;
			File file = new File(bookPath);
			// When the book is not yet in the files directory it is first copied from the app
			// package, then the File object is rebuilt for the same path.
			if(!file.exists()){
				new ApkNameReader(this, screenWidth, screenHeight).copyBookToFiles();//从资源包中copy到文件包
				file = new File(bookPath);
			}
			pageRenderer.openBook(file);
			pageRenderer.initPages();
		} catch (IOException e) {
			// An IOException is only printed; onCreate still finishes, and onStart will restore
			// and draw.
			e.printStackTrace();
		}
	}

	/**
	 * 调用手机后退按钮退出阅读
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Only the first ACTION_DOWN of Back shows the exit dialog and consumes the event, so the
		// superclass never sees that press. Key repeats, the matching ACTION_UP and all other keys
		// go to the superclass, which routes presses on to onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				showDialog(1);// 调用onCreateDialog创建Dialog对象
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		// showDialog calls this once per id and reuses the returned dialog afterwards; ids other
		// than 1 and 2 yield null.
		switch (id) {

		case 1:// 退出阅读器
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage("是否退出阅读器?").setTitle("用户退出")
					.setPositiveButton("确定", new ExitClickListener(this))
					.setNegativeButton("取消", new DismissClickListener(this)).create();
			result = dialog;
			break;

		case 2:// 字体选择
			// The font and color dialog reports choices to a ThemeDialogListener and its dismissal
			// to a DialogDismissListener, both built with this activity.
			final FontColorDialog dialog2 = new FontColorDialog(this, R.style.MyDialog);
			dialog2.setThemeListener(new ThemeDialogListener(this));
			dialog2.setDismissListener(new DialogDismissListener(this));
			result = dialog2;
			break;

		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs before every showing of a cached dialog, so the font dialog shows the renderer's
		// current font size and background color each time, not the ones from when it was created.
		if (id == 2) {
			FontColorDialog colorDialog = (FontColorDialog) dialog;
			colorDialog.setSelection(pageRenderer.getFontSize(), pageRenderer.getBackgroundColor());
		}
	}

	/**
	 * 释放位图并注销电量接收器
	 */
	@Override
	protected void onDestroy() {
		// The refresh runnable is removed before the bitmaps are recycled, so a pending post
		// cannot run afterwards.
		handler.removeCallbacks(runnable);
		unregisterReceiver(batteryReceiver);
		frontBitmap.recycle();
		backBitmap.recycle();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			toggleMenu();
			return true;
		}
		// Keys other than Menu that reach onKeyDown, such as volume, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==1) {
			// Result code 1 replaces the extras, so the next onStart restores from the returned
			// bookmark or chapter position; later starts go back to the saved place.
			intentExtras = data.getExtras();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the bitmaps at the new screen size, flags the renderer with
		// setLayoutChanged(true), draws into the new front canvas and hands the widget the new
		// pair; without setBitmaps the widget would keep the old bitmaps.
		initPageLayout();
		pageRenderer.setLayoutChanged(true);
		pageRenderer.draw(frontCanvas);
		pageWidget.setBitmaps(frontBitmap, backBitmap);
	}
	
	/*
	 * 恢复存储的进度
	 * 1. true 表示成功恢复、否则表示失败恢复
	 */
	private boolean restoreFromMark() {
		// Bookmark extras carry one offset, m_end, used for both buffer ends; computePageInfo
		// turns it into the page count (index 0) and the current page (index 1) for the current
		// font size.
		if (this.intentExtras.getBoolean("isMark")) {
			pageRenderer.setBufferEnd(this.intentExtras.getInt("m_end"));
			pageRenderer.setBufferBegin(this.intentExtras.getInt("m_end"));
			int[] readProgress = bookLoader.computePageInfo(pageRenderer.getFontSize(), this.intentExtras.getInt("m_end"));
			pageRenderer.setPageCount(readProgress[0]);
			pageRenderer.setCurrentPage(readProgress[1]);
			pageRenderer.preparePage();
			this.pageWidget.setBitmaps(this.frontBitmap, this.backBitmap);
			// Removing the flag makes the next onStart skip this branch.
			this.intentExtras.remove("isMark");
			return true;
		}
		return false;
	}
	
	/*
	 * 根据进度加载文件
	 * 1. true 表示成功恢复、否则表示失败恢复
	 */
	private boolean restoreFromSummary() {
		if (this.intentExtras.getBoolean("isSummary")) {
			int[] readProgress = ThemeSaver.loadSettings(getApplicationContext());
			int position = this.intentExtras.getInt("position");
			pageRenderer.setBufferEnd(position);
			pageRenderer.setBufferBegin(position);
			pageRenderer.setBackgroundColor(readProgress[0]);
			pageRenderer.setTextColor(readProgress[1]);
			// Multiplying by 1.0 makes the division floating-point so it can round up. With
			// position 5000, readProgress[3] of 200 and readProgress[2] of 100000, 5000*200/100000
			// gives page 10; position 0 gives 0, which is raised to page 1.
			int currentPage = (int) Math.ceil(position * 1.0 * readProgress[3] / readProgress[2]);
			pageRenderer.setCurrentPage(currentPage==0?1 : currentPage);
			pageRenderer.setPageCount(readProgress[3]);
			pageRenderer.preparePage();
			this.pageWidget.setBitmaps(this.frontBitmap, this.backBitmap);
			this.intentExtras.remove("isSummary");
			return true;
		}
		return false;
	}
	
	/**
	 * 按保存的阅读记录恢复，总是返回false
	 */
	@SuppressWarnings(value = { "unused" })
	private boolean restoreDefault() {
		// Reads the saved record: index 5 is the buffer offset, index 4 the current page and index
		// 3 the page count, alongside the colors at indexes 0 and 1.
		int[] readProgress = ThemeSaver.loadSettings(getApplicationContext());
		pageRenderer.setBufferEnd(readProgress[5]);
		pageRenderer.setBufferBegin(readProgress[5]);
		pageRenderer.setBackgroundColor(readProgress[0]);
		pageRenderer.setTextColor(readProgress[1]);
		pageRenderer.setCurrentPage(readProgress[4]);
		pageRenderer.setPageCount(readProgress[3]);
		pageRenderer.preparePage();
		this.pageWidget.setBitmaps(this.frontBitmap, this.backBitmap);
		return false;
	}

	/**
	 * 恢复进度：依次尝试从书签、目录位置恢复，都不满足时按保存的阅读记录恢复
	 */
	private void restoreProgress() {
		// Bookmark extras win over chapter extras, and the saved record is applied whenever
		// neither flag is set.
		if (this.restoreFromMark()) {
			return;
		}
		if (this.restoreFromSummary()) {
			return;
		}
		if (this.restoreDefault()) {
			return;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		//保存阅读进度
		this.saveProgress();
	}
	
	private void saveProgress(){
		// Stores the current page and the buffer start; onPause and onStop both call it, so
		// progress is saved twice when the activity is paused and then stopped.
		ThemeSaver.saveProgress(pageRenderer.getCurrentPage(), pageRenderer.getBufferBegin(), this.getApplicationContext());
	}

	/**
	 * 切换Menu   1.做一些外观界面的动画动作   2.显示进度
	 */
	private void toggleMenu() {
		// The seek bar is zero-based: on page 5 of 20 the text reads 5/20, the maximum is 19 and
		// the progress is 4.
		if (!menuVisible) {
			menuVisible = true;
			progressText.setText(pageRenderer.getCurrentPage() + "/" + pageRenderer.getPageCount());
			progressBar.setMax(pageRenderer.getPageCount() - 1);
			progressBar.setProgress(pageRenderer.getCurrentPage() - 1);
			//设置顶部栏的进入动画和底部栏的进入动画
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			final Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
			topBar.startAnimation(topAnimation);
			final Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
			bottomBar.startAnimation(bottomAnimation);
		} else {
			// The bars are set to GONE before their exit animations start.
			menuVisible = false;
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			final Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
			topBar.startAnimation(topAnimation);
			final Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
			bottomBar.startAnimation(bottomAnimation);
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart: a bookmark or chapter in the extras is restored once, after that the
		// saved place, before drawing.
		restoreProgress();
		pageRenderer.draw(frontCanvas);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.saveProgress();
	}
	
	private void initAds(){
		// Initialises the ad SDK and places an AdView, at full width and wrapped height, in
		// adContainer; it looks up views in the inflated layout, so it must run after
		// setContentView.
		AdManager.init(this, getString(R.string.appid), getString(R.string.appkey), 30, false);
		AdManager.disableUpdateApp();
		adLayout = (LinearLayout) findViewById(R.id.ad);
		closeAdButton = (Button) findViewById(R.id.closeAd);
    	AdView adView = new AdView(this);
    	adView.setAdViewListener(new AdViewEventListener(this));
    	this.adContainer = (LinearLayout) findViewById(R.id.adViewLayout);
    	adContainer.addView(adView,new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));//设置广告得大小
    	closeAdButton.setOnClickListener(new CloseAdClickListener(this));
    }
	/**
	 * 清除所有广告
	 */
    private void removeAdViews(){
    	// Removes every child of adContainer, including the AdView added by initAds.
    	adContainer.removeAllViews();
    }

	/**
	 * The static accessors from here on let outside classes read and write private state; each
	 * setter returns the value it stored.
	 */
	public static float setDownX(MainActivity activity, float x) {
		activity.downX = x;
		return x;
	}

	public static PageRenderer getPageRenderer(MainActivity activity) {
		return activity.pageRenderer;
	}

	public static float setDownY(MainActivity activity, float y) {
		activity.downY = y;
		return y;
	}

	public static void initAds(MainActivity activity) {
		activity.initAds();
	}

	public static boolean setInitialized(MainActivity activity, boolean value) {
		activity.initialized = value;
		return value;
	}

	public static boolean setAutoFlipping(MainActivity activity, boolean value) {
		activity.autoFlipping = value;
		return value;
	}

	public static void removeAdViews(MainActivity activity) {
		activity.removeAdViews();
	}

	public static boolean setTouchDone(MainActivity activity, boolean value) {
		activity.touchDone = value;
		return value;
	}

	public static TextView getProgressText(MainActivity activity) {
		return activity.progressText;
	}

	public static boolean setFlipping(MainActivity activity, boolean value) {
		activity.flipping = value;
		return value;
	}

	public static ApkNameReader getBookLoader(MainActivity activity) {
		return activity.bookLoader;
	}

	public static boolean setPendingPageTurn(MainActivity activity, boolean value) {
		activity.pendingPageTurn = value;
		return value;
	}

	public static PageWidget getPageWidget(MainActivity activity) {
		return activity.pageWidget;
	}

	public static boolean isTouchDone(MainActivity activity) {
		return activity.touchDone;
	}

	public static Handler getHandler(MainActivity activity) {
		return activity.handler;
	}

	public static boolean isInitialized(MainActivity activity) {
		return activity.initialized;
	}

	public static boolean isAutoFlipping(MainActivity activity) {
		return activity.autoFlipping;
	}

	public static boolean isMenuVisible(MainActivity activity) {
		return activity.menuVisible;
	}

	public static void toggleMenu(MainActivity activity) {
		activity.toggleMenu();
	}

	public static boolean isFlipping(MainActivity activity) {
		return activity.flipping;
	}

	public static float getDownX(MainActivity activity) {
		return activity.downX;
	}

	public static int getScreenWidth(MainActivity activity) {
		return activity.screenWidth;
	}

	public static float getDownY(MainActivity activity) {
		return activity.downY;
	}

	public static int getScreenHeight(MainActivity activity) {
		return activity.screenHeight;
	}

	public static boolean isPendingPageTurn(MainActivity activity) {
		return activity.pendingPageTurn;
	}

	public static void saveProgress(MainActivity activity) {
		activity.saveProgress();
	}

	public static boolean isAutoTurnDisabled(MainActivity activity) {
		return activity.autoTurnDisabled;
	}

	public static boolean isVerticalMode(MainActivity activity) {
		return activity.verticalMode;
	}

	/**
	 * Writes the widget's turningBack field directly, not a field of this activity.
	 */
	public static boolean setTurningBack(MainActivity activity, boolean value) {
		activity.pageWidget.turningBack = value;
		return value;
	}

	/**
	 * Removes pending messages with what 0 from readHandler and flipHandler; messages with other
	 * codes stay queued.
	 */
	public static void cancelTimers(MainActivity activity) {
		activity.readHandler.removeMessages(0);
		activity.flipHandler.removeMessages(0);
	}

	/**
	 * The intent that opens the reading screen; onStart reads its extras, so it always has some.
	 */
	public static Intent readingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("isMark", false);
		return intent;
	}
}
