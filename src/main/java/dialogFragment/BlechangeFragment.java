/*
 * Shows a dialog with one switch and passes each toggle straight to the host's onclick listener as
 * setBoolFlag(on); nothing is stored here. The callback reads the listener field when the toggle
 * happens, so the host may set it before or after the view exists.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dsp.hy.R;

import tool.SwitchButton;

/**
 * BLE change dialog: one switch whose taps go to the listener the host hands in.
 */
public class BlechangeFragment extends DialogFragment {

	private SwitchButton switchButton;
	/**
	 * Null until the host sets it; toggles made before then are dropped.
	 */
	private onclick mSetOnClickDialogListener;

	public interface onclick {
		public void setBoolFlag(boolean flag);
	}

	private void initView(View view)
	{
		switchButton = (SwitchButton) view.findViewById(R.id.id_img_switch);
		switchButton.setOnToggleChanged(new SwitchButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (mSetOnClickDialogListener != null) {
					mSetOnClickDialogListener.setBoolFlag(on);
				}
			}
		});
	}

	public void OnSetOnClickDialogListener(
			onclick mSetOnClickDialogListener) {
		this.mSetOnClickDialogListener = mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		// Tapping outside closes the dialog without any callback.
		getDialog().setCanceledOnTouchOutside(true);
		View view = inflater.inflate(R.layout.clb_dialog_ble_change, container, false);
		initView(view);
		return view;
	}

}
