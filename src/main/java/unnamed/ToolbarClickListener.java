/*
 * Handles the reading menu's toolbar buttons by view id: going to the cover, opening the list,
 * bookmark list and bookshelf screens, adding a bookmark, showing the settings dialog and jumping
 * a chapter back or forward. Most branches toggle the menu; the chapter jumps leave it alone and
 * instead reload the renderer, redraw the front canvas and reset the widget bitmaps.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.draritix.dmmapreaderforandroid.bookName.BookshelfActivity;
import com.draritix.dmmapreaderforandroid.bookName.CoverPlayActivity;
import com.draritix.dmmapreaderforandroid.bookName.ListActivity;
import com.draritix.dmmapreaderforandroid.bookName.MainActivity;
import com.draritix.dmmapreaderforandroid.bookName.MarkListActivity;
import com.draritix.dmmapreaderforandroid.bsssmlcq.R;

import java.util.Date;
import java.util.Vector;

/**
 * 底部工具按钮的事件监听器
 */
public class ToolbarClickListener implements View.OnClickListener {
    /**
     * 外部传入的activity
     */
    final MainActivity activity;

    /**
     * 构造方法
     * @param activity 主界面
     */
    public ToolbarClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backToCover:
                MainActivity.toggleMenu(activity);
                intent = new Intent(activity, CoverPlayActivity.class);
                activity.startActivity(intent);
                // finish() removes the reader from the back stack, so back from the cover does not
                // return here.
                activity.finish();
                break;
            case R.id.addBookShelf:
            MainActivity.toggleMenu(activity);
                intent = new Intent(activity, ListActivity
                        .class);
                // Started for a result with request code 1, the same code the bookmark list uses.
                activity.startActivityForResult(intent, 1);
                break;

            /**
             * 添加书签
             */
            case R.id.bookmark:
                // A bookmark is a six-slot array in this order: chapter name, a text snippet,
                // chapter id, paragraph index, read position and creation time.
                Object[] paramsBookmark = new Object[6];
                int chapterIdBookmark = MainActivity.getPageRenderer(activity)
                        .getChapterId();
                // A chapter that already has a bookmark is refused with a toast, and the menu is
                // left as it is.
                if (BookRepository.isBookmarked(chapterIdBookmark)) {
                    ToastUtil.show(activity, "亲,已经添加过了!");
                    return;
                }
                int paraIndexBookmark = MainActivity.getPageRenderer(activity).getParagraphIndex();
                Date currentDate = new Date();
                int readPositionIdBookmark = MainActivity.getPageRenderer(activity)
                        .getReadPosition();
                paramsBookmark[0] = BookRepository.getChapterName(chapterIdBookmark);
                Vector<String> paragraphBookmark = MainActivity.getPageRenderer(activity)
                        .getLines();
                // The snippet is the first line still non-empty once all whitespace is removed,
                // cut to 10 characters: '  Once upon a time ' becomes 'Onceuponatime' and then
                // 'Onceuponat'; if every line is blank, slot 1 stays null.
                for (int i = 0; i < paragraphBookmark.size(); i++) {
                    String display = paragraphBookmark.get(i).replaceAll(
                            "\\s*|\t|\r|\n", "").trim();
                    if (display.length() > 10) {
                        paramsBookmark[1] = display.substring(0, 10);
                        break;
                    } else if (display.length() <= 10 && display.length() > 0) {
                        paramsBookmark[1] = display;
                        break;
                    }
                }
                paramsBookmark[2] = chapterIdBookmark;
                paramsBookmark[3] = paraIndexBookmark;
                paramsBookmark[4] = readPositionIdBookmark;
                paramsBookmark[5] = currentDate;

                BookRepository.addBookmark(paramsBookmark);
                MainActivity.toggleMenu(activity);

                ToastUtil.show(activity, "添加书签成功");

