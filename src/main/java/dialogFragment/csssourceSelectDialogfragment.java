/*
 * Edits two parts of the shared Data model inside a title-less dialog. Seven check boxes edit the
 * input-source bit mask Data.receive_sys.SourBit. Six mixer rows edit levels and a phase bit for
 * the output channel named by Common.OutputChannel. onCreateView finds the views and attaches
 * listeners, then FlashPageUI copies model state into the widgets. Each user change writes
 * straight into Data and redraws, and check-box changes also notify the registered listener. A
 * drop-down from the channel button switches Common.OutputChannel and redraws the page for the new
 * channel.
 */
package dialogFragment;

import DataStructure.Data;

import Item.MixerItem0;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.ui.listener.ShowOrderTypeClickListener;
import app.ui.listener.DisallowInterceptTouchListener;
import app.ui.listener.SourceCancelClickListener;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.ManageUtil;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class csssourceSelectDialogfragment extends DialogFragment {

	// Static, so every instance shares it. Each element holds one bit of SourBit, rewritten by
	// decimalToBinary and by check-box taps.
	private static int num[] = new int[16];

	// Splits the lowest 9 bits into num, num[0] being the lowest bit
	public static void decimalToBinary(int c) {
		// The shift binds before the mask, so each element is 0 or 1. Bits 0 to 8 are written,
		// which is more than the seven check boxes read; c = 5 leaves num[0]=1, num[1]=0, num[2]=1
		// and zeros above.
		for (int index = 8; index >= 0; index--) {
			num[index] = c >>> index & 1;
		}
	}

	// Packs num[7..0] back into SourBit, num[0] being the lowest bit
	public static void binaryToDecimal(int[] a) {
		// Builds the binary text from num[7] down to num[0], so num = {1,0,1,0,0,0,0,0} gives
		// "00000101" and SourBit 5. num[8] is not read, so bits above 7 of the old SourBit are not
		// kept.
		String str = "";
		int i;
		int k;
		for (i = 7; i >= 0; i--) {
			k = a[i];
			str = str + k;
		}
		Data.receive_sys.SourBit = Integer.valueOf(str, 2);
	}

	private Button btn_ch_select;
	private CheckBox[] check_css_inputsource = new CheckBox[7];
	private ImageView img_exit;
	private SetOnClickDialogListener mSetOnClickDialogListener;

	// Number of mixer rows. The loops over mixerItems and the index switches in the getters and
	// setters all use indices 0..5.
	private int maxMixer = 6;
	private MixerItem0[] mixerItems = new MixerItem0[6];

	private void FlashChannelUI() {
		// Redraws every row from Data for the current output channel, both the number and the bar,
		// then relabels the channel button.
		for (int i = 0; i < maxMixer; i++) {
			mixerItems[i].txt_val.setText(String.valueOf(getMixerVal(Common.OutputChannel, i)));
			mixerItems[i].horizontalProgressSeekBar.setProgress(getMixerVal(Common.OutputChannel, i));
		}
		setCHText();
	}

	private void FlashPageUI() {
		// Refreshes the static num from SourBit before reading it, since num may still hold values
		// from earlier taps or another instance.
		decimalToBinary(Data.receive_sys.SourBit);
		for (int i = 0; i < check_css_inputsource.length; i++) {
			if (num[i] == 0) {
				check_css_inputsource[i].setChecked(false);
			} else {
				check_css_inputsource[i].setChecked(true);
			}
		}

		setCHText();
		FlashChannelUI();
	}

	private int getMixerPhase(int ch, int index) {
		// Returns 0x80 or 0, the top bit of the row's byte; indices outside 0..5 report 0.
		switch (index) {
		case 0:
			return Data.receive_ouput[ch].IN1_Vol & 0x80;
		case 1:
			return Data.receive_ouput[ch].IN2_Vol & 0x80;
		case 2:
			return Data.receive_ouput[ch].IN3_Vol & 0x80;
		case 3:
			return Data.receive_ouput[ch].IN4_Vol & 0x80;
		case 4:
			return Data.receive_ouput[ch].IN5_Vol & 0x80;
		case 5:
			return Data.receive_ouput[ch].IN6_Vol & 0x80;
		default:
			break;
		}
		return 0;
	}

	private int getMixerVal(int ch, int index) {
		// Each row's level sits in the low seven bits of its INn_Vol field, with bit 0x80 used for
		// phase. An index outside 0..5 falls through to the value for 0.
		switch (index) {
		case 0:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN1_Vol);
		case 1:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN2_Vol);
		case 2:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN3_Vol);
		case 3:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN4_Vol);
		case 4:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN5_Vol);
		case 5:
			return ManageUtil.decimalValueOfLowest7Bits(Data.receive_ouput[ch].IN6_Vol);
		default:
			break;
		}
		return ManageUtil.decimalValueOfLowest7Bits(0);
	}

	private void initView(View v) {
		btn_ch_select = (Button) v.findViewById(R.id.id_ch_select);
		mixerItems[0] = (MixerItem0) v.findViewById(R.id.id_mixer_1);
		mixerItems[1] = (MixerItem0) v.findViewById(R.id.id_mixer_2);
		mixerItems[2] = (MixerItem0) v.findViewById(R.id.id_mixer_3);
		mixerItems[3] = (MixerItem0) v.findViewById(R.id.id_mixer_4);
		mixerItems[4] = (MixerItem0) v.findViewById(R.id.id_mixer_5);
		mixerItems[5] = (MixerItem0) v.findViewById(R.id.id_mixer_6);

		for (int i = 0; i < maxMixer; i++) {
			// Tags every sub-view with its row index, so the shared handlers know which INn_Vol
			// field to edit.
			mixerItems[i].setTag(i);
			mixerItems[i].txt_ch.setText(Common.mixerName[i]);
			mixerItems[i].horizontalProgressSeekBar.setTag(i);
			// Uses the same ceiling that MixerVal_INC_SUB clamps to, so the bar and the buttons
			// share one range.
			mixerItems[i].horizontalProgressSeekBar.setProgressMax(Common.MAX_MIXER_VAL);
			mixerItems[i].txt_ch.setTag(i);
			mixerItems[i].txt_val.setTag(i);
			mixerItems[i].btn_sub.setTag(i);
			mixerItems[i].btn_inc.setTag(i);
			mixerItems[i].imageView_phase.setTag(i);
		}

		// Array order decides bit position: box i shows and sets bit i of SourBit, so the
		// usb_audio box maps to bit 6.
		check_css_inputsource[0] = (CheckBox) v.findViewById(R.id.hi_level);
		check_css_inputsource[1] = (CheckBox) v.findViewById(R.id.aux_level);
		check_css_inputsource[2] = (CheckBox) v.findViewById(R.id.blue_tooth);
		check_css_inputsource[3] = (CheckBox) v.findViewById(R.id.optical);
		check_css_inputsource[4] = (CheckBox) v.findViewById(R.id.coaxial);
		check_css_inputsource[5] = (CheckBox) v.findViewById(R.id.player);
		check_css_inputsource[6] = (CheckBox) v.findViewById(R.id.usb_audio);

		img_exit = (ImageView) v.findViewById(R.id.id_exit);

		for (int i = 0; i < check_css_inputsource.length; i++) {
			check_css_inputsource[i].setTag(i);
		}
	}

	private void initclick() {
		img_exit.setOnClickListener(new SourceCancelClickListener(this));

		for (int i = 0; i < check_css_inputsource.length; i++) {
			check_css_inputsource[i].setTag(i);
			check_css_inputsource[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
				int index = (int) buttonView.getTag();
				// setChecked calls from FlashPageUI also fire this listener, but without a press,
				// so only real taps write back into num and SourBit.
				if (buttonView.isPressed()) {
					if (isChecked) {
						num[index] = 1;
					} else {
						num[index] = 0;
					}
					// Rewrites SourBit from the whole array after each tap; unchecking box 0 while
					// SourBit is 5 gives 4.
					binaryToDecimal(num);
					if (mSetOnClickDialogListener != null) {
						mSetOnClickDialogListener.onClickDialogListener();
					}
				}
			});
		}

		btn_ch_select.setOnClickListener(new ShowOrderTypeClickListener(this));

		for (int i = 0; i < maxMixer; i++) {
			mixerItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener((seekBar, progress) -> {
				// Writes the bar position as the new level for the row in the seek bar's tag, then
				// redraws all rows from Data.
				setMixerVal(Common.OutputChannel, progress, (Integer) seekBar.getTag());
				FlashChannelUI();
				System.out.println("BUG \u563b\u563bfdfdf\u563b>>>>" + Data.receive_ouput[Common.OutputChannel].IN1_Vol);
			});
			mixerItems[i].horizontalProgressSeekBar.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);
			// Long press repeats on the row whose button is held
			final MixerItem0 item = mixerItems[i];
			mixerItems[i].btn_inc.setLongClickRepeatListener(() -> MixerVal_INC_SUB(true, (Integer) item.btn_inc.getTag()), Common.LongClickMax);
			mixerItems[i].btn_inc.setOnClickListener((view) -> {
				// Records the tapped row in the static Common.IutputChannel, then steps that row's
				// level up by one.
				Common.IutputChannel = (Integer) view.getTag();
				MixerVal_INC_SUB(true, Common.IutputChannel);
				String IN1 = Integer.toBinaryString(Data.receive_ouput[Common.OutputChannel].IN1_Vol);
				System.out.println("BUG \u589e\u52a0\u563b\u563b\u563b>>>>" + IN1);
			});
			mixerItems[i].btn_sub.setLongClickRepeatListener(() -> MixerVal_INC_SUB(false, (Integer) item.btn_sub.getTag()), Common.LongClickMax);
			mixerItems[i].btn_sub.setOnClickListener((View view) -> {
				Common.IutputChannel = (Integer) view.getTag();
				MixerVal_INC_SUB(false, Common.IutputChannel);
				String IN1 = Integer.toBinaryString(Data.receive_ouput[Common.OutputChannel].IN1_Vol);
				System.out.println("BUG \u51cf\u5c11\u563b\u563b\u563b>>>>" + IN1);
			});

			mixerItems[i].imageView_phase.setOnClickListener((view) -> {
				Common.IutputChannel = (Integer) view.getTag();

				// Toggles bit 0x80: a clear bit is set and a set bit is cleared, while the seven
				// level bits stay as they were.
				if (getMixerPhase(Common.OutputChannel, Common.IutputChannel) == 0) {
					setMixerPhaseOne(false, Common.IutputChannel);
				} else {
					setMixerPhaseZero(false, Common.IutputChannel);
				}
				setCHText();
				System.out.println("BUG \u563b\u563b\u563b>>>>" + Data.receive_ouput[Common.OutputChannel].IN1_Vol);
			});
		}
	}

	private void MixerVal_INC_SUB(boolean type, int index) {
		int Vol;
		// Steps the current level by one and clamps it to 0..Common.MAX_MIXER_VAL. A decrement at
		// 0 stays 0, and an increment at the maximum stays at the maximum.
		Vol = getMixerVal(Common.OutputChannel, index);
		if (type) {
			Vol++;
			if (Vol > Common.MAX_MIXER_VAL) {
				Vol = Common.MAX_MIXER_VAL;
			}
		} else {
			Vol--;
			if (Vol < 0) {
				Vol = 0;
			}
		}
		setMixerVal(Common.OutputChannel, Vol, index);
		FlashChannelUI();
	}

	private void setCHText() {
		// Covers channels 0 to 9, matching the ten popup entries; any other value leaves the
		// button text unchanged.
		switch (Common.OutputChannel) {
		case 0:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH1));
			break;
		case 1:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH2));
			break;
		case 2:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH3));
			break;
		case 3:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH4));
			break;
		case 4:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH5));
			break;
		case 5:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH6));
			break;
		case 6:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH7));
			break;
		case 7:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH8));
			break;
		case 8:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH9));
			break;
		case 9:
			btn_ch_select.setText(getContext().getResources().getString(R.string.CH10));
			break;
		}
	}

	private void setMixerPhaseOne(boolean OnOff, int index) {

		switch (index) {
		case 0:
			// OR with 0x80 sets the phase bit and keeps the level bits, so 0x05 becomes 0x85.
			Data.receive_ouput[Common.OutputChannel].IN1_Vol = Data.receive_ouput[Common.OutputChannel].IN1_Vol | 0x80;
			break;
		case 1:
			Data.receive_ouput[Common.OutputChannel].IN2_Vol = Data.receive_ouput[Common.OutputChannel].IN2_Vol | 0x80;
			break;
		case 2:
			Data.receive_ouput[Common.OutputChannel].IN3_Vol = Data.receive_ouput[Common.OutputChannel].IN3_Vol | 0x80;
			break;
		case 3:
			Data.receive_ouput[Common.OutputChannel].IN4_Vol = Data.receive_ouput[Common.OutputChannel].IN4_Vol | 0x80;
			break;
		case 4:
			Data.receive_ouput[Common.OutputChannel].IN5_Vol = Data.receive_ouput[Common.OutputChannel].IN5_Vol | 0x80;
			break;
		case 5:
			Data.receive_ouput[Common.OutputChannel].IN6_Vol = Data.receive_ouput[Common.OutputChannel].IN6_Vol | 0x80;
			break;
		default:
			break;
		}
	}

	private void setMixerPhaseZero(boolean OnOff, int index) {
		switch (index) {
		case 0:
			// AND with ~0x80 clears only the phase bit, so 0x85 becomes 0x05.
			Data.receive_ouput[Common.OutputChannel].IN1_Vol = Data.receive_ouput[Common.OutputChannel].IN1_Vol & ~0x80;
			break;
		case 1:
			Data.receive_ouput[Common.OutputChannel].IN2_Vol = Data.receive_ouput[Common.OutputChannel].IN2_Vol & ~0x80;
			break;
		case 2:
			Data.receive_ouput[Common.OutputChannel].IN3_Vol = Data.receive_ouput[Common.OutputChannel].IN3_Vol & ~0x80;
			break;
		case 3:
			Data.receive_ouput[Common.OutputChannel].IN4_Vol = Data.receive_ouput[Common.OutputChannel].IN4_Vol & ~0x80;
			break;
		case 4:
			Data.receive_ouput[Common.OutputChannel].IN5_Vol = Data.receive_ouput[Common.OutputChannel].IN5_Vol & ~0x80;
			break;
		case 5:
			Data.receive_ouput[Common.OutputChannel].IN6_Vol = Data.receive_ouput[Common.OutputChannel].IN6_Vol & ~0x80;
			break;
		default:
			break;
		}

	}

	private void setMixerVal(int ch, int val, int index) {
		switch (index) {
		case 0:
			// Precedence makes this (old & ~0x7f) | val: the level bits are cleared and replaced
			// while bit 0x80 and above stay. 0x85 with val 10 becomes 0x8A. val must stay within
			// 0..0x7f to leave the phase bit alone.
			Data.receive_ouput[ch].IN1_Vol = Data.receive_ouput[ch].IN1_Vol & ~0x7f | val;
			break;
		case 1:
			Data.receive_ouput[ch].IN2_Vol = Data.receive_ouput[ch].IN2_Vol & ~0x7f | val;
			break;
		case 2:
			Data.receive_ouput[ch].IN3_Vol = Data.receive_ouput[ch].IN3_Vol & ~0x7f | val;
			break;
		case 3:
			Data.receive_ouput[ch].IN4_Vol = Data.receive_ouput[ch].IN4_Vol & ~0x7f | val;
			break;
		case 4:
			Data.receive_ouput[ch].IN5_Vol = Data.receive_ouput[ch].IN5_Vol & ~0x7f | val;
			break;
		case 5:
			Data.receive_ouput[ch].IN6_Vol = Data.receive_ouput[ch].IN6_Vol & ~0x7f | val;
			break;
		default:
			break;
		}
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
		this.mSetOnClickDialogListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.clb_dialog_css_source, container, false);
		// initView must run before initclick, and both before FlashPageUI, because the later steps
		// read the widgets the earlier one looks up.
		initView(view);
		initclick();
		FlashPageUI();
		return view;
	}

	public void showOrderType() {
		View pop_view = getActivity().getLayoutInflater().inflate(R.layout.pop_view_ch, null);
		Button[] btns = new Button[10];
		btns[0] = (Button) pop_view.findViewById(R.id.id_btn_1);
		btns[1] = (Button) pop_view.findViewById(R.id.id_btn_2);
		btns[2] = (Button) pop_view.findViewById(R.id.id_btn_3);
		btns[3] = (Button) pop_view.findViewById(R.id.id_btn_4);
		btns[4] = (Button) pop_view.findViewById(R.id.id_btn_5);
		btns[5] = (Button) pop_view.findViewById(R.id.id_btn_6);
		btns[6] = (Button) pop_view.findViewById(R.id.id_btn_7);
		btns[7] = (Button) pop_view.findViewById(R.id.id_btn_8);
		btns[8] = (Button) pop_view.findViewById(R.id.id_btn_9);
		btns[9] = (Button) pop_view.findViewById(R.id.id_btn_10);

		// The popup matches the channel button's width and is focusable, so it takes input while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(pop_view, btn_ch_select.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(btn_ch_select);
		for (int i = 0; i < btns.length; i++) {
			btns[i].setTag(i);
			btns[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("BUG \u8fd9\u4e2a\u7684\u503c\u4e3a---->>>>" + v.getTag());
					// The new channel decides which Data.receive_ouput row every later read and
					// write uses, so the whole page is redrawn before the popup closes.
					Common.OutputChannel = (int) v.getTag();
					setCHText();
					FlashPageUI();
					popupWindow.dismiss();
				}
			});
		}
	}

	public interface SetOnClickDialogListener {
		public void onClickDialogListener();
	}
}
