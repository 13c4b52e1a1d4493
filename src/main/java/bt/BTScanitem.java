/*
 * A compound view for a Bluetooth scan row: it inflates a layout with a title and an image, rounds
 * the image's corners and spins the image with an endless rotation. The animation starts in init,
 * so a new item spins before StartSerach is ever called. StartSerach and StopSerach then switch
 * between the scanning title with a visible, spinning image and the scan-button title with the
 * image gone and the animation cancelled.
 */
package bt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import tool.MyAnimatorUpdateListener;

public class BTScanitem extends RelativeLayout {
    public TextView TV_Title;
    public SimpleDraweeView BtnImg;
    /**
     * The same animator is built once in init and then started or cancelled by the two public
     * methods.
     */
    private ObjectAnimator anim;
    private MyAnimatorUpdateListener listener;
    /**
     * Kept from init so the start and stop methods can read string resources.
     */
    private Context mContext;

    public BTScanitem(final Context context) {
        this(context, null);
    }
    public BTScanitem(final Context context, final AttributeSet attr) {
        this(context, attr, 0);
    }
    /**
     * Both shorter constructors chain to this one, so init runs once for every way the view is
     * created.
     */
    public BTScanitem(final Context context, final AttributeSet attr, final int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }
    private void init(final Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.clb_viewitem_scaningitem, this);
        TV_Title =findViewById(R.id.id_title);
        BtnImg =findViewById(R.id.my_image);


        RoundingParams rp = new RoundingParams();
        // The radius comes from a dimension resource as whole pixels and is applied to all four
        // corners.
        rp.setCornersRadius(context.getResources().getDimensionPixelOffset(R.dimen.space_13));
        final GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        final GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(rp);
        BtnImg.setHierarchy(hierarchy);

        //动画
        LinearInterpolator lin = new LinearInterpolator();
        // Rotates from 0 to 180 degrees over 2000 ms; with RESTART and INFINITE repeats, it jumps
        // back to 0 after each cycle, giving an endless half-turn loop.
        anim = ObjectAnimator.ofFloat(BtnImg, "rotation", 0F, 180F);
        anim.setDuration(2000);                         // 设置动画时间
        anim.setInterpolator(lin);                      // 设置插值器
        anim.setRepeatMode(ValueAnimator.RESTART);      // 设置动画重复模式：循环
        anim.setRepeatCount(ValueAnimator.INFINITE);    // 设置动画重复次数：无限循环
        listener = new MyAnimatorUpdateListener(anim);  //监听器
        anim.addUpdateListener(listener);               // 给动画设置监听器
        anim.start();                                   //开始动画

        clickEvent();
    }

    private void clickEvent(){

    }

    public void StartSerach()
    {
        BtnImg.setVisibility(VISIBLE);
        TV_Title.setText(mContext.getResources().getString( R.string.scanning));
        anim.start();
    }
    public void StopSerach()
    {
        // GONE also frees the image's space in the layout, unlike INVISIBLE.
        BtnImg.setVisibility(GONE);
        TV_Title.setText(mContext.getResources().getString( R.string.spp_le_button_scan));
        // Cancel stops the rotation at its current angle instead of running it to the end.
        anim.cancel();
    }

}
