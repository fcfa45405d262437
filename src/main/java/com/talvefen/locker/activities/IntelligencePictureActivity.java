/*
 * Full-screen picture that plays a fixed animation sequence and then closes with RESULT_OK. The
 * drop-in translation starts on create, and its end listener starts the second set. After a 2000
 * ms delay that set shrinks the picture to zero while moving it by the dest_x and dest_y
 * dimensions. The set's end finishes the activity with an exit transition, and back presses are
 * ignored so back cannot cut the sequence short.
 */
package com.talvefen.locker.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.talvefen.locker.R;
import com.talvefen.locker.task.AnimationEndListener;

public class IntelligencePictureActivity extends BaseActivity {
    private ImageView pictureView;

    @Override
    public void onBackPressed() {
        //取消返回事件
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_picture);

        pictureView = findViewById(R.id.iv_main_intelligence_agency);

        //运营位补间动画
        TranslateAnimation mAniTrIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2, Animation.RELATIVE_TO_SELF, 1);
        // Y runs from -2 to 1 of the view's own height, so the picture drops in from two heights
        // above and, with fillAfter and the overshoot interpolator, rests one height below its
        // layout position.
        mAniTrIn.setDuration(1000);
        mAniTrIn.setInterpolator(new OvershootInterpolator());
        mAniTrIn.setFillAfter(true);

        TranslateAnimation mAniTrOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, -(
                getResources().getDimension(R.dimen.dest_x)),
                Animation.RELATIVE_TO_SELF, 1, Animation.ABSOLUTE, getResources().getDimension(
                R.dimen.dest_y));
        // Starts one height down, where the drop-in rested, and ends dest_x pixels left of and
        // dest_y pixels below the layout position, so the motion continues from the resting point.
        mAniTrOut.setDuration(1000);
        mAniTrOut.setInterpolator(new LinearInterpolator());
        mAniTrOut.setFillAfter(true);

        ScaleAnimation sc = new ScaleAnimation(1, 0, 1, 0);
        sc.setDuration(1000);
        sc.setInterpolator(new LinearInterpolator());
        sc.setFillAfter(true);

        //以上是动画的设置 接收动画设置 然后封装AnimationSet 下面执行即可
        final AnimationSet as = new AnimationSet(true);
        as.addAnimation(sc);
        as.addAnimation(mAniTrOut);
        // The offset holds the shrink-and-move for 2000 ms after the drop-in ends, since the set
        // is only started from the drop-in's end listener.
        as.setStartOffset(2000);
        as.setFillAfter(true);
        as.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                setResult(RESULT_OK);
                finish();
                // Zero enter animation with anim_activity_out as exit, pairing with the
                // anim_activity_in entrance MainActivity uses when opening this screen.
                overridePendingTransition(0, R.anim.anim_activity_out);
            }
        });

        mAniTrIn.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                pictureView.startAnimation(as);
            }
        });

        pictureView.startAnimation(mAniTrIn);
    }
}
