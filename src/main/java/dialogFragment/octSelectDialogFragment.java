/*
 * Shows nine buttons for a filter choice on the current output channel, titled high-pass or
 * low-pass according to the ST_DataOPT argument, and reports the tapped button's index (0 to 8) to
 * the registered listener before closing. The ST_Data and ST_DataOPT arguments must be set before
 * the dialog is shown, because onCreateView reads them from getArguments before building the view.
 * FlashPageUI picks the title and reads the matching filter value from Data.receive_ouput at
 * Common.OutputChannel, then passes that value to setVisiableAndGone.
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class octSelectDialogFragment extends DialogFragment   {
	public static final String ST_Data="Data";
	public static final String ST_DataOPT="ST_DataOPT";
	public static final int DataOPT_HP=0;
	public static final int DataOPT_LP=1;

	private SetOnClickDialogListener mSetOnClickDialogListener;

	private Button btn_exit;
	private int data =0;
	private	int DataOPT=1;

	private Button Exit;
	private TextView Msg;
	private TextView title_oct;

	private int maxOct = 8;
	// Nine slots, one for each id_oct button; the array index is the value reported when that
	// button is tapped.
	private Button[] btn_oct = new Button[9];

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int Msgid, boolean Result);
	}

	private void FlashPageUI() {
		int f_value =0;
		// DataOPT_HP (0) selects the high-pass title and h_filter; every other value, including
		// the default 1, falls through to low-pass and l_filter.
		if(DataOPT==DataOPT_HP)
		{
			title_oct.setText(this.getResources().getString(R.string.HighPassFilter));
			// Common.OutputChannel must be a valid index into Data.receive_ouput, or this access
			// throws.
			f_value =Data.receive_ouput[Common.OutputChannel].h_filter;
		}
		else
		{
			title_oct.setText(this.getResources().getString(R.string.LowPassFilter));
			f_value =Data.receive_ouput[Common.OutputChannel].l_filter;

		}
		setVisiableAndGone(f_value);

	}
	private void setVisiableAndGone(int f_value)
	{
		
	}

	private void initView(View view) {
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);
		btn_oct[0] = ((Button) view.findViewById(R.id.id_oct_1));
		btn_oct[1] = ((Button) view.findViewById(R.id.id_oct_2));
		btn_oct[2] = ((Button) view.findViewById(R.id.id_oct_3));
		btn_oct[3] = ((Button) view.findViewById(R.id.id_oct_4));
		btn_oct[4] = ((Button) view.findViewById(R.id.id_oct_5));
		btn_oct[5] = ((Button) view.findViewById(R.id.id_oct_6));
		btn_oct[6] = ((Button) view.findViewById(R.id.id_oct_7));
		btn_oct[7] = ((Button) view.findViewById(R.id.id_oct_8));
		btn_oct[8] = ((Button) view.findViewById(R.id.id_oct_9));
		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		for(int i = 0;i<btn_oct.length;i++)
		{
			// Tags are set here, before initclick attaches listeners that cast them back to
			// Integer.
			btn_oct[i].setTag(i);
		}
		initclick();
	}
	
	private void initclick() {

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The exit button closes the dialog without calling the listener.
				getDialog().cancel();
			}
		});
		for(int i=0;i<btn_oct.length;i++)
		{
			btn_oct[i].setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null) {
						// Reports the index with Result true, then cancels the dialog.
						mSetOnClickDialogListener.onClickDialogListener((Integer)v.getTag(), true);
					} 
					getDialog().cancel();

				}
				});

		}
	}
	
	public void OnSetOnClickDialogListener(
			SetOnClickDialogListener mSetOnClickDialogListener) {
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// getArguments() must be non-null, so the caller has to use setArguments; a missing key
		// reads as 0, which for ST_DataOPT means high-pass.
		data = this.getArguments().getInt(ST_Data);
		DataOPT= this.getArguments().getInt(ST_DataOPT);
		getDialog().requestWindowFeature(STYLE_NO_TITLE);

		View view = inflater.inflate(R.layout.clb_dialog_oct_select, container,
				false);
		initView(view);

		FlashPageUI();
		return view;
	}

}
