/*
 * Shows a small menu for one effect slot, whose number comes from the fragment arguments under the
 * UserGroup key, with store, recall and delete buttons. Store opens effectSaveDialogFragment and,
 * when that dialog reports back, calls DataProcess.SaveEffect. Recall calls DataProcess.ReadEffect
 * straight away. Delete opens deleteEffectDialogFragment and calls DataProcess.DeleteEffect from
 * its callback. Each path closes this menu and passes the slot number to the listener registered
 * through OnEffect.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import dataGeneral.DataProcess;

import java.io.UnsupportedEncodingException;

/*
 * 描述: 用户组操作界面
 * */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class effectOpertionDialogFragment extends DialogFragment {

    // Static, so every instance shares it; it is set to the application context in onCreateView
    // and used for toasts and DataProcess calls.
    private static Context mContext;
    // Kept so that repeated messages update one toast instead of stacking new ones.
    private Toast mToast;
    //参数
    public int UserGroup=0;//用户组
    //组件
    private Button B_Store;
    private Button B_Recall;
    private Button B_Delete;
    // The same key reads this dialog's own argument and passes the slot on to the delete dialog.
    public static final String ST_UserGroup = "UserGroup";//UserGroup
    private effectSaveDialogFragment userGroupDialogFragment = null;
    private EditText ET_UGNane;

    // Optional callback; every use is null-checked, so leaving it unset only skips the
    // notifications.
    private effectOpertionDialogFragment.OnEffectOpertionDialogFragmentClickListener effect;
    private void ToastMsg(String msg) {
        if (mToast != null) {
            mToast.setText(msg);
        } else {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    // Returns true as soon as any of the first 15 entries is nonzero, so the array needs at least
    // 15 elements; all zeros gives false.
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
        // Counts the nonzero entries among the first 13 and decodes that many leading bytes as
        // GBK; for example {0x41, 0x42, 0, ...} gives index 2 and decodes two bytes. The result is
        // null if GBK is unavailable.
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
        B_Store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The save dialog is shown before this menu is cancelled, so it opens from a live
                // activity.
                showSaveUserGroupDialog();
                getDialog().cancel();
            }
        });
        B_Recall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slot's data is read before the listener hears about it, so the listener sees
                // the recalled state.
                DataProcess.ReadEffect(UserGroup,mContext);
                if (effect != null) effect.onEffectRecallListener(UserGroup, true);
                getDialog().cancel();

            }
        });
        B_Delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu closes first; the confirmation dialog is shown through the activity's
                // fragment manager, so it does not depend on this dialog staying open.
                getDialog().cancel();
                Bundle args = new Bundle();
                args.putInt(ST_UserGroup, UserGroup);
                deleteEffectDialogFragment userGroupDeleteDialogFragment = new deleteEffectDialogFragment();
                userGroupDeleteDialogFragment.setArguments(args);
                userGroupDeleteDialogFragment.show(getActivity().getFragmentManager(), "userGroupDeleteDialogFragment");
                userGroupDeleteDialogFragment.OnSetUserGroupDeleteDialogFragmentChangeListener(new deleteEffectDialogFragment.OnUserGroupDeleteDialogFragmentClickListener() {
                    @Override
                    public void onUserGroupDeleteListener(int userGroup, boolean confirm) {

                        // Runs on every callback from the delete dialog and passes its confirm
                        // flag through unchanged.
                        DataProcess.DeleteEffect(UserGroup,mContext);
                        if (effect != null) effect.onEffectDeleteListener(UserGroup, confirm);
                    }
                });
            }
        });
    }

    /*
     *初始化数据
     * */
    private void initData() {

    }

    /*
     *初始化控件ID
     * */
    private void initView(View view) {

        B_Store = (Button) view.findViewById(R.id.id_b_store);
        B_Recall = (Button) view.findViewById(R.id.id_b_recall);
        B_Delete = (Button) view.findViewById(R.id.id_b_delete);


    }

    private void showSaveUserGroupDialog() {
        Bundle args = new Bundle();
        // A new save dialog is built on each press, with the slot passed under the key "index".
        args.putInt("index", UserGroup);
        userGroupDialogFragment = new effectSaveDialogFragment();
        userGroupDialogFragment.setArguments(args);
        if (!userGroupDialogFragment.isAdded()) {
            userGroupDialogFragment.show(getActivity().getFragmentManager(), "EnterAdvanceDialog");
        }
        userGroupDialogFragment.effectOperationDialogFragmentChangeListener(new effectSaveDialogFragment.EffectOpertionDialogFragmentClickListener() {
            @Override
            public void effectSaveListener(int type, boolean confirm) {
                // Saves this menu's slot when the save dialog reports back, then forwards that
                // dialog's confirm flag.
                DataProcess.SaveEffect(UserGroup,mContext);
                if (effect != null) effect.onEffectSaveListener(UserGroup, confirm);

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
        // Arguments must be set before show; Bundle.getInt returns 0 when the key is absent.
        UserGroup = bundle.getInt(ST_UserGroup);
        // 使Dialog的北京为透明
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.clb_usergroup_operation_dialog, container, false);
        //初始化控件
        initView(view);
        //初始化数据
        initData();
        //监听事件
        initClick();
        return view;
    }

    // Register the callback before the user presses a button; a later call replaces the earlier
    // listener.
    public void OnEffect(effectOpertionDialogFragment.OnEffectOpertionDialogFragmentClickListener effect) {
        this.effect = effect;
    }

    public interface OnEffectOpertionDialogFragmentClickListener {
        void onEffectSaveListener(int UserGroup, boolean confirm);

        void onEffectRecallListener(int UserGroup, boolean confirm);

        void onEffectDeleteListener(int UserGroup, boolean confirm);

    }

}
