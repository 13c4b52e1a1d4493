/*
 * Provides one dialog that edits either an EQ bandwidth, a frequency or a gain, chosen by a type
 * passed in the arguments together with the starting value. The type decides the seekbar range,
 * how a value maps to a bar position and back, how the value is labelled and which callback
 * receives changes. Dragging the bar, tapping the plus or minus buttons, or holding them all
 * rewrite the shared data field, update the label and report each change at once through
 * DataChangeInterface. The confirm button only closes the dialog, because every change has already
 * been delivered.
 */
package dialogFragment;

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
import comon.EQflag;

import dataGeneral.ManageUtil;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

public class setEQDialogFragment extends DialogFragment {
    /**
     * 这个自定义dialog是用于设置EQ,FREQ,GAIN的
     * 0-BW
     * 1-FREQ
     * 2-GAIN
     * 传递的函数
     * DATATYPE_ST-类型
     * DATA_ST-数据
     */
    public static final String DATATYPE_ST = "DATATYPE_ST";
    public static final String DATA_ST = "DATA_ST";
    /**
     * Type codes read from DATATYPE_ST; any other code leaves the seekbar unconfigured and the
     * label unchanged.
     */
    public static final int BW_TYPE = 0, FREQ_TYPE = 1, Gain_TYPE = 2;
    /**
     * The FREQ_TYPE default is always overwritten in onCreateView, and Bundle.getInt returns 0 for
     * a missing key, which selects BW_TYPE.
     */
    private int data = 0, DATATYPE = FREQ_TYPE;
    private TextView TV_Val;
    private HorizontalProgressSeekBar horizontalProgressSeekBar;
    private LongClickButton btn_inc, btn_sub;
    private Button btn_Sure;
    private Button btn_eqtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Arguments must be set before showing; data means bandwidth step, frequency in Hz, or
        // gain step depending on the type.
        data = getArguments().getInt(DATA_ST);//获取传递过来的数据
        DATATYPE = getArguments().getInt(DATATYPE_ST);//获取传递过来的数据类型
        System.out.println("BUG 这个类型的值为>>>>" + DATATYPE);
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.seekbar_dialog_eq_page, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initData() {
        FlashVal(data);
    }

