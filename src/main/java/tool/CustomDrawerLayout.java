/*
 * A DrawerLayout that tracks each gesture's first pointer, start point and velocity as touches
 * pass through its intercept step, yet takes the decision to intercept from DrawerLayout each
 * time. It also ignores children's requests to stop intercepting, so even scrolling children
 * cannot keep touches from it.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {
    private int mActivePointerId;

    private float mInitialMotionX;
    private float mInitialMotionY;

    private float mLastMotionX;

    /**
     * The scaled distance in pixels a move must exceed to count as a drag.
     */
    private int mTouchSlop;

    /**
     * Obtained on the first event and recycled and cleared on up or cancel, so each gesture starts
     * with a new tracker.
     */
    private VelocityTracker mVelocityTracker;

    public CustomDrawerLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer's id is kept so later moves follow that finger when more
                // fingers touch.
                mActivePointerId = event.getPointerId(0);
                mLastMotionX = mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                    final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                    // The tracked pointer has lifted while another one moves.
                    if (activePointerIndex == -1) {
                        break;
                    }
                    float x = event.getX(activePointerIndex);
                    float y = event.getY(activePointerIndex);

                    // Calculate the distance moved
                    final float dx = x - mLastMotionX;
                    final float adx = Math.abs(dx);
                    final float ady = Math.abs(y - mInitialMotionY);
                    if (dx != 0 && !isContentView(this) && (adx > mTouchSlop && adx > ady)) {
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }

        // The decision to intercept comes only from DrawerLayout.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * True when any child spans the full width, with left at or below zero and right at or beyond
     * this layout's width; with no children it is false.
     */
    private boolean isContentView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (child.getLeft() <= 0 && child.getRight() >= viewGroup.getWidth()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Children may not stop this layout from intercepting touches
    }
}
