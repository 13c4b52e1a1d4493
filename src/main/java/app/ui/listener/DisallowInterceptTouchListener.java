/*
 * A stateless touch listener, shared through INSTANCE, that stops the touched view's parent from
 * intercepting the current gesture.
 */
package app.ui.listener;

import android.view.MotionEvent;
import android.view.View;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {
    public static final DisallowInterceptTouchListener INSTANCE = new DisallowInterceptTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
