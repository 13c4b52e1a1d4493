/*
 * Drives the output-mixer page, where one output channel at a time gets a level and a phase flag
 * from each of 16 input rows. The selected output is the shared static Common.OutputChannel, and
 * every value lives in the shared Data.receive_ouput[output] record, in the fields IN1_Vol to
 * IN16_Vol. The low 7 bits of each field hold the level and bit 7 (0b10000000) holds the phase.
 * Seek bars, +/- buttons (click or long-press repeat) and the phase icon write into those fields
 * and then redraw the rows from them. FlashPageUI also does a full redraw: button highlight, row
 * visibility from Data.receive_sys.SourBit, then values and phase icons.
 */
package viewFragment;

import DataStructure.Data;

import Item.MixerItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import app.listener.MixerChannelClickListener;
import app.listener.MixerTouchListener;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

public class ouputMixerFragment extends Fragment {

	/**
	 * Application context, set in onCreateView; used only to read the button text colours in
	 * FlashPageUI.
	 */
	private Context mcontext;
	/**
	 * Row widgets indexed by input number. Each row's views carry that index as their tag, so the
	 * shared listeners know which field to touch.
	 */
	private MixerItem mixerItems[] = new MixerItem[ScalpInfo.OUT_MIXER_USE];
	/**
	 * Output selector buttons. Index i is output i and also the index into Data.receive_ouput.
	 */
	private Button btn_output[] = new Button[ScalpInfo.OUT_CH_MAX_USE];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Taken before inflation, so FlashPageUI can resolve colours once the view exists.
		mcontext = getActivity().getApplicationContext();
		// The layout is inflated with no parent; the fragment framework attaches the returned
		// view.
		View view = inflater.inflate(R.layout.fragment_mixer, null);  

