/*
 * Shows a dialog of six input-source volume rows, each with a seek bar, increment and decrement
 * buttons and a value label, bound to six volume fields of the shared Data.receive_sys object. Row
 * index 0 to 5 is the key everywhere: initView tags each row's views with it, and the handlers
 * read the tag back to choose the field. Buttons step a value by one within 0 to 100 through
 * InputSourceValume_INC_SUB, which stores it and then redraws bars and labels. Dragging a bar
 * stores its progress and redraws labels only. Values are written straight into the shared state
 * as they change, with no confirm step.
 */
package dialogFragment;

import DataStructure.Data;

import Item.SourceVolumeItem;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

import comon.Common;

import tool.HorizontalProgressSeekBar;

@SuppressLint("NewApi")
public class setInputSourceVolumeDialogFragment extends DialogFragment implements View.OnTouchListener {
    private int SYNC_INCSUB = 0;

    /**
     * One row per input source, null until initView fills them during onCreateView. The slot order
     * must match the field order used by FlashPageUI, getInputSourceVolume, setInputSourceVolume,
     * setSeekbar and the seek bar listener.
     */
    private SourceVolumeItem[] sourceVolumeItems = new SourceVolumeItem[6];

    public interface OnFreqDialogFragmentChangeListener {
        /**
         * 当滑动后的数值改变监听
         *
         * @param id       当前ID
         * @param progress 当前数值
         */
        void onFreqSeekBarListener(int id, int progress, boolean flag);
    }

    public void OnSetFreqDialogFragmentChangeListener(OnFreqDialogFragmentChangeListener mlisener) {
        mFreqListener = mlisener;
    }

    private OnFreqDialogFragmentChangeListener mFreqListener;


    /**
     * 刷新页面
     */
    private void FlashPageUI() {
        // Rewrites every label from the shared fields rather than just the changed row, so it also
        // picks up values changed elsewhere; initView must have run first.
        sourceVolumeItems[0].btn_val.setText(String.valueOf(Data.receive_sys.HighLevelVol));
        sourceVolumeItems[1].btn_val.setText(String.valueOf(Data.receive_sys.LowlevelVol));
        sourceVolumeItems[2].btn_val.setText(String.valueOf(Data.receive_sys.BluetoothVol));
        sourceVolumeItems[3].btn_val.setText(String.valueOf(Data.receive_sys.DigitVol));
        sourceVolumeItems[4].btn_val.setText(String.valueOf(Data.receive_sys.PlayerVol));
        sourceVolumeItems[5].btn_val.setText(String.valueOf(Data.receive_sys.UsbAudioVol));
    }

    /**
     * 输入源电平加减处理
     *
     * @param flag  加减标志
     * @param index 输入通道
     */
    private void InputSourceValume_INC_SUB(boolean flag, int index) {

        // Reads the current value for the row, steps it by one and clamps it to 0 to 100. For
        // example, 100 plus one gives 101, which is clamped back to 100, so a held increment at
        // the top leaves the value unchanged.
        int value = getInputSourceVolume(index);
        if (flag) {
            value++;
            if (value > 100) value = 100;
        } else {
            value--;
            if (value < 0) value = 0;
        }


        // Stores first, then pushes all six bars and labels from the stored fields, so the view
        // shows what was just written.
        setInputSourceVolume(index, value);
        setSeekbar();
        FlashPageUI();
    }


    /**
     * 获取输入源电平
     *
     * @param index 输入通道
     * @return 输入源电平
     */
    private int getInputSourceVolume(int index) {

        switch (index) {
            case 0:
                return Data.receive_sys.HighLevelVol;
            case 1:
                return Data.receive_sys.LowlevelVol;
            case 2:
                return Data.receive_sys.BluetoothVol;
            case 3:
                return Data.receive_sys.DigitVol;
            case 4:
                return Data.receive_sys.PlayerVol;
            case 5:
                return Data.receive_sys.UsbAudioVol;
        }
        // Any index outside 0 to 5 reads as 0, and setInputSourceVolume ignores such an index, so
        // a stray tag changes nothing.
        return 0;
    }

