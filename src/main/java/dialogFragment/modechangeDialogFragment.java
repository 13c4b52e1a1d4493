/*
 * Shows a dialog with one switch that mirrors and flips the shared standby flag
 * Data.receive_sys.Waitmode. onCreateView styles the window and inflates the layout, then runs
 * initView before initData, so the switch is found and given its toggle listener before it is set
 * to match the current flag. The back key is swallowed, but a touch outside still closes the
 * dialog.
 */
package dialogFragment;

import DataStructure.Data;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dsp.hy.R;

import tool.SwitchButton;

public class modechangeDialogFragment extends DialogFragment {

	private SwitchButton switchButton;
	private onclick mSetOnClickDialogListener;
	private Context mcontext;

	public interface onclick {
		public void setBoolFlag(boolean flag);
	}

	private void initView(View view)
	{
		switchButton = (SwitchButton) view.findViewById(R.id.id_img_switch);
		switchButton.setOnToggleChanged(new SwitchButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// 每次切换时翻转待机模式
				if (Data.receive_sys.Waitmode == 0) {
					// Reached only when Waitmode was 0; any other value, not just 1, counts as on
					// and is reset to 0 in the else branch.
					Data.receive_sys.Waitmode=1;
				} else {
					Data.receive_sys.Waitmode=0;
				}

			}
		});

		// 屏蔽返回键，防止dialog被返回键关闭
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				// Returning true consumes the event so the dialog's default back handling never
				// runs; every other key returns false and is handled as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					return true;
				} else
					return false;
			}
		});
	}

	private void initData()
	{
		// Only 0 shows the switch off; any nonzero Waitmode shows it on, which matches the toggle
		// rule.
		if(Data.receive_sys.Waitmode==0){
			switchButton.setToggleOff();
		}else{
			switchButton.setToggleOn();
		}
	}

	private void initClick()
	{

	}

	public void OnSetOnClickDialogListener(
			onclick mSetOnClickDialogListener) {
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.clb_dialog_mode_change,container, false);
		mcontext = this.getActivity();
		initView(view);
		initData();
		initClick();
		return view;
	}

}
