/*
 * Shows a borderless, untitled dialog with three buttons and reports which one was pressed through
 * a single callback. Each button first cancels the dialog and then, if a listener was registered,
 * passes a (which, ok) pair: reset gives (0, true), clear gives (1, true) and cancel gives (0,
 * false). The back key is swallowed, so the buttons or a touch outside are the only ways to close
 * it.
 */
package dialogFragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dsp.hy.R;

public class resetDialogFragment extends DialogFragment {

    private Button BtnOK;

    private Button BtnCancel;

    private Button BtnClear;

    /**
     * May stay null; every button checks it before calling, so the dialog still closes when no
     * listener was registered.
     */
    private SetOnClickDialogListener mSetOnClickDialogListener;

    //重新写一个set方法,传入接口对象
    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        this.mSetOnClickDialogListener = listener;
    }

    //设置对应的接口类
    public interface SetOnClickDialogListener {
        //which 0-reset 1-clear
        void onClickDialogListener(int which,boolean ok);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // A touch outside dismisses the dialog without reaching any button handler, so the
        // listener gets no call in that case.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_reset, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initClick() {

    }

    private void initData() {
    }

    private void initView(View view) {
        BtnOK = (Button) view.findViewById(R.id.id_b_reset);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        BtnClear = (Button) view.findViewById(R.id.id_b_clear);
        BtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接口的使用
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener(0,true);
                }
            }
        });


        BtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接口的使用
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener(1,true);
                }
            }
        });

        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接口的使用
                getDialog().cancel();
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener(0,false);
                }
            }
        });

        // Returning true for BACK consumes the key so it cannot close the dialog; every other key
        // returns false and gets default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

}
