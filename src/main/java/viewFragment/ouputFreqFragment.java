/*
 * Builds and drives the output-channel settings page. For the channel index held in
 * Common.OutputChannel it shows and edits gain, mute, polarity, speaker type, high- and low-pass
 * filter type, slope and frequency, and channel links, all kept in the shared Data.receive_ouput
 * array. Most edits write into that array, call ManageUtil.DataLink with a LinkFlag naming the
 * changed setting, then call FlashPageUI, which redraws the controls from the array. Dialog
 * listeners in this package reach private buttons through the static getter and refresh methods.
 * onCreateView sets the context and finds the views that the redraw methods use.
 */
package viewFragment;

import DataStructure.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;
import comon.LinkFlag;
import comon.ScalpInfo;

import app.listener.HighFilterClickListener;
import app.listener.HighFreqClickListener;
import app.listener.HighOctaveClickListener;
import app.listener.LinkTypeClickListener;
import app.listener.LowFilterClickListener;
import app.listener.LowFreqClickListener;
import app.listener.LowOctaveClickListener;
import app.listener.OutputChannelClickListener;
import app.listener.OutputFreqTouchListener;
import app.listener.OutputTypeClickListener;
import app.listener.PolarClickListener;
import app.listener.ResetClickListener;

import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;

import dialogFragment.linkLTRDialogFragment;

import tool.HorizontalProgressSeekBar;
import tool.LongClickButton;

public class ouputFreqFragment extends Fragment {
    private Context mcontext;

    private Button btn_polar;
    private ImageView img_Mute;
    private LinearLayout ly_mute;

    private Button btn_high_filter;
    private Button btn_high_level;
    private Button btn_high_freq;

    private Button btn_low_filter;
    private Button btn_low_level;
    private Button btn_low_freq;
    private Button btn_link;
    private Button btn_type;
    /**
     * One button per output channel, indexed by channel number; initView fills ten entries by view
     * id and tags each with its index.
     */
    private Button[] btn_output  =new Button[ScalpInfo.OUT_CH_MAX_USE];
    /**
     * Popup buttons whose array index becomes their tag: 0 unlinks the current channel, 1 unlinks
     * all, 2 applies default pairs, and 3 to 7 join link groups 0 to 4.
     */
    private Button[] btn_pop_link=new Button[8];

    private HorizontalProgressSeekBar horizontalProgressSeekBar;
    private TextView txt_Val;
    private LongClickButton btn_inc;
    private LongClickButton btn_sub;
    private Button all_pass;

    private Button btn_reset;

    /**
     * onResetDialogClick passes true to DefaultOrClearOutputChannel only when poNum equals this.
     */
    public static final int  ZERo_INDEX=0;

   private linkLTRDialogFragment mLinkDataCoypLeftRightDialogFragment=null;

    /**
     * Runs only when isClick is true. poNum 0 asks DefaultOrClearOutputChannel for true and any
     * other value for false. Afterwards every channel is unlinked and the page is redrawn, and a
     * connected device is resynchronised.
     */
    public void onResetDialogClick(int poNum,boolean isClick){
            if(isClick)
            {
                ManageUtil.DefaultOrClearOutputChannel(ZERo_INDEX==poNum);

                // Every link is cleared so that setLinkBtnState finds no group and drops all link
                // highlights.
                for(int i = 0; i< ScalpInfo.OUT_CH_MAX_USE; i++) {
                    Data.receive_ouput[i].link_Type = Common.link_ff;
                }
                setLinkBtnState();
                FlashPageUI();

             //---------------同步数据-----------------------------
 if( SendDataCommon.connect){
     // Marks a full sync, compares all data and broadcasts "freshen_BroadcastReceiver" with notify
     // 0 so other screens can refresh; this needs mcontext, which onCreateView sets.
     Common.need_synchronous=true;
    DataProcess.CompareData( true );//同步
     Intent intent = new Intent();
     intent .setAction("freshen_BroadcastReceiver");
     intent .putExtra("notify", 0);
     mcontext.sendBroadcast(intent);
 }
            }
    }


