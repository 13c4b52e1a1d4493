/*
 * Edits the all-pass filter of the output channel selected by Common.OutputChannel: its frequency,
 * its Q and its order type (off, first or second order). Every control writes straight into the
 * shared record Data.receive_ouput[Common.OutputChannel] and then redraws the other controls from
 * it, so the record is the single source of truth. onCreateView runs initView, which finds the
 * views and then wires them in initClick; it then sets mContext and calls FlashVal to load the
 * record into the fields, seek bars and order button. Q is stored as a table index, not a number:
 * the Q seek bar runs in reverse (progress = ALL_Q_MAX_USE minus the index), and the Q text is
 * setAllPassQBW(index - BaseData).
 */
package dialogFragment;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.ui.listener.PassEmptyClickListener;
import app.ui.listener.PassHideKeyboardCancelListener;
import app.ui.listener.PassShowOrderTypeClickListener;
import app.ui.listener.PassTouchHideKeyboardListener;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import java.util.regex.Pattern;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;
import tool.ToolUitl;

/**
 * Dialog for the all-pass frequency, Q and order of one output channel; it holds no values of its
 * own beyond view references.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class set_all_passDialogfragment extends DialogFragment {
    private  Button btn_exit;
    private HorizontalProgressSeekBar SetFreqDialogSeekBar;
    private HorizontalProgressSeekBar SetQDialogSeekBar;
    public LongClickButton SetFreqDialogB_INC;
    public LongClickButton SetFreqDialogB_SUB;
    public LongClickButton SetQDialogB_INC;
    public LongClickButton SetQDialogB_SUB;
    private Context mContext;
    private EditText TV_Freq;
    private EditText TV_Q;
    private Button btn_order;
    private Button btn_sure;
    private Button btn_encrypt;
    // Offset taken off the stored Q index before it is formatted with setAllPassQBW; the Q
    // steppers, the Q seek bar and FlashVal all apply it.
    private int BaseData=4;
    // Filled anew each time showOrderType runs; the tag of each button (0, 1, 2) becomes
    // All_Pass_Type when it is clicked.
    public Button[] btn_pop_order=new Button[3];


    public interface OnDelayDialogFragmentChangeListener {
        void onDelayVolChangeListener(int delay, int id, boolean isok);

    }




    public set_all_passDialogfragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        View view = inflater.inflate(R.layout.set_allpass_dialog, container, false);
        initView(view);
        //传递一下context
        mContext=getActivity();
        FlashVal();
        return view;
    }


    // Redraws every control from the record; called after each confirmed edit so that typed values
    // also move the seek bars.
    private void  FlashVal(){
        TV_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].All_Pass_Hz));
        setFreqProgress(Data.receive_ouput[Common.OutputChannel].All_Pass_Hz);
        // Q text is formatted from the index minus BaseData. For example, an index of 10 is shown
        // as setAllPassQBW(6).
        TV_Q.setText(ManageUtil.setAllPassQBW(Data.receive_ouput[Common.OutputChannel].All_Pass_Q-BaseData));
        setQProgress();
        setOrderText();
    }



    //设置滚动条的进度
    public void setFreqProgress(int Freq){
        //找出频率所在的区间，进度设为区间上端的点
        for(int i=0;i<240;i++){
            // Relies on FREQ241 ascending with at least 241 entries, as i + 1 reaches 240. A value
            // exactly on a table point matches the interval that ends there first, so its progress
            // is that point's own index. A value between FREQ241[5] and FREQ241[6] gives progress
            // 6. A value outside the table leaves the progress unchanged.
            if(Freq>=EQflag.FREQ241[i]&&Freq<=EQflag.FREQ241[i+1]) {
                SetFreqDialogSeekBar.setProgress(i + 1);
                return;
            }

        }

    }

    //设置Q的滚动条进度
    public void setQProgress(){
        // Reversed mapping: a larger Q index gives lower progress. An index equal to ALL_Q_MAX_USE
        // gives progress 0.
        SetQDialogSeekBar.setProgress(Common.ALL_Q_MAX_USE-Data.receive_ouput[Common.OutputChannel].All_Pass_Q);
        System.out.println("BUG 计算出来显示的进度>>>"+(Common.ALL_Q_MAX_USE-Data.receive_ouput[Common.OutputChannel].All_Pass_Q));
    }

    /**
     * 查找与Q值对应的索引，找不到返回-1
     */
    private int getQIndex(double Q) {
        int result=-1;
        System.out.println("BUG 这里的值为>>>"+Q);
        // An exact text match wins over the range search. Both paths also move the Q seek bar as a
        // side effect, so calling this updates the slider even before the caller stores the
        // result.
        if (getidentical(Q) == -1){
            for (int i = Common.ALL_Q_Min_USE; i < Common.ALL_Q_MAX_USE; i++) {//判断哪一个参数跟传入的参数相近
                // The range test reads the table as descending, with the offset of setEQBW: Q must
                // fall between the Q shown for index i+1 (EQ_BW[i-3]) and for index i (EQ_BW[i-4]).
                // The method returns -1 when neither the exact match nor the range test finds an index.
                if (Q >= EQflag.EQ_BW[i-3] && Q <= EQflag.EQ_BW[i-4]) {
                    SetQDialogSeekBar.setProgress(Common.ALL_Q_MAX_USE-i);
                    result=i;
                    return result;
                }
            }
        } else{
            result= getidentical(Q);
            return result;
        }


        return result;
    }


    //如果这个值精确匹配的是数组里面的那个参数
    private int getidentical(double Q) {
        // Compares text, not numbers: String.valueOf(Q) must equal the formatted table entry
        // exactly. So a typed "2" parses to 2.0 and matches only an entry formatted as "2.0". The
        // loop leaves out ALL_Q_MAX_USE, which is checked after it.
        for (int m = Common.ALL_Q_Min_USE; m < Common.ALL_Q_MAX_USE; m++){
            if (String.valueOf(Q).equals(ManageUtil.setEQBW(m))){
                //相匹配找到了结果
                SetQDialogSeekBar.setProgress(Common.ALL_Q_MAX_USE-m);
                // If the matched text is also the text for ALL_Q_MAX_USE, that upper index is
                // returned rather than the first matching one.
                return String.valueOf(Q).equals(ManageUtil.setEQBW(Common.ALL_Q_MAX_USE)) ? Common.ALL_Q_MAX_USE : m;
            }

        }

        if(String.valueOf(Q).equals(ManageUtil.setEQBW(Common.ALL_Q_MAX_USE))){
            //如果是255没有进入到循环中。
            return  Common.ALL_Q_MAX_USE;
        }
        //要不然数组中没有找到
        return -1;
    }

    private void initClick() {
        TV_Freq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end after every change, including text set by code from
                // the seek bars and steppers.
                TV_Freq.setSelection(TV_Freq.getText().length());
            }
        });


        TV_Q.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                TV_Q.setSelection(TV_Q.getText().length());
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text, a lone sign or a number too long for an int is refused.
                if (!Pattern.compile("^-?\\d{1,9}$").matcher(String.valueOf(TV_Freq.getText())).find()) {
                    ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.errorformat));
                    return;
                }
                // Q is parsed only for type 2. For types 0 and 1, confirming stores just the
                // frequency.
                if (Data.receive_ouput[Common.OutputChannel].All_Pass_Type==2){//只有二阶的格式需要检查Q参数
                    //检查Q的参数是否接收
                    if(!Pattern.compile("^(-?\\d+)(\\.\\d+)?$").matcher(String.valueOf(TV_Q.getText())).find()){
                        ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.errorformat));
                        return;
                    }else {
                        if(!String.valueOf(TV_Q.getText()).equals("")){
                            // Resolves the typed Q to an index. If getQIndex finds none, values at
                            // or above 16.052 become ALL_Q_Min_USE and smaller ones ALL_Q_MAX_USE.
                            // For example, "20" with no match is stored as ALL_Q_Min_USE.
                            // getQIndex runs twice here, moving the seek bar each time.
                            Data.receive_ouput[Common.OutputChannel].All_Pass_Q = (getQIndex(Double.valueOf(String.valueOf(TV_Q.getText()))) != -1 ? getQIndex
                                    (Double.valueOf(String.valueOf(TV_Q.getText()))) : (Double.valueOf(String.valueOf(TV_Q.getText())) >= 16.052 ? Common.ALL_Q_Min_USE : Common.ALL_Q_MAX_USE));
                        }
                    }

                }
                // The frequency is stored once Q has passed, and clamped to 20..20000 Hz. For
                // example, "15" is stored as 20 and "30000" as 20000.
                Data.receive_ouput[Common.OutputChannel].All_Pass_Hz=(Integer.valueOf(String.valueOf(TV_Freq.getText()))>20000?20000:Integer.valueOf(String.valueOf(TV_Freq.getText()))<20?20:Integer.valueOf(String.valueOf(TV_Freq.getText())));

                FlashVal();
                hideSoftKeyboard();
                ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.success));

            }
        });

        // Progress is an index into FREQ241, truncated to int before it is stored. Progress 0
        // stores FREQ241[0].
        SetFreqDialogSeekBar.setOnSeekBarChangeListener((mSeekBar, mProgress) -> {
            Data.receive_ouput[Common.OutputChannel].All_Pass_Hz = (int) EQflag.FREQ241[mProgress];
            TV_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].All_Pass_Hz));
        });


        SetQDialogSeekBar.setOnSeekBarChangeListener((mSeekBar, mProgress) -> {
            // Clamped to ALL_Q_Min_USE..ALL_Q_MAX_USE. Progress 0 gives ALL_Q_MAX_USE, and a
            // progress larger than the span pins the index to ALL_Q_Min_USE.
            int QData=Common.ALL_Q_MAX_USE- mProgress;//255与当前进度差是实际进度值
            if (QData >= Common.ALL_Q_MAX_USE) {
                QData = Common.ALL_Q_MAX_USE;
            } else if (QData < Common.ALL_Q_Min_USE) {
                QData = Common.ALL_Q_Min_USE;
            }
            Data.receive_ouput[Common.OutputChannel].All_Pass_Q =QData;
            System.out.println("BUG 很耗时>>>"+ Data.receive_ouput[Common.OutputChannel].All_Pass_Q);
            TV_Q.setText(ManageUtil.setAllPassQBW(Data.receive_ouput[Common.OutputChannel].All_Pass_Q - BaseData));
        });



        // Holding the button repeats the same one-step change as a tap; Common.LongClickMax is
        // passed to LongClickButton as its repeat setting.
        SetFreqDialogB_INC.setLongClickRepeatListener (() -> {
            Freq_INC_SUB(true)          ;
        }, Common.LongClickMax);

        SetFreqDialogB_INC.setOnClickListener(

                view -> {
                    Freq_INC_SUB(true);
                }
        );

        SetFreqDialogB_SUB.setLongClickRepeatListener (() -> {
            Freq_INC_SUB(false);
        }, Common.LongClickMax);
        SetFreqDialogB_SUB.setOnClickListener(
                view -> {
                    Freq_INC_SUB(false);

                }
        );

        SetQDialogB_INC.setLongClickRepeatListener(() -> {
            Q_INC_SUB(true);
        }, Common.LongClickMax);

        SetQDialogB_INC.setOnClickListener(
                view -> {
                    Q_INC_SUB(true);
                });


        SetQDialogB_SUB.setLongClickRepeatListener(()->{
            Q_INC_SUB(false);

        },Common.LongClickMax);

        SetQDialogB_SUB.setOnClickListener(
                view->{
                    Q_INC_SUB(false);

                }
        );


        // The order, exit, lock-button and background-touch behaviours live in separate listener
        // classes. The order, exit and touch listeners receive this fragment; the lock button gets
        // a shared instance.
        btn_order.setOnClickListener(new PassShowOrderTypeClickListener(set_all_passDialogfragment.this));
        btn_exit.setOnClickListener(new PassHideKeyboardCancelListener(this));
        btn_encrypt.setOnClickListener(PassEmptyClickListener.INSTANCE);
        getDialog().getWindow().getDecorView().setOnTouchListener(new PassTouchHideKeyboardListener(set_all_passDialogfragment.this));
    }

    // When run, applies the typed frequency the same way the confirm button does, clamped to
    // 20..20000 Hz, then redraws. Empty text is skipped.
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            if(!String.valueOf(TV_Freq.getText()).equals("")){
                Data.receive_ouput[Common.OutputChannel].All_Pass_Hz=(Integer.valueOf(String.valueOf(TV_Freq.getText()))>20000?20000:
                        Integer.valueOf(String.valueOf(TV_Freq.getText()))<20?20: Integer.valueOf(String.valueOf(TV_Freq.getText())));
                FlashVal();
            }
        }
    };
    // When run, applies the typed Q with the same index lookup and 16.052 fallback as the confirm
    // button, then redraws. Empty text is skipped.
    private Runnable qdelayRun = new Runnable() {

        @Override
        public void run() {
            if(!String.valueOf(TV_Q.getText()).equals("")){
                Data.receive_ouput[Common.OutputChannel].All_Pass_Q=(getQIndex(Double.valueOf(String.valueOf(TV_Q.getText())))!=-1?getQIndex
                        (Double.valueOf(String.valueOf(TV_Q.getText()))):(Double.valueOf(String.valueOf(TV_Q.getText()))>=16.052?Common.ALL_Q_Min_USE:Common.ALL_Q_MAX_USE));
                FlashVal();
            }
        }
    };



    // Steps the frequency by 1 Hz within 20..20000. The seek bar is then placed by interval
    // lookup, so it moves only when the value crosses a FREQ241 point.
    private void  Freq_INC_SUB(boolean isPlus){
        int Freq =Data.receive_ouput[Common.OutputChannel].All_Pass_Hz;
        if(isPlus){
            Freq=Freq+1;
            Freq=Freq>20000?20000:Freq;
        }else{
            Freq=Freq-1;
            Freq=Freq<20?20:Freq;
        }
        Data.receive_ouput[Common.OutputChannel].All_Pass_Hz=Freq;
        setFreqProgress(Freq);
        TV_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].All_Pass_Hz));


    }

    // "Plus" lowers the stored index, which raises the reversed seek bar progress. For example,
    // index 100 becomes 99 and the progress goes up by 1. The index is clamped to
    // ALL_Q_Min_USE..ALL_Q_MAX_USE.
    private void Q_INC_SUB(boolean isPlus){
        int Q =Data.receive_ouput[Common.OutputChannel].All_Pass_Q;
        if(isPlus){
            Q=Q-1;
            Q=Q<Common.ALL_Q_Min_USE?Common.ALL_Q_Min_USE:Q;
        }else{
            Q=Q+1;
            Q=Q>Common.ALL_Q_MAX_USE?Common.ALL_Q_MAX_USE:Q;
        }
        Data.receive_ouput[Common.OutputChannel].All_Pass_Q=Q;
        setQProgress();
        System.out.println("BUG 很耗时>>>"+ Data.receive_ouput[Common.OutputChannel].All_Pass_Q);
        TV_Q.setText(ManageUtil.setAllPassQBW(Q-BaseData));
    }


    private void initView(View view) {

        btn_encrypt =(Button)view.findViewById(R.id.id_btn_encrypt);

        btn_exit = (Button) view.findViewById(R.id.id_set_dialog_button);

        SetFreqDialogB_INC=view.findViewById(R.id.id_b_setfreq_dialog_inc);
        SetFreqDialogB_SUB=view.findViewById(R.id.id_b_setfreq_dialog_sub);
        SetQDialogB_INC=view.findViewById(R.id.id_b_q_dialog_inc);
        SetQDialogB_SUB=view.findViewById(R.id.id_b_q_dialog_sub);



        SetFreqDialogSeekBar=view.findViewById(R.id.id_setfreq_dialog_seekbar);
        // 240 matches the last index of the 241-point frequency table used by setFreqProgress and
        // the seek bar listener.
        SetFreqDialogSeekBar.setProgressMax(240);
        SetQDialogSeekBar=view.findViewById(R.id.id_q_dialog_seekbar);
        SetQDialogSeekBar.setProgressMax(Common.ALL_Q_Seekbar);


        btn_order=(Button)view.findViewById(R.id.id_btn_order);

        btn_sure=(Button)view.findViewById(R.id.id_btn_sure);


        view.findViewById(R.id.ly_set_q);



        TV_Freq = (EditText) view.findViewById(R.id.id_freq);
        TV_Q=(EditText) view.findViewById(R.id.id_q);
        // Must come last, since initClick reaches every view found above.
        initClick();
    }

    // Type 0 shows "off", type 1 "1st", and any other value "2nd". Only type 2 hides btn_encrypt
    // and fills the Q field; the other types show btn_encrypt and clear the Q text, so confirming
    // ignores Q for them.
    private void setOrderText(){
        //设置Order类型显示的
        btn_order.setText(
                (Data.receive_ouput[Common.OutputChannel].All_Pass_Type == 0 ? mContext.getResources().getString(R.string.off) :
                        (Data.receive_ouput[Common.OutputChannel].All_Pass_Type == 1 ? mContext.getResources().getString(R.string.one_st) :
                                mContext.getResources().getString(R.string.two_st))));
        System.out.println("BUG 走进来这里了.>>>"+Data.receive_ouput[Common.OutputChannel].All_Pass_Type);
        if(Data.receive_ouput[Common.OutputChannel].All_Pass_Type == 2){
            btn_encrypt.setVisibility(View.GONE);
            TV_Q.setText(ManageUtil.setAllPassQBW(Data.receive_ouput[Common.OutputChannel].All_Pass_Q-BaseData));
        }else {
            btn_encrypt.setVisibility(View.VISIBLE);
            TV_Q.setText("");
        }
    }


    public void showOrderType(){

        // A new popup and new buttons are inflated on every call; the popup is as wide as
        // btn_order and opens below it.
        View contentView = this.getActivity().getLayoutInflater().inflate(R.layout.pop_view_order, null);
        btn_pop_order[0] = (Button) contentView.findViewById(R.id.id_btn_1);
        btn_pop_order[1] = (Button) contentView.findViewById(R.id.id_btn_2);
        btn_pop_order[2] = (Button) contentView.findViewById(R.id.id_btn_3);


        //制造弹出框
        PopupWindow popupWindow = new PopupWindow(contentView, btn_order.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.showAsDropDown(btn_order);


        for (int i = 0; i < btn_pop_order.length; i++) {
            final int position = i;
            // The tag is the array position, so the layout's id_btn_1..3 must be in off, first,
            // second order to match setOrderText.
            btn_pop_order[position].setTag(i);
            btn_pop_order[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("BUG 这个的值为---->>>>"+v.getTag());
                    Data.receive_ouput[Common.OutputChannel].All_Pass_Type= (int) v.getTag();

                    // The new type is shown at once, which also shows or clears the Q field before
                    // the popup closes.
                    setOrderText();
                    popupWindow.dismiss();
                }
            });
        }
    }



    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Uses the activity's focused view. If nothing has focus, the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        System.out.println("BUG 哈哈哈>>>>"+view);

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 切换键盘
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with SHOW_FORCED; it may open or close it depending on its
        // current state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }



    public void hideSoftKeyboard() {
        try {
            // Uses the dialog's own window token, because the text fields live in the dialog
            // window rather than the activity. Any exception, such as when the dialog is gone, is
            // caught and only logged.
            View rootView = getDialog().getWindow().getDecorView().getRootView();
            InputMethodManager imm = (InputMethodManager) getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            System.out.println("BUG 哈哈哈哈哈>>>>");
        }
    }
}
