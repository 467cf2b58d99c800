/*
 * Turns touches on the page widget into page turns, and toggles the reading menu on a centre tap.
 * All gesture state lives on the activity behind static accessors: the down point, a touchDone
 * flag that makes the rest of a gesture be skipped, a flipping flag set once a drag passes the
 * threshold, and the widget's fold corner and touch point. A gesture runs DOWN, MOVE, UP; the
 * renderer moves to the target page before the back canvas is drawn, so front and back hold old
 * and new page. A touch during auto flipping stops it and rearms its timer.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

/**
 * 处理翻页的事件监听器
 */
public class PageTouchListener implements View.OnTouchListener {
    /**
     * 外部传入的activity
     */
    final MainActivity activity;

    /**
     * 构造方法
     * @param activity 主界面
     */
    public PageTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only for page-widget events that run to the end; it returns false for other
     * views, for a DOWN that only toggles the menu, and when a turn is refused at the first or
     * last page. When auto flipping is running and not disabled, any touch cancels all timers,
     * posts message 0 to the read handler after 210000 ms (3.5 minutes) and clears the
     * auto-flipping flag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //有操作解除自动循环翻页的定时设置
        if (!MainActivity.isAutoTurnDisabled(activity) && MainActivity.isAutoFlipping(activity)) {
            //解除全部定时
            MainActivity.cancelTimers(activity);
            //重新启动自动循环翻页定时器
            activity.readHandler.sendEmptyMessageDelayed(0, 210000L);
            //标记自动循环翻页为未进行状态
            MainActivity.setAutoFlipping(activity, false);
        }
        //只响应翻页组件的事件
        if (v == MainActivity.getPageWidget(activity)) {
            //触屏开始事件
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On DOWN the current page is rendered into the front canvas first, so the front
                // bitmap matches the renderer before any turn moves it to another page.
                MainActivity.getPageRenderer(activity).draw(activity.frontCanvas);
                // While the menu is open a DOWN only toggles it and returns false; touchDone keeps
                // its earlier value, normally true from the last UP, so this gesture's MOVE and UP
                // are skipped.
                if (MainActivity.isMenuVisible(activity)) {
                    //菜单显示时只切换菜单
                    MainActivity.toggleMenu(activity);
                    return false;
                } else {
                    // A new gesture clears both flags, so MOVE and UP are handled again and the 30
                    // px drag threshold is checked afresh.
                    MainActivity.setTouchDone(activity, false);
                    MainActivity.setFlipping(activity, false);
                }
                //记录下按下坐标点
                MainActivity.setDownX(activity, event.getX());
                MainActivity.setDownY(activity, event.getY());
                //触点移到翻页角
                MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX;
                // The touch point goes back to the current corner, the same rest position used
                // when a turn is refused at the first or last page.
                MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY;
                //触屏滑动事件
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && !MainActivity.isTouchDone(activity)) {
                //尚未进入滑动状态
                if (!MainActivity.isFlipping(activity)) {
                    // Only horizontal travel counts: the drag must move more than 30 px in x, so
                    // with a down point at x=200 a move to x=225 does nothing and x=235 starts a
                    // turn; vertical travel alone never starts one.
                    if (Math.abs(event.getX() - MainActivity.getDownX(activity)) > 30) //防止误操作 大于30像素才有效果
                    {
                        //向上一页翻页
                        if (event.getX() > MainActivity.getDownX(activity)) {
                            // Dragging right is a back turn: the renderer is asked for the
                            // previous page first, and isFirstPage is checked only after that
                            // step.
                            MainActivity.setTurningBack(activity, true);
                            MainActivity.getPageRenderer(activity).prevPage();
                            if (MainActivity.getPageRenderer(activity).isFirstPage()) {
                                // At the first page the bitmaps are put in forward order,
                                // touchDone ends the gesture, the point rests on the corner and a
                                // toast explains why.
                                MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
                                        activity.backBitmap);
                                MainActivity.setTouchDone(activity, true);
                                MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX;
                                MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY;
                                ToastUtil.show(activity, activity.getText(
                                        R.string.firstPaged).toString());
                                return false;
                            }
                            // Both directions fold from the right edge; a back turn passes the
                            // bitmaps in swapped order, so backBitmap goes first.
                            MainActivity.getPageWidget(activity).cornerX = MainActivity.getScreenWidth(activity);
                            MainActivity.getPageWidget(activity).setBitmaps(activity.backBitmap,
                                    activity.frontBitmap);
                        } else {
                            // Dragging left is a forward turn, checked against the last page after
                            // nextPage in the same way.
                            MainActivity.setTurningBack(activity, false);
                            // At the last page no bitmaps are swapped and touchDone is set, so
                            // the later MOVE and UP events of this gesture are ignored.
                            MainActivity.getPageRenderer(activity).nextPage();
                            if (MainActivity.getPageRenderer(activity).isLastPage()) {
                                MainActivity.setTouchDone(activity, true);
                                MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX;
                                MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY;
                                ToastUtil.show(activity, activity.getText(
                                        R.string.lastPaged).toString());
                                return false;
                            }
                            MainActivity.getPageWidget(activity).cornerX = MainActivity.getScreenWidth(activity);
                            MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
                                    activity.backBitmap);
                        }

                        //参数初始化
                        if (MainActivity.getDownY(activity) <= MainActivity.getScreenHeight(activity) / 2) {
                            // The corner takes the half of the screen the finger went down in: top
                            // if downY is at most height/2, else bottom; on a 1920-high screen
                            // y=960 gives 0 and y=961 gives 1920.
                            MainActivity.getPageWidget(activity).cornerY = 0;
                        } else {
                            MainActivity.getPageWidget(activity).cornerY = MainActivity.getScreenHeight(activity);
                        }
                        //上下滑动方式翻页角固定在顶部
                        if (MainActivity.isVerticalMode(activity)) {
                            // Vertical mode then overrides this, so the fold always starts at the
                            // top edge.
                            MainActivity.getPageWidget(activity).cornerY = 0;
                        }
                        //判断翻页角是否为右上角或左下角
                        if (((MainActivity.getPageWidget(activity).cornerX == 0) && (MainActivity.getPageWidget(activity).cornerY == MainActivity.getScreenHeight(activity)))
                                || ((MainActivity.getPageWidget(activity).cornerX == MainActivity.getScreenWidth(activity)) && (MainActivity.getPageWidget(activity).cornerY == 0))) {
                            // The flag is true for corners (width, 0) and (0, height); since
                            // cornerX was just set to the width, here it is true exactly when
                            // cornerY is 0, which is always the case in vertical mode.
                            MainActivity.getPageWidget(activity).isRightTopOrLeftBottom = true;
                        } else {
                            MainActivity.getPageWidget(activity).isRightTopOrLeftBottom = false;
                        }
                        //画背景页
                        MainActivity.getPageRenderer(activity).draw(activity.backCanvas);
                        //参数处理
                        //上下滑动方式忽略y轴
                        if (MainActivity.isVerticalMode(activity)) {
                            // Vertical mode ignores finger y, pins it at 0.1, and maps x to 1.5·x
                            // − width/2: on a 1080-wide screen x=1080 gives 1080, x=360 gives 0
                            // and x=0 gives −540, so the touch point reaches 0 after two thirds of
                            // the width.
                            MainActivity.getPageWidget(activity).touchPoint.x = (3 * event.getX()) / 2
                                    - MainActivity.getScreenWidth(activity) / 2;
                            MainActivity.getPageWidget(activity).touchPoint.y = 0.1f;
                        } else {
                            MainActivity.getPageWidget(activity).touchPoint.x = event.getX();
                            MainActivity.getPageWidget(activity).touchPoint.y = event.getY();
                        }
                        // By this point the back canvas was drawn after the page step, so it holds
                        // the target page; setting flipping sends later MOVE events to the update
                        // branch instead of starting another turn.
                        MainActivity.getPageWidget(activity).resetAnimation();
                        MainActivity.setFlipping(activity, true);
                    }
                    //已在滑动状态 更新触点
                } else {
                    //参数处理
                    //上下滑动方式忽略y轴
                    if (MainActivity.isVerticalMode(activity)) {
                        // During a drag the corner, direction and bitmaps stay as chosen when the
                        // threshold was crossed; only the touch point follows the finger, mapped
                        // as above, and a redraw is posted.
                        MainActivity.getPageWidget(activity).touchPoint.x = (3 * event.getX()) / 2 - MainActivity.getScreenWidth(activity) / 2;
                        MainActivity.getPageWidget(activity).touchPoint.y = 0.1f;
                    } else {
                        MainActivity.getPageWidget(activity).touchPoint.x = event.getX();
                        MainActivity.getPageWidget(activity).touchPoint.y = event.getY();
                    }
                    MainActivity.getPageWidget(activity).postInvalidate();
                }
                //触屏抬起事件
            } else if (event.getAction() == MotionEvent.ACTION_UP && !MainActivity.isTouchDone(activity)) {
                //滑动状态事件触发
                if (MainActivity.isFlipping(activity)) {

                    //如果是上下滑动翻页方式
                    if (MainActivity.isVerticalMode(activity)) {
                        //左侧四分之一屏幕
                        if (event.getX() < MainActivity.getScreenWidth(activity) / 4) {
                            // Releasing in the left quarter in vertical mode places the fold a
                            // full width off screen, so the back bitmap shows whole: a turn on is
                            // done, a turn back snaps back and advances the reader again.
                            MainActivity.getPageWidget(activity).touchPoint.x = -MainActivity.getScreenWidth(activity);
                            MainActivity.getPageWidget(activity).touchPoint.y = 0.1f;
                            if (MainActivity.getPageWidget(activity).turningBack)
                                MainActivity.getPageRenderer(activity).nextPage();
                        }
                        else {
                            // Released elsewhere, the vertical animation is started with 1000, the
                            // value every animation call in this listener passes.
                            MainActivity.getPageWidget(activity).startVerticalAnimation(1000);
                        }


                        //水平滑动翻页方式
                    } else {
                        //右侧四分之一屏幕
                        if (event.getX() > (MainActivity.getScreenWidth(activity) * 3) / 4) {
                            // Releasing in the right quarter in horizontal mode puts the fold just
                            // inside the corner, so the front bitmap shows whole: a turn on snaps
                            // back to the old page and steps the reader back, a turn back is done.
                            MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX - 0.1f;
                            MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY - 0.1f;
                            if (!MainActivity.getPageWidget(activity).turningBack)
                                MainActivity.getPageRenderer(activity).prevPage();
                        }
                        else {
                            // Released at or left of three quarters of the width, e.g. x ≤ 810 on
                            // a 1080-wide screen, the horizontal animation runs; the vertical
                            // branch's quarter is x < 270 instead.
                            MainActivity.getPageWidget(activity).startHorizontalAnimation(1000);
                        }
                    }
                    // One redraw is posted for either outcome of the release.
                    MainActivity.getPageWidget(activity).postInvalidate();

                    //未达到翻页状态
                } else {
                    //按下点位于屏幕中央区域时切换菜单
                    if (MainActivity.getDownX(activity) > (MainActivity.getScreenWidth(activity) / 3) && MainActivity.getDownX(activity) < (MainActivity.getScreenWidth(activity) * 2 / 3)
                            && MainActivity.getDownY(activity) > (MainActivity.getScreenHeight(activity) / 3) && MainActivity.getDownY(activity) < (MainActivity.getScreenHeight(activity) * 2 / 3)) {

                        //初始值设置
                        MainActivity.getPageWidget(activity).cornerX = 0;
                        // A tap with the down point strictly inside the middle third on both axes,
                        // e.g. 360<x<720 and 640<y<1280 on 1080×1920, resets the corner and point
                        // to the top left and toggles the menu instead of turning.
                        MainActivity.getPageWidget(activity).cornerY = 0;

                        MainActivity.getPageWidget(activity).touchPoint.x = 0.1f;
                        MainActivity.getPageWidget(activity).touchPoint.y = 0.1f;
                        MainActivity.getPageWidget(activity).resetAnimation();
                        MainActivity.toggleMenu(activity);
                    } else {
                        //向上一页翻页
                        if (MainActivity.getDownX(activity) <= MainActivity.getScreenWidth(activity) / 2) {
                            // Any other tap turns without a drag: down at or left of width/2 goes
                            // back, right of it goes forward, with the same bound checks, corner
                            // and bitmap rules as a drag.
                            MainActivity.setTurningBack(activity, true);
                            MainActivity.getPageRenderer(activity).prevPage();
                            if (MainActivity.getPageRenderer(activity).isFirstPage()) {
                                MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
                                        activity.backBitmap);
                                MainActivity.setTouchDone(activity, true);
                                MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX;
                                MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY;
                                ToastUtil.show(activity, activity.getText(
                                        R.string.firstPaged).toString());
                                return false;
                            }
                            MainActivity.getPageWidget(activity).cornerX = MainActivity.getScreenWidth(activity);
                            MainActivity.getPageWidget(activity).setBitmaps(activity.backBitmap,
                                    activity.frontBitmap);

                        } else {
                            MainActivity.setTurningBack(activity, false);
                            MainActivity.getPageRenderer(activity).nextPage();
                            if (MainActivity.getPageRenderer(activity).isLastPage()) {
                                MainActivity.setTouchDone(activity, true);
                                MainActivity.getPageWidget(activity).touchPoint.x = MainActivity.getPageWidget(activity).cornerX;
                                MainActivity.getPageWidget(activity).touchPoint.y = MainActivity.getPageWidget(activity).cornerY;
                                ToastUtil.show(activity, activity.getText(
                                        R.string.lastPaged).toString());
                                return false;
                            }
                            MainActivity.getPageWidget(activity).cornerX = MainActivity.getScreenWidth(activity);
                            MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
                                    activity.backBitmap);
                        }

                        //参数初始化
                        if (MainActivity.getDownY(activity) <= MainActivity.getScreenHeight(activity) / 2) {
                            MainActivity.getPageWidget(activity).cornerY = 0;
                        } else {
                            MainActivity.getPageWidget(activity).cornerY = MainActivity.getScreenHeight(activity);
                        }
                        //上下滑动方式翻页角固定在顶部
                        if (MainActivity.isVerticalMode(activity)) {
                            MainActivity.getPageWidget(activity).cornerY = 0;
                        }
                        //判断翻页角是否为右上角或左下角
                        if (((MainActivity.getPageWidget(activity).cornerX == 0) && (MainActivity.getPageWidget(activity).cornerY == MainActivity.getScreenHeight(activity)))
                                || ((MainActivity.getPageWidget(activity).cornerX == MainActivity.getScreenWidth(activity)) && (MainActivity.getPageWidget(activity).cornerY == 0))) {
                            MainActivity.getPageWidget(activity).isRightTopOrLeftBottom = true;
                        } else {
                            MainActivity.getPageWidget(activity).isRightTopOrLeftBottom = false;
                        }

                        //上下滑动方式忽略y轴
                        if (MainActivity.isVerticalMode(activity)) {
                            // The touch point comes from the UP position, not the down point, so a
                            // tap's animation starts where the finger lifted.
                            MainActivity.getPageWidget(activity).touchPoint.x = (3 * event.getX()) / 2 - MainActivity.getScreenWidth(activity) / 2;
                            MainActivity.getPageWidget(activity).touchPoint.y = 0.1f;
                        } else {
                            MainActivity.getPageWidget(activity).touchPoint.x = event.getX();
                            MainActivity.getPageWidget(activity).touchPoint.y = event.getY();
                        }
                        //画背景页
                        MainActivity.getPageRenderer(activity).draw(activity.backCanvas);

                        //按翻页方式播放翻页动画
                        MainActivity.getPageWidget(activity).resetAnimation();
                        // A tap has no release-zone test like a drag: it always starts the
                        // animation for the current mode.
                        if (MainActivity.isVerticalMode(activity)) {
                            MainActivity.getPageWidget(activity).startVerticalAnimation(1000);
                        } else {
                            MainActivity.getPageWidget(activity).startHorizontalAnimation(1000);
                        }

                        MainActivity.getPageWidget(activity).postInvalidate();
                    }
                }

                // Every UP that reaches here sets touchDone, so stray MOVE or UP events before the
                // next DOWN are skipped; the early returns above set it too.
                MainActivity.setTouchDone(activity, true);
            }

            return true;
        } else {
            return false;
        }
    }
}
