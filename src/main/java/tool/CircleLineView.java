/*
 * A circular knob control that draws a 270-degree track arc with a progress arc over it, on top of
 * a bitmap placed and rotated through the image matrix. Touch drags are turned into angles by
 * getAngle, and rotateWheelBy adds their differences to totalDegree, which is kept within 0..270.
 * That value becomes currentAngle, which sets the sweep of the progress arc and the value
 * getProgress reports (currentAngle divided by degrees-per-step). onMeasure must run before
 * onSizeChanged: it sets min, radius and the bitmap scale that onSizeChanged then uses to centre
 * the bitmap and build arcRect. Only setProgress rotates the bitmap, and only once the view has a
 * size.
 */
package tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dsp.hy.R;

public class CircleLineView extends AppCompatImageView {
    /**
     * Canvas angles run clockwise from 3 o'clock, so a 270-degree sweep starting at 135 begins at
     * lower left and ends at 45, leaving a 90-degree gap at the bottom.
     */
    private static final float MAX_ANGLE = 270.0F;
    private static final float START_ANGLE = 135.0F;
    private RectF arcRect;
    private Bitmap bitmap;
    /**
     * Half the measured side; radius and pic_radius are fractions of it.
     */
    private float centerPoint = 0.0F;
    private float centerX;
    private float centerY;
    /**
     * Sweep of the progress arc in degrees from START_ANGLE, normally within 0..270.
     */
    private float currentAngle = 0.0F;
    private int line_color_normal = 0;
    private int line_color_press = 0;
    private float line_width = 0.0F;
    private ProgressChangeListener mprogressChangeListener;
    private int min;
    private Paint progressBgPaint;
    private Paint progressPressPaint;
    private float radius;
    /**
     * Degrees per unit of progress, 270 divided by mMax; with the default mMax of 100 it is 2.7.
     */
    private float ratio = 0.0F;
    /**
     * Accumulated drag angle; rotateWheelBy only accepts steps that keep it within 0..270, and
     * setProgress overwrites it.
     */
    private float totalDegree;
    /**
     * Zero until the first onSizeChanged; getAngle measures from their centre, and setProgress
     * skips rotating the bitmap while they are zero.
     */
    private int viewWidth, viewHeight;


    private Context mContext = null;
    private AttributeSet mAttrs = null;
    /**
     * Makes the bitmap scale in onMeasure apply once, since measuring can happen many times.
     */
    private boolean bool_matrix = false;
    private Matrix matrix;
    private int picWidth = 0;
    private int picHeight = 0;
    private float pic_radius;
    private static final float PROG_RATIO =0.70f;

    /**
     * When false, ACTION_DOWN returns false, so this listener gets no further events of that
     * gesture.
     */
    private boolean touchable = true;

    /**
     * Holds the value passed to setMax plus one.
     */
    private int mMax = 100;
    private int mprogress = 0;

    private ProgressChangeListener progressChangeListener;

    public CircleLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        setOnTouchListener(new WheelTouchListener());
        // getColor and getDimension take positions within the CircleLine styleable, so these
        // indices follow the order its attributes are declared in.
        TypedArray arr = mContext.obtainStyledAttributes(mAttrs, R.styleable.CircleLine);
        line_color_normal = arr.getColor(1,getResources().getColor(android.R.color.darker_gray));
        line_color_press = arr.getColor(2,getResources().getColor(android.R.color.darker_gray));
        // The 2.0 fallback is in pixels.
        line_width = arr.getDimension(3,2.0f);
        arr.recycle();
        progressBgPaint=new Paint();
        progressBgPaint.setStyle(Paint.Style.STROKE);
        progressBgPaint.setColor(line_color_normal);
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBgPaint.setStrokeWidth(line_width);

        progressPressPaint = new Paint();
        progressPressPaint.setColor(line_color_press);
        progressPressPaint.setStyle(Paint.Style.STROKE);
        progressPressPaint.setAntiAlias(true);
        progressPressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPressPaint.setStrokeWidth(line_width);

