/*
 * Wraps layout_manual_eq_item as a reusable LinearLayout row. Its container and its title,
 * frequency, level and bandwidth buttons are exposed as public fields, which init fills after
 * inflating.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class ManualEQItem extends LinearLayout{
       public LinearLayout ly_manual_eq;
       public Button 	      btn_title;  //title  1 2 3
       public Button 	      btn_freq;  //改变频率
       public Button       btn_level;  //改变增益
       public Button 		 btn_bw; //带宽
    /**
     * Skips init, so the layout is not inflated and all five view fields stay null.
     */
    public ManualEQItem(Context context) {
        super(context);
    }

    public ManualEQItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ManualEQItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this as root must happen before the lookups, which search this view's
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_manual_eq_item, this);

        ly_manual_eq	= (LinearLayout)  findViewById(R.id.id_ly_manual_eq);
        btn_title 	    = (Button)  findViewById(R.id.id_btn_title_name); //通道名称
        btn_freq    = (Button)  findViewById(R.id.id_btn_freq);
        btn_level     = (Button) findViewById(R.id.id_btn_level); //增益
        btn_bw          = (Button)   findViewById(R.id.id_btn_bw);

    }
}
