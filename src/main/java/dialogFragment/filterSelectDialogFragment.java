/*
 * Lets the user pick one of three filter types for one side of a crossover. onCreateView reads the
 * current type and the side from the arguments before inflating. initView binds the title and the
 * three buttons and tags them 0..2, initclick wires them, and FlashPageUI sets the title and marks
 * the current button. The dialog writes nothing itself; the chosen type goes only to the listener.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Picks the filter type of the high-pass (ST_DataOPT 0) or low-pass (1): 0 Linkwitz-Riley,
 * 1 Bessel, 2 Butterworth. "Data" is the current type, shown marked. A tap reports (type, true)
 * and closes.
 */
public class filterSelectDialogFragment extends DialogFragment   {
	public static final String ST_Data="Data";
	public static final String ST_DataOPT="ST_DataOPT";
	public static final int DataOPT_HP=0;
	public static final int DataOPT_LP=1;

	private SetOnClickDialogListener mSetOnClickDialogListener;

	private Button btn_exit;
	/**
	 * The current type from the arguments; a value outside 0..2 leaves every button unmarked.
	 */
	private int data =0;
	private	int DataOPT=0;

	private TextView title_filter;
	private Button[] btn_filter = new Button[3];

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int type, boolean Result);
	}

	private void FlashPageUI() {
		// Only 0 gets the high-pass title; 1 and any other value show low-pass.
		if(DataOPT==DataOPT_HP)
		{
			title_filter.setText(this.getResources().getString(R.string.HighPassFilter));
		}
		else
		{
			title_filter.setText(this.getResources().getString(R.string.LowPassFilter));
		}
		for(int i = 0;i<btn_filter.length;i++)
		{
			// Example: data 2 gives btn_press to button 2 and button_style to buttons 0 and 1.
			btn_filter[i].setBackgroundResource(i == data ? R.drawable.btn_press : R.drawable.button_style);
		}
	}

	private void initView(View view) {
		title_filter = (TextView) view.findViewById(R.id.id_oct_title);
		btn_filter[0] = ((Button) view.findViewById(R.id.id_filter_0));
		btn_filter[1] = ((Button) view.findViewById(R.id.id_filter_1));
		btn_filter[2] = ((Button) view.findViewById(R.id.id_filter_2));
		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		for(int i = 0;i<btn_filter.length;i++)
		{
			// Tags must be set before any click, because the handler reports the tag as the type.
			btn_filter[i].setTag(i);
		}
		initclick();
	}

	private void initclick() {

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Exit closes without calling the listener, so the host sees no result.
				getDialog().cancel();
			}
		});
		for(int i=0;i<btn_filter.length;i++)
		{
			btn_filter[i].setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null) {
						// The listener runs before cancel; Result is always true here.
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
		// Both keys default to 0 when absent, which means Linkwitz-Riley and the high-pass.
		data = this.getArguments().getInt(ST_Data);
		DataOPT= this.getArguments().getInt(ST_DataOPT);
		getDialog().requestWindowFeature(STYLE_NO_TITLE);

		View view = inflater.inflate(R.layout.clb_dialog_filter_select, container,
				false);
		initView(view);
		FlashPageUI();
		return view;
	}

}
