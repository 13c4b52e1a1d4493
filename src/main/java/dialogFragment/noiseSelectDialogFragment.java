/*
 * Shows ten buttons for choosing a noise setting, highlights the one stored in
 * Data.receive_sys.Noise, and reports a tapped button's index (0 to 9) to the registered listener
 * before closing. onCreateView inflates the layout, then initView fills btn_noise and attaches
 * listeners through initclick, and only after that does FlashPageUI paint the selection, since it
 * touches every array slot. The dialog does not write the chosen index into Data itself; the
 * listener receives it.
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

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class noiseSelectDialogFragment extends DialogFragment   {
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

	private int maxOct = 10;
	// Sized by maxOct, which is 10, to match the ten id_noise buttons looked up in initView; each
	// slot's index is also the value sent to the listener.
	private Button[] btn_noise = new Button[maxOct];

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int Msgid, boolean Result);
	}

	// Resets every button to the normal white style first, so exactly one button ends up showing
	// the pressed background.
	private void FlashPageUI() {
		for(int i = 0;i<btn_noise.length;i++)
		{
			btn_noise[i].setTextColor(this.getResources().getColor(R.color.white));
			btn_noise[i].setBackgroundResource(R.drawable.button_style);
		}
	
		// Values above 9 are clamped to 9 and written back into the shared Data, e.g. Noise 12
		// becomes 9 and the tenth button is shown pressed.
		if(Data.receive_sys.Noise> btn_noise.length-1)
		{
			Data.receive_sys.Noise = btn_noise.length-1;
		}
		btn_noise[Data.receive_sys.Noise].setBackgroundResource(R.drawable.btn_press);
	}

	private void initView(View view) {
		btn_noise[0] = ((Button) view.findViewById(R.id.id_noise_1));
		btn_noise[1] = ((Button) view.findViewById(R.id.id_noise_2));
		btn_noise[2] = ((Button) view.findViewById(R.id.id_noise_3));
		btn_noise[3] = ((Button) view.findViewById(R.id.id_noise_4));
		btn_noise[4] = ((Button) view.findViewById(R.id.id_noise_5));
		btn_noise[5] = ((Button) view.findViewById(R.id.id_noise_6));
		btn_noise[6] = ((Button) view.findViewById(R.id.id_noise_7));
		btn_noise[7] = ((Button) view.findViewById(R.id.id_noise_8));
		btn_noise[8] = ((Button) view.findViewById(R.id.id_noise_9));
		btn_noise[9] = ((Button) view.findViewById(R.id.id_noise_10));
		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		initclick();
	}
	
	private void initclick() {

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes without calling the listener, leaving the stored noise value as it was.
				getDialog().cancel();
			}
		});
		for(int i=0;i<btn_noise.length;i++)
		{
			// The index is kept as the view's tag so each listener can recover which button was
			// tapped; it is read back as an Integer.
			btn_noise[i].setTag(i);
			btn_noise[i].setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if (mSetOnClickDialogListener != null) {
						// Result is always true here; the listener runs before the dialog is
						// cancelled.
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
		getDialog().requestWindowFeature(STYLE_NO_TITLE);

		View view = inflater.inflate(R.layout.dialog_noise_select, container,
				false);
		initView(view);

		FlashPageUI();
		return view;
	}

}