    /**
     * Steps gain by one unit and clamps it to 0..Common.MAX_OutPut_VOL. At the maximum, an
     * increase leaves it unchanged; at 0, a decrease stays 0. The page shows gain/10, so one step
     * changes the text by 0.1.
     */
    private void GainVal_INC_SUB(boolean isAdd) {
        int v=Data.receive_ouput[Common.OutputChannel].gain;
        if( isAdd ) {
            v++;
            if(v>Common.MAX_OutPut_VOL){
                v=Common.MAX_OutPut_VOL;
            }
        }else{
                v--;
                if(v<0){
                    v=0;
                }
        }
        // The clamped value is written back before DataLink so the link step sees the new gain.
        Data.receive_ouput[Common.OutputChannel].gain=v;
        //---------------同步数据-----------------------------
        ManageUtil.DataLink(LinkFlag.OutVal_Type);
        FlashPageUI();
    }

    /**
     * Static accessors let the frequency listeners in this package set text on private buttons
     * without subclassing.
     */
    public static Button getLowFreqButton( ouputFreqFragment  fragment) {
       return fragment.btn_low_freq;
    }

    public static Button getHighFreqButton( ouputFreqFragment  fragment) {
        return fragment.btn_high_freq;
    }

    public static void refreshLowFilter( ouputFreqFragment  fragment) {
          fragment. setLow();
    }

    public static void refreshHighFilter( ouputFreqFragment  fragment) {
        fragment. setHigh();
    }

    public static void refreshBtnName( ouputFreqFragment  fragment) {
        fragment. setBtnName();
    }



    /**
     * The label is chosen by oct alone: 0 to 7 map to the 6 dB to 48 dB slope strings in steps of
     * 6. Any other value, such as 8 or -1, yields the OtcOFF string.
     */
    private String getByFilterOct(int filter_type ,int oct){
        String my="";
        switch ( oct ){
            case 0:
                my=getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                my=getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                my=getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                my=getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                my=getResources().getString(R.string.Otc30dB);
                break;
            case 5:
                my=getResources().getString(R.string.Otc36dB);
                break;
            case 6:
                my=getResources().getString(R.string.Otc42dB);
                break;
            case 7:
                my=getResources().getString(R.string.Otc48dB);
                break;
            default:
                my=getResources().getString(R.string.OtcOFF);
                break;
        }

        return my;
}


