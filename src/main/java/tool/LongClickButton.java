package tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Button that, once long-pressed, calls its repeat listener every interval ms on the UI thread
 * until it is released. The long press is not consumed, so the release that ends a hold still
 * delivers a click (musicInfoFragment clears its long-press flag in that click).
 */
public class LongClickButton extends Button {

    private LongClickRepeatListener repeatListener;
    private long intervalTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (repeatListener != null && isPressed()) {
                repeatListener.repeatAction();
                handler.postDelayed(this, intervalTime);
            }
        }
    };

    public interface LongClickRepeatListener {
        void repeatAction();
    }

    public LongClickButton(Context context) {
        super(context);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener     called on every repeat
     * @param intervalTime repeat interval in ms
     */
    public void setLongClickRepeatListener(LongClickRepeatListener listener, long intervalTime) {
        this.repeatListener = listener;
        this.intervalTime = intervalTime;
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.removeCallbacks(repeatRunnable);
                handler.post(repeatRunnable);
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(repeatRunnable);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(repeatRunnable);
        super.onDetachedFromWindow();
    }
}
