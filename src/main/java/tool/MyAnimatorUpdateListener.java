package tool;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Update listener of the scan spinner's animator; the animator itself turns the image.
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ObjectAnimator mAnimator;

    public MyAnimatorUpdateListener(ObjectAnimator animator) {
        mAnimator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
