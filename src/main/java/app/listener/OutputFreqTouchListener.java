package app.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless, so one shared instance serves every view.
 */
public final class OutputFreqTouchListener implements View.OnTouchListener {
    public static final OutputFreqTouchListener INSTANCE = new OutputFreqTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // keep the parent from intercepting the touch while the child is dragged
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false lets the view still handle the event itself.
        return false;
    }
}
