package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import dataGeneral.ManageUtil;

/**
 * Horizontal bar over the 241-point frequency table (index 0..max). A drag reports the index
 * under the finger, kept within 0..max and within the stops: setHP_MaxP caps it while the
 * high-pass is edited, setLP_MinP floors it while the low-pass is edited. setProgress and
 * SetSeekbarFreq only move the thumb.
 */
public class HP_LP_SeekBar extends View {

    private int max = 240;
    private int progress = 0;
    private int HP_MaxP = Integer.MAX_VALUE;
    private int LP_MinP = 0;
    private OnHP_LP_SeekbarListener listener;

    private final Paint paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public interface OnHP_LP_SeekbarListener {
        void onProgressChanged(HP_LP_SeekBar seekBar, int progress);
    }

    public HP_LP_SeekBar(Context context) {
        this(context, null);
    }

    public HP_LP_SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HP_LP_SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * d;
        setMinimumHeight((int) (thumbRadius * 2));
        paintBg.setColor(Color.parseColor("#5A5F66"));
        paintBg.setStrokeWidth(4 * d);
        paintProgress.setColor(Color.parseColor("#1E88E5"));
        paintProgress.setStrokeWidth(4 * d);
        paintThumb.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Highest index a drag may reach (the low-pass index while the high-pass is edited). */
    public void setHP_MaxP(int index) {
        this.HP_MaxP = index;
    }

    /** Lowest index a drag may reach (the high-pass index while the low-pass is edited). */
    public void setLP_MinP(int index) {
        this.LP_MinP = index;
    }

    /** Moves the thumb to the index of freq Hz without calling the listener. */
    public void SetSeekbarFreq(int freq) {
        setProgress(ManageUtil.GetFreqIndex(freq));
    }

    public void setOnHP_LP_Seekbar(OnHP_LP_SeekbarListener listener) {
        this.listener = listener;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float w = trackWidth();
                int index = w > 0 ? Math.round((event.getX() - trackLeft()) * max / w) : 0;
                index = Math.min(index, Math.min(max, HP_MaxP));
                index = Math.max(index, Math.max(0, LP_MinP));
                progress = index;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = trackLeft();
        float x = left + (max > 0 ? trackWidth() * progress / max : 0);
        canvas.drawLine(left, cy, left + trackWidth(), cy, paintBg);
        canvas.drawLine(left, cy, x, cy, paintProgress);
        canvas.drawCircle(x, cy, thumbRadius, paintThumb);
    }
}