        // The bitmap's own size is kept so onMeasure can scale it to span twice pic_radius.
        bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.clb_main_valume_button);
        picHeight = bitmap.getHeight();
        picWidth = bitmap.getWidth();
        ratio =MAX_ANGLE/mMax;

        invalidate();
    }

    /**
     * startAngle is the angle at the last applied rotation, not where the drag began, so each step
     * passes only the change since then.
     */
    public class WheelTouchListener implements OnTouchListener {
        private double startAngle;

        private WheelTouchListener() {}

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                default:
                    return true;
                // The listener gets the current progress on down and up even when nothing moved.
                case MotionEvent.ACTION_UP:
                    if(mprogressChangeListener != null){
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }
                    return true;
                case MotionEvent.ACTION_DOWN:
                    // Touches outside the circle of diameter min are refused, and the rest of that
                    // gesture does not reach this listener.
                    if(!checkTouchWheel((int)event.getX(),(int)event.getY()))
                        return false;
                    this.startAngle = getAngle(event.getX(),event.getY());
                    if(mprogressChangeListener != null){
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }
                    if(touchable)
                        return true;
                        return false;
                case MotionEvent.ACTION_MOVE:
                    // getAngle grows counterclockwise while the arc grows clockwise, so a falling
                    // angle is a clockwise drag and adds progress. Clockwise moves of 5 degrees or
                    // less and counterclockwise moves of 3 degrees or less wait for more travel.
                    double angle = getAngle(event.getX(),event.getY());
                    if (this.startAngle > angle) {
                        if (this.startAngle - angle > 5.0D) {
                            // Example: startAngle 100 and angle 90 give rotateWheelBy(10), so
                            // progress grows.
                            rotateWheelBy((float)(this.startAngle - angle));
                            this.startAngle = angle;
                        }
                        return true;
                    }
                    if (angle - this.startAngle > 3.0D) {
                        // Example: startAngle 90 and angle 95 give rotateWheelBy(-5), so progress
                        // shrinks.
                        rotateWheelBy((float)(this.startAngle - angle));
                        this.startAngle = angle;
                        return true;
                    }
                    return true;
            }
        }
    }
    private void drawProgress(Canvas canvas) {
        canvas.drawArc(this.arcRect, START_ANGLE, MAX_ANGLE, false, this.progressBgPaint);
        canvas.drawArc(this.arcRect, START_ANGLE, this.currentAngle, false, this.progressPressPaint);
    }

    private void rotateWheelBy(float degrees) {
        // A drag across 3 o'clock jumps the angle between about 0 and 360; for startAngle 2 and
        // angle 358 the step is -356, which becomes +4, a small clockwise move.
        if (degrees > MAX_ANGLE + 30.0F)
            degrees -= 360.0F;
        else if (degrees < -30.0F - MAX_ANGLE)
            degrees += 360.0F;
        degrees += this.totalDegree;
        // A step that would leave 0..270 is dropped whole rather than clamped, and no listener is
        // called.
        if((degrees > MAX_ANGLE) || (degrees<0)){
            return;
        }
        else {
            this.totalDegree = degrees;
            this.totalDegree %= 360.0F;
            if (this.totalDegree < 0.0F)
                this.totalDegree += 360.0F;
            this.currentAngle = this.totalDegree;
            invalidate();
        }
        if (mprogressChangeListener != null)
            mprogressChangeListener.onProgressChanged(getProgress());
        //调用监听器中的方法，在此将角度转换为相应的进度值
    }

    /**
     * Returns the touch direction in degrees counterclockwise from 3 o'clock, in [0, 360), with y
     * flipped so up is positive. Each quadrant corrects asin of y over the distance: straight up
     * gives 90, straight left 180 - 0 = 180, straight down 360 - 90 = 270.
     */
    private double getAngle(double x, double y) {
        x = x - this.viewWidth / 2.0D;
        y = this.viewHeight - y - this.viewHeight / 2.0D;
        switch (getQuadrant(x, y)) {
            default:
                return 0.0D;
            case 4:
                return 360.0D + Math.asin(y / Math.hypot(x, y)) * 180.0D / Math.PI;
            case 3:
                return 180.0D + Math.asin(y / Math.hypot(x, y)) * -1.0D * 180.0D / Math.PI;
            case 2:
                return 180.0D - Math.asin(y / Math.hypot(x, y)) * 180.0D / Math.PI;
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180.0D / Math.PI;
        }
    }

    /**
     * Points on an axis count as quadrant 1 when x and y are both zero or positive, 2 when x is
     * negative and y is zero or positive, 4 when x is zero or positive and y is negative.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0.0D) {
            if (y >= 0.0D)
                return 1;
        } else {
            if (y >= 0.0D)
                return 2;
            else
                return 3;
        }
        return 4;
    }

    /**
     * Integer division truncates both halves and the radius min / 2.
     */
    private boolean checkTouchWheel(int x, int y) {
        double halfWidth = getWidth() / 2;
        double halfHeight = getHeight() / 2;

        return (Math.hypot(x - halfWidth, y - halfHeight) < this.min / 2);
    }

    public void OnProgressChangeListener(ProgressChangeListener listener){
        this.mprogressChangeListener = listener;
    }

    public int getProgress(){
        // Truncates toward zero: with ratio 2.7, a currentAngle of 100 gives 37, and a full 270
        // gives 100.
        this.mprogress = (int) (this.currentAngle/this.ratio);

        return  mprogress;
    }

    /**
     * super.onDraw paints the bitmap through the image matrix first, so both arcs appear on top of
     * it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgress(canvas);
        canvas.translate(this.centerX, this.centerY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is forced to a square of the smaller measured side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        heightMeasureSpec = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        widthMeasureSpec = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        this.min = Math.min(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.min, this.min);

        this.centerX = this.min / 2;
        this.centerY = this.min / 2;
        this.centerPoint = this.min / 2;

        // With min 400, centerPoint is 200, the arc radius 116 and pic_radius 140, so the bitmap
        // is scaled to 280 by 280.
        this.radius = ((float)(this.centerPoint * 0.58D));

        this.pic_radius = ((float)(this.centerPoint * 0.7D));
        if(!bool_matrix){
            bool_matrix = true;
            float mScalex = this.pic_radius*2f/picWidth;
            float mScaley = this.pic_radius*2f/picHeight;
            matrix.postScale(mScalex, mScaley);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if ((this.viewWidth == 0) || (this.viewHeight == 0)) {
            this.viewHeight = this.min;
            this.viewWidth = this.min;
            // A shift of 0.3 of the half side centres the scaled bitmap: for min 400 it is 60, and
            // 60 + 280 + 60 = 400.
            float pct = (min/2)*0.3f;
            matrix.postTranslate(pct, pct);
            setImageMatrix(matrix);
            // Turns the bitmap 270 degrees about the view centre.
            matrix.postRotate(270.0f, viewWidth/2, viewHeight/2);
            setImageMatrix(matrix);
            this.arcRect = new RectF(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
        }
    }

    /**
     * Storing max + 1 makes ratio 270 / (max + 1); setMax(99) gives 2.7. Already set progress is
     * not converted to the new ratio.
     */
    public void setMax(int max){
        mMax =  max +1;
        ratio = MAX_ANGLE/mMax;
    }

    /**
     * Sets the arc angle to ratio times progress without range checks, then turns the bitmap by
     * the difference from the previous totalDegree; from totalDegree 27, setProgress(20) with
     * ratio 2.7 gives 54 and a 27-degree turn.
     */
    public void setProgress(int progress){
        mprogress = progress;
        this.currentAngle = ratio*progress;
        float mDegree = Math.abs(this.currentAngle)%360-this.totalDegree;
        this.totalDegree = Math.abs(this.currentAngle)%360;
        if ((this.viewHeight != 0) && (this.viewWidth != 0)) {
            matrix.postRotate(mDegree, viewWidth / 2, viewHeight / 2);
            setImageMatrix(matrix);
            invalidate();
        }
    }

    /**
     * Sets the same field as OnProgressChangeListener, so whichever is called last takes effect.
     */
    public void setProgressChangeListener(ProgressChangeListener listener) {
        //监听器对象，可以用来进行回调
        this.mprogressChangeListener = listener;
    }

    /**
     * Called with getProgress on touch down, on touch up and after each applied rotation step.
     */
    public interface ProgressChangeListener
    {
        void onProgressChanged(int progress);
    }

}
