/*
 * Shows and edits the output-channel equalizer. Each band has a row with a gain seek bar and
 * buttons for gain, bandwidth and frequency, and there are buttons to pick the output channel,
 * reset to defaults and toggle all bands flat. All state lives in the static Data and Common
 * holders: Common.OutputChannel picks the channel, Common.EQ_Num picks the band being edited, and
 * Data.receive_ouput, default_ouput and bypass_ouput hold the live, default and stored band
 * values. Single-band edits and the full reset write receive_ouput, call ManageUtil.DataLink with
 * a LinkFlag naming what changed, and redraw the curve. onCreateView must run initView before
 * FlashPageUI and initClick, because both dereference the views and mcontext that initView sets.
 */
package viewFragment;

import DataStructure.Data;

import Item.EQItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.util.Utils;

import com.dsp.hy.R;

import comon.Common;
import comon.LinkFlag;
import comon.ScalpInfo;

import app.listener.ManualEqClickListener;

import dataGeneral.ManageUtil;

import dialogFragment.alertDialogFragment;
import dialogFragment.setEQDialogFragment;

import tool.EQLine;
import tool.EQ_SeekBar;

public class eqFragment extends Fragment {

    /**
     * One confirm dialog shared by the reset and recover buttons. Its click listener is replaced
     * on every press, so a confirm runs the action of whichever button was pressed last.
     */
    private alertDialogFragment alertDialogFragment;

    private Button btn_reset, btn_revocer, btn_encrypt, btn_hor_eq;

    private Context mcontext;
    /**
     * One row per band, where array index i matches EQ[i] in the channel data. The row views carry
     * i as their tag so that listeners can recover the band.
     */
    private EQItem[] eqItems = new EQItem[ScalpInfo.MAX_OUT_EQ];

    /**
     * Array index i is the channel number that a click on the button writes to
     * Common.OutputChannel.
     */
    private Button[] btn_output = new Button[ScalpInfo.OUT_CH_MAX_USE];
    private EQLine eqLine;

    /**
     * True when at least one band on the current channel is off EQ_LEVEL_ZERO. CheckEQByPass
     * recomputes it from the levels, and Set_Recover flips it.
     */
    private boolean bool_ByPass = false;

    /**
     * Created lazily on first use and shared by the gain, bandwidth and frequency buttons of every
     * band.
     */
    private setEQDialogFragment seteqdialog = null;

    /**
     * Returns true at the first band whose level differs from EQ_LEVEL_ZERO. It returns false only
     * when all MAX_OUT_EQ levels of the current channel equal EQ_LEVEL_ZERO.
     */
    private boolean ByEQPass(){
        for(int i=0;i<ScalpInfo.MAX_OUT_EQ;i++){
            if(Data.receive_ouput[Common.OutputChannel].EQ[i].level != Common.EQ_LEVEL_ZERO)
                return true;
        }
        return false;
    }
    /**
     * Syncs the recover button with the live levels. If any band is non-flat, the button offers
     * Bypass_EQ with the pressed background; otherwise it offers Restore_EQ. This does not change
     * the text color, which only Set_Recover sets.
     */
    private void CheckEQByPass(){
        bool_ByPass = ByEQPass();
        if(bool_ByPass){
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
        }else if(!bool_ByPass){
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
        }
    }
    /**
     * Sets each band's reset icon: the normal image when the level sits at EQ_LEVEL_ZERO, the
     * pressed image otherwise.
     */
    private void CheckEQOneByOneLevel(){
        for(int i=0; i<eqItems.length; i++){
            if(Data.receive_ouput[Common.OutputChannel].EQ[i].level == Common.EQ_LEVEL_ZERO){
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
            }else{
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
            }
        }
    }