    /**
     * 初始化Click
     */
    private void initClick() {
        // initClick wires every control and needs initView to have found the views first. Each
        // channel button carries its index as a tag for OutputChannelClickListener.
        for(int i =0;i<ScalpInfo.OUT_CH_MAX_USE;i++){//输出通道
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener( new OutputChannelClickListener(this) );
        }
        all_pass.setOnClickListener( new PolarClickListener(this) );

        //---静音-----------------------------------------------------------------------------------
        ly_mute.setOnClickListener( v -> {
            // Toggles mute between 0 and 1; any non-zero value becomes 0. The image handler below
            // repeats the same steps, so tapping either view acts the same.
            Data.receive_ouput[Common.OutputChannel].mute = Data.receive_ouput[Common.OutputChannel].mute==0?1:0;
            setMute(Data.receive_ouput[Common.OutputChannel].mute );
            //---------------同步数据-----------------------------
            ManageUtil.DataLink(LinkFlag.OutMute_Type);
            FlashPageUI();
        } );
        img_Mute.setOnClickListener( v -> {
            Data.receive_ouput[Common.OutputChannel].mute = Data.receive_ouput[Common.OutputChannel].mute==0?1:0;
            setMute(Data.receive_ouput[Common.OutputChannel].mute );
            //---------------同步数据-----------------------------
            ManageUtil.DataLink(LinkFlag.OutMute_Type);
            FlashPageUI();
        } );
        btn_link.setOnClickListener( new LinkTypeClickListener(this) );
        btn_reset.setOnClickListener( new ResetClickListener(this) );
        //极性----------------------------------------------------------------------------------
        btn_polar.setOnClickListener( v -> {
            // Toggles polarity between 0 and 1; any non-zero value becomes 0.
            Data.receive_ouput[Common.OutputChannel].polar = Data.receive_ouput[Common.OutputChannel].polar==0?1:0;
            setPolar(Data.receive_ouput[Common.OutputChannel].polar);
            //---------------同步数据-----------------------------
            ManageUtil.DataLink(LinkFlag.OutPolar_Type);
            FlashPageUI();
        } );

        //------改变Gain----------------------------------------------------------------------------
        //inc-------------------------------------------------------------------------------------
        btn_inc.setLongClickRepeatListener( ()->{
            // Holding the button repeats the one-step change at the Common.LongClickMax interval;
            // a single tap below does one step.
            GainVal_INC_SUB(true );
        }, Common.LongClickMax);
        btn_inc.setOnClickListener( v -> GainVal_INC_SUB(true ) );
        //sub--------------------------------------
        btn_sub.setLongClickRepeatListener( ()->{
            GainVal_INC_SUB(false );
        }, Common.LongClickMax);
        btn_sub.setOnClickListener( v -> {
            GainVal_INC_SUB(false ) ;
        } );
        //---------------------------------------------------------------------------------------
        btn_high_filter.setOnClickListener( new HighFilterClickListener(this) );
//------------------
        btn_type.setOnClickListener( new OutputTypeClickListener(this) );
        // A shared touch listener instance is used for the seek bar; the change listener below
        // writes the progress straight into gain.
        horizontalProgressSeekBar.setOnTouchListener(OutputFreqTouchListener.INSTANCE);
        horizontalProgressSeekBar.setOnSeekBarChangeListener((view,_progress)->{
                // The progress becomes gain unchanged, so progress 125 shows "12.5", the same
                // scale FlashPageUI uses.
                Data.receive_ouput[Common.OutputChannel].gain= _progress;
                txt_Val.setText( String.valueOf(Double.valueOf(Data.receive_ouput[Common.OutputChannel].gain)/10.0) );
                //---------------同步数据-----------------------------
                ManageUtil.DataLink(LinkFlag.OutVal_Type);
                FlashPageUI();
            });

        btn_low_filter.setOnClickListener( new LowFilterClickListener(this) );

        btn_high_level.setOnClickListener( new HighOctaveClickListener(this)  );
        btn_low_level.setOnClickListener( new LowOctaveClickListener(this) );

        //------------------
        btn_high_freq.setOnClickListener( new HighFreqClickListener(this) );
       btn_low_freq.setOnClickListener( new LowFreqClickListener(this) );

    }
    /**
     * Finds every view, sets labels and the seek bar range, then calls initClick last so that all
     * listeners attach to views that already exist.
     */
    private void initView(View view) {

        btn_polar = (Button) view.findViewById( R.id.id_b_outpolar );
        img_Mute =(ImageView) view.findViewById( R.id.id_b_mute );
        ly_mute=(LinearLayout) view.findViewById( R.id.id_b_ly_mute );

        //----
        btn_high_filter =(Button) view.findViewById( R.id.id_btn_high_fiter );
        btn_high_level=(Button) view.findViewById( R.id.id_btn_high_oct );

        btn_high_freq=(Button) view.findViewById( R.id.id_btn_high_freq );
        //-----------------------------------------------------------------------------------------------

        btn_low_filter =(Button) view.findViewById( R.id.id_btn_low_fiter );
        btn_low_level=(Button) view.findViewById( R.id.id_btn_low_oct );
        btn_low_freq=(Button) view.findViewById( R.id.id_btn_low_freq );
        btn_type=(Button) view.findViewById( R.id.id_b_spktype );
//10通道
        btn_output[0]= view.findViewById( R.id.id_b_channel10_0 ) ;
        // Channels are fetched by fixed ids, one per slot from 0 to 9, matching the channel index
        // used as the tag.
        btn_output[1]= view.findViewById( R.id.id_b_channel10_1 );
        btn_output[2]= view.findViewById( R.id.id_b_channel10_2 );
        btn_output[3]= view.findViewById( R.id.id_b_channel10_3 );
        btn_output[4]= view.findViewById( R.id.id_b_channel10_4 );
        btn_output[5]= view.findViewById( R.id.id_b_channel10_5 );
        btn_output[6]= view.findViewById( R.id.id_b_channel10_6);
        btn_output[7]= view.findViewById( R.id.id_b_channel10_7 );
        btn_output[8]= view.findViewById( R.id.id_b_channel10_8 );
        btn_output[9]= view.findViewById( R.id.id_b_channel10_9 );
        txt_Val=(TextView) view.findViewById(R.id.id_b_output_val);
        horizontalProgressSeekBar=(HorizontalProgressSeekBar) view.findViewById(R.id.id_sb_val);
        btn_inc=(LongClickButton)view.findViewById(R.id.id_output_val_inc) ;
        btn_sub=(LongClickButton)view.findViewById(R.id.id_output_val_sub) ;
        all_pass =(Button)view.findViewById(R.id.id_all_pass);
        // The seek bar maximum equals the gain ceiling used by GainVal_INC_SUB, so the bar and the
        // buttons share one range.
        horizontalProgressSeekBar.setProgressMax(Common.MAX_OutPut_VOL);
        btn_reset=(Button) view.findViewById(R.id.id_b_reset);
        btn_link=(Button) view.findViewById(R.id.id_b_link);
        for(int i =0;i<ScalpInfo.OUT_CH_MAX_USE;i++) {
            btn_output[i].setTag(i);
            // Channel labels come from Common.outputName by the same index as the buttons.
            btn_output[i].setText(Common.outputName[ i ] );
        }
        initClick();
    }

