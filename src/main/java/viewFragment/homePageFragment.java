/*
 * Home screen that controls main volume through a circular dial and repeat-on-hold +/- buttons,
 * toggles mute, opens dialogs to pick the input source and the mixer input source, and shows six
 * user-group preset buttons. Every control reads and writes the shared Data.receive_sys, with
 * Common holding click flags and the selected group. FlashPageUI repaints the whole page from
 * Data.receive_sys and can be called from outside. It returns early until onCreateView has run
 * initView, which must come first because the click setup and the repaint both use the views it
 * finds.
 */
package viewFragment;

import DataStructure.Data;
import DataStructure.System_Data;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;

import app.listener.MainVolumeChangeListener;
import app.listener.InputSourceSelectListener;

import dialogFragment.effectOpertionDialogFragment;
import dialogFragment.mixerInputsourceDialogFragment;
import dialogFragment.typeSelectDialogFragment;

import java.io.UnsupportedEncodingException;

import tool.CircleLineView;
import tool.LongClickButton;

/**
 * 主页
 */
public class homePageFragment extends Fragment{

    private ImageView img_mute;
    private Context mContext;
    private mixerInputsourceDialogFragment mixerinputsourceDialogFragment;
    private typeSelectDialogFragment type_slectDialogFragment;
    private LinearLayout ly_mute;
    private LongClickButton btn_sub,btn_inc;
    private Button btn_inputsource,btn_mixer_inputsource,btn_inputsource_txt;
    private TextView txt_volume;
    private CircleLineView circleLineView;

    //组群列表
    private Button[] btn_read_Group = new Button[7];

    //主音量加减
    private void MainVal_INC_SUB(boolean is_inc) {
        // Steps the shared volume by one and clamps it to 0..Common.Max_MAIN_VOL; e.g. pressing +
        // at the maximum keeps the maximum, and pressing - at 0 stays at 0.
        int vol = Data.receive_sys.main_vol;
        if(is_inc){
            vol++;
            if(vol  > Common.Max_MAIN_VOL) vol =Common.Max_MAIN_VOL;
        }else{
            vol--;
            if(vol  < 0) vol = 0;
        }
        // Sets Common.main_vol_click and zeroes Common.main_vol_count on every step, the same
        // flag-and-counter pair the mute toggle uses.
        Common.main_vol_click = true;
        Common.main_vol_count = 0;
        Data.receive_sys.main_vol = vol;
        flashMainVol();
    }

    //设置popuwindow, 选择不同的组群内容;
    private void showBottomDialog(int usr){
        // Creates a new framework DialogFragment on each call and passes the group number under
        // the key "UserGroup".
        DialogFragment userGroupDialogFragment = new effectOpertionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserGroup", usr);
        userGroupDialogFragment.setArguments(bundle);
        userGroupDialogFragment.show(getActivity().getFragmentManager(),"userGroupDialogFragment");
    }

    //初始化控件
    private void initView(View view){
        img_mute = (ImageView) view.findViewById(R.id.id_btn_mute);
        btn_inputsource= (Button) view.findViewById(R.id.id_inputsource);
        btn_mixer_inputsource= (Button) view.findViewById(R.id.id_mixer_inputsource);
        btn_inputsource_txt = (Button) view.findViewById(R.id.id_inputsource_txt);
        ly_mute = (LinearLayout)view.findViewById(R.id.id_ly_mute);
        txt_volume = (TextView)view.findViewById(R.id.id_txt_vol);

        //设置组群按钮
        btn_read_Group[1] = (Button)view.findViewById(R.id.id_user_group_1);
        btn_read_Group[2] = (Button)view.findViewById(R.id.id_user_group_2);
        btn_read_Group[3] = (Button)view.findViewById(R.id.id_user_group_3);
        btn_read_Group[4] = (Button)view.findViewById(R.id.id_user_group_4);
        btn_read_Group[5] = (Button)view.findViewById(R.id.id_user_group_5);
        btn_read_Group[6] = (Button)view.findViewById(R.id.id_user_group_6);

        btn_inc = (LongClickButton)view.findViewById(R.id.id_b_inc);
        btn_sub = (LongClickButton)view.findViewById(R.id.id_b_sub);
        circleLineView = (CircleLineView)view.findViewById(R.id.id_sb_vol);
        // The dial's maximum matches the upper clamp in MainVal_INC_SUB, so dial and buttons share
        // one range.
        circleLineView.setMax(Common.Max_MAIN_VOL);
        initClick();
    }