    /**
     * Copies only the stored levels back into the live data. Frequency, bandwidth, shelf and type
     * stay as they are.
     */
    private void EQ_StoreTo_Cur(){
        for(int i=0;i<ScalpInfo.MAX_OUT_EQ;i++){
            Data.receive_ouput[Common.OutputChannel].EQ[i].level = Data.bypass_ouput[Common.OutputChannel].EQ[i].level;
        }
    }
    /**
     * Order matters here. The button state is refreshed from the levels first, then EQLine redraws
     * the curve from the live receive_ouput data of the current channel.
     */
    private void FlashEQPic(){
        CheckEQByPass();
        eqLine.SetEQLineData(Data.receive_ouput[Common.OutputChannel]);

    }
    /**
     * Copies all five band fields from the defaults. It also clears every saved per-band level in
     * GainBuf, so a later reset-icon press has nothing to restore.
     */
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default(){
        for(int i=0;i < ScalpInfo.MAX_OUT_EQ;i++){
            Data.receive_ouput[Common.OutputChannel].EQ[i].freq = Data.default_ouput[Common.OutputChannel].EQ[i].freq;
            Data.receive_ouput[Common.OutputChannel].EQ[i].level = Data.default_ouput[Common.OutputChannel].EQ[i].level;
            Data.receive_ouput[Common.OutputChannel].EQ[i].bw = Data.default_ouput[Common.OutputChannel].EQ[i].bw;
            Data.receive_ouput[Common.OutputChannel].EQ[i].shf_db = Data.default_ouput[Common.OutputChannel].EQ[i].shf_db;
            Data.receive_ouput[Common.OutputChannel].EQ[i].type = Data.default_ouput[Common.OutputChannel].EQ[i].type;
            Common.GainBuf[Common.OutputChannel][i] = Common.EQ_LEVEL_ZERO;
        }
    }
    /**
     * Saves only the levels into bypass_ouput. EQ_StoreTo_Cur later reads them back.
     */
    private void SaveEQTo_EQ_Store(){
        for(int i=0;i < ScalpInfo.MAX_OUT_EQ;i++){
            Data.bypass_ouput[Common.OutputChannel].EQ[i].level = Data.receive_ouput[Common.OutputChannel].EQ[i].level;
        }
    }