    private void setBtnName() {
        // Shows the name of the speaker type stored for the selected channel.
        btn_type.setText(ManageUtil.GetOutputName(mcontext,ManageUtil.GetOutputSPK(Common.OutputChannel)) );

    }

    private void setHigh() {
        // Filter types 0, 1 and 2 pick the LR, B and BW labels; any other value leaves the button
        // text as it was.
        switch ( Data.receive_ouput[Common.OutputChannel].h_filter )
        {
            case 0:
                btn_high_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:

                btn_high_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_high_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }

        // The slope label is rebuilt on every call from h_level.
        btn_high_level.setText(getByFilterOct(Data.receive_ouput[Common.OutputChannel].h_filter,Data.receive_ouput[Common.OutputChannel].h_level));
    }

    private void setLinkBtnState(){//设置link状态
        // Starts with the link button unhighlighted and the type button enabled; it is highlighted
        // again only if some channel belongs to a group.
        setLinkBtnState( false );  //说置link按钮默认状态是不高亮的
        int []high_index={
                R.drawable.btn_link_one_press,
                R.drawable.btn_link_two_press,
                R.drawable.btn_link_three_press,
                R.drawable.btn_link_four_press,
                R.drawable.btn_link_five_press,
                R.drawable.btn_link_six_press
        };
        // Each channel whose link_Type is 0 to 5 gets that group's pressed background, e.g.
        // link_Type 2 uses the third image; channels outside that range keep their background.
        for(int i=0;i< ScalpInfo.OUT_CH_MAX_USE;i++) {
                for( int linkArry=0;linkArry<6;linkArry++){
                    if(Data.receive_ouput[ i ].link_Type==linkArry){
                        btn_output[ i ].setBackgroundResource(high_index[ linkArry ]);
                        setLinkBtnState( true );     //说置link按钮是高亮的
                    }
                }
        }
        // FlashPageUI reaches setOutputSel, which sets the link button again from the selected
        // channel alone, so that channel decides the final link button state.
        FlashPageUI();
    }

