/*
 * Shows a dialog that edits the attenuation field of the shared Data.receive_sys object in the
 * range 0 to 100, using a seek bar, a value label and repeating increment and decrement buttons.
 * Button steps store the new value themselves, while a drag only updates the label and passes the
 * value to the optional listener. initView seeds the bar and label from the shared field before
 * initClick attaches any handlers.
 */
package dialogFragment;

import DataStructure.Data;
import DataStructure.System_Data;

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
public class setSrcLevelDialogFragment extends DialogFragment {
    private HorizontalProgressSeekBar src_levelDialogSeekBar;
    private Button src_levelDialogButton;
    private TextView txt_noise;
    private LongClickButton btn_inc;
    private LongClickButton btn_sub;

    /**
     * 当前数值改变的接口回调
     */
    private OnNoiseDialogFragmentChangeListener mAltListener;


    public interface OnNoiseDialogFragmentChangeListener {
        /**
         * 当滑动后的数值改变监听
         *
         * @param progress 当前数值
         */
        void onNoiseSelect(int progress);
    }

    /**
     * set the listener for the seekBar
     *
     * @param l OnNoiseDialogFragmentChangeListener
     */
    public void OnNoiseDialogFragmentChangeListener(OnNoiseDialogFragmentChangeListener l) {
        mAltListener = l;
    }

    /**
     * 初始化控件
     *
     * @param view 布局View
     */
    private void initView(View view) {
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_src_dialog_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_src_dialog_sub);
        src_levelDialogButton = (Button) view.findViewById(R.id.id_chs_dialog_exit);
        src_levelDialogSeekBar = (HorizontalProgressSeekBar) view.findViewById(R.id.id_src_dialog_seekbar);
        txt_noise = (TextView) view.findViewById(R.id.id_text_src);
        src_levelDialogSeekBar.setProgressMax(100);
        txt_noise.setText(String.valueOf(Data.receive_sys.attenuation));
        // Seeding happens here, before initClick attaches the bar listener, so any callback this
        // setProgress triggers cannot reach mAltListener.
        src_levelDialogSeekBar.setProgress(Data.receive_sys.attenuation);
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        src_levelDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        src_levelDialogSeekBar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {
            @Override
            public void onProgressChanged(View view, int progress) {
                // A drag does not write attenuation in this class; the shared field changes only
                // if the listener stores the value.
                txt_noise.setText(String.valueOf(progress));
                if (mAltListener != null) {
                    mAltListener.onNoiseSelect(progress);
                }
            }
        });
        btn_inc.setLongClickRepeatListener(() -> {
            Src_Level_INC_SUB(true);
        }, Common.LongClickMax);
        btn_inc.setOnClickListener(v -> {
            Src_Level_INC_SUB(true);
        });
        btn_sub.setLongClickRepeatListener(() -> {
            Src_Level_INC_SUB(false);
        }, Common.LongClickMax);
        btn_sub.setOnClickListener(v -> {
            Src_Level_INC_SUB(false);
        });
    }

    private void Src_Level_INC_SUB(boolean f) {
        // Works on the shared System_Data instance directly, so the value written is seen by every
        // other reader of Data.receive_sys.
        System_Data system_data = Data.receive_sys;
        int data = system_data.attenuation;
        // Steps by one and clamps to 0 to 100 to match the bar maximum. For example, 0 minus one
        // gives -1, which is clamped back to 0.
        if (f) {
            data++;
            if (data > 100) data = 100;
        } else {
            data--;
            if (data < 0) data = 0;
        }
        // The value is stored first, then the bar and label are updated and the listener is told,
        // so listener code reads the same value from the shared field.
        system_data.attenuation = data;
        src_levelDialogSeekBar.setProgress(data);
        txt_noise.setText(String.valueOf(data));
        if (mAltListener != null) {
            mAltListener.onNoiseSelect(data);
        }
    }


    /**
     * 创建Dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_set_src_level_dialog, container, false);
        // initView must run before initClick, which attaches handlers to the views it looks up.
        initView(view);
        initClick();
        return view;
    }


}
