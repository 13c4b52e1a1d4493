/*
 * Shows a title-less dialog of five source buttons and highlights the one whose index arrives in
 * the arguments under ST_DataOPT. A tap on a source button is reported to the registered listener
 * by its index. onCreateView reads the argument, inflates the layout and wires clicks through
 * initView and initclick, then repaints with FlashPageUI. The exit button and every source button
 * all cancel the dialog, but only the source buttons notify the listener.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class bootInputsourceDialogFragment extends DialogFragment {
	private Context mContext;
	private int data = 0;
	private Button Exit;

	// Index into btn_select of the highlighted button. It must stay within 0..4 or FlashPageUI
	// indexes past the array; onCreateView replaces the initial DataOPT_LP.
	private int DataOPT = DataOPT_LP;
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	private TextView Msg;

	private Button btn_exit;

	private Button[] btn_select = new Button[5];
	private TextView title_oct;

	@SuppressLint("ResourceAsColor")
	private void FlashPageUI() {
		for(int i=0;i<btn_select.length;i++) {
			btn_select[i].setTextColor(mContext.getResources().getColor(R.color.white));
			btn_select[i].setBackgroundResource(R.drawable.button_style);
		}
		btn_select[DataOPT].setBackgroundResource(R.drawable.btn_press);
	}

	private void initView(View view) {
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);

		btn_select[0] = (Button) view.findViewById(R.id.id_hi_level);
		btn_select[1] = (Button) view.findViewById(R.id.id_low_level);
		btn_select[2] = (Button) view.findViewById(R.id.id_optical);
		btn_select[3] = (Button) view.findViewById(R.id.id_player);
		btn_select[4] = (Button) view.findViewById(R.id.id_close);

		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
		initclick();
	}

	private void initclick() {
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});
		for(int i=0;i<btn_select.length;i++) {
			// The tag carries the array index into the click handler, so one handler body can tell
			// which of the five buttons was tapped.
			btn_select[i].setTag(i);
			btn_select[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (int)v.getTag();
					if (mSetOnClickDialogListener!=null) {
						// Reports the tapped index with the flag fixed at true before the dialog
						// closes; the fourth button reports 3.
						mSetOnClickDialogListener.onClickDialogListener(i, true);
					}
					getDialog().cancel();
				}
			});
		}

	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
		this.mSetOnClickDialogListener = listener;
	}

	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		public void onClickDialogListener(int arg, boolean onoff);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Bundle.getInt returns 0 when the key is absent, so a missing ST_DataOPT highlights the
		// first button. getArguments itself must not return null.
		DataOPT = getArguments().getInt(ST_DataOPT);
		mContext = getActivity();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.clb_dialog_boot_source_select, container, false);
		initView(view);

		// Must follow initView, which fills btn_select; before that call the array holds nulls.
		FlashPageUI();
		return view;
	}
}
