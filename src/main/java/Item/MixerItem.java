/*
 * Builds a mixer row by inflating layout_mixer_item into this LinearLayout and caching its views
 * in public fields. These are a channel label, a value label, decrement and increment
 * LongClickButtons, a HorizontalProgressSeekBar and a phase image. Callers set values and
 * listeners through these fields, since nothing is wired here.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

public class MixerItem extends LinearLayout{
       public LinearLayout ly_mixer;
       public TextView 	      txt_ch;  //title  1 2 3
       public TextView       txt_val;  //改变增益
       public LongClickButton 		 btn_sub;
    public LongClickButton 		 btn_inc;

    public HorizontalProgressSeekBar horizontalProgressSeekBar;
    public ImageView imageView_phase;
    /**
     * Does not call init, so the row stays empty and every field stays null.
     */
    public MixerItem(Context context) {
        super(context);
    }

    public MixerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MixerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_mixer_item, this);

        ly_mixer	= (LinearLayout)  findViewById(R.id.id_ly);
        // These ids are looked up only inside this row, so equal ids in other rows on the same
        // screen do not clash.
        horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_output_volume);
        txt_ch 	    = (TextView)  findViewById(R.id.id_b_ch); //通道名称
        txt_val    = (TextView)  findViewById(R.id.id_b_val);
        btn_sub     = (LongClickButton) findViewById(R.id.id_b_dialog_sub);
        btn_inc          = (LongClickButton)   findViewById(R.id.id_b_dialog_inc);
        imageView_phase = findViewById(R.id.id_b_phase);

    }
}
