/*
 * Plays the first-start cover animation over six ImageViews. onCreate binds them, and onStart
 * starts a fade-in plus rotation on the image at currentIndex, with a CoverAnimationListener built
 * with this activity receiving the animation events. The public static methods expose the images,
 * index, logger and animation factory to code outside the class, and nextIndex advances the shared
 * index.
 */
package com.draritix.dmmapreaderforandroid.bookName;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.draritix.dmmapreaderforandroid.bsssmlcq.R;
import com.draritix.dmmapreaderforandroid.utils.SysApplication;

import unnamed.CoverAnimationListener;
import unnamed.Logger;

/**
 * 首次进入书动画效果展现类，利用ImagerView来模拟播放
 */
public class CoverPlayActivity extends Activity {
	private ImageView[] coverImages = new ImageView[6];
	/**
	 * Indexing coverImages with this value past 5 would throw ArrayIndexOutOfBoundsException.
	 */
	private int currentIndex = 0;
	private Logger logger = Logger.getLogger(CoverPlayActivity.class.getSimpleName());
	
	/**
	 * 利用循环播放图片动画
	 */
	private void _imageAnimationCycle() {
		Animation animation = _createAnimation();
		animation.setAnimationListener(new CoverAnimationListener(this));
		coverImages[currentIndex].startAnimation(animation);
	}
	
	public static ImageView[] getCoverImages(CoverPlayActivity activity) {
		return activity.coverImages;
	}
	
	public static int getCurrentIndex(CoverPlayActivity activity) {
		return activity.currentIndex;
	}
	
	/**
	 * 初始化图片资源
	 */
	private void _initImages() {
		coverImages[0] = (ImageView) findViewById(R.id.s1);
		coverImages[1] = (ImageView) findViewById(R.id.s2);
		coverImages[2] = (ImageView) findViewById(R.id.s3);
		coverImages[3] = (ImageView) findViewById(R.id.s4);
		coverImages[4] = (ImageView) findViewById(R.id.s5);
		coverImages[5] = (ImageView) findViewById(R.id.s6);
	}
	
	/**
	 * 返回当前下标后再将其加一
	 */
	public static int nextIndex(CoverPlayActivity activity) {
		// For example, with currentIndex at 2 the call returns 2 and leaves the field at 3.
		return activity.currentIndex++;
	}

	/**
	 * 建立动画的结合。创建一个渐入渐出的动画效果AlphaAnimation和旋转动画
	 */
	private Animation _createAnimation() {
		// Passing true makes the alpha and rotate parts share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		// The pivot 18, 20 is in absolute pixels from the view's top-left corner, so the view
		// spins 360 degrees around that point in 500 ms while fading from 0.1 to full opacity over
		// 1000 ms.
		Animation rotateAnimation = new RotateAnimation(0, 360, 18, 20);
		Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		rotateAnimation.setDuration(500);
		alphaAnimation.setDuration(1000);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(rotateAnimation);
		return animationSet;
	}
	
	public static Logger getLogger(CoverPlayActivity activity) {
		return activity.logger;
	}
	
	public static Animation createAnimation(CoverPlayActivity activity) {
		return activity._createAnimation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startcartoon);
		_initImages();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		_imageAnimationCycle();
	}
}