    private void initView(View view) {
        btn_eqtitle = (Button) view.findViewById(R.id.id_tv_eq_num);
        btn_inc = (LongClickButton) view.findViewById(R.id.id_btn_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_btn_sub);
        btn_Sure = (Button) view.findViewById(R.id.id_btn_sure);
        horizontalProgressSeekBar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_seekbar);
        TV_Val = (TextView) view.findViewById(R.id.id_text);
        switch (DATATYPE) {
            case BW_TYPE:
                //这个是EQ类型
                btn_eqtitle.setText(getResources().getString(R.string.SetEQ));
                // The bandwidth bar runs in reverse: progress = EQ_BW_MAX - data, so data 0 fills
                // the bar and data EQ_BW_MAX leaves it empty.
                horizontalProgressSeekBar.setProgressMax(Common.EQ_BW_MAX);
                horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                break;
            case FREQ_TYPE:
                //这个是频率类型
                btn_eqtitle.setText(getResources().getString(R.string.SetFreq));
                // The frequency bar has 241 positions (0..240); the value in Hz is turned into a
                // position by ManageUtil.GetFreqIndex, and drags map back through EQflag.FREQ241.
                horizontalProgressSeekBar.setProgressMax(240);
                horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                break;
            case Gain_TYPE:
                //这个是GAIN
                btn_eqtitle.setText(getResources().getString(R.string.SetGain));
                horizontalProgressSeekBar.setProgressMax(Common.EQ_Gain_MAX);
                horizontalProgressSeekBar.setProgress(data);
                break;
            default:
        }
    }

    private void FlashVal(int data) {
        switch (DATATYPE) {
            case BW_TYPE:
                // Bandwidth and gain labels come from ManageUtil, while the frequency label is the
                // raw Hz number with "Hz" appended.
                TV_Val.setText(ManageUtil.GetBW(data));
                break;
            case FREQ_TYPE:
                TV_Val.setText(String.valueOf(data) + "Hz");
                break;
            case Gain_TYPE:
                TV_Val.setText(ManageUtil.GetGain(data));
                break;
            default:
        }
    }

    /**
     * flag true means the plus button. For bandwidth, plus lowers data, because the reversed bar
     * then moves right: data 3 becomes 2, and progress goes from EQ_BW_MAX-3 to EQ_BW_MAX-2.
     */
    private void EQ_INC_SUB(boolean flag) {
        if (flag) {
            switch (DATATYPE) {
                case BW_TYPE:
                    data--;
                    if (data < 0) data = 0;
                    horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.BWSeekBarListener(data);
                    }
                    break;
                case FREQ_TYPE:
                    // Frequency moves 1 Hz per step and is clamped to 20..20000 Hz; a plus tap at
                    // 20000 computes 20001 and falls back to 20000.
                    data++;
                    if (data > 20000) data = 20000;
                    horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                    if (dataChangeInterface != null) {
                        dataChangeInterface.FreqSeekbarListener(data);
                    }
                    break;
                case Gain_TYPE:
                    data++;
                    // Gain stays within 0..EQ_Gain_MAX and maps to the bar one-to-one.
                    if (data > Common.EQ_Gain_MAX) data = Common.EQ_Gain_MAX;
                    horizontalProgressSeekBar.setProgress(data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.GainSeekBarListener(data);
                    }
                    break;
                default:
            }
        } else {
            switch (DATATYPE) {
                case BW_TYPE:
                    data++;
                    if (data > Common.EQ_BW_MAX) data = Common.EQ_BW_MAX;
                    horizontalProgressSeekBar.setProgress(Common.EQ_BW_MAX - data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.BWSeekBarListener(data);
                    }
                    break;
                case FREQ_TYPE:
                    data--;
                    if (data < 20) data = 20;
                    horizontalProgressSeekBar.setProgress(ManageUtil.GetFreqIndex(data));
                    if (dataChangeInterface != null) {
                        dataChangeInterface.FreqSeekbarListener(data);
                    }
                    break;
                case Gain_TYPE:
                    data--;
                    if (data < 0) data = 0;
                    horizontalProgressSeekBar.setProgress(data);
                    if (dataChangeInterface != null) {
                        dataChangeInterface.GainSeekBarListener(data);
                    }
                    break;
                default:
            }
        }
        // The label is refreshed after the switch, so it always shows the clamped value.
        FlashVal(data);
    }

    private void initClick() {
        horizontalProgressSeekBar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View view, int progress) {
                switch (DATATYPE) {
                    case BW_TYPE:
                        // Undoes the reversed mapping: progress EQ_BW_MAX gives data 0.
                        data = Common.EQ_BW_MAX - progress;
                        if (dataChangeInterface != null) {
                            dataChangeInterface.BWSeekBarListener(data);
                        }
                        break;
                    case FREQ_TYPE:
                        // Dragging snaps the frequency to a table entry, so a value reached with 1
                        // Hz button steps is replaced by FREQ241[progress] as soon as the bar
                        // moves.
                        data = (int) EQflag.FREQ241[progress];
                        if (dataChangeInterface != null) {
                            dataChangeInterface.FreqSeekbarListener(data);
                        }
                        break;
                    case Gain_TYPE:
                        data = progress;
                        if (dataChangeInterface != null) {
                            dataChangeInterface.GainSeekBarListener(data);
                        }
                        break;
                    default:
                        break;
                }
                FlashVal(data);
            }
        });
        btn_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No final callback is sent; the listener already received every intermediate
                // value.
                getDialog().cancel();
            }
        });
        // A single tap and each long-press repeat share EQ_INC_SUB, so both follow the same
        // clamping and notification rules.
        btn_inc.setLongClickRepeatListener(() -> EQ_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(view -> EQ_INC_SUB(true));
        btn_sub.setLongClickRepeatListener(() -> EQ_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(view -> EQ_INC_SUB(false));
    }

    /**
     * Stays null unless setDataChangelistener is called; changes are then only shown in the
     * dialog.
     */
    private DataChangeInterface dataChangeInterface;

    public void setDataChangelistener(DataChangeInterface dataChangeInterface) {
        this.dataChangeInterface = dataChangeInterface;
    }

    /**
     * One callback per value type; only the method matching DATATYPE is ever called by this
     * dialog.
     */
    public interface DataChangeInterface {
        void BWSeekBarListener(int value);

        void FreqSeekbarListener(int value);

        void GainSeekBarListener(int value);
    }
}
