/*
 * Edits one delay value in a dialog and reports each change live to a registered listener. The
 * value starts from the fragment arguments and can be changed three ways: dragging the seekbar,
 * tapping the plus or minus buttons, or holding them for repeats. Every path updates the shared
 * data field, the seekbar position and three text labels showing the value converted by ManageUtil
 * to milliseconds, centimetres and inches. The header names the current output channel taken from
 * Common.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.ManageUtil;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class setDelayDialogFragment extends DialogFragment {
    //自定义对话框
    public static final String ST_Data = "Data";
    // Current delay step shared by the seekbar and the buttons; the buttons keep it within
    // 0..Common.DelayMAX.
    private int data = 0;
    private TextView TV_Val_MS, TV_Val_CM, TV_Val_inch, TV_Ch;
    private HorizontalProgressSeekBar delay_seekbar;
    private LongClickButton btn_inc, btn_sub;
    private Button btn_exit;

    //自定义接口，暴露给activity
    private OnDelayDialogFragmentChangeListener mDelayListener;

    //重新写一个set一个方法，传入接口对象
    public void OnSetDelayDialogFragmentChangeListener(OnDelayDialogFragmentChangeListener listener) {
        this.mDelayListener = listener;
    }

    //设置对应的接口类
    public interface OnDelayDialogFragmentChangeListener {
        void onDelay(int data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; getArguments() returning null would
        // throw here, and a missing key yields 0.
        data = getArguments().getInt(ST_Data);
        //取消dialog背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //remove dialog Title
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.seekbar_dialog_setdelay, container, false);
        initView(view);
        FlashVal(data);
        return view;
    }

    //增加或者减小数据时使用
    private void Delay_INC_SUB(boolean flag) {
        // Clamping happens after the step, so the listener still fires at a limit: with data at
        // DelayMAX a plus tap makes DelayMAX+1, clamps back to DelayMAX and reports that unchanged
        // value again.
        if (flag) {
            data++;
            if (data > Common.DelayMAX) data = Common.DelayMAX;
            if (mDelayListener != null) {
                mDelayListener.onDelay(data);
            }
        } else {
            data--;
            if (data < 0) data = 0;
            if (mDelayListener != null) {
                mDelayListener.onDelay(data);
            }
        }
        delay_seekbar.setProgress(data);
        FlashVal(data);
    }

    // The same step is shown in three units at once, each computed by its own ManageUtil
    // conversion with the unit name appended.
    private void FlashVal(int data) {
        delay_seekbar.setProgress(data);
        TV_Val_CM.setText(ManageUtil.Cmconvert(data)  + "CM");
        TV_Val_MS.setText(ManageUtil.Msconvert(data) + "MS");
        TV_Val_inch.setText(ManageUtil.Inchconvert(data)  + "Inch");
    }

    private void initClick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        //slide listening
        delay_seekbar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View view, int progress) {
                TV_Val_CM.setText(ManageUtil.Cmconvert(progress) + "CM");
                TV_Val_MS.setText(ManageUtil.Msconvert(progress)  + "MS");
                TV_Val_inch.setText(ManageUtil.Inchconvert(progress)  + "Inch");
                // Writing the dragged position back to data makes later button steps continue from
                // where the user released the bar.
                data = progress;
                if (mDelayListener != null) {
                    mDelayListener.onDelay(progress);
                }
            }
        });
        //click to add or subtract data
        btn_inc.setLongClickRepeatListener(() -> Delay_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(view -> Delay_INC_SUB(true));
        btn_sub.setLongClickRepeatListener(() -> Delay_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(view -> Delay_INC_SUB(false));
    }

    private void initView(View view) {
        // Only the upper bound is enforced on the incoming value; a negative argument is kept
        // until the first minus step clamps it to 0.
        if (data > Common.DelayMAX) data = Common.DelayMAX;
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_setdelay_dialog_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_setdelay_dialog_sub);
        btn_exit = (Button) view.findViewById(R.id.id_dialog_cancel);
        delay_seekbar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_setdelay_dialog_seekbar);
        delay_seekbar.setProgressMax(Common.DelayMAX);
        TV_Val_CM = (TextView) view.findViewById(R.id.id_text_cm);
        TV_Val_MS = (TextView) view.findViewById(R.id.id_text_ms);
        TV_Val_inch = (TextView) view.findViewById(R.id.id_text_inch);
        TV_Ch = (TextView) view.findViewById(R.id.id_text_channel);
        // The channel label indexes Common.outputName with the shared Common.OutputChannel, so it
        // reflects whichever channel is selected when the dialog opens.
        TV_Ch.setText(Common.outputName[Common.OutputChannel]);
        // Listeners are attached here, before onCreateView calls FlashVal to place the initial
        // value.
        initClick();
    }
}
