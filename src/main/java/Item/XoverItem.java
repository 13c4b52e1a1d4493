/*
 * A list row for one output's crossover. It inflates layout_xover_item into itself and exposes the
 * channel button and the high-pass and low-pass type, slope and frequency buttons as public
 * fields, which the caller sets and listens to.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class XoverItem extends LinearLayout{
       public LinearLayout ly_xover;
       public Button       CH;        //通道名称
       public Button       HP_Filter; //高通类型
       public Button       HP_Level;  //高通斜率
       public Button       HP_Freq;   //高通频率
       public Button       LP_Filter; //低通类型
       public Button       LP_Level;  //低通斜率
       public Button       LP_Freq;   //低通频率

    /**
     * This constructor never calls init, so every field, ly_xover included, remains null; only the
     * attribute constructors give a usable row.
     */
    public XoverItem(Context context) {
        super(context);
    }

    public XoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public XoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come first, because each lookup below searches the children that this inflate
     * just attached to the row.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_xover_item, this);

        ly_xover   = (LinearLayout) findViewById(R.id.id_ly_xover);
        CH         = (Button) findViewById(R.id.id_xover_ch);
        HP_Filter  = (Button) findViewById(R.id.id_xover_hp_filter);
        HP_Level   = (Button) findViewById(R.id.id_xover_hp_level);
        HP_Freq    = (Button) findViewById(R.id.id_xover_hp_freq);
        LP_Filter  = (Button) findViewById(R.id.id_xover_lp_filter);
        LP_Level   = (Button) findViewById(R.id.id_xover_lp_level);
        LP_Freq    = (Button) findViewById(R.id.id_xover_lp_freq);

    }
}
