/*
 * Shows a dialog of seven option buttons, highlights one, and reports the chosen button's index to
 * a registered listener. The caller supplies the index to highlight in the arguments under
 * ST_DataOPT, which onCreateView reads before building the view and painting it with FlashPageUI.
 * Clicking an option passes its index 0..6 and true to the listener, if one is set, and cancels
 * the dialog; the exit button only cancels.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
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

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class typeSelectDialogFragment extends DialogFragment {
    // This is the argument key for the index to highlight; the two int constants below are values
    // a caller can pass.
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final int DataOPT_HP = 0;
    public static final int DataOPT_LP = 1;
    public static final String ST_Data = "Data";
    private TextView title_oct, Msg;
    private Button Exit, btn_exit;
    private int data = 0;
    private int DataOPT = 1;
    private Context mContext;

    // Resets every button to white text and the normal background, then gives only the button at
    // DataOPT the pressed background. DataOPT must lie in 0..6.
    @SuppressLint("ResourceAsColor")
    private void FlashPageUI() {
        for (int i = 0; i < btn_oct.length; i++) {
            btn_oct[i].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_oct[i].setBackgroundResource(R.drawable.button_style);
        }
        btn_oct[DataOPT].setBackgroundResource(R.drawable.btn_press);
    }

    private Button[] btn_oct = new Button[7];

    private void initView(View view) {
        title_oct = (TextView) view.findViewById(R.id.id_oct_title);
        btn_oct[0] = (Button) view.findViewById(R.id.id_oct_1);
        btn_oct[1] = (Button) view.findViewById(R.id.id_oct_2);
        btn_oct[2] = (Button) view.findViewById(R.id.id_oct_3);
        btn_oct[3] = (Button) view.findViewById(R.id.id_oct_4);
        btn_oct[4] = (Button) view.findViewById(R.id.id_oct_5);
        btn_oct[5] = (Button) view.findViewById(R.id.id_oct_6);
        btn_oct[6] = (Button) view.findViewById(R.id.id_oct_7);
        btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
        initclick();
    }

    // Each option's tag is its array index, which is read back on click. With no listener set, a
    // click still closes the dialog but reports nothing.
    private void initclick() {
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        for (int i = 0; i < btn_oct.length; i++) {
            btn_oct[i].setTag(i);
            btn_oct[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSetOnClickDialogListener != null) {
                        System.out.println("BUG 点击之后的置位"+(int) v.getTag());
                        mSetOnClickDialogListener.onClickDialogListener((int) v.getTag(), true);
                    }
                    getDialog().cancel();
                }
            });
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The arguments must be set before the dialog is shown; Bundle.getInt returns 0 when the
        // key is absent.
        DataOPT = getArguments().getInt(ST_DataOPT);
        mContext = this.getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_type_select, container, false);
        initView(view);
        // FlashPageUI runs last because it needs the buttons from initView and mContext for the
        // text colour.
        FlashPageUI();
        return view;
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int Data, boolean pageinit);
    }

    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        this.mSetOnClickDialogListener = listener;
    }

}