    /**
     * 初始化控件
     *
     * @param view 布局View
     */
    private void initView(View view) {
        sourceVolumeItems[0] = (SourceVolumeItem) view.findViewById(R.id.id_hi_level);
        sourceVolumeItems[1] = (SourceVolumeItem) view.findViewById(R.id.id_aux_volume);
        sourceVolumeItems[2] = (SourceVolumeItem) view.findViewById(R.id.id_bluetooth_volume);
        sourceVolumeItems[3] = (SourceVolumeItem) view.findViewById(R.id.id_spdif_volume);
        sourceVolumeItems[4] = (SourceVolumeItem) view.findViewById(R.id.id_player_volume);
        sourceVolumeItems[5] = (SourceVolumeItem) view.findViewById(R.id.id_usb_audio_volume);
        for (int i = 0; i < sourceVolumeItems.length; i++) {
            // Every sub-view of row i carries tag i, because the shared handlers below find their
            // row only through the tag of the view that fired.
            sourceVolumeItems[i].setTag(i);
            sourceVolumeItems[i].btn_inc.setTag(i);
            sourceVolumeItems[i].btn_sub.setTag(i);
            sourceVolumeItems[i].horizontalProgressSeekBar.setTag(i);
            sourceVolumeItems[i].txt_ch.setTag(i);
            sourceVolumeItems[i].btn_val.setTag(i);
            sourceVolumeItems[i].txt_ch.setText(Common.inputSourceValTitle[i]);
            // The bar maximum of 100 matches the clamp in InputSourceValume_INC_SUB, so progress
            // from dragging stays in the same range as button steps.
            sourceVolumeItems[i].horizontalProgressSeekBar.setProgressMax(100);
            sourceVolumeItems[i].ly_mixer.setTag(i);
            sourceVolumeItems[i].ly_mixer.setBackgroundResource(R.color.transparent);
        }
        for (int i = 0; i < sourceVolumeItems.length; i++) {
            sourceVolumeItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
                @Override
                public void onProgressChanged(View view, int progress) {
                    // The dragged value is stored as given with no clamp of its own, relying on
                    // the bar's maximum of 100. Only labels are refreshed, since the bar already
                    // shows the value.
                    int index = (int) view.getTag();
                    switch (index) {
                        case 0: {
                            Data.receive_sys.HighLevelVol = progress;
                            break;
                        }
                        case 1: {
                            Data.receive_sys.LowlevelVol = progress;
                            break;
                        }
                        case 2: {
                            Data.receive_sys.BluetoothVol = progress;
                            break;
                        }
                        case 3: {
                            Data.receive_sys.DigitVol = progress;
                            break;
                        }

                        case 4: {
                            Data.receive_sys.PlayerVol = progress;
                            break;
                        }
                        case 5: {
                            Data.receive_sys.UsbAudioVol = progress;
                            break;
                        }
                    }
                    FlashPageUI();

                }
            });


            // The repeat steps the row whose button is held (its tag).
            final SourceVolumeItem item = sourceVolumeItems[i];
            sourceVolumeItems[i].btn_inc.setLongClickRepeatListener(
                    () -> InputSourceValume_INC_SUB(true, (int) item.btn_inc.getTag()), Common.LongClickMax);
            // A tap also records the row in the static Common.currentInputVolume before stepping;
            // the long-press repeat above does not update it.
            sourceVolumeItems[i].btn_inc.setOnClickListener(v -> {
                Common.currentInputVolume = (int) v.getTag();
                InputSourceValume_INC_SUB(true, Common.currentInputVolume);
            });
            sourceVolumeItems[i].btn_sub.setLongClickRepeatListener(
                    () -> InputSourceValume_INC_SUB(false, (int) item.btn_sub.getTag()), Common.LongClickMax);
            sourceVolumeItems[i].btn_sub.setOnClickListener(v -> {
                Common.currentInputVolume = (int) v.getTag();
                InputSourceValume_INC_SUB(false, Common.currentInputVolume);
            });
        }

    }

    /**
     * 设置输入源电平
     *
     * @param index 输入通道
     * @param value 输入源电平值
     */
    private void setInputSourceVolume(int index, int value) {
        // Writes go straight into the shared receive_sys object, and an index outside 0 to 5 is
        // ignored without error.
        switch (index) {
            case 0:
                Data.receive_sys.HighLevelVol = value;
                break;
            case 1:
                Data.receive_sys.LowlevelVol = value;
                break;
            case 2:
                Data.receive_sys.BluetoothVol = value;
                break;
            case 3:
                Data.receive_sys.DigitVol = value;
                break;
            case 4:
                Data.receive_sys.PlayerVol = value;
                break;
            case 5:
                Data.receive_sys.UsbAudioVol = value;
                break;
        }
    }

    /**
     * 设置各个滚动条值
     */
    private void setSeekbar() {
        // Sets every bar from the stored fields, whichever row changed.
        sourceVolumeItems[0].horizontalProgressSeekBar.setProgress(Data.receive_sys.HighLevelVol);
        sourceVolumeItems[1].horizontalProgressSeekBar.setProgress(Data.receive_sys.LowlevelVol);
        sourceVolumeItems[2].horizontalProgressSeekBar.setProgress(Data.receive_sys.BluetoothVol);
        sourceVolumeItems[3].horizontalProgressSeekBar.setProgress(Data.receive_sys.DigitVol);
        sourceVolumeItems[4].horizontalProgressSeekBar.setProgress(Data.receive_sys.PlayerVol);
        sourceVolumeItems[5].horizontalProgressSeekBar.setProgress(Data.receive_sys.UsbAudioVol);

    }

    /**
     * 创建Dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the layout content is added, which is why
        // these calls come before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.clb_set_inputsource_dialog, container, false);
        // initView must run before FlashPageUI and setSeekbar, which dereference every row slot.
        // Labels and bars are then seeded from the current shared values.
        initView(view);
        FlashPageUI();
        setSeekbar();
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("BUG 进来--====-=");
        // Returning false leaves the touch event unconsumed, so other handlers still receive it.
        return false;
    }

}
