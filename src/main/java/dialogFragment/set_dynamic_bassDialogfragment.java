/*
 * Edits four dynamic bass settings held in the shared Data.receive_sys object: frequency,
 * threshold, Q, and a gain level picked from a popup list. Frequency, threshold and Q each have a
 * seek bar, a value label and a pair of step buttons that repeat while held. Slider moves and
 * button steps both write straight into Data.receive_sys, then refresh the label, and for steps
 * also the slider. The frequency slider is offset by Min, the threshold label shows half the
 * stored value, and Q runs through QTemp, a reversed copy of the slider position. onCreateView
 * must bind the views and set mContext before FlashVal fills every control from the stored values.
 */
package dialogFragment;

import DataStructure.Data;
import DataStructure.System_Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.listener.PassTypeClickListener;
import app.ui.listener.BassCancelClickListener;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.ManageUtil;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class set_dynamic_bassDialogfragment extends DialogFragment {
    // ProgressMax equals Max minus Min, so slider positions 0..580 map to 20..600 Hz; for example,
    // progress 100 stores 120.
    private int ProgressMax = 580;
    private int Min = 20;
    private int Max = 600;
    // The stored threshold runs 0..120 and is shown halved, so the label covers 0.0..60.0 in steps
    // of 0.5.
    private int ThresholdProgressMax = 120;
    // This is the Q slider range. QTemp holds 291 minus the slider position, so the slider's right
    // end is QTemp 0.
    private int QProgressMax = 291;
    private int QTemp = 0;
    private Context mContext;
    private TextView TV_Freq, TV_Q, TV_Threshold;
    private Button btn_exit, btn_gain;
    public LongClickButton btn_inc, btn_sub, btn_q_inc, btn_q_sub, btn_threshold_inc, btn_threshold_sub;
    private HorizontalProgressSeekBar SetFreqDialogSeekBar, SetQDialogSeekBar, SetThresholdDialogSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.set_dynamic_bass_dialog, container, false);
        initView(view);
        mContext = this.getActivity();
        // FlashVal runs after initView and after mContext is set, because it writes to the views
        // and setPassTxt reads string resources through mContext.
        FlashVal();
        return view;
    }

    // Pushes the stored values into all controls. A frequency below Min is raised to Min and
    // written back, so the slider progress computed from it is never negative.
    private void FlashVal() {
        if (Data.receive_sys.DynamicEQHz < Min)
            Data.receive_sys.DynamicEQHz = Min;
        TV_Freq.setText(String.valueOf(Data.receive_sys.DynamicEQHz));
        SetFreqDialogSeekBar.setProgress(Data.receive_sys.DynamicEQHz - Min);
        setPassTxt();
        flashThreshold();
        flashQ();
    }

    // Steps the frequency by 1 Hz, clamped to Min..Max, then moves the slider to match; for
    // example, 600 plus one stays 600 at progress 580.
    private void INC_SUB(boolean inc) {
        if (inc) {
            Data.receive_sys.DynamicEQHz += 1;
            if (Data.receive_sys.DynamicEQHz > Max) {
                Data.receive_sys.DynamicEQHz = Max;
            }
        } else {
            Data.receive_sys.DynamicEQHz -= 1;
            if (Data.receive_sys.DynamicEQHz < Min) {
                Data.receive_sys.DynamicEQHz = Min;
            }
        }

        SetFreqDialogSeekBar.setProgress(Data.receive_sys.DynamicEQHz - Min);
        TV_Freq.setText(String.valueOf(Data.receive_sys.DynamicEQHz));
    }

    // Steps the stored threshold by one raw unit (0.5 on the label), clamped to 0..120, then
    // refreshes the slider and label through flashThreshold.
    private void DynamicINC_SUB(boolean inc) {
        if (inc) {
            Data.receive_sys.DynamicEQHolder += 1;
            if (Data.receive_sys.DynamicEQHolder > ThresholdProgressMax) {
                Data.receive_sys.DynamicEQHolder = ThresholdProgressMax;
            }
        } else {
            Data.receive_sys.DynamicEQHolder -= 1;
            if (Data.receive_sys.DynamicEQHolder < 0) {
                Data.receive_sys.DynamicEQHolder = 0;
            }
        }
        flashThreshold();
    }

    // inc lowers QTemp, which raises the slider progress and lowers DynamicEQQ, as a slider move
    // does. Both ends clamp, so QTemp stays within 0..291.
    private void QINC_SUB(boolean inc) {
        if (inc) {
            QTemp -= 1;
            if (QTemp < 0)
                QTemp = 0;
        } else {
            QTemp += 1;
            if (QTemp > QProgressMax)
                QTemp = QProgressMax;
        }
        // The same offset as the slider and initView: QTemp 0 gives 4, and QTemp 291 gives 295.
        Data.receive_sys.DynamicEQQ = QTemp + 4;
        flashQ();
    }

    // The slider position is the reverse of QTemp, so QTemp 0 puts the thumb at 291. The label
    // shows ManageUtil.GetBW of QTemp rather than the stored DynamicEQQ.
    private void flashQ() {
        SetQDialogSeekBar.setProgress(QProgressMax - QTemp);
        TV_Q.setText(String.valueOf(ManageUtil.GetBW(QTemp)));
    }

    // The slider takes the raw value and the label shows half of it; for example, 37 displays
    // 18.5.
    private void flashThreshold() {
        SetThresholdDialogSeekBar.setProgress(Data.receive_sys.DynamicEQHolder);
        TV_Threshold.setText(String.valueOf(Data.receive_sys.DynamicEQHolder / 2.0));

    }

    // Slider listeners update the store and the label but not the slider itself. Each step button
    // gets a single-click handler and a repeat handler set with Common.LongClickMax, so a tap
    // steps once and a hold keeps stepping.
    private void initClick() {
        SetFreqDialogSeekBar.setOnSeekBarChangeListener((i, p) -> {
            // This inverts the offset used in FlashVal, so progress 0 stores 20 Hz.
            Data.receive_sys.DynamicEQHz = p + Min;
            TV_Freq.setText(String.valueOf(Data.receive_sys.DynamicEQHz));
        });
        btn_inc.setLongClickRepeatListener(() -> INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(v -> INC_SUB(true));

        btn_sub.setLongClickRepeatListener(() -> INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(v -> INC_SUB(false));

        SetThresholdDialogSeekBar.setOnSeekBarChangeListener((i, p) -> {
            Data.receive_sys.DynamicEQHolder = p;
            TV_Threshold.setText(String.valueOf(p / 2.0));
        });

        btn_threshold_inc.setLongClickRepeatListener(() -> DynamicINC_SUB(true), Common.LongClickMax);
        btn_threshold_inc.setOnClickListener(v -> DynamicINC_SUB(true));
        btn_threshold_sub.setLongClickRepeatListener(() -> DynamicINC_SUB(false), Common.LongClickMax);
        btn_threshold_sub.setOnClickListener(v -> DynamicINC_SUB(false));

        SetQDialogSeekBar.setOnSeekBarChangeListener((i, p) -> {
            // With the slider at 291 this stores 4, and at 0 it stores 295.
            Data.receive_sys.DynamicEQQ = QProgressMax - p + 4;
            // This is the inverse of the progress mapping in flashQ.
            QTemp = QProgressMax - p;
            TV_Q.setText(String.valueOf(ManageUtil.GetBW(QTemp)));
        });

        btn_q_inc.setLongClickRepeatListener(() -> QINC_SUB(true), Common.LongClickMax);
        btn_q_inc.setOnClickListener(v -> QINC_SUB(true));
        btn_q_sub.setLongClickRepeatListener(() -> QINC_SUB(false), Common.LongClickMax);
        btn_q_sub.setOnClickListener(v -> QINC_SUB(false));
        // The gain and exit buttons get listener objects built with this fragment.
        btn_gain.setOnClickListener(new PassTypeClickListener(this));
        btn_exit.setOnClickListener(new BassCancelClickListener(this));
    }

    // Checks the stored Q first so that QTemp starts within 0..291: a value outside 4..295 is
    // reset to 4, giving QTemp 0. It then binds every view, sets the slider ranges and attaches
    // handlers through initClick. Nothing is displayed here, since mContext is still unset.
    private void initView(View view) {
        // DynamicEQQ is stored with an offset of 4
        if ((Data.receive_sys.DynamicEQQ < 4) || (Data.receive_sys.DynamicEQQ > (QProgressMax) + 4)) {
            Data.receive_sys.DynamicEQQ = 4;
        }
        QTemp = Data.receive_sys.DynamicEQQ - 4;
        System.out.println("BUG 这个地方的值切为>>>>" + Data.receive_sys.DynamicEQQ);

        btn_exit = (Button) view.findViewById(R.id.id_set_dialog_button);
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_dialog_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_dialog_sub);

        SetFreqDialogSeekBar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_dialog_seekbar);
        SetFreqDialogSeekBar.setProgressMax(ProgressMax);
        btn_gain = view.findViewById(R.id.id_btn_setgain);
        TV_Freq = (TextView) view.findViewById(R.id.id_freq);

        SetThresholdDialogSeekBar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_dialog_threshold_seekbar);
        SetThresholdDialogSeekBar.setProgressMax(ThresholdProgressMax);
        btn_threshold_inc = (LongClickButton) view.findViewById(R.id.id_b_threshold_inc);
        btn_threshold_sub = (LongClickButton) view.findViewById(R.id.id_b_threshold_sub);
        TV_Threshold = (TextView) view.findViewById(R.id.id_set_threshold);

        SetQDialogSeekBar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_dialog_q_seekbar);
        SetQDialogSeekBar.setProgressMax(QProgressMax);
        btn_q_inc = (LongClickButton) view.findViewById(R.id.id_b_q_inc);
        btn_q_sub = (LongClickButton) view.findViewById(R.id.id_b_q_sub);
        TV_Q=(TextView) view.findViewById(R.id.id_set_q);
        initClick();
    }

    // Builds a focusable popup of six choices under btn_gain, at btn_gain's width. Each choice's
    // tag is its index 0..5, and a click stores that index as DynamicEQdb, relabels btn_gain and
    // closes the popup. btn_pass is refilled on every call.
    public void showPassType() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_view_bass, null);
        btn_pass[0] = (Button) contentView.findViewById(R.id.id_btn_off);
        btn_pass[1] = (Button) contentView.findViewById(R.id.id_btn_gain_1);
        btn_pass[2] = (Button) contentView.findViewById(R.id.id_btn_gain_2);
        btn_pass[3] = (Button) contentView.findViewById(R.id.id_btn_gain_3);
        btn_pass[4] = (Button) contentView.findViewById(R.id.id_btn_gain_4);
        btn_pass[5] = (Button) contentView.findViewById(R.id.id_btn_gain_5);

        PopupWindow popDialog;
        popDialog = new PopupWindow(contentView, btn_gain.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popDialog.showAsDropDown(btn_gain);
        for (int i = 0; i < btn_pass.length; i++) {
            btn_pass[i].setTag(i);
            btn_pass[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Data.receive_sys.DynamicEQdb = (int) view.getTag();
                    setPassTxt();
                    popDialog.dismiss();
                }
            });
        }
    }

    // Holds the six choice buttons of the latest popup built by showPassType.
    public Button[] btn_pass = new Button[6];

    // Maps DynamicEQdb to the gain button's text. Values 0..4 each get their own string; any other
    // value, including 5 and negatives, shows the gain_five text.
    private void setPassTxt() {
        switch (Data.receive_sys.DynamicEQdb) {
            case 0:
                btn_gain.setText(mContext.getResources().getString(R.string.off));
                break;
            case 1:
                btn_gain.setText(mContext.getResources().getString(R.string.gain_one));
                break;
            case 2:
                btn_gain.setText(mContext.getResources().getString(R.string.gain_two));
                break;
            case 3:
                btn_gain.setText(mContext.getResources().getString(R.string.gain_three));
                break;
            case 4:
                btn_gain.setText(mContext.getResources().getString(R.string.gain_four));
                break;
            default:
                btn_gain.setText(mContext.getResources().getString(R.string.gain_five));
                break;
        }

    }
}
