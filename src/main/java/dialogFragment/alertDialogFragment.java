/*
 * Shows a yes/no prompt built from the fragment's arguments. ST_SetMessage is the text, and
 * ST_DataOPT is an int the host picks to tell its prompts apart; it is handed back unchanged.
 * onCreateView reads both arguments and inflates the layout. initView then wires the buttons and
 * initData shows the text, in that order because initData needs TVMessage.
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
 * OK/Cancel confirmation showing the ST_SetMessage argument. It closes itself and reports
 * (ST_DataOPT, true) on OK and (ST_DataOPT, false) on Cancel to the listener set at click time.
 */
public class alertDialogFragment extends DialogFragment  {
	public static final String ST_SetMessage = "ST_SetMessage";
	public static final String ST_DataOPT="ST_DataOPT";

	private TextView TVMessage;
	private Button BtnOK;
	private Button BtnCancel;

	/**
	 * Only handed back to the listener; this class never interprets it.
	 */
	private int DataOPT =0;
	private String SetMessage ="";
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener 
	{    
		void onClickDialogListener(int DataOPT,boolean OK);   
	}

	private void initView(View view)
	{
		BtnOK = (Button)view.findViewById(R.id.id_b_save);
		BtnCancel = (Button)view.findViewById(R.id.id_b_cancel);
		TVMessage= (TextView)view.findViewById(R.id.id_tv_message);
		BtnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the host hears the answer; the listener is read
				// at click time, so one set after showing still gets it.
				getDialog().cancel() ;
				if (mSetOnClickDialogListener != null)
				{
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,true);
				}
			}
		});
		BtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().cancel() ;
				if (mSetOnClickDialogListener != null)
				{
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,false);
				}
			}
		});
	}

	private void initData()
	{
		TVMessage.setText(SetMessage);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) 
	{    
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;   
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		// getInt yields 0 when the key is absent, but the arguments Bundle itself must be set
		// before the dialog is shown.
		DataOPT = this.getArguments().getInt(ST_DataOPT);
		// A missing message falls back to an empty string.
		SetMessage = this.getArguments().getString(ST_SetMessage, "");

		View view = inflater.inflate(R.layout.clb_dialog_alert, container, false);

		initView(view);
		initData();
		return view;
	}

}
