/*
 * Edits the name and optional six-digit lock of the group held in Common.UserGroup and writes them
 * into Data.receive_sys. initData fills the form from Common.GroupName and Common.GroupEncrypt.
 * The save button checks, in order: whether the group in SEffect is locked, the current group's
 * password, the name, and then any new password. Only after all these pass does it set SEffect,
 * write the name as GBK bytes into the UserGroup row and call the registered listener. An
 * InputFilter that limits input to a width of 13 is also defined here.
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import comon.Common;

import java.io.UnsupportedEncodingException;

/*
 * 描述: 用户组保存界面
 * */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class effectSaveDialogFragment extends DialogFragment {
    //参数
    private final int maxLen = 13;
    // Read from the arguments in onCreateView; the save path indexes by Common.UserGroup instead.
    private int index;

    //组件
    private Button btn_cancel, btn_save;
    private EditText editText;
    // While checked, the password field is enabled and saving locks the group with that password.
    private CheckBox btn_userpawss;
    private EditText editPawss;
    private static Context mContext;
    // Set through effectOperationDialogFragmentChangeListener and called with (0, true) after a
    // successful save.
    private EffectOpertionDialogFragmentClickListener mEffectSaveListener;

    private Toast mToast;

    // True when any of the first 15 entries is nonzero; the array must hold at least 15 elements.
    private boolean hasUserGroupName(int[] a) {
        boolean hasName = false;
        for (int i = 0; i < 15; i++) {
            if (a[i] != 0) {
                hasName = true;
                break;
            }
        }
        return hasName;
    }

    //把int型数组数据转成gbk字符串
    private String getGBKString(int[] a) {
        // Decodes the leading bytes as GBK, as many as there are nonzero entries among the first
        // 13; returns null if GBK is unavailable.
        byte[] b = new byte[16];
        String str = null;
        int index = 0;
        for (int i = 0; i < 16; i++)
            b[i] = 0;
        for (int i = 0; i < 13; i++) {
            if (a[i] != 0) {
                b[i] = (byte) a[i];
                index++;
            } else {
                b[i] = 0;
            }

        }
        try {
            byte[] b1 = new byte[index];
            for (int i = 0; i < index; i++)
                b1[i] = b[i];
            str = new String(b1, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /*
     *监听事件
     * */
    private void initClick() {
        // Greys out both the checkbox and the field (alpha 0.5) when unchecked, so the look always
        // matches whether the password can be typed.
        btn_userpawss.setOnClickListener(v -> {
            if (btn_userpawss.isChecked() == true) {
                editPawss.setAlpha(1F);
                btn_userpawss.setAlpha(1F);
                editPawss.setEnabled(true);
            } else {
                editPawss.setAlpha(0.5F);
                btn_userpawss.setAlpha(0.5F);
                editPawss.setEnabled(false);
            }
        });
        /*
        保存按钮
         * */
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果该用户组已加密或者密码不正确，弹出提醒
              if(Common.GroupEncrypt[Data.receive_sys.SEffect] == true)
              {
                  // Saving is refused outright while the group currently selected in SEffect is
                  // locked, before any other check.
                  Toast.makeText(mContext,mContext.getResources().getString(R.string.notsave),Toast.LENGTH_SHORT).show();
                  return;
              }

                if (Common.GroupEncrypt[Common.UserGroup] == true) {
                    // The entered text must be exactly 6 characters and equal the stored password
                    // as a number, so text 001234 matches a stored 1234.
                    if (editPawss.getText().length() != 6 || Data.receive_sys.GroupPawss[Common.UserGroup] != Integer.valueOf(editPawss.getText().toString()).intValue()) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.errorsave), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //用户未加密 或者 加密但解锁了的情况下执行下列操作
                // An invalid name refuses the save before the password, lock or current effect change.
                if (!isNameValid()) {
                    return;
                }
                // A new lock needs at least 6 characters; the password is stored as an integer and
                // the group is marked locked only after that check passes.
                if (btn_userpawss.isChecked()) {
                    //加密时候 密码小于6个字符 警告，分组上锁
                    if (editPawss.getText().length() < 6) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.digitpassword), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Data.receive_sys.GroupPawss[Common.UserGroup] = Integer.valueOf(editPawss.getText().toString());
                    Common.GroupEncrypt[Common.UserGroup] = true;
                }

                // The saved group becomes the selected effect before its name is written.
                Data.receive_sys.SEffect = Common.UserGroup;
                if (isNameValid()) {
                    saveGroupName(Common.UserGroup);
                    if (mEffectSaveListener != null) {
                        mEffectSaveListener.effectSaveListener(0, true);
                    }
                    // The dialog closes only on a successful save; each refusal above returns
                    // early and leaves it open.
                    getDialog().cancel();
                }
            }
        });
        /*
        取消按钮
         * */
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }


    /*
     *初始化数据
     * */
    private void initData() {
        editText.setText(Common.GroupName);
        // The checkbox and field start out matching the group's current lock state.
        if (Common.GroupEncrypt[Common.UserGroup] == true) {
            editPawss.setAlpha(1F);
            btn_userpawss.setAlpha(1F);
            editPawss.setEnabled(true);
            btn_userpawss.setChecked(true);
        } else {
            editPawss.setAlpha(0.5F);
            btn_userpawss.setAlpha(0.5F);
            editPawss.setEnabled(false);
            btn_userpawss.setChecked(false);
        }
    }

    /*
     *初始化空间
     * */
    private void initView(View view) {
        btn_cancel = (Button) view.findViewById(R.id.id_b_cancle);
        btn_save = (Button) view.findViewById(R.id.id_b_save);
        editText = (EditText) view.findViewById(R.id.id_et_username_edit);
        btn_userpawss = (CheckBox) view.findViewById(R.id.id_userpawss);
        editPawss = (EditText) view.findViewById(R.id.id_et_userpawss_edit);

    }

    // True when the text has at least one character at or above 0x21, so "" and "   " are invalid
    // while " a" is valid.
    public boolean isNameValid() {
        String name = String.valueOf(editText.getText());
        int len = name.length();
        boolean nameValid = false;
        if (len >= 1) {
            boolean mean = false;
            char tmp;
            for (int i = 0; i < name.length(); i++) {
                tmp = name.charAt(i);
                if (tmp < 0x21) {// 空格及控制字符不算有效字符
                    mean = mean || false;
                } else {
                    mean = mean || true;
                }
            }
            nameValid = nameValid || mean;
        }
        return nameValid;
    }

    /*
     *保存组名
     * */
    public void saveGroupName(int index) {
        // The name is encoded as GBK, where a Chinese character takes two bytes.
        String st = String.valueOf(editText.getText());
        byte[] b = null;
        try {
            //从新修改为GBK编码
            b = st.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int length = maxLen;

        // All 15 slots of the row are cleared first, so a shorter new name leaves no bytes from
        // the old one.
        for (int i = 0; i < 15; i++)
            Data.receive_sys.UserGroup[index][i] = 0;
        // Names longer than 13 bytes are cut to 13. The code counts bytes at or above 0xA0, and
        // when that count is odd and the last kept byte is one of them, it zeroes that byte so no
        // half character is left; for example, seven Chinese characters give 14 bytes, 13 are
        // kept, and the 13th is cleared.
        if ((b.length) > length) {
            int count = 0;

            for (int i = 0; i < length; i++) {
                Data.receive_sys.UserGroup[index][i] = (char) b[i];
                int b1 = b[i] & 0xFF;             //一个汉字两个字节
                if (b1 >= 0xA0)
                    count++;
            }
            if (count % 2 == 1) {
                if (Data.receive_sys.UserGroup[index][length - 1] >= 0xA0) {
                    Data.receive_sys.UserGroup[index][length - 1] = 0;
                }
            }
        } else {
            for (int i = 0; i < b.length; i++)
                Data.receive_sys.UserGroup[index][i] = (char) b[i];
        }
    }

    // Counts width with one per ASCII character and two per other character, keeping the text
    // within 13. The returned text replaces what was typed: with 12 ASCII characters present,
    // typing "ab" keeps "a", and typing one Chinese character is dropped.
    private InputFilter filter = new InputFilter() {

        /*
         * charSequence 要输入的文字 spanned 原来的文字
         */
        public CharSequence filter(CharSequence charSequence, int start,
                                   int end, Spanned spanned, int i, int i1) {

            int begin = 0;
            int length2 = 0;
            while (begin < spanned.length() && length2 <= maxLen) {
                if (spanned.charAt(begin) < 0x80) {
                    length2++;
                } else {
                    length2 += 2;
                }
                begin++;
            }
            if (length2 > maxLen) {

                // If the existing text is already over the limit, the insertion is replaced with
                // that text minus its last counted character.
                return spanned.subSequence(0, begin - 1);
            }

            int begin2 = 0;
            while (begin2 < charSequence.length() && length2 <= maxLen) {
                if (charSequence.charAt(begin2) < 0x80) {
                    length2++;
                } else {
                    length2 += 2;
                }
                begin2++;
            }
            if (length2 <= maxLen) {
                return charSequence.subSequence(0, begin2);
            }
            // The character that pushed the width past 13 is left out.
            return charSequence.subSequence(0, begin2 - 1);
        }

    };


    public void effectOperationDialogFragmentChangeListener(EffectOpertionDialogFragmentClickListener listener) {
        this.mEffectSaveListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使Dialog的北京为透明
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.clb_user_gopt_save_dialog, container, false);
        Bundle bundle = getArguments();
        // The dialog must be created with arguments; a missing "index" gives 0.
        index = bundle.getInt("index");
        //初始化控件
        initView(view);
        //初始化数据
        initData();
        //监听事件
        initClick();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface EffectOpertionDialogFragmentClickListener {
        void effectSaveListener(int userGroup, boolean confirm);

    }

}
