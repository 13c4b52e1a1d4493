/*
 * Vertical slider holding an int progress in 0..max, where max is 400 unless setProgressMax
 * changes it. Touch down and move turn the finger's y into a value, clamp it, redraw and notify
 * the listener; up and cancel are consumed and do nothing else. onDraw and the touch math share
 * trackBottom and trackHeight, so drawing and input agree on where each value sits.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical fader of one graphic-EQ band: 0 at the bottom, max at the top. A drag reports the
 * value under the finger; setProgress only moves the thumb.
 */
public class EQ_SeekBar extends View {

    /**
     * setProgressMax neither rescales nor clamps the current progress.
     */
    private int max = 400;
    private int progress = 0;
    private OnEQSeekBarChangeListener listener;

    private final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public interface OnEQSeekBarChangeListener {
        void onProgressChanged(EQ_SeekBar seekBar, int progress);
    }

    public EQ_SeekBar(Context context) {
        this(context, null);
    }

    public EQ_SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EQ_SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * d;
        paintBg.setColor(Color.parseColor("#5A5F66"));
        paintBg.setStrokeWidth(4 * d);
        paintProgress.setColor(Color.parseColor("#1E88E5"));
        paintProgress.setStrokeWidth(4 * d);
        paintThumb.setColor(Color.WHITE);
    }

    public void setProgressMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnEQSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float trackHeight() {
        // Padding and one thumb diameter are removed so the thumb stays whole at both ends.
        return getHeight() - getPaddingTop() - getPaddingBottom() - thumbRadius * 2;
    }

    private float trackBottom() {
        // The thumb's centre at value 0, one radius above the bottom padding.
        return getHeight() - getPaddingBottom() - thumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float h = trackHeight();
                // Example: with a 200 px track, max 400 and the finger 50 px above trackBottom,
                // round(50 × 400 / 200) gives 100. A zero or negative track height yields 0.
                int value = h > 0 ? Math.round((trackBottom() - event.getY()) * max / h) : 0;
                progress = Math.max(0, Math.min(max, value));
                invalidate();
                if (listener != null) {
                    // Fires on every down and move event, even when the value has not changed.
                    listener.onProgressChanged(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning here consumes up and cancel, so the default View handling, such as a
                // click, never runs.
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float bottom = trackBottom();
        // With max 0 the thumb sits at the bottom instead of dividing by zero.
        float y = bottom - (max > 0 ? trackHeight() * progress / max : 0);
        canvas.drawLine(cx, bottom - trackHeight(), cx, bottom, paintBg);
        canvas.drawLine(cx, y, cx, bottom, paintProgress);
        canvas.drawCircle(cx, y, thumbRadius, paintThumb);
    }
}