    private void initClick(){
        img_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and 0; any stored value other than 1 becomes 1.
                if(Data.receive_sys.MainvolMuteFlg == 1) {
                    Data.receive_sys.MainvolMuteFlg = 0;
                }
                else {
                    Data.receive_sys.MainvolMuteFlg = 1;
                }
                Common.main_mute_click = true;
                Common.main_mute_count = 0;
                setMute(Data.receive_sys.MainvolMuteFlg);
            }
        });
        // The surrounding layout toggles mute exactly as the icon does.
        ly_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Data.receive_sys.MainvolMuteFlg == 1) {
                    Data.receive_sys.MainvolMuteFlg = 0;
                }
                else {
                    Data.receive_sys.MainvolMuteFlg = 1;
                }
                Common.main_mute_click = true;
                Common.main_mute_count = 0;
                setMute(Data.receive_sys.MainvolMuteFlg);
            }
        });
        btn_mixer_inputsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMixerInputSource();
            }
        });
        btn_inputsource.setOnClickListener(v -> setType());
        // Dial changes are handled by MainVolumeChangeListener, which is given this fragment.
        circleLineView.setProgressChangeListener(new MainVolumeChangeListener(this));
        // Holding the button repeats the step, with Common.LongClickMax passed as the repeat
        // setting, while a single tap below makes one step.
        btn_inc.setLongClickRepeatListener(()->{MainVal_INC_SUB(true);},Common.LongClickMax);

        btn_inc.setOnClickListener(v -> MainVal_INC_SUB(true));
        btn_sub.setLongClickRepeatListener(()->{MainVal_INC_SUB(false);},Common.LongClickMax);

        btn_sub.setOnClickListener(v -> MainVal_INC_SUB(false));

        //初始化组群按钮监听事件
        for(int i=1; i < btn_read_Group.length; i++) {
            btn_read_Group[i].setTag(i);
            btn_read_Group[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.UserGroup = (Integer)v.getTag();
                    // Takes the name from the button text, i.e. whatever
                    // SetToningHomeUserGroupName last wrote.
                    Common.GroupName = btn_read_Group[Common.UserGroup].getText().toString();
                    //home界面点击组群,弹出对话框界面
                    showBottomDialog(Common.UserGroup);
                }
            });

        }
    }

    //更新静音状态
    private void setMute(int muteflag){
        // A flag of 1 selects the output_mute_normal icon and btn_normal background; every other
        // value selects the press variants.
        if(muteflag == 1) {
            img_mute.setImageResource(R.mipmap.output_mute_normal);
            ly_mute.setBackgroundResource(R.drawable.btn_normal);
        }
        else {
            img_mute.setImageResource(R.mipmap.output_mute_press);
            ly_mute.setBackgroundResource(R.drawable.btn_press);
        }
    }

    //组群名前15个字节中是否有非零字节
    public static boolean hasUserGroupName(int[] UserGroupName) {
        // Checks only the first 15 entries, so the array must hold at least 15 values, and all
        // zeros yields false.
        for(int i=0; i < 15; i++) {
            if(UserGroupName[i] != 0)
                return true;
        }
        return false;
    }

    public static String getGBKString(int[] UserGroupName) {
        String str = null;
        // The name arrives as up to 16 ints, and each one is narrowed to a byte by the cast below.
        byte[] UserGBKName = new byte[16];
        int i,j = 0;

        for(i=0; i < 16; i++)
            UserGBKName[i] = 0;

        // Counts the nonzero entries into j while copying each one to the same index.
        for(i=0; i < 16; i++){
            if(UserGroupName[i] != 0) {
                UserGBKName[i] = (byte)UserGroupName[i];
                j++;
            }
        }
        try {
            // Decodes the first j bytes as GBK; for a name stored from index 0 and padded with
            // zeros, e.g. 4 nonzero values followed by 12 zeros, j is 4 and exactly those 4 bytes
            // are decoded.
            byte[] tempName = new byte[j];
            for(i=0; i < j; i++) {
                tempName[i] = UserGBKName[i];
            }
            str = new String(tempName,"GBK");
        }
        catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return str;
    }

    private void SetToningHomeUserGroupName() {
        // Indexes btn_read_Group and Data.receive_sys.UserGroup from 1, so Common.MAX_UI_GROUP
        // must not exceed 6.
        for(int i = 1; i <= Common.MAX_UI_GROUP; i++) {
            // Every button is reset to the normal background first, so only the selected group is
            // highlighted afterwards.
            btn_read_Group[i].setBackgroundResource(R.drawable.btn_normal);
            if(Common.GroupEncrypt[i] == true)
                btn_read_Group[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.lock_press,0);
            else
                btn_read_Group[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.lock_normal, 0);
            if(hasUserGroupName(Data.receive_sys.UserGroup[i])) {
                btn_read_Group[i].setText(getGBKString(Data.receive_sys.UserGroup[i]));    //显示调音组群名
            }
            else {
                // Without a stored name the label is the Preset string followed by the number;
                // e.g. group 3 shows the Preset text then "3".
                btn_read_Group[i].setText(getResources().getString(R.string.Preset)+String.valueOf(i));
            }
        }
        // SEffect is the selected group number; 0 highlights nothing, and the value must also stay
        // within 1..6.
        if(Data.receive_sys.SEffect > 0) {
            btn_read_Group[Data.receive_sys.SEffect].setBackgroundResource(R.drawable.btn_press);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Keeps the application context rather than the activity.
        mContext = getActivity().getApplicationContext();

        // initView has to run before FlashPageUI, because the repaint uses the views it looks up.
        initView(view);//初始化控件
        FlashPageUI();

        return view;
    }

    //刷新主页UI
    public void FlashPageUI(){
        //控件未初始化时直接返回
        if (txt_volume == null){
            return;
        }
        // txt_volume is assigned in initView, so the guard above skips calls that arrive before
        // the views exist.
        setMute(Data.receive_sys.MainvolMuteFlg);
        SetToningHomeUserGroupName();
        flashInputSource();
        flashMixerInputSource();
        flashMainVol();
    }

    //刷新信号源UI
    public void flashInputSource() {
        // Values 0-3 and 5 have their own labels; 4 and any other value fall through to the USB
        // DAC label.
        switch(Data.receive_sys.input_source) {
            case 0:
                btn_inputsource.setText(R.string.hi_level);
                break;
            case 1:
                btn_inputsource.setText(R.string.aux);
                break;
            case 2:
                btn_inputsource.setText(R.string.bluetooth);
                break;
            case 3:
                btn_inputsource.setText(R.string.optical);
                break;
            case 5:
                btn_inputsource.setText(R.string.player);
                break;
            default:
                btn_inputsource.setText(R.string.usb_dac);
                break;
        }
    }

    //更新主音量
    public void flashMainVol() {
        // The dial gets the raw step while the text shows half of it; e.g. 37 displays "18.5" and
        // 40 displays "20.0".
        circleLineView.setProgress(Data.receive_sys.main_vol);
        Double sub = 0.5;
        sub *= Double.valueOf(Data.receive_sys.main_vol);
        txt_volume.setText(sub.toString());
    }

    //信号源的选择事件
    private void setType(){
        Bundle bundle = new Bundle();
        bundle.putInt("ST_DataOPT",Data.receive_sys.input_source);
        // Lazily creates a single dialog that is reused on later calls.
        if (type_slectDialogFragment == null){
            type_slectDialogFragment = new typeSelectDialogFragment();
        }
        // isAdded stops a second show while the dialog is open, and in that case its arguments are
        // left unchanged.
        if(!type_slectDialogFragment.isAdded())
        {
            type_slectDialogFragment.setArguments(bundle);
            type_slectDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
        }
        // The listener is registered again on every call, even when the dialog was already
        // showing.
        type_slectDialogFragment.OnSetOnClickDialogListener(new InputSourceSelectListener(this));
    }

    //显示混合输出选择的框
    private void setMixerInputSource(){
        System.out.println("BUG 这里面的值为>>>>"+Data.receive_sys.Autosource);
        Bundle bundle = new Bundle();
        // Passes the current mixer source under the same key the input-source dialog uses.
        bundle.putInt("ST_DataOPT",Data.receive_sys.Autosource);
        if (mixerinputsourceDialogFragment == null){
            mixerinputsourceDialogFragment = new mixerInputsourceDialogFragment();
        }
        if(!mixerinputsourceDialogFragment.isAdded())
        {
            mixerinputsourceDialogFragment.setArguments(bundle);
            mixerinputsourceDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
        }
        mixerinputsourceDialogFragment.OnSetOnClickDialogListener(new mixerInputsourceDialogFragment.SetOnClickDialogListener() {
            @Override
            public void onClickDialogListener(int source, boolean isConfirm) {
                // Only a confirmed choice is stored and repainted; cancelling leaves
                // Data.receive_sys.Autosource unchanged.
                if (isConfirm){
                    Data.receive_sys.Autosource = source;
                    flashMixerInputSource();
                }
            }
        });
    }

    //混合输出信号源刷新
    public void flashMixerInputSource(){
        // Any nonzero Autosource shows the close label, and 0 shows the hi_level label.
        if (Data.receive_sys.Autosource != 0){
            btn_mixer_inputsource.setText(R.string.close);
        }else{
            btn_mixer_inputsource.setText(R.string.hi_level);
        }
    }

}
