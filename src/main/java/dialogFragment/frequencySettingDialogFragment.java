/*
 * Dialog that lets the user pick one crossover frequency, either a high-pass or a low-pass cutoff,
 * using a seek bar and repeatable step buttons. onCreateView loads the frequency, the mode flag
 * and both cutoffs from the arguments. initView then draws them and initClick wires the controls.
 * Every change is clamped against the opposite cutoff and mirrored to the text and seek bar. It is
 * also pushed at once to the registered listener, so the caller sees each step rather than only a
 * final value.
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

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import tool.HP_LP_SeekBar;
import tool.LongClickButton;
import tool.ToolUitl;

@SuppressLint("NewApi")
public class frequencySettingDialogFragment extends DialogFragment {

    private Context mcontext;

    //频率信息
    private int Freq = 0;
    private int HP_Freq = 0;
    private int LP_Freq = 0;
    /**
     * True when the value being edited is the high-pass cutoff; it decides whether HP_Freq or
     * LP_Freq bounds Freq.
     */
    private boolean BOOL_HP = false;


    /**
     * Bundle keys that the caller fills before showing the dialog; a missing int key reads back as
     * 0.
     */
    public final static String ST_Freq = "Freq";
    public final static String ST_HP_Freq = "ST_HP_Freq";
    public final static String ST_LP_Freq = "ST_LP_Freq";
    public final static String ST_BOOL_HP = "BOOL_HP";

    //UI 资源
    private Button btn_exit;

    private LongClickButton btn_inc, btn_sub;

    private HP_LP_SeekBar FreqDialogSeekBar;

    private TextView txt_freq;


    private OnFreqDialogFragmentChangeListener mFreqListener;


    /**
     * 频率递增/递减
     */
    private void Freq_INC_SUB(boolean inc) {
        // Steps Freq by one and clamps it. In high-pass mode it may not pass LP_Freq (with a
        // toast) and stops at 20 going down. In low-pass mode it may not drop under HP_Freq (with
        // a toast) and stops at 20000 going up. Example: high-pass mode, Freq 1000 and LP_Freq
        // 1000; an increment gives 1001, which is reset to 1000.
        if (inc) {
            if (BOOL_HP) {
                if (++Freq > LP_Freq) {
                    Freq = LP_Freq;
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.hpthanlp));
                }
            } else {
                if (++Freq > 20000) Freq = 20000;
            }
        } else {
            if (!BOOL_HP) {
                if (--Freq < HP_Freq) {
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.lplesshp));
                    Freq = HP_Freq;
                }
            } else {
                if (--Freq < 20) Freq = 20;
            }

        }
        txt_freq.setText(String.valueOf(Freq));
        FreqDialogSeekBar.setProgress(ManageUtil.GetFreqIndex(Freq));

        // The first argument carries the frequency itself, with 0 and false for the other two.
        if (mFreqListener != null)
            mFreqListener.onFreqSeekBarListener(Freq, 0, false);

    }

    /**
     * 初始化点击
     */
    private void initClick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        // Holding a step button repeats the same single step, with Common.LongClickMax passed to
        // the button; a plain tap does one step.
        btn_inc.setLongClickRepeatListener(() -> Freq_INC_SUB(true), Common.LongClickMax);

        btn_inc.setOnClickListener(v -> Freq_INC_SUB(true));

        btn_sub.setLongClickRepeatListener(() -> Freq_INC_SUB(false), Common.LongClickMax);

        btn_sub.setOnClickListener(v -> Freq_INC_SUB(false));

        FreqDialogSeekBar.setOnHP_LP_Seekbar(new HP_LP_SeekBar.OnHP_LP_SeekbarListener() {
            @Override
            public void onProgressChanged(HP_LP_SeekBar seekBar, int progress) {
                //参数 频率
                int tmp = (int) EQflag.FREQ241[progress];
                // Unlike the step buttons, this path enforces only the opposite cutoff and shows
                // no toast.
                if (BOOL_HP) {
                    if (tmp > LP_Freq) tmp = LP_Freq;
                } else {
                    if (HP_Freq > tmp) tmp = HP_Freq;
                }
                Freq = tmp;
                // Pushes the clamped value back to the seek bar, so a drag past the other cutoff
                // shows the limited frequency.
                FreqDialogSeekBar.SetSeekbarFreq(Freq);
                txt_freq.setText(String.valueOf(Freq));

                if (mFreqListener != null)
                    mFreqListener.onFreqSeekBarListener(Freq, 0, false);
            }
        });

    }

    private void initData() {

    }

    private void initView(View view) {
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_freq_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_freq_sub);
        btn_exit = (Button) view.findViewById(R.id.id_b_dialog_exit);

        FreqDialogSeekBar = (HP_LP_SeekBar) view.findViewById(R.id.id_freq_dialog_seekbar);

        txt_freq = (TextView) view.findViewById(R.id.id_text_freq);

        FreqDialogSeekBar.setMax(240);
        txt_freq.setText(String.valueOf(Freq));
        FreqDialogSeekBar.setProgress(ManageUtil.GetFreqIndex(Freq));

        // Marks the opposite cutoff's index on the seek bar: the low-pass index as the high-pass
        // ceiling, or the high-pass index as the low-pass floor.
        if (BOOL_HP) {
            FreqDialogSeekBar.setHP_MaxP(ManageUtil.GetFreqIndex(LP_Freq));
        } else {
            FreqDialogSeekBar.setLP_MinP(ManageUtil.GetFreqIndex(HP_Freq));
        }

    }

    /**
     * 事件通知设置接口
     *
     * @param mFreqListener
     */
    public void OnSetFreqDialogFragmentChangeListener(frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener mFreqListener) {
        this.mFreqListener = mFreqListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mcontext = getActivity();
        // The arguments are read before initView, which uses them for the first text, progress and
        // bound, so getArguments() must not be null here.
        Freq = getArguments().getInt(ST_Freq);
        BOOL_HP = getArguments().getBoolean(ST_BOOL_HP);
        HP_Freq = getArguments().getInt(ST_HP_Freq);
        LP_Freq = getArguments().getInt(ST_LP_Freq);
        // A transparent background and no title leave only the inflated layout visible; the window
        // feature is requested before the content is created.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.clb_set_freq_dialog, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    /**
     * Callback fired on each frequency change from the step buttons or the seek bar.
     */
    public interface OnFreqDialogFragmentChangeListener {
        void onFreqSeekBarListener(int progress, int chList, boolean Linkage);
    }
}
