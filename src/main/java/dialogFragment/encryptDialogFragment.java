/*
 * A password dialog with two modes, chosen by the "type" argument. Mode 7 turns the global lock
 * (Common.Encrypt with Data.receive_sys.Pawss) on or off. Mode 9 unlocks the group held in
 * Data.receive_sys.SEffect. FlashPageUI sets the title, the message and whether the clear button
 * shows for the mode and the current lock state. On success the dialog broadcasts
 * "freshen_BroadcastReceiver" with notify 1 and closes. The listener receives (0, true) from a
 * successful save in mode 7, (1, true) from clear and (0, false) from cancel.
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dsp.hy.R;

import comon.Common;

/*
 * 描述: 加密/解密界面
 * */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class encryptDialogFragment extends DialogFragment {

    //组件
    private static Context mContext;
    // Optional; every call is null-checked.
    private OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener;
    private TextView txt_Msg;

    private Button BtnCancel;
    private Button BtnSave;
    private Button BtnClear;
    private EditText ET_Encrypt;
    private Toast mToast;

    private TextView txt_Title;
    // The mode taken from the "type" argument; values other than 7 and 9 leave the labels unset
    // and make save do nothing.
    private int type_msg = 0;

    /*
     *刷新界面
     * */

    private void FlashPageUI()
    {
        // In mode 7 the dialog asks for a new password when unlocked and for the current one when
        // locked; the clear button shows only in the locked case.
        if (type_msg == 7) {
            if (!Common.Encrypt)
            {
                BtnClear.setVisibility(View.INVISIBLE);
                txt_Title.setText(mContext.getResources().getString(R.string.enter_encrypt_pwd));
                txt_Msg.setText(mContext.getResources().getString(R.string.encrypt));
            }else
            {
                BtnClear.setVisibility(View.VISIBLE);
                txt_Title.setText(mContext.getResources().getString(R.string.enter_decrypt_pwd));
                txt_Msg.setText(mContext.getResources().getString(R.string.decrypt));
            }
        }
        else if(type_msg == 9){
            // Mode 9 always asks for the group's password and hides the clear button.
            BtnClear.setVisibility(View.INVISIBLE);
            txt_Title.setText(mContext.getResources().getString(R.string.enter_decrypt_pwd));
            txt_Msg.setText(mContext.getResources().getString(R.string.decrypt));
        }
    }

    // Reuses one toast so repeated messages replace each other.
    private void ToastMsg(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void initClick() {
        BtnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = "";
                if (type_msg == 7) {// 加密
                    // At least 6 characters are required in both modes; shorter input shows the
                    // four_pwd message and keeps the dialog open.
                    if (ET_Encrypt.getText().length() >= 6) {
                        str = String.valueOf(ET_Encrypt.getText());
                        byte[] b = str.getBytes();

                        if (!Common.Encrypt) {
                            // Copies Encrypt_Pwd.length bytes from the text's default-charset
                            // encoding; the 6-character check above bounds what is available.
                            for (int i = 0; i < Common.Encrypt_Pwd.length; i++)
                                Common.Encrypt_Pwd[i] = b[i];
                            // The password is also kept as an integer, which is what the unlock
                            // branch compares against.
                            Data.receive_sys.Pawss = Integer.valueOf(str);// 为了存储时
                            Common.Encrypt = true;

                        } else {
                            // The comparison is numeric, so leading zeros in the typed text do not
                            // matter.
                            if (Data.receive_sys.Pawss == Integer.valueOf(str).intValue()) {
                                System.out.println("BUG 解密成功");
                                // Unlocking resets the stored password to 0 and clears the flag.
                                Data.receive_sys.Pawss = Integer.valueOf("000000");
                                Common.Encrypt = false;
                            } else {
                                ToastMsg(mContext.getString(R.string.pwd_is_true));
                                return;
                            }
                        }
                        // The broadcast tells receivers to refresh after the lock state has
                        // changed.
                        Intent intent = new Intent();
                        intent.setAction("freshen_BroadcastReceiver");
                        intent.putExtra("notify", 1);
                        mContext.sendBroadcast(intent);
                        getDialog().cancel();
                        if (onEncryptDialogFragmentClickListener != null) {
                            onEncryptDialogFragmentClickListener.onEncrypt(0, true);
                        }
                    } else {
                        ToastMsg(mContext.getString(R.string.four_pwd));
                        return;
                    }
                } else if (type_msg == 9) {// 解密
                    if (ET_Encrypt.getText().length() >= 6) {
                        str = ET_Encrypt.getText().toString();
                        // Checks the typed text against the password of the group currently in
                        // SEffect.
                        if (Data.receive_sys.GroupPawss[Data.receive_sys.SEffect] == Integer.valueOf(str).intValue()) {
                            System.out.println("BUG 解密成功");
                            // A match resets that group's password to 0 and unlocks it; unlike
                            // mode 7, no listener call follows.
                            Data.receive_sys.GroupPawss[Data.receive_sys.SEffect] = Integer.valueOf("000000");
                            Common.GroupEncrypt[Data.receive_sys.SEffect] = false;
                        } else {
                            ToastMsg(mContext.getString(R.string.pwd_is_true));
                            return;
                        }
                    } else {
                        ToastMsg(mContext.getString(R.string.four_pwd));
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 1);
                    mContext.sendBroadcast(intent);
                    getDialog().cancel();
                }

            }
        });
        BtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then reports (1, true) so the caller can handle clearing.
                getDialog().cancel();
                if (onEncryptDialogFragmentClickListener != null) {
                    onEncryptDialogFragmentClickListener.onEncrypt(1, true);
                }
            }
        });
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                if (onEncryptDialogFragmentClickListener != null) {
                    // Cancel reports (0, false) so the caller can tell it apart from a successful
                    // mode 7 save.
                    onEncryptDialogFragmentClickListener.onEncrypt(0, false);
                }
            }
        });
    }


    /*
     *初始化控件ID
     * */
    private void initView(View view) {
        txt_Msg = (TextView) view.findViewById(R.id.id_text_msg);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancle);
        BtnSave = (Button) view.findViewById(R.id.id_b_save);
        ET_Encrypt = (EditText) view.findViewById(R.id.id_et_encrypt_edit);
        txt_Title = (TextView) view.findViewById(R.id.id_text_title);
        BtnClear = (Button) view.findViewById(R.id.id_clear);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        // 重点在这一句，去掉Dialog默认的Title属性
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 使Dialog的北京为透明
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.encrypt_dialog, container, false);
        Bundle bundle = getArguments();
        // Arguments are required; a missing "type" gives 0, which matches neither mode.
        type_msg = bundle.getInt("type");
        //初始化控件
        initView(view);
        //监听事件
        initClick();
        //设置UI
        FlashPageUI();
        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    // Replaces any earlier listener; register it before the user presses a button.
    public void onEncryptDialogFragmentClickListener(OnEncryptDialogFragmentClickListener listener) {
        this.onEncryptDialogFragmentClickListener = listener;
    }

    public interface OnEncryptDialogFragmentClickListener {
        void onEncrypt(int type, boolean state);
    }

}
