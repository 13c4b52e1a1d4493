package tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dsp.hy.R;

/**
 * Horizontal bar drawn as a full-width background plus a progress fill from the left edge. The
 * thumb drawable is loaded but never drawn here.
 */
public class MusicSeekBar extends View{
	/* 上下文 */
	private Context mContext=null;
	/* Attr参数 */
	private AttributeSet Attr=null;
	/* seekbar的裁剪图 */
	private Drawable mThumbDrawable=null;
	private int clippersHeight=0;
	private int clippersWidth=0;
	/* SeekBar设置的最大值 */
	private float mSeekBarMax=0.0f;
	/* 实际的移动位置 */
	private float  seekbar_progress=0.0f;
	/* 背景画笔和移动画笔 */
	private Paint paintBg=null;
	private Paint paintProgress=null;
	/* 背景矩形框布局，移动矩形框布局 */
	private RectF rect_bg=null;
	private RectF rect_press=null;
	/* SeekBar自定义属性 */
	private float seekbarLong=0.0f;//SeekBar的长度
	private int musicLineWidth=0;//粗细
	private int musicLineRound=0;//圆角
	/**
	 * Pixel x where the drawn fill ends. setProgress and each measure update it.
	 */
	private float progress_set=0.0f;
	/* SeekBar的位置 */
	private int seekbarLeftx=0;
	private int seekbarTopy=0;
	private int seekbarRightx=0;
	private int seekbarBottomy=0;
	/**
	 * Kept within [0, mSeekBarMax] by setProgress.
	 */
	private int mCurrentProgress=0;
	/* SeekBar拖动时触发事件接口实例 */
    private onMusicSeekbar onMusicSeekbarListener=null;

	/* 构造参数 */
	public MusicSeekBar(Context context) {
		super(context);
		this.mContext=context;
		initView();
	}
	public MusicSeekBar(Context context,AttributeSet attrs){
		super(context, attrs);
		this.mContext=context;
		this.Attr=attrs;
		initView();
	}
	public MusicSeekBar(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		this.mContext=context;
		this.Attr=attrs;
		initView();
	}
	/**初始化内容 */
	private void initView(){
		// Without the drawable at styleable index 0, as when the bar is made in code, the layouts'
		// thumb is used, because its intrinsic size is read straight away.
		TypedArray typedArray=mContext.obtainStyledAttributes(Attr,R.styleable.music_seekbar);
		this.mThumbDrawable=typedArray.getDrawable(0);
		if (mThumbDrawable==null) mThumbDrawable=getResources().getDrawable(R.drawable.views_seekbar_thumb);
		this.clippersWidth=mThumbDrawable.getIntrinsicWidth()/2;
		this.clippersHeight=mThumbDrawable.getIntrinsicHeight()/2;
		
		// Indices follow the music_seekbar styleable order. The defaults are raw pixels: line
		// width 5, corner radius 4.
		this.musicLineWidth=(int)typedArray.getDimension(5, 5.0f);
		this.musicLineRound=(int)typedArray.getDimension(4, 4.0f);
		int mPaintBgColor=typedArray.getColor(1, this.getResources().getColor(R.color.white));
		int mPaintPrgressColor=typedArray.getColor(2, this.getResources().getColor(R.color.white));
		// Stored as a float so the progress divisions are not integer divisions. The maximum
		// defaults to 60.
		this.mSeekBarMax=typedArray.getInteger(3, 60);
		
		this.paintBg=new Paint();
		this.paintBg.setColor(mPaintBgColor);
		this.paintBg.setAntiAlias(true);
		
		this.paintProgress=new Paint();
		this.paintProgress.setColor(mPaintPrgressColor);
		this.paintProgress.setAntiAlias(true);
		
		typedArray.recycle();
	}
	/* 视图 */
	@Override
	public void onDraw(Canvas canvas){
		// 移动条的大小取决于移动滑块的数值
		this.rect_press=new RectF(
				seekbarLeftx,
				seekbarTopy,
				(int)progress_set,//int
				seekbarBottomy
				);
		// rect_bg is built in onMeasure, so drawing depends on measure having run first. The
		// background is drawn before the fill so the fill stays visible.
		canvas.drawRoundRect(rect_bg, musicLineRound, musicLineRound, paintBg);
		canvas.drawRoundRect(rect_press, musicLineRound, musicLineRound, paintProgress);
		super.onDraw(canvas);
	};
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// 用于测量视图的宽度和高度
		int height=getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
		int width=getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
		this.setMeasuredDimension(width,height);
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// seekbar长度
		this.seekbarLong=width;
		// 左上角的位置
		this.seekbarLeftx=0;
		// Centres the bar vertically using integer halves. For example, height 40 and line width 5
		// give top 18 and bottom 22, so odd widths lose a pixel.
		this.seekbarTopy=height/2-musicLineWidth/2;
		// 右下角的位置
		this.seekbarRightx=width;
		this.seekbarBottomy=height/2+musicLineWidth/2;
		// seekbar移动的位置
		this.seekbar_progress=width/mSeekBarMax*mCurrentProgress;
		this.progress_set=seekbar_progress;
		// 初始化背景条
		this.rect_bg=new RectF(
				seekbarLeftx,
				seekbarTopy,
				seekbarRightx,
				seekbarBottomy
				);
		// 初始化移动条
		this.rect_press=new RectF(
				seekbarLeftx,
				seekbarTopy,
				seekbar_progress,
				seekbarBottomy
				);
	}
	
    /**
     * 设置SeekBar滑动事件
     * @param onMusicSeekbarListener
     */
    public void setOnSeekBarChangeListener(onMusicSeekbar onMusicSeekbarListener){
        this.onMusicSeekbarListener=onMusicSeekbarListener;
    }
    /**
     * 设置SeekBar滑动到哪里
     * @param progress
     */
    public void setProgress(int progress){
    	// 判断边界
    	if (progress>mSeekBarMax) {
    		progress=(int)mSeekBarMax;
		}
    	if (progress<0) {
    		progress=0;
		}
    	// A width of 300 with max 60 and progress 15 gives progress_set 75. Before the first
    	// measure seekbarLong is 0, so the fill waits for the measure.
    	mCurrentProgress=progress;
        // 计算滑动距离
        progress_set=seekbarLong/mSeekBarMax*mCurrentProgress;
        // 重新绘制
        invalidate();
    }
    /**
     * 设置SeekBar的最大值
     * @param max
     */
    public void setProgressMax(int max){
    	// 设置最大值
    	mSeekBarMax=max;
    }
    /**
     * SeekBar滑动接口
     */
    public interface onMusicSeekbar{
        /* 滑动时触发 */
        public void onProgressChanged(MusicSeekBar mMusicSeekBar,int progress);
    }
}