		initView(view);
		return view;
	}
	
	/**
	 * Full redraw for the current Common.OutputChannel. Order: button highlight, then row
	 * visibility, then values and phase icons.
	 */
	public void FlashPageUI() {
		// Before onCreateView has run, the rows are still null. The method then returns instead of
		// failing on the widget calls.
		if(mixerItems[0] == null)
			return;
		
		// First put every button into the normal state, so only the current selection stays
		// highlighted.
		for (int i = 0; i < btn_output.length; i++) {
			btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
			btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
		}
		btn_output[Common.OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.red));
		btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);

		// With linking on, the linked output also gets the pressed background but keeps white
		// text. The bounds check skips a link index that has no button.
		if (Common.bool_OutChLink)
			if (ManageUtil.getLinkChannel() < ScalpInfo.OUT_CH_MAX_USE)
				btn_output[ManageUtil.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
		setLyMixVisiable();
		FlashChannelUI();

	}
	
	
	/**
	 * Redraws only the phase icons of the current output. A field with bit 7 clear shows the
	 * normal image; any other field shows the pressed image.
	 */
	public void setState()
	{
		for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
			if(getMixerPhase(Common.OutputChannel,i) == 0)
				mixerItems[i].imageView_phase.setImageResource(R.mipmap.clb_eq_resetg_normal);
			else
				mixerItems[i].imageView_phase.setImageResource(R.mipmap.clb_eq_resetg_press);

		}		
	}
	/**
	 * Copies each row's level from the data record into its text and its seek bar, then refreshes
	 * the phase icons. It reads the data and never writes it.
	 */
	private void FlashChannelUI() {
		for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
			mixerItems[i].txt_val.setText(String.valueOf(getMixerVal(Common.OutputChannel, i)));
			mixerItems[i].horizontalProgressSeekBar.setProgress(getMixerVal(Common.OutputChannel, i));
		}
		
		setState();
	}
	
	/**
	 * Lower bound for the +/- buttons. The upper bound is Common.MAX_MIXER_VAL, which is also the
	 * seek bar maximum.
	 */
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Moves one input's level on the current output by one step, clamped to the range. For
	 * example, at the maximum an increase still writes the same value and redraws.
	 */
	private void MixerVal_INC_SUB(boolean increase,int ch) {
		if (increase) {
			int value = getMixerVal(Common.OutputChannel,ch);
			value++;
			if (value > Common.MAX_MIXER_VAL) {
				value = Common.MAX_MIXER_VAL;
			}
			setMixerVal(Common.OutputChannel, value,ch);
			FlashChannelUI();
		} else {
			int value = getMixerVal(Common.OutputChannel,ch) - 1;
			if (value < DEFAULT_VALUE) {
				value = DEFAULT_VALUE;
			}
			setMixerVal(Common.OutputChannel, value,ch);
			FlashChannelUI();
		}
	}

	/**
	 * Maps an input index 0–15 to its INn_Vol field in Data.receive_ouput[packet]. An index
	 * outside 0–15 leaves volume at 0.
	 */
	private int getMixerVal(int packet, int chan) {
		int volume = 0;
		switch (chan) {
		case 0:
			volume = Data.receive_ouput[packet].IN1_Vol;
			break;

		case 1:
			volume = Data.receive_ouput[packet].IN2_Vol;
			break;
		case 2:
			volume = Data.receive_ouput[packet].IN3_Vol;
			break;

		case 3:
			volume = Data.receive_ouput[packet].IN4_Vol;
			break;

		case 4:
			volume = Data.receive_ouput[packet].IN5_Vol;
			break;

		case 5:
			volume = Data.receive_ouput[packet].IN6_Vol;
			break;

		case 6:
			volume = Data.receive_ouput[packet].IN7_Vol;
			break;

		case 7:
			volume = Data.receive_ouput[packet].IN8_Vol;
			break;

		case 8:
			volume = Data.receive_ouput[packet].IN9_Vol;
			break;

		case 9:
			volume = Data.receive_ouput[packet].IN10_Vol;
			break;

		case 10:
			volume = Data.receive_ouput[packet].IN11_Vol;
			break;

		case 11:
			volume = Data.receive_ouput[packet].IN12_Vol;
			break;

		case 12:
			volume = Data.receive_ouput[packet].IN13_Vol;
			break;

		case 13:
			volume = Data.receive_ouput[packet].IN14_Vol;
			break;

		case 14:
			volume = Data.receive_ouput[packet].IN15_Vol;
			break;

		case 15:
			volume = Data.receive_ouput[packet].IN16_Vol;
			break;
		}
		// The raw field, phase bit included, goes through ManageUtil.decimalValueOfLowest7Bits
		// before it is returned.
		return ManageUtil.decimalValueOfLowest7Bits(volume);
	}	
	
	/**
	 * Returns the phase bit as it sits in the field: 128 when set, 0 when clear, never 1. For
	 * example, a field of 0b10000101 gives 0b10000000. Callers therefore compare only with 0.
	 */
	private int getMixerPhase(int packet, int chan) {
		int volume = 0;
		switch (chan) {
		case 0:
			volume = Data.receive_ouput[packet].IN1_Vol;
			break;

		case 1:
			volume = Data.receive_ouput[packet].IN2_Vol;
			break;
		case 2:
			volume = Data.receive_ouput[packet].IN3_Vol;
			break;

		case 3:
			volume = Data.receive_ouput[packet].IN4_Vol;
			break;

		case 4:
			volume = Data.receive_ouput[packet].IN5_Vol;
			break;

		case 5:
			volume = Data.receive_ouput[packet].IN6_Vol;
			break;

		case 6:
			volume = Data.receive_ouput[packet].IN7_Vol;
			break;

		case 7:
			volume = Data.receive_ouput[packet].IN8_Vol;
			break;

		case 8:
			volume = Data.receive_ouput[packet].IN9_Vol;
			break;

		case 9:
			volume = Data.receive_ouput[packet].IN10_Vol;
			break;

		case 10:
			volume = Data.receive_ouput[packet].IN11_Vol;
			break;

		case 11:
			volume = Data.receive_ouput[packet].IN12_Vol;
			break;

		case 12:
			volume = Data.receive_ouput[packet].IN13_Vol;
			break;

		case 13:
			volume = Data.receive_ouput[packet].IN14_Vol;
			break;

		case 14:
			volume = Data.receive_ouput[packet].IN15_Vol;
			break;

		case 15:
			volume = Data.receive_ouput[packet].IN16_Vol;
			break;
		}
		return volume & 0b10000000;
	}

	// Replaces the lowest 7 bits (the volume) and keeps the higher bits (the phase)
	private void setMixerVal(int packet, int val, int chan) {
		// Example: a field 0b10000101 (phase set, level 5) with val 9 becomes 0b10000000 after the
		// mask and 0b10001001 after the OR. An index outside 0–15 changes nothing.
		switch (chan) {
		case 0:
			Data.receive_ouput[packet].IN1_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN1_Vol |= val;
			break;

		case 1:
			Data.receive_ouput[packet].IN2_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN2_Vol |= val;
			break;
		case 2:
			Data.receive_ouput[packet].IN3_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN3_Vol |= val;
			break;

		case 3:
			Data.receive_ouput[packet].IN4_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN4_Vol |= val;
			break;

		case 4:
			Data.receive_ouput[packet].IN5_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN5_Vol |= val;
			break;

		case 5:
			Data.receive_ouput[packet].IN6_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN6_Vol |= val;
			break;

		case 6:
			Data.receive_ouput[packet].IN7_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN7_Vol |= val;
			break;

		case 7:
			Data.receive_ouput[packet].IN8_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN8_Vol |= val;
			break;

		case 8:
			Data.receive_ouput[packet].IN9_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN9_Vol |= val;
			break;

		case 9:
			Data.receive_ouput[packet].IN10_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN10_Vol |= val;
			break;

		case 10:
			Data.receive_ouput[packet].IN11_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN11_Vol |= val;
			break;

		case 11:
			Data.receive_ouput[packet].IN12_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN12_Vol |= val;
			break;

		case 12:
			Data.receive_ouput[packet].IN13_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN13_Vol |= val;
			break;

		case 13:
			Data.receive_ouput[packet].IN14_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN14_Vol |= val;
			break;

		case 14:
			Data.receive_ouput[packet].IN15_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN15_Vol |= val;
			break;

		case 15:
			Data.receive_ouput[packet].IN16_Vol &= ~0b01111111;
			Data.receive_ouput[packet].IN16_Vol |= val;
			break;
		}

	}
	/**
	 * Sets bit 7 of one input's field on Common.OutputChannel and leaves the level bits alone. The
	 * boolean parameter is not read.
	 */
	private void setMixerPhaseOne(boolean increase, int chan) {
		switch (chan) {
		case 0:
			Data.receive_ouput[Common.OutputChannel].IN1_Vol |= 0b10000000;

			break;

		case 1:
			Data.receive_ouput[Common.OutputChannel].IN2_Vol |= 0b10000000;
			break;
		case 2:
			Data.receive_ouput[Common.OutputChannel].IN3_Vol |= 0b10000000;
			break;

		case 3:
			Data.receive_ouput[Common.OutputChannel].IN4_Vol |= 0b10000000;
			break;

		case 4:
			Data.receive_ouput[Common.OutputChannel].IN5_Vol |= 0b10000000;
			break;

		case 5:
			Data.receive_ouput[Common.OutputChannel].IN6_Vol |= 0b10000000;
			break;

		case 6:
			Data.receive_ouput[Common.OutputChannel].IN7_Vol |= 0b10000000;
			break;

		case 7:
			Data.receive_ouput[Common.OutputChannel].IN8_Vol |= 0b10000000;
			break;

		case 8:
			Data.receive_ouput[Common.OutputChannel].IN9_Vol |= 0b10000000;
			break;

		case 9:
			Data.receive_ouput[Common.OutputChannel].IN10_Vol |= 0b10000000;
			break;

		case 10:
			Data.receive_ouput[Common.OutputChannel].IN11_Vol |= 0b10000000;
			break;

		case 11:
			Data.receive_ouput[Common.OutputChannel].IN12_Vol |= 0b10000000;
			break;

		case 12:
			Data.receive_ouput[Common.OutputChannel].IN13_Vol |= 0b10000000;
			break;

		case 13:
			Data.receive_ouput[Common.OutputChannel].IN14_Vol |= 0b10000000;
			break;

		case 14:
			Data.receive_ouput[Common.OutputChannel].IN15_Vol |= 0b10000000;
			break;

		case 15:
			Data.receive_ouput[Common.OutputChannel].IN16_Vol |= 0b10000000;
			break;
		}
	}

	/**
	 * Clears bit 7 of one input's field on Common.OutputChannel; the level bits stay as they are.
	 */
	private void setMixerPhaseZero(boolean increase, int chan) {
		switch (chan) {
		case 0:
			Data.receive_ouput[Common.OutputChannel].IN1_Vol &= ~0b10000000;

			break;

		case 1:
			Data.receive_ouput[Common.OutputChannel].IN2_Vol &= ~0b10000000;
			break;
		case 2:
			Data.receive_ouput[Common.OutputChannel].IN3_Vol &= ~0b10000000;
			break;

		case 3:
			Data.receive_ouput[Common.OutputChannel].IN4_Vol &= ~0b10000000;
			break;

		case 4:
			Data.receive_ouput[Common.OutputChannel].IN5_Vol &= ~0b10000000;
			break;

		case 5:
			Data.receive_ouput[Common.OutputChannel].IN6_Vol &= ~0b10000000;
			break;

		case 6:
			Data.receive_ouput[Common.OutputChannel].IN7_Vol &= ~0b10000000;
			break;

		case 7:
			Data.receive_ouput[Common.OutputChannel].IN8_Vol &= ~0b10000000;
			break;

		case 8:
			Data.receive_ouput[Common.OutputChannel].IN9_Vol &= ~0b10000000;
			break;

		case 9:
			Data.receive_ouput[Common.OutputChannel].IN10_Vol &= ~0b10000000;
			break;

		case 10:
			Data.receive_ouput[Common.OutputChannel].IN11_Vol &= ~0b10000000;
			break;

		case 11:
			Data.receive_ouput[Common.OutputChannel].IN12_Vol &= ~0b10000000;
			break;

		case 12:
			Data.receive_ouput[Common.OutputChannel].IN13_Vol &= ~0b10000000;
			break;

		case 13:
			Data.receive_ouput[Common.OutputChannel].IN14_Vol &= ~0b10000000;
			break;

		case 14:
			Data.receive_ouput[Common.OutputChannel].IN15_Vol &= ~0b10000000;
			break;

		case 15:
			Data.receive_ouput[Common.OutputChannel].IN16_Vol &= ~0b10000000;
			break;
		}
		
	}

	/**
	 * Binds the 16 row widgets and 10 output buttons by their layout ids, then tags them and
	 * labels them from Common. initClick comes last because its listeners read these tags and the
	 * filled arrays.
	 */
	private void initView(View view) {
		mixerItems[0] = ((MixerItem) view.findViewById(R.id.id_mixer_1));
		mixerItems[1] = ((MixerItem) view.findViewById(R.id.id_mixer_2));
		mixerItems[2] = ((MixerItem) view.findViewById(R.id.id_mixer_3));
		mixerItems[3] = ((MixerItem) view.findViewById(R.id.id_mixer_4));
		mixerItems[4] = ((MixerItem) view.findViewById(R.id.id_mixer_5));
		mixerItems[5] = ((MixerItem) view.findViewById(R.id.id_mixer_6));
		mixerItems[6] = ((MixerItem) view.findViewById(R.id.id_mixer_7));
		mixerItems[7] = ((MixerItem) view.findViewById(R.id.id_mixer_8));
		mixerItems[8] = ((MixerItem) view.findViewById(R.id.id_mixer_9));
		mixerItems[9] = ((MixerItem) view.findViewById(R.id.id_mixer_10));
		mixerItems[10] = ((MixerItem) view.findViewById(R.id.id_mixer_11));
		mixerItems[11] = ((MixerItem) view.findViewById(R.id.id_mixer_12));
		mixerItems[12] = ((MixerItem) view.findViewById(R.id.id_mixer_13));
		mixerItems[13] = ((MixerItem) view.findViewById(R.id.id_mixer_14));
		mixerItems[14] = ((MixerItem) view.findViewById(R.id.id_mixer_15));
		mixerItems[15] = ((MixerItem) view.findViewById(R.id.id_mixer_16));

		btn_output[0] = ((Button) view.findViewById(R.id.id_b_channel10_0));
		btn_output[1] = ((Button) view.findViewById(R.id.id_b_channel10_1));
		btn_output[2] = ((Button) view.findViewById(R.id.id_b_channel10_2));
		btn_output[3] = ((Button) view.findViewById(R.id.id_b_channel10_3));
		btn_output[4] = ((Button) view.findViewById(R.id.id_b_channel10_4));
		btn_output[5] = ((Button) view.findViewById(R.id.id_b_channel10_5));
		btn_output[6] = ((Button) view.findViewById(R.id.id_b_channel10_6));
		btn_output[7] = ((Button) view.findViewById(R.id.id_b_channel10_7));
		btn_output[8] = ((Button) view.findViewById(R.id.id_b_channel10_8));
		btn_output[9] = ((Button) view.findViewById(R.id.id_b_channel10_9));
		
		// The tag on each output button is the output index. The button text comes from
		// Common.outputName at the same index.
		for (int i = 0; i < btn_output.length; i++) {
			btn_output[i].setTag(i);
			btn_output[i].setText(Common.outputName[i]);
		}

		// Every clickable part of a row gets the row index as its tag. A single listener shape
		// then serves all rows, and the seek bar range is fixed to Common.MAX_MIXER_VAL.
		for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
			mixerItems[i].setTag(i);
			mixerItems[i].txt_ch.setText(Common.mixerName[i]);
			mixerItems[i].horizontalProgressSeekBar.setTag(i);
			mixerItems[i].horizontalProgressSeekBar.setProgressMax(Common.MAX_MIXER_VAL);
			mixerItems[i].txt_ch.setTag(i);
			mixerItems[i].txt_val.setTag(i);
			mixerItems[i].btn_sub.setTag(i);
			mixerItems[i].btn_inc.setTag(i);
			mixerItems[i].imageView_phase.setTag(i);
		}
		initClick();
	}

	/**
	 * Creates one MixerChannelClickListener per output button, each holding this fragment, and
	 * wires every row's controls. All row handlers write the data first and redraw afterwards.
	 */
	private void initClick() {
		for (int i = 0; i < btn_output.length; i++) {
			btn_output[i].setOnClickListener(new MixerChannelClickListener(this));
		}

		for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
			// Any progress change writes that level straight into the current output's field. It
			// then redraws every row, not only the one that moved.
			mixerItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener((seekBar, progress) -> {
				setMixerVal(Common.OutputChannel, progress, (Integer) seekBar.getTag());
				FlashChannelUI();
				System.out.println("BUG 嘻嘻fdfdf嘻>>>>" +Data.receive_ouput[Common.OutputChannel].IN1_Vol);
			});

			// One shared touch listener instance serves all seek bars.
			mixerItems[i].horizontalProgressSeekBar.setOnTouchListener(MixerTouchListener.INSTANCE);

			// Long press repeats on the row whose button is held
			final MixerItem item = mixerItems[i];
			// Repeats are capped at Common.LongClickMax and go straight to MixerVal_INC_SUB.
			// Unlike a single click, they do not update Common.IutputChannel.
			mixerItems[i].btn_inc.setLongClickRepeatListener(() -> MixerVal_INC_SUB(true, (Integer) item.btn_inc.getTag()),
					Common.LongClickMax);

			mixerItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A click records the row as the shared Common.IutputChannel and then steps
					// that row's level up by one.
					Common.IutputChannel = (Integer) v.getTag();
					MixerVal_INC_SUB(true,Common.IutputChannel);
					System.out.println("BUG 增加嘻嘻嘻>>>>" +Integer.toBinaryString(Data.receive_ouput[Common.OutputChannel].IN1_Vol));
				}
			});

			mixerItems[i].btn_sub.setLongClickRepeatListener(() -> MixerVal_INC_SUB(false, (Integer) item.btn_sub.getTag()),
					Common.LongClickMax);

			mixerItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Common.IutputChannel = (Integer) v.getTag();
					MixerVal_INC_SUB(false,Common.IutputChannel);
					System.out.println("BUG 减少嘻嘻嘻>>>>" +Integer.toBinaryString(Data.receive_ouput[Common.OutputChannel].IN1_Vol));
				}
			});
			
			mixerItems[i].imageView_phase.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Common.IutputChannel = (Integer) v.getTag() ;
					// Toggles the phase: a clear bit gets set, a set bit gets cleared. The level
					// bits are left as they were.
					if(getMixerPhase(Common.OutputChannel,Common.IutputChannel)==0)
					{
						setMixerPhaseOne(false,Common.IutputChannel);
					}
					else
					{
						setMixerPhaseZero(false,Common.IutputChannel);
					}	
					// Only the phase icons change here, so the level widgets are not redrawn.
					setState();
					System.out.println("BUG 嘻嘻嘻>>>>" +Data.receive_ouput[Common.OutputChannel].IN1_Vol);
				}
			});
		}

	}

	/**
	 * Shows the rows by groups of sources, decided by the bits of Data.receive_sys.SourBit. For
	 * example, SourBit 0b101 shows rows 0–3 and 6–7 and hides the rest.
	 */
	private void setLyMixVisiable() {
		int res_arr[] = new int[16];
		// Reads bits 0–8 one at a time. The shift binds tighter than the mask, so each entry is 0
		// or 1.
		for (int i = 8; i >= 0; i--) {
			res_arr[i] = Data.receive_sys.SourBit >>> i & 0b00000001;
		}

		// Everything is hidden first, so a group whose bit is clear stays hidden after earlier
		// redraws. Rows 14 and 15 are not shown by any group below.
		for (int i = 0; i < mixerItems.length; i++) {
			mixerItems[i].setVisibility(View.GONE);
		}
		// A
		if (res_arr[0] == 1) {
			for (int i = 0; i < 4; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
		// B
		if (res_arr[1] == 1) {
			// Bit 1 shows rows 4–5. The later groups cover two rows each in the same way.
			for (int i = 4; i < 6; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
		// C
		if (res_arr[2] == 1) {
			for (int i = 6; i < 8; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
		// D
		if (res_arr[3] == 1) {
			for (int i = 8; i < 10; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
		// E
		if (res_arr[5] == 1) {
			// This group reads bit 5; bit 4 is extracted but no group uses it.
			for (int i = 10; i < 12; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
		// F
		if (res_arr[6] == 1) {
			for (int i = 12; i < 14; i++) {
				mixerItems[i].setVisibility(View.VISIBLE);
			}
		}
	}

}