    /**
     * Toggles the whole channel between flat and stored levels. If any band is non-flat, the
     * levels are saved to bypass_ouput and all are set to EQ_LEVEL_ZERO. Otherwise the saved
     * levels are copied back. FlashPageUI then redraws, and its CheckEQByPass recomputes
     * bool_ByPass from the resulting levels.
     */
    private void Set_Recover(){
        if(bool_ByPass){
            bool_ByPass = false;
            SaveEQTo_EQ_Store();
            for(int i=0; i< ScalpInfo.MAX_OUT_EQ; i++){
                Data.receive_ouput[Common.OutputChannel].EQ[i].level = Common.EQ_LEVEL_ZERO;
            }
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_normal));
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
        }else if(!bool_ByPass){
            bool_ByPass = true;
            EQ_StoreTo_Cur();
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_press));
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
        }
        FlashPageUI();
    }

    private void initClick() {

        // Broadcasts on the "freshen_BroadcastReceiver" action with a "notify" extra chosen from
        // Common.EncryptId, which FlashPageUI sets to 0, 1 or 2. The extra is 7 when EncryptId is
        // 1, and 9 for any other value.
        btn_encrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("freshen_BroadcastReceiver");
                int key;
                if(Common.EncryptId == 1){
                    key = 7;
                }else{
                    key = 9;
                }
                intent.putExtra("notify", key);
                mcontext.sendBroadcast(intent);
            }
        });

        // Each channel button's tag is its index. A click selects that channel and redraws the
        // whole page for it.
        for(int i=0;i<ScalpInfo.OUT_CH_MAX_USE; i++){
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {

                    Common.OutputChannel = (Integer) v.getTag();

                    FlashPageUI();
                }
            });
        }
        for(int i=0; i< eqItems.length; i++){
            eqItems[i].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
            eqItems[i].eq_SeekBar.setTag(Integer.valueOf(i));
            // Asking the parent not to intercept touches keeps a scrolling container from taking
            // over a drag on the bar. Returning false still lets the seek bar handle the event
            // itself.
            eqItems[i].eq_SeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            // A bar position maps to a level by adding EQ_LEVEL_MIN, so progress 0 is the lowest
            // level. Moving the bar also clears this band's saved level in GainBuf, so a later
            // reset-icon press will not bring back an older value.
            eqItems[i].eq_SeekBar.setOnSeekBarChangeListener(new EQ_SeekBar.OnEQSeekBarChangeListener(){
                @Override
                public void onProgressChanged(EQ_SeekBar seekBar, int progress) {
                    Common.EQ_Num = (Integer) seekBar.getTag();
                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = progress + Common.EQ_LEVEL_MIN;
                    eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.setEQGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                    Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Common.EQ_LEVEL_ZERO;
                    CheckEQOneByOneLevel();
                    ManageUtil.DataLink(LinkFlag.EQ_Level_Type);
                    FlashEQPic();
                }
            });
            eqItems[i].B_Gain.setTag(i);
            // The three field buttons share one dialog, and DATATYPE_ST tells it which field to
            // edit: 2 for gain, 0 for bandwidth and 1 for frequency. The listener is replaced on
            // each click, so callbacks always go to the handler for the field and band tapped
            // last.
            eqItems[i].B_Gain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Common.EQ_Num = (Integer) v.getTag();
                    Bundle b = Utils.bundleInt("DATATYPE_ST", 2);
                    b.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                    if (seteqdialog == null) seteqdialog = new setEQDialogFragment();
                    // setArguments and show run only when the dialog is not already added. A
                    // second tap while it is open keeps its current arguments but still swaps the
                    // listener.
                    if (!seteqdialog.isAdded()) {
                        seteqdialog.setArguments(b);
                        seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }
                    seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                        // Converts the dialog's progress back to a level the same way the seek bar
                        // does. It then moves the row's seek bar to match.
                        public void GainSeekBarListener(int progress) {
                            Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = progress + Common.EQ_LEVEL_MIN;
                            eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.setEQGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                            eqItems[Common.EQ_Num].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                            ManageUtil.DataLink(LinkFlag.EQ_Level_Type);
                            FlashEQPic();
                        }

                        public void FreqSeekbarListener(int progress) {
                        }

                        public void BWSeekBarListener(int progress) {
                        }
                    });
                }
            });
            eqItems[i].B_BW.setTag(i);
            eqItems[i].B_BW.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Common.EQ_Num = (Integer) v.getTag();
                    Bundle b = Utils.bundleInt("DATATYPE_ST", 0);
                    // The dialog works on bandwidth minus 4, and the callback adds 4 back. For
                    // example, a stored bw of 10 opens the dialog at 6, and dialog progress 6
                    // writes bw 10.
                    b.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw - 4);
                    if (seteqdialog == null) seteqdialog = new setEQDialogFragment();
                    if (!seteqdialog.isAdded()) {
                        seteqdialog.setArguments(b);
                        seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }
                    seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                        public void GainSeekBarListener(int progress) {
                        }

                        public void FreqSeekbarListener(int progress) {
                        }

                        public void BWSeekBarListener(int progress) {
                            Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw = progress + 4;
                            eqItems[Common.EQ_Num].B_BW.setText(ManageUtil.setEQBW(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw));
                            FlashEQPic();
                            ManageUtil.DataLink(LinkFlag.EQ_BW_Type);
                        }
                    });
                }
            });
            eqItems[i].B_Freq.setTag(i);
            eqItems[i].B_Freq.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Common.EQ_Num = (Integer) v.getTag();
                    Bundle b = Utils.bundleInt("DATATYPE_ST", 1);
                    // Frequency is passed and stored without any offset. The button text is the
                    // raw value followed by "Hz".
                    b.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq);
                    if (seteqdialog == null) seteqdialog = new setEQDialogFragment();
                    if (!seteqdialog.isAdded()) {
                        seteqdialog.setArguments(b);
                        seteqdialog.show(getActivity().getFragmentManager(), "setEQDialogFragment");
                    }
                    seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                        public void GainSeekBarListener(int progress) {
                        }

                        public void FreqSeekbarListener(int progress) {
                            Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq = progress;
                            eqItems[Common.EQ_Num].B_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq) + "Hz");
                            FlashEQPic();
                            ManageUtil.DataLink(LinkFlag.EQ_Freq_Type);
                        }

                        public void BWSeekBarListener(int progress) {
                        }
                    });
                }
            });
            // Per-band toggle, with GainBuf holding the level to restore. EQ_LEVEL_ZERO in GainBuf
            // means nothing is saved. A flat band with a saved value gets that value back. A
            // non-flat band with nothing saved has its level saved and is then zeroed. In the
            // other two combinations the level stays as it is, but the row, the curve and the
            // DataLink call still run.
            eqItems[i].LY_ResetEQ.setOnClickListener(v ->  {
                Common.EQ_Num = (Integer) v.getTag();
                if( (Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level == Common.EQ_LEVEL_ZERO) && (Common.GainBuf[Common.OutputChannel][Common.EQ_Num] != Common.EQ_LEVEL_ZERO)){//restore the saved level
                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = Common.GainBuf[Common.OutputChannel][Common.EQ_Num];
                    Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Common.EQ_LEVEL_ZERO;
                    eqItems[Common.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
                }else if(!(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level == Common.EQ_LEVEL_ZERO)){//save the current level and reset it
                    if(Common.GainBuf[Common.OutputChannel][Common.EQ_Num] == Common.EQ_LEVEL_ZERO){
                        eqItems[Common.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
                        Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level;
                        Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = Common.EQ_LEVEL_ZERO;
                    }
                }
                eqItems[Common.EQ_Num].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.setEQGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                FlashEQPic();
                ManageUtil.DataLink(LinkFlag.EQ_Level_Type);
            });
        }
        // On confirm, all bands of the current channel go back to default_ouput. The change is
        // linked with EQ_ALL_Type and the page is redrawn.
        btn_reset.setOnClickListener(v -> {
            Bundle b = Utils.bundleInt("ST_DataOPT", 0);
            b.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
            if(alertDialogFragment == null)alertDialogFragment = new alertDialogFragment();
            if (!alertDialogFragment.isAdded()) {
                alertDialogFragment.setArguments(b);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            alertDialogFragment.OnSetOnClickDialogListener((dialog, isConfirm) -> {
                if(isConfirm){
                    RestoreEQTo_EQ_Buf_Form_EQ_Default();
                    ManageUtil.DataLink(LinkFlag.EQ_ALL_Type);
                    FlashPageUI();
                }
            });
        });
        btn_revocer.setOnClickListener(v ->  {
            Bundle b = Utils.bundleInt("ST_DataOPT", 0);
            // The levels are rechecked first so the prompt matches the live data. ByPassEQ is
            // shown when some band is non-flat, RecoverEQ when all are flat, and Set_Recover runs
            // only on confirm.
            CheckEQByPass();
            if (bool_ByPass) {
                b.putString("ST_SetMessage", getResources().getString(R.string.ByPassEQ));
            } else if (!bool_ByPass) {
                b.putString("ST_SetMessage", getResources().getString(R.string.RecoverEQ));
            }
            if(alertDialogFragment == null)alertDialogFragment = new alertDialogFragment();
            if (!alertDialogFragment.isAdded()) {
                alertDialogFragment.setArguments(b);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            alertDialogFragment.OnSetOnClickDialogListener((dialog, isConfirm)->  {
                if(isConfirm){
                    Set_Recover();
                }
            });
        });
        btn_hor_eq.setOnClickListener(new ManualEqClickListener(this));
    }

    /**
     * Looks up every view by id. The hand-written assignments fill 10 channel buttons and 31 band
     * rows, and the loops below dereference every slot of both arrays, so the array lengths have
     * to match these assignments.
     */
    private void initView(View v){
        btn_reset = v.findViewById(R.id.id_b_eq_reset);
        btn_revocer = v.findViewById(R.id.id_b_eq_recover);
        eqLine = v.findViewById(R.id.id_eq_eqfilter_page);

        btn_hor_eq = v.findViewById(R.id.id_b_hor_eq);
        btn_encrypt = v.findViewById(R.id.id_btn_encrypt);
        btn_encrypt.getBackground().setAlpha(150);

        btn_output[0] = v.findViewById(R.id.id_b_channel10_0);
        btn_output[1] = v.findViewById(R.id.id_b_channel10_1);
        btn_output[2] = v.findViewById(R.id.id_b_channel10_2);
        btn_output[3] = v.findViewById(R.id.id_b_channel10_3);
        btn_output[4] = v.findViewById(R.id.id_b_channel10_4);
        btn_output[5] = v.findViewById(R.id.id_b_channel10_5);
        btn_output[6] = v.findViewById(R.id.id_b_channel10_6);
        btn_output[7] = v.findViewById(R.id.id_b_channel10_7);
        btn_output[8] = v.findViewById(R.id.id_b_channel10_8);
        btn_output[9] = v.findViewById(R.id.id_b_channel10_9);

        eqItems[0] = v.findViewById(R.id.id_llyout_eq_1);
        eqItems[1] = v.findViewById(R.id.id_llyout_eq_2);
        eqItems[2] = v.findViewById(R.id.id_llyout_eq_3);
        eqItems[3] = v.findViewById(R.id.id_llyout_eq_4);
        eqItems[4] = v.findViewById(R.id.id_llyout_eq_5);
        eqItems[5] = v.findViewById(R.id.id_llyout_eq_6);
        eqItems[6] = v.findViewById(R.id.id_llyout_eq_7);
        eqItems[7] = v.findViewById(R.id.id_llyout_eq_8);
        eqItems[8] = v.findViewById(R.id.id_llyout_eq_9);
        eqItems[9] = v.findViewById(R.id.id_llyout_eq_10);
        eqItems[10] = v.findViewById(R.id.id_llyout_eq_11);
        eqItems[11] = v.findViewById(R.id.id_llyout_eq_12);
        eqItems[12] = v.findViewById(R.id.id_llyout_eq_13);
        eqItems[13] = v.findViewById(R.id.id_llyout_eq_14);
        eqItems[14] = v.findViewById(R.id.id_llyout_eq_15);
        eqItems[15] = v.findViewById(R.id.id_llyout_eq_16);
        eqItems[16] = v.findViewById(R.id.id_llyout_eq_17);
        eqItems[17] = v.findViewById(R.id.id_llyout_eq_18);
        eqItems[18] = v.findViewById(R.id.id_llyout_eq_19);
        eqItems[19] = v.findViewById(R.id.id_llyout_eq_20);
        eqItems[20] = v.findViewById(R.id.id_llyout_eq_21);
        eqItems[21] = v.findViewById(R.id.id_llyout_eq_22);
        eqItems[22] = v.findViewById(R.id.id_llyout_eq_23);
        eqItems[23] = v.findViewById(R.id.id_llyout_eq_24);
        eqItems[24] = v.findViewById(R.id.id_llyout_eq_25);
        eqItems[25] = v.findViewById(R.id.id_llyout_eq_26);
        eqItems[26] = v.findViewById(R.id.id_llyout_eq_27);
        eqItems[27] = v.findViewById(R.id.id_llyout_eq_28);
        eqItems[28] = v.findViewById(R.id.id_llyout_eq_29);
        eqItems[29] = v.findViewById(R.id.id_llyout_eq_30);
        eqItems[30] = v.findViewById(R.id.id_llyout_eq_31);

        for(int i=0;i<eqItems.length; i++){
            // The same index is tagged on each child view, because initClick reads the band back
            // from whichever child was tapped. B_ID shows the band numbered from 1.
            eqItems[i].setTag(Integer.valueOf(i));
            eqItems[i].B_ID.setTag(Integer.valueOf(i));
            eqItems[i].B_Gain.setTag(Integer.valueOf(i));
            eqItems[i].B_Freq.setTag(Integer.valueOf(i));
            eqItems[i].B_BW.setTag(Integer.valueOf(i));
            eqItems[i].img_ResetEQ.setTag(Integer.valueOf(i));
            eqItems[i].LY_ResetEQ.setTag(Integer.valueOf(i));
            eqItems[i].B_ID.setText(String.valueOf(i+1));
        }

        for(int i=0;i<btn_output.length; i++){
            btn_output[i].setBackgroundResource(R.color.transparent);
            btn_output[i].setText(Common.outputName[i]);
        }
    }

    /**
     * Rebuilds the page for Common.OutputChannel. This is called after channel switches, resets
     * and recover, and on create and resume, because other code may change the shared data.
     */
    public void FlashPageUI() {

        // While Common.Encrypt is set, the rows show default_ouput values instead of the live
        // ones. The curve drawn at the end by FlashEQPic still uses receive_ouput.
        if(Common.Encrypt){
            Common.EncryptId = 1;
            btn_encrypt.setVisibility(View.VISIBLE);
            for(int i=0;i<eqItems.length; i++){
                eqItems[i].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
                eqItems[i].eq_SeekBar.setProgress(Data.default_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN);
                eqItems[i].B_Gain.setText(ManageUtil.setEQGain(Data.default_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN));
                eqItems[i].B_BW.setText(ManageUtil.setEQBW(Data.default_ouput[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(Data.default_ouput[Common.OutputChannel].EQ[i].freq) + "Hz");
            }
        }else{
            Common.EncryptId = 0;
            btn_encrypt.setVisibility(View.GONE);
            for(int i=0;i<eqItems.length; i++){
                eqItems[i].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
                eqItems[i].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN);
                eqItems[i].B_Gain.setText(ManageUtil.setEQGain(Data.receive_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN));
                eqItems[i].B_BW.setText(ManageUtil.setEQBW(Data.receive_ouput[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[i].freq) + "Hz");
            }
        }

        // This block writes the same fields, EncryptId and button visibility as the block above; a
        // locked preset wins, else the device lock above stays.
        if(Common.GroupEncrypt[Data.receive_sys.SEffect]){
            Common.EncryptId = 2;
            btn_encrypt.setVisibility(View.VISIBLE);
            //给Gain/BW/Freq赋值
            for(int i=0;i<eqItems.length; i++){
                eqItems[i].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
                eqItems[i].eq_SeekBar.setProgress(Data.default_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN);
                eqItems[i].B_Gain.setText(ManageUtil.setEQGain(Data.default_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN));
                eqItems[i].B_BW.setText(ManageUtil.setEQBW(Data.default_ouput[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(Data.default_ouput[Common.OutputChannel].EQ[i].freq) + "Hz");
            }

        }else if(!Common.Encrypt){
            Common.EncryptId = 0;
            btn_encrypt.setVisibility(View.GONE);
            //给Gain/BW/Freq赋值
            for(int i=0;i<eqItems.length; i++){
                eqItems[i].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
                eqItems[i].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN);
                eqItems[i].B_Gain.setText(ManageUtil.setEQGain(Data.receive_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN));
                eqItems[i].B_BW.setText(ManageUtil.setEQBW(Data.receive_ouput[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[i].freq) + "Hz");
            }
        }

        // Clears the saved reset-icon levels for this channel. After any redraw, including a
        // channel switch, a flat band has nothing to restore.
        for(int i=0;i<ScalpInfo.MAX_OUT_EQ;i++){
            Common.GainBuf[Common.OutputChannel][i] = Common.EQ_LEVEL_ZERO;
        }

        // First pass: white text everywhere, and the normal background for channels whose
        // link_Type is link_ff. The selected channel's text becomes black.
        for(int i=0;i<btn_output.length;i++){
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            if(Data.receive_ouput[i].link_Type == Common.link_ff){
                btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
            }
            btn_output[Common.OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.black));
        }
        // An unlinked selected channel gets white text on the pressed background instead of black
        // text.
        if(Data.receive_ouput[Common.OutputChannel].link_Type == Common.link_ff){
            btn_output[Common.OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
        }

        int[] linkRes = {
                R.drawable.btn_link_one_press,
                R.drawable.btn_link_two_press,
                R.drawable.btn_link_three_press,
                R.drawable.btn_link_four_press,
                R.drawable.btn_link_five_press,
                R.drawable.btn_link_six_press
        };
        // A link_Type from 0 to 5 overrides the background with the matching image from linkRes. A
        // linked channel therefore shows its link image whether or not it is selected.
        for(int i=0;i < ScalpInfo.OUT_CH_MAX_USE;i++) {
            for (int j = 0; j < 6; j++) {
                if (Data.receive_ouput[i].link_Type == j) {
                    btn_output[i].setBackgroundResource(linkRes[j]);
                }
            }
        }

        for(int i=0;i<eqItems.length; i++){
            eqItems[i].setVisibility(View.GONE);
        }
        // Channel indexes 8 and above show only the first 15 band rows. Lower channels show the
        // first MAX_OUT_EQ rows, so a switch from channel 7 to channel 8 hides every row from
        // index 15 on.
        if(Common.OutputChannel>=8){
            for(int i=0;i<15;i++){
                eqItems[i].setVisibility(View.VISIBLE);
            }
        }else{
            for(int i=0;i<ScalpInfo.MAX_OUT_EQ;i++){
                eqItems[i].setVisibility(View.VISIBLE);
            }
        }
        // Runs last, after all rows and the channel buttons are updated. It redraws the curve and
        // then refreshes each band's reset icon from the live levels.
        FlashEQPic();
        CheckEQOneByOneLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_eq, container, false);
        // mcontext must be set before FlashPageUI, which reads resources through it.
        mcontext = getActivity();
        initView(v);

        FlashPageUI();

        // Listeners are attached after the first FlashPageUI, so any seek bar updates made during
        // that first redraw happen before the change listeners exist.
        initClick();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared static data each time the fragment becomes visible again.
        FlashPageUI();
    }
}
