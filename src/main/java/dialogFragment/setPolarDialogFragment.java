/*
 * Shows a single-value dialog that edits the reduce_threshold field of the output channel chosen
 * by Common.OutputChannel, labelled in degrees. The starting value comes from the arguments
 * Bundle. The private field data then tracks the current value, so button steps continue from
 * wherever the bar was dragged. Both the bar and the buttons store each new value into
 * Data.receive_ouput right away and report it to the optional listener; the close button only
 * cancels the dialog.
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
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

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class setPolarDialogFragment extends DialogFragment {
    private HorizontalProgressSeekBar setSubSeekbar;
    private TextView TV_Sub_Val;
    private TextView TV_Sub_Title;
    private Button SetSubDialogButton;
    // Current value, kept within 0 to Common.SubPolarMax by the step method and seeded in
    // onCreateView from the argument stored under ST_Data.
    private int data = 0;
    public static final String ST_Data = "Data";
    private LongClickButton btn_inc;
    private LongClickButton btn_sub;

   /**
     * 当前Trim改变的接口回调
     */
    private OnSubPolarDialogFragmentChangeListener onSubPolarDialogFragmentChangeListener;


    public interface OnSubPolarDialogFragmentChangeListener {
        /**
         * 当滑动后的数值改变监听
         *
         * @param progress 当前Trim数值
         */
        void OnSubPolarChangeListener(int progress);
    }

    /**
     * set the listener for the seekBar
     *
     * @param listener OnSubPolarDialogFragmentChangeListener
     */
    public void OnSetSubPolarDialogFragmentChangeListener(OnSubPolarDialogFragmentChangeListener listener) {
        onSubPolarDialogFragmentChangeListener = listener;
    }

    /**
     * 初始化控件
     *
     * @param view 布局View
     */
    private void initView(View view) {
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_setsub_dialog_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_setsub_dialog_sub);
        SetSubDialogButton = (Button) view.findViewById(R.id.id_setsub_dialog_button);
        setSubSeekbar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_setsub_dialog_seekbar);
        TV_Sub_Val = (TextView) view.findViewById(R.id.id_sub_polar);
        TV_Sub_Title = (TextView) view.findViewById(R.id.id_text_channel);
        // The bar maximum uses the same Common.SubPolarMax bound as SUBPOLAR_INC_SUB, so dragged
        // and stepped values share one range.
        setSubSeekbar.setProgressMax(Common.SubPolarMax);

    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        SetSubDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        setSubSeekbar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View view, int progress) {
                // The channel index is read at event time, so whichever output is current when the
                // bar moves is the one written. Updating data keeps later button steps in line
                // with the drag.
                Data.receive_ouput[Common.OutputChannel].reduce_threshold = progress;
                TV_Sub_Val.setText(String.valueOf(progress) + "°");
                data = progress;
                if (onSubPolarDialogFragmentChangeListener != null) {
                    onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(progress);
                }
            }
        });
        btn_inc.setLongClickRepeatListener(() -> SUBPOLAR_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(v -> {
                    SUBPOLAR_INC_SUB(true);
                }
        );
        btn_sub.setLongClickRepeatListener(() -> SUBPOLAR_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(v -> {
                    SUBPOLAR_INC_SUB(false);
                }
        );
    }

    private void FlashVal(int c) {
        // Only updates the bar and the degree label; the callers store the shared threshold.
        setSubSeekbar.setProgress(c);
        TV_Sub_Val.setText(String.valueOf(c) + "°");
    }

    private void SUBPOLAR_INC_SUB(boolean Flag) {
        // Steps by one and clamps: SubPolarMax plus one falls back to SubPolarMax, and 0 minus one
        // rises back to 0. The listener is given the clamped value here and again after the store
        // below.
        if (Flag) {
            data++;
            if (data > Common.SubPolarMax) {
                data = Common.SubPolarMax;

            }
            if (onSubPolarDialogFragmentChangeListener != null) {
                onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
            }
        } else {
            data--;
            if (data < 0) {
                data = 0;

            }
            if (onSubPolarDialogFragmentChangeListener != null) {
                onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(data);
            }
        }
        // Stores into the current output channel before redrawing, so the shared state and the
        // view show the same value.
        Data.receive_ouput[Common.OutputChannel].reduce_threshold = data;
        if (onSubPolarDialogFragmentChangeListener != null) {
            onSubPolarDialogFragmentChangeListener.OnSubPolarChangeListener(Data.receive_ouput[Common.OutputChannel].reduce_threshold);
        }
        FlashVal(data);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        FlashVal(data);
        // Requires Common.OutputChannel to be a valid index both for outputName here and for
        // receive_ouput in the handlers.
        TV_Sub_Title.setText(Common.outputName[Common.OutputChannel] + "\t" + getResources().getString(R.string.sub_polar_trim));
    }

    /**
     * 创建Dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments must have been set before the dialog is shown, or this call fails; a Bundle
        // without the ST_Data key yields 0.
        data = getArguments().getInt(ST_Data);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.seekbar_dialog_sub_polar, container, false);
        // initView must come first because initData and initClick use the views it finds. data is
        // read before them so that the first redraw shows the passed value.
        initView(view);
        initData();
        initClick();
        FlashVal(data);
        return view;
    }


}