    private void setLinkBtnState(boolean isShow ){//设置link状态
        // While linked, the link button is highlighted and the speaker type button is greyed out
        // and disabled; unlinked restores white and enabled.
        btn_link.setBackgroundResource(isShow ?R.drawable.btn_press :R.drawable.btn_normal );
        if(  isShow ){//仅是显示Link状态
            btn_type.setEnabled(false);
            btn_type.setTextColor( mcontext.getResources().getColor(R.color. color_7e7e7e) );///设为 灰色
        }else{//仅是显示Unlink状态,可用
            btn_type.setEnabled(true);
            btn_type.setTextColor(mcontext.getResources().getColor(R.color. white) );///设为 白色
        }
    }
    private void setLinkBtnState0(){//设置link状态
        // Groups 0 to 4 pick their pressed image for the link button; any other value, including
        // group 5, uses the normal delay image.
        switch ( Data.receive_ouput[Common.OutputChannel].link_Type ) {
            case 0:
                btn_link.setBackgroundResource(R.drawable.btn_link_one_press);
                break;
            case 1:
                btn_link.setBackgroundResource(R.drawable.btn_link_two_press);
                break;
            case 2:
                btn_link.setBackgroundResource(R.drawable.btn_link_three_press);
                break;
            case 3:
                btn_link.setBackgroundResource(R.drawable.btn_link_four_press);
                break;
            case 4:
                btn_link.setBackgroundResource(R.drawable.btn_link_five_press);
                break;
            default:
                btn_link.setBackgroundResource(R.drawable.btn_delay_normal);
                break;
        }

        // The type button is locked whenever the selected channel has any link other than
        // Common.link_ff.
        if( Data.receive_ouput[Common.OutputChannel].link_Type!=Common.link_ff){//仅是显示Link状态
             btn_type.setEnabled(false);
             btn_type.setTextColor( mcontext.getResources().getColor(R.color. color_7e7e7e) );///设为 灰色
        }else{//仅是显示Unlink状态,可用
             btn_type.setEnabled(true);
             btn_type.setTextColor(mcontext.getResources().getColor(R.color. white) );///设为 白色
        }

    }


    private void setLow( ) {

        // Filter types 0, 1 and 2 pick the LR, B and BW labels; any other value leaves the low
        // filter text unchanged.
        switch ( Data.receive_ouput[Common.OutputChannel].l_filter ) {
            case 0:

                btn_low_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                btn_low_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_low_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        // The slope label is rebuilt on every call from l_level.
        btn_low_level.setText(getByFilterOct(Data.receive_ouput[Common.OutputChannel].l_filter,Data.receive_ouput[Common.OutputChannel].l_level));
    }

    private void setMute( int mute )
   {
       // A value of 0 shows the pressed image and background; any non-zero value shows the normal
       // ones.
       if(mute==0){
           img_Mute.setImageResource(R.mipmap.output_mute_press);
           ly_mute.setBackgroundResource(R.drawable.btn_press);
       }else
       {
           ly_mute.setBackgroundResource(R.drawable.btn_normal);
           img_Mute.setImageResource(R.mipmap.output_mute_normal);

        }
    }

    private void setOutputSel() {
        // All channel labels are first reset to white so that only the selected channel differs
        // afterwards.
        for(int i=0;i<btn_output.length;i++){
            btn_output[i].setTextColor( mcontext.getResources().getColor(R.color. white) );///设为 白色
        }
        for(int i=0;i<btn_output.length;i++){
            // Only unlinked channels get the normal background, so linked channels keep the group
            // image from setLinkBtnState.
            if( Data.receive_ouput[i].link_Type ==Common.link_ff) {
                btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);//normal_bg
            }
            // Colours the selected channel's text black on every pass; the check below turns it
            // white again when that channel is unlinked.
            btn_output[Common.OutputChannel].setTextColor( mcontext.getResources().getColor(R.color. black) );
        }
        if(Data.receive_ouput[Common.OutputChannel].link_Type==Common.link_ff) {
            btn_output[Common.OutputChannel].setTextColor( mcontext.getResources().getColor(R.color. white) );///设为 白色
            btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);//输出通道选中
        }
        // Leaves the link and type buttons showing the selected channel's link state.
        setLinkBtnState( Data.receive_ouput[Common.OutputChannel].link_Type != Common.link_ff );
    }

    private void setPolar(int val)
    {
        // A value of 0 shows the normal phase label and image; any other value shows the reversed
        // one.
        if(val == 0)
        {
            btn_polar .setText(    getResources().getString(R.string.normal_phase));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_p);
        }else
        {
            btn_polar .setText(    getResources().getString(R.string.opposition));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_n);
        }
    }


    public void FlashPageUI()
    {//更新界面
        // btn_type is still null before initView has run, so calls that arrive before the view
        // exists return without touching any widget.
        if(btn_type ==null){
            return;
        }

        setBtnName();
        setOutputSel();
        setPolar(Data.receive_ouput[Common.OutputChannel].polar);
        setMute(Data.receive_ouput[Common.OutputChannel].mute );
        setHigh();	//高频滤波
        setLow();
        // Gain is stored in tenths: 55 sets the bar to 55 and the text to "5.5".
        horizontalProgressSeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].gain);
        txt_Val.setText( String.valueOf(Double.valueOf(Data.receive_ouput[Common.OutputChannel].gain)/10.0) );

        // Both frequency buttons show the stored integer followed by "Hz".
        btn_high_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq)+"Hz");
        btn_low_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq)+"Hz");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// The application context is stored before initView because the colour and link methods read
