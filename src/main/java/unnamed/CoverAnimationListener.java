package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.draritix.dmmapreaderforandroid.bookName.CopyrightActivity;
import com.draritix.dmmapreaderforandroid.bookName.CoverPlayActivity;

public class CoverAnimationListener implements Animation.AnimationListener {
    final CoverPlayActivity activity;

    public CoverAnimationListener(CoverPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CoverPlayActivity.getLogger(activity).d("mImageViews end:" + CoverPlayActivity.getCurrentIndex(activity));
        if (CoverPlayActivity.getCurrentIndex(activity) < CoverPlayActivity.getCoverImages(activity).length) {
            CoverPlayActivity.getLogger(activity).d("正在执行:" + CoverPlayActivity.getCurrentIndex(activity));
            Animation anim = CoverPlayActivity.createAnimation(activity);
            anim.setAnimationListener(this);
            CoverPlayActivity.getCoverImages(activity)[CoverPlayActivity.getCurrentIndex(activity)].startAnimation(anim);
        } else {
            CoverPlayActivity.getLogger(activity).d("跳转:" + CoverPlayActivity.getCurrentIndex(activity));
            Intent intent = new Intent(activity, CopyrightActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The image is revealed before nextIndex runs, so the one made visible is the one whose
        // animation just began.
        CoverPlayActivity.getCoverImages(activity)[CoverPlayActivity.getCurrentIndex(activity)].setVisibility(View.VISIBLE);
        CoverPlayActivity.nextIndex(activity);
        CoverPlayActivity.getLogger(activity).d("mImageViews start:" + CoverPlayActivity.getCurrentIndex(activity));
    }
}