                break;
            /**
             * 阅读设置
             */
            case R.id.radio_button0:
                MainActivity.toggleMenu(activity);
                // Dialog id 2 goes to the activity's showDialog; the bitmaps are then set in
                // forward order, undoing the swap a back turn leaves.
                activity.showDialog(2);
                MainActivity.getPageWidget(activity).setBitmaps(activity.frontBitmap,
                        activity.backBitmap);
                break;

            /**
             * 上一章
             */
            case R.id.radio_button1:
                int chapterIdPrevious = MainActivity.getPageRenderer(activity)
                        .getChapterId();
                // Chapter id 0 counts as the first chapter, so no previous one is looked up.
                if (chapterIdPrevious == 0) {
                    ToastUtil.show(activity, "已经是第一章了");
                    return;
                }
                int newChapterIdPrevious = BookRepository
                        .getPreviousChapterId(chapterIdPrevious);
                MainActivity.getPageRenderer(activity).setChapterId(
                        newChapterIdPrevious);
                MainActivity.getPageRenderer(activity).loadChapter(
                        newChapterIdPrevious);
                // The page is placed proportionally, ceil(newId × pageCount / chapterCount), and
                // nextPage then steps once more; e.g. id 3 in a 250-page book of 10 chapters gives
                // page 75 before nextPage.
                MainActivity.getPageRenderer(activity).setCurrentPage(
                        (int) Math.ceil(newChapterIdPrevious
                                * MainActivity.getPageRenderer(activity).getPageCount()
                                * 1.0
                                / MainActivity.getPageRenderer(activity).getChapterCount()));
                MainActivity.getPageRenderer(activity).nextPage();
                // After the jump the new page is drawn into the front canvas, the bitmaps are set
                // in forward order and a redraw is posted, without any turn animation.
                MainActivity.getPageRenderer(activity).draw(activity.frontCanvas);
                MainActivity.getPageWidget(activity).setBitmaps(
                        activity.frontBitmap, activity.backBitmap);
                MainActivity.getPageWidget(activity).postInvalidate();
                break;
            /**
             * 下一章
             */
            case R.id.radio_button2:
                int chapterIdNext = MainActivity.getPageRenderer(activity)
                        .getChapterId();
                int newChapterIdNext = BookRepository
                        .getNextChapterId(chapterIdNext);
                // getNextChapterId returning the same id marks the last chapter; nothing is
                // changed then.
                if (newChapterIdNext == chapterIdNext) {
                    ToastUtil.show(activity, "已经是最后一章了");
                    return;
                }
                MainActivity.getPageRenderer(activity).setChapterId(
                        newChapterIdNext);
                MainActivity.getPageRenderer(activity).loadChapter(
                        newChapterIdNext);
                // Same proportional page formula and extra nextPage as the previous-chapter
                // branch.
                MainActivity.getPageRenderer(activity).setCurrentPage(
                        (int) Math.ceil(newChapterIdNext
                                * MainActivity.getPageRenderer(activity).getPageCount()
                                * 1.0
                                / MainActivity.getPageRenderer(activity).getChapterCount()));
                MainActivity.getPageRenderer(activity).nextPage();
                MainActivity.getPageRenderer(activity).draw(activity.frontCanvas);
                MainActivity.getPageWidget(activity).setBitmaps(
                        activity.frontBitmap, activity.backBitmap);
                MainActivity.getPageWidget(activity).postInvalidate();
                break;

            /**
             * 书签列表
             */
            case R.id.radio_button3:
                MainActivity.toggleMenu(activity);
                intent = new Intent(activity, MarkListActivity.class);
                activity.startActivityForResult(intent, 1);
                break;

            /**
             * 书架列表
             */
            case R.id.radio_button5:
                MainActivity.toggleMenu(activity);
                intent = new Intent(activity, BookshelfActivity.class);
                // Unlike the cover button, the reader is not finished here, so back from the
                // bookshelf returns to it.
                activity.startActivity(intent);

        }
    }
}