// resources through mcontext.
mcontext=getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_output, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    public void showPopLinkType(){
    // Builds a popup as wide as the link button and shows it directly above that button.
    View pop_view=getActivity().getLayoutInflater().inflate(R.layout.pop_view_link_type,null );

        btn_pop_link[0]=(Button) pop_view.findViewById(R.id.id_cancel_link);
        btn_pop_link[1]=(Button) pop_view.findViewById(R.id.id_cancel_all);
        btn_pop_link[2]=(Button) pop_view.findViewById(R.id.id_default_link);
        btn_pop_link[3]=(Button) pop_view.findViewById(R.id.id_link_1);
        btn_pop_link[4]=(Button) pop_view.findViewById(R.id.id_link_2);
        btn_pop_link[5]=(Button) pop_view.findViewById(R.id.id_link_3);
        btn_pop_link[6]=(Button) pop_view.findViewById(R.id.id_link_4);
        btn_pop_link[7]=(Button) pop_view.findViewById(R.id.id_link_5);
        final PopupWindow window = new PopupWindow(pop_view, btn_link.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        int xy[]=new int[2];// XxY
        btn_link.getLocationOnScreen(xy);
        // Measuring with 0 for both specs lets the view report its natural height, which is
        // subtracted from the button's screen y so that the popup's bottom meets the button's top.
        pop_view.measure(0,0);
        int h=pop_view.getMeasuredHeight();
        window.showAtLocation(btn_link,Gravity.NO_GRAVITY,xy[0]  ,xy[1]-h);
for(int i_n=0;i_n<btn_pop_link.length;i_n++ ){
    // The tag equals the array index and chooses the action in the handler below.
    btn_pop_link[i_n].setTag(i_n);
    btn_pop_link[i_n].setOnClickListener( v -> {
        if((Integer) v.getTag()==0){
            Data.receive_ouput[Common.OutputChannel].link_Type= Common.link_ff;
        }else
            if((Integer) v.getTag()==1){//全部解绑
                for(int i=0;i< ScalpInfo.OUT_CH_MAX_USE;i++) {
                    Data.receive_ouput[i].link_Type = Common.link_ff;
                }
            }else
                if((Integer) v.getTag()==2) {
                    int link_ID=0;
                    // Stops one short of the last channel so that i+1 stays in range. With ten
                    // channels, the pairs 0-1, 2-3, 4-5, 6-7 and 8-9 get groups 0 to 4.
                    for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE-1; i++) {
                        if ( i % 2 == 0) {
                            Data.receive_ouput[i].link_Type = link_ID;
                            Data.receive_ouput[i+1].link_Type = link_ID;
                            link_ID++;
                        }
                    }
                    ManageUtil.SaveAllOutputData();
                }else
                {
                   // Tags 3 to 7 become groups 0 to 4, e.g. tag 5 puts the selected channel in
                   // group 2.
                   Data.receive_ouput[Common.OutputChannel].link_Type = (Integer) v.getTag()-3;
                    ManageUtil.SaveAllOutputData();
                }
        // After any choice the link images are redrawn from the new link types and the popup
        // closes.
        setLinkBtnState();
        window.dismiss();
    } );
}
    }






}
