package app.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless, so one shared instance serves every view.
 */
public final class MixerTouchListener implements View.OnTouchListener {
    public static final MixerTouchListener INSTANCE = new MixerTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // keep the parent from intercepting the touch while the child is dragged
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false lets the view keep handling the touch.
        return false;
    }
}
