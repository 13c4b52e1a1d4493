/*
 * A horizontal slider view that draws a rounded track, a filled part up to the current progress,
 * and a draggable thumb drawable. onMeasure places the track one thumb-width in from each side and
 * turns the progress into a pixel offset, seekbar_progress. onDraw and onTouchEvent both use that
 * offset. Drags that start on the thumb map the finger back to an integer progress and report it
 * to the optional listener.
 */
package tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

public class HorizontalProgressSeekBar extends View {
	private Context mContext = null;
	private AttributeSet mAttrs = null;
	private Drawable clippersDrawable = null;// 拖动滑块
	private int clippersHeight = 0;
	private int clippersWidth = 0;
	private float clippersStartX = 0;// 滑块起始位置
	private float clippersStartY = 0;
	private Boolean thumbPressed = false;//判断滑块是否被按住
	private float seekBarMax = 0;// 进度条数字最大值
	private Paint seekBarPaintBg = null;
	private Paint seekBarPaintPress = null;
	private RectF rect_bg = null;
	private RectF rect_press = null;
	private int seekbarWidth = 0;// 进度条宽度
	private int seekbarRound = 0;// 进度条圆角半径
	private int line_height = 0;// 进度条的高度
	private float seekbar_progress = 0;// 滑动条起始位置
	private int mViewHeight = 0;
	private int mViewWidth = 0;
	private int currentProgress=0;
	private int seekbarLeftx;
	private int seekbarTopy;
	private int seekbarRightx;
	private int seekbarBottomy;
	private horizontalProgressSeekBarLister seekBarListener = null;

	public HorizontalProgressSeekBar(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public HorizontalProgressSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAttrs = attrs;
		initView();
	}

	public HorizontalProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAttrs = attrs;
		initView();
	}

	/**
	 * Reads styled attributes by index: thumb, track colour, line height, pressed colour, maximum,
	 * corner radius. Missing ones fall back to 5 px height, 4 px radius, white and 60.
	 */
	private void initView() {
		TypedArray tArray = mContext.obtainStyledAttributes(mAttrs,
				R.styleable.horizontal_seekbar);
		// Without attribute 0, as when the bar is made in code, the layouts' thumb is used.
		clippersDrawable = tArray.getDrawable(0);
		if (clippersDrawable == null) clippersDrawable = getResources().getDrawable(R.drawable.views_seekbar_thumb);
		clippersWidth=clippersDrawable.getIntrinsicWidth();//获取大小
		clippersHeight=clippersDrawable.getIntrinsicHeight();

		line_height = (int) tArray.getDimension(2, 5);
		seekbarRound = (int) tArray.getDimension(5, 4);
		
		int color = tArray.getColor(1, getResources().getColor(R.color.white));
		int colorPress = tArray.getColor(3, getResources().getColor(R.color.white));// 获取颜色
		seekBarMax = tArray.getInteger(4, 60);

		seekBarPaintBg = new Paint();
		seekBarPaintBg.setColor(color);
		seekBarPaintBg.setAntiAlias(true);
		seekBarPaintBg.setStrokeWidth(line_height);
		
		seekBarPaintPress = new Paint();
		seekBarPaintPress.setColor(colorPress);
		seekBarPaintPress.setAntiAlias(true);
		seekBarPaintPress.setStrokeWidth(line_height);
		tArray.recycle();
	}

	public int getProgress() {
		return currentProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		rect_press = new RectF(seekbarLeftx, seekbarTopy,
				(int) (seekbar_progress+clippersWidth), seekbarBottomy);// 画进度条				
		canvas.drawRoundRect(rect_bg,seekbarRound,seekbarRound, seekBarPaintBg);
		canvas.drawRoundRect(rect_press, seekbarRound, seekbarRound, seekBarPaintPress);
		
		// Example: with a 20 px thumb and seekbar_progress 130, the thumb spans 140 to 160.
		int bitmapLeft = (int) (seekbar_progress + clippersWidth / 2);
		int bitmapTop = mViewHeight / 2 - clippersHeight / 2;
		int bitmapRight = bitmapLeft + clippersWidth;
		int bitmapBottom = bitmapTop + clippersHeight;
		clippersDrawable.setBounds(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
		clippersDrawable.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mViewWidth = width;
		mViewHeight = height;

		int startY = height / 2;
		// Example: a 300 px wide view with a 20 px thumb gives a 260 px track from x 20 to 280.
		seekbarWidth = mViewWidth - clippersWidth*2;
		
		seekbarLeftx=clippersWidth;
		seekbarTopy=height/2-line_height/2;
		seekbarRightx=clippersWidth+seekbarWidth;
		seekbarBottomy=height/2+line_height/2;

		// seekBarMax is a float, so fractions survive: 260 / 60 * 30 gives 130 px for progress 30
		// of 60.
		seekbar_progress = seekbarWidth / seekBarMax * currentProgress;
		clippersStartX = seekbar_progress + clippersWidth / 2;
		clippersStartY = startY - clippersHeight / 2;

		rect_bg = new RectF(seekbarLeftx, seekbarTopy,
				seekbarRightx, seekbarBottomy);// 背景进度矩形
		rect_press = new RectF(seekbarLeftx, seekbarTopy,
				seekbar_progress, seekbarBottomy);// 亮色进度矩形
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// clippersWidth / 4 is integer division, 5 for a 20 px thumb. Moves subtract it again, so
		// drags use the finger x minus 10.
		float x = event.getX() - clippersWidth / 4;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A hit needs the finger x strictly between clippersStartX and clippersStartX plus
			// five quarters of the thumb width, e.g. 140 to 165.
			if (x+ clippersWidth / 4 > clippersStartX && x - clippersWidth < clippersStartX) {
				thumbPressed = true;
			} else {
				thumbPressed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			x-=clippersWidth / 4;
			if (thumbPressed) {
				// Example: finger at 140 gives x 130 and progress (int)(60 * 130 / 260) = 30. An x
				// exactly equal to seekbarWidth or line_height / 4 keeps the old progress.
				if (x > line_height / 4 && x < seekbarWidth) {
					currentProgress = (int) (seekBarMax * x / seekbarWidth);
				} else if (x > seekbarWidth) {
					currentProgress = (int) seekBarMax;
				} else if (x < line_height / 4) {
					currentProgress = 0;
				}
				// Fires on every move while pressed, even if the progress is unchanged.
				if (seekBarListener != null) {
					seekBarListener.onProgressChanged(this, currentProgress);

				}
				seekbar_progress = seekbarWidth / seekBarMax * currentProgress;
				clippersStartX = seekbar_progress + clippersWidth / 2;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			x-=clippersWidth / 4;
			break;
		}
		// Returning false from ACTION_DOWN declines the gesture, so later moves of a touch that
		// missed the thumb are not delivered here.
		return thumbPressed;
	}

	public void setOnSeekBarChangeListener(horizontalProgressSeekBarLister seekBarListener) {
		this.seekBarListener = seekBarListener;
	}

	/**
	 * Neither clamped nor reported to the listener. The offset uses the last measured width, so
	 * before layout it stays zero until onMeasure recomputes it.
	 */
	public void setProgress(int progress) {
		currentProgress=progress;
		seekbar_progress = seekbarWidth / seekBarMax * currentProgress;
		clippersStartX = seekbar_progress + clippersWidth / 2;
		invalidate();
	}
	/**
	 * Only stores the maximum; the thumb keeps its pixel position until setProgress or the next
	 * measure.
	 */
	public void setProgressMax(int max) {
		seekBarMax= max;
	}

	public interface horizontalProgressSeekBarLister {
		public void onProgressChanged(View v, int progress);
	}
}
