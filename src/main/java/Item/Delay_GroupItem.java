/*
 * Builds one delay-group row as a compound LinearLayout. The three-argument constructor inflates
 * clb_delay_group_item into this view. init then looks up each child and stores it in a public
 * field, so the owning screen reads and wires those views directly. The fields hold views only
 * after init has run.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.HorizontalProgressSeekBar;

public class Delay_GroupItem extends LinearLayout{

    public Button btn_output;
    public Button   btn_inc;
    public Button   btn_sub;
    public TextView txt_ms;
    public TextView txt_cm;
    public TextView txt_inch;
    /**
     * Fixed at six slots, filled in order from btn_delay_group_1 to btn_delay_group_6, so index i
     * holds the button with suffix i+1.
     */
    public Button[] btn_delay_group = new Button[6];
    public HorizontalProgressSeekBar horizontalProgressSeekBar;
    public LinearLayout rlyout_link_group;

    public Button txt_type_name;
    public RelativeLayout rl_xiala;
    /**
     * Calls no init, so a row built with this constructor never inflates its layout and every view
     * field stays null.
     */
    public Delay_GroupItem(Context context) {
        super(context);
    }

    public Delay_GroupItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public Delay_GroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated children to this row, which is why the
        // findViewById calls below, run on this view, can find them.
        LayoutInflater.from(context).inflate(R.layout.clb_delay_group_item, this);

        btn_output 	    = (Button)  findViewById(R.id.id_btn_outputchannel);
        txt_ms	    = (TextView)  findViewById(R.id.id_txt_ms);
        txt_cm      = (TextView)  findViewById(R.id.id_txt_cm);
        txt_inch    = (TextView)  findViewById(R.id.id_txt_inch);

        horizontalProgressSeekBar = (HorizontalProgressSeekBar) findViewById(R.id.id_seek_delay_group);
        rlyout_link_group = (LinearLayout) findViewById(R.id.id_rlyout_link_group);
        txt_type_name = findViewById(R.id.txt_type_name);
        rl_xiala = findViewById(R.id.ly_xiala);
        btn_sub 	    = (Button)  findViewById(R.id.id_sub_sub);
        btn_inc 	    = (Button)  findViewById(R.id.id_inc_inc);

        btn_delay_group[0] = findViewById(R.id.btn_delay_group_1);
        btn_delay_group[1] = findViewById(R.id.btn_delay_group_2);
        btn_delay_group[2] = findViewById(R.id.btn_delay_group_3);
        btn_delay_group[3] = findViewById(R.id.btn_delay_group_4);
        btn_delay_group[4] = findViewById(R.id.btn_delay_group_5);
        btn_delay_group[5] = findViewById(R.id.btn_delay_group_6);



    }
}
