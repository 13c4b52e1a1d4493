/*
 * Inflates clb_viewitem_audioitem into this LinearLayout and exposes its title TextView and select
 * Button as public fields.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

public class audioItem extends LinearLayout{
	 public TextView     txt_title;
     public Button       btn_sel;
     
	/**
	 * Unlike the other rows, this constructor chains through to the three-argument one, so init
	 * always runs and the fields are set whichever constructor is used.
	 */
	public audioItem(Context context) {
		this(context,null);
	}
	public audioItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public audioItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.clb_viewitem_audioitem, this);
		txt_title 	    = (TextView)  findViewById(R.id.id_title);
		btn_sel 	    = (Button)  findViewById(R.id.id_audio_sel);
	}
 
}
