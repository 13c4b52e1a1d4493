/*
 * Draws a two-state switch whose track color and knob side follow toggleOn. The click listener set
 * in the constructor flips the flag through toggle, which repaints and then reports the new state
 * to the registered listener, if one is set. setToggleOn and setToggleOff set the flag and repaint
 * without calling the listener. onMeasure falls back to the density-scaled minimums when the
 * parent leaves the size open.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch: a rounded track with a round knob, knob right and track green when on. A tap
 * flips it and calls onToggle; setToggleOn/setToggleOff only change the look.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#9E9E9E");

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChanged {
        public void onToggle(boolean on);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimums are in dp, so at density 2 the switch asks for at least 100 by 60 pixels.
        float d = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (50 * d));
        setMinimumHeight((int) (30 * d));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * The flag is flipped and a redraw queued before onToggle runs, so the callback can read the
     * new state.
     */
    private void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.listener = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the minimum under UNSPECIFIED and the spec's size under AT_MOST
        // or EXACTLY, so wrap_content takes all the space the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Track corners and knob share a radius of half the height, so the track ends are
        // semicircles. The knob is drawn 3 px smaller so a rim of track color shows around it.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob center sits one radius in from the right edge when on and from the left edge
        // when off; on a 100 by 60 view that gives x = 70 or x = 30.
        float cx = toggleOn ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
