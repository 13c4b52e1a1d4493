/*
 * Wraps layout_manual_freq_item as a LinearLayout row whose container and title, frequency, filter
 * and octave buttons are exposed through public fields. init fills them once the three-argument
 * constructor has inflated the layout.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

public class ManualFreqEQItem extends LinearLayout{
       public LinearLayout ly_manual_freq;
       public Button 	      btn_title;  //title  1 2 3
       public Button       btn_freq;  //频率
       public Button 		 btn_filter; //高通 低通
       public Button		btn_oct;

    /**
     * Runs no init, so a row made this way has no inflated children and null view fields.
     */
    public ManualFreqEQItem(Context context) {
        super(context);
    }

    public ManualFreqEQItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ManualFreqEQItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // The lookups below rely on this inflate having attached the layout's views under this
        // row.
        LayoutInflater.from(context).inflate(R.layout.layout_manual_freq_item, this);

        ly_manual_freq	= (LinearLayout)  findViewById(R.id.id_ly_manual_freq);
        btn_title 	    = (Button)  findViewById(R.id.id_btn_title_name); //通道名称
        btn_freq    = (Button)  findViewById(R.id.id_btn_freq); //频率
        btn_filter     =(Button) findViewById(R.id.id_btn_filter); //高通低通切换
        btn_oct      =(Button) findViewById(R.id.id_btn_oct); //oct

    }
}
