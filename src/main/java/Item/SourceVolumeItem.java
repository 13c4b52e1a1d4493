/*
 * Inflates layout_source_volume_item into this LinearLayout and keeps its views in public fields
 * for a volume row. These are a channel label, a value Button, decrement and increment
 * LongClickButtons and a HorizontalProgressSeekBar. Unlike the mixer rows, id_b_val is cast to
 * Button, so the layout must supply a Button there.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

public class SourceVolumeItem extends LinearLayout{
       public LinearLayout ly_mixer;
       public TextView 	      txt_ch;  //title  1 2 3
       public Button       btn_val;  //改变增益
       public LongClickButton 		 btn_sub;
    public LongClickButton 		 btn_inc;

    public HorizontalProgressSeekBar horizontalProgressSeekBar;
    /**
     * Bypasses init, leaving all fields null.
     */
    public SourceVolumeItem(Context context) {
        super(context);
    }

    public SourceVolumeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SourceVolumeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_source_volume_item, this);

        ly_mixer	= (LinearLayout)  findViewById(R.id.id_ly);
        // Each lookup returns null if the layout lacks that id, and the cast on null succeeds, so
        // a missing view only shows up when the field is used.
        horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_output_volume);
        txt_ch 	    = (TextView)  findViewById(R.id.id_b_ch); //通道名称
        btn_val    = (Button)  findViewById(R.id.id_b_val);
        btn_sub     = (LongClickButton) findViewById(R.id.id_b_dialog_sub);
        btn_inc          = (LongClickButton)   findViewById(R.id.id_b_dialog_inc);

    }
}
