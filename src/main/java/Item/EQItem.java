/*
 * A list row for one EQ band. It inflates layout_eq_item into itself and exposes the band's number
 * label, seek bar, gain, Q and frequency buttons and reset controls as public fields, which the
 * caller fills and attaches listeners to.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.EQ_SeekBar;

public class EQItem extends LinearLayout{
       public TextView        B_ID;  //段号 1..31
       public Button          B_Gain; //增益
       public Button          B_BW;   //Q
       public Button          B_Freq; //频率
       public ImageView       img_ResetEQ;
       public LinearLayout    LY_ResetEQ;
       public EQ_SeekBar      eq_SeekBar;

    /**
     * Unlike the attribute constructors, this one skips init, so every view field stays null when
     * a row is built this way.
     */
    public EQItem(Context context) {
        super(context);
    }

    public EQItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public EQItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root adds the layout's views as children, so the findViewById calls
     * below search only this row; the fields stay null until it runs.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_eq_item, this);

        B_ID        = (TextView) findViewById(R.id.id_eq_num);
        eq_SeekBar  = (EQ_SeekBar) findViewById(R.id.id_eq_seekbar);
        B_Gain      = (Button) findViewById(R.id.id_eq_gain);
        B_BW        = (Button) findViewById(R.id.id_eq_bw);
        B_Freq      = (Button) findViewById(R.id.id_eq_freq);
        LY_ResetEQ  = (LinearLayout) findViewById(R.id.id_eq_reset_ly);
        img_ResetEQ = (ImageView) findViewById(R.id.id_eq_reset_img);

    }
}
