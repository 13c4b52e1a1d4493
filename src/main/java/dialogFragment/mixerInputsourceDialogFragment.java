/*
 * Two-choice dialog for a mixer input option. onCreateView reads the current choice from the
 * arguments, finds the two option buttons and the exit button, wires their clicks, then highlights
 * the current choice. Picking an option reports its index, 0 or 1, to the registered listener and
 * closes the dialog. Exit closes it without reporting.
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

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class mixerInputsourceDialogFragment extends DialogFragment {


    private int data = 0;

    //是否Hi cut 或者 Low Cut  0  Hi cut    1 Low Cut;
    public final static int DataOPT_HP = 0;
    public final static int DataOPT_LP = 1;
    // Index of the highlighted button, so it must be 0 or 1 because it indexes btn_select. It is
    // overwritten in onCreateView, where a missing argument reads as 0.
    private int DataOPT = 1;

    public final static String ST_DataOPT = "ST_DataOPT";


    private Context mContext;

    public final static String ST_Data = "Data";

    private SetOnClickDialogListener mSetOnClickDialogListener;


    private TextView title_oct;
    private Button Exit;
    private TextView Msg;

    private Button[] btn_select = new Button[2];


    //== exit
    private Button btn_exit;


    /**
     * Flash UI 界面
     */
    @SuppressLint("ResourceAsColor")
    private void FlashPageUI() {
        // Resets both buttons to the normal look before marking the current one, so only one shows
        // as pressed.
        for (int i = 0; i < btn_select.length; i++) {
            btn_select[i].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_select[i].setBackgroundResource(R.drawable.button_style);
        }

        btn_select[DataOPT].setBackgroundResource(R.drawable.btn_press);
    }

    /**
     * 初始化页面对象
     *
     * @param v
     */
    private void initView(View v) {
        title_oct = (TextView) v.findViewById(R.id.id_oct_title);

        btn_select[0] = (Button) v.findViewById(R.id.id_hi_level);

        btn_select[1] = (Button) v.findViewById(R.id.id_close);

        btn_exit = (Button) v.findViewById(R.id.id_oct_exit);
        // -------- set click
        initclick();
    }

    /**
     * 设置点击事件
     */
    private void initclick() {

        btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        for (int i = 0; i < btn_select.length; i++) {
            // The index is stored as the tag so the shared listener can tell which button was hit;
            // it is boxed to Integer here and cast back on click.
            btn_select[i].setTag(i);
            btn_select[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mSetOnClickDialogListener != null)
                        mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
                    getDialog().cancel();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Read before FlashPageUI, which uses it as the array index.
        DataOPT = getArguments().getInt(ST_DataOPT);
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_mixer_source, container, false);
        initView(v);

        // Runs after initView because it needs the buttons found there.
        FlashPageUI();
        return v;
    }

    /**
     * 对外提供方法的接口
     *
     * @param mSetOnClickDialogListener
     */
    public void OnSetOnClickDialogListener(mixerInputsourceDialogFragment.SetOnClickDialogListener mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    /**
     * 定义一个向外提供数据得接口
     */
    public interface SetOnClickDialogListener {
        void onClickDialogListener(int type, boolean b);
    }

}
