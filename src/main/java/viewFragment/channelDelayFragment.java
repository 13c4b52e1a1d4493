/*
 * Shows and edits the delay of each output channel on a grid of 25 speaker slots, where a button,
 * image, layout and label share one slot index. Channel settings live in shared static state
 * (Common, Data.receive_ouput). ManageUtil.GetDelayId maps a channel's type to its slot, and
 * ManageUtil.ConvertDelay turns a stored delay into the unit picked with the CM/MS/Inch buttons.
 * onCreateView stores the application context, binds views and listeners, then calls FlashPageUI,
 * which redraws the encrypt button, the labels, the slot visibility and the unit highlight.
 * Tapping a slot selects its channel, opens a delay dialog and writes the result back before
 * redrawing.
 */
package viewFragment;

import DataStructure.Data;

import activity.delayGroupLinkActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import app.listener.DelayClickListener;

import dataGeneral.ManageUtil;

import dialogFragment.setDelayDialogFragment;

import java.util.ArrayList;

public class channelDelayFragment extends Fragment
{
    private Button btn_encrypt, btn_delay_link;

    /**
     * Indexed by slot number as returned by ManageUtil.GetDelayId; the same index addresses
     * imageViews, ly_delay and txt_ch_delay.
     */
    private Button[] btn_delay = new Button[25];

    private ImageView imageViews[] = new ImageView[25];

    private LinearLayout[] ly_delay = new LinearLayout[25];

    private TextView[] txt_ch_delay = new TextView[25];

    private ArrayList<String> DelayUnit_list;

    private Button B_CM, B_MS, B_Inch;

    /**
     * Slot count; must equal the length of the four slot arrays, since the loops in FlashPageUI
     * and initClick index all of them up to this bound.
     */
    private int Horn_MAX=25;

    private Toast mToast;

    private int DelayUnit = 2; //1=CM,2=MS,3=Inch

    /**
     * Application context shared by every instance and set in onCreateView; getAppContext,
     * updateUnitButtons and updateDelayTexts read it, so they need a view to have been created
     * first.
     */
    private static Context mContext;


    public static Context getAppContext()
    {
        return channelDelayFragment.mContext;
    }

    /**
     * These static accessors let DelaySelectListener read this fragment's private unit and slot
     * buttons.
     */
    public static int getDelayUnit(channelDelayFragment fragment)
    {
        return fragment.DelayUnit;
    }

    public static Button[] getDelayButtons(channelDelayFragment fragment)
    {
        return fragment.btn_delay;
    }

    /**
     * Redraws the page from shared state in a fixed order: encrypt button, delay texts, slot
     * visibility, then unit highlight. It runs on create, on resume and after each delay edit.
     */
    public void FlashPageUI()
    {
        // Nothing is bound until initView has run, so a call made before onCreateView returns
        // here.
        if (this.btn_delay[0] == null) return;

        // EncryptId ends as 0 (none), 1 (global Encrypt flag) or 2 (group flag of the current
        // SEffect).
        if (Common.Encrypt)
        {
            Common.EncryptId = 1;
            btn_encrypt.setVisibility(View.VISIBLE);
        }
        else
        {
            Common.EncryptId = 0;
            btn_encrypt.setVisibility(View.GONE);
        }

        // The group check runs second, so it overrides: Encrypt true with group false gives 1;
        // Encrypt false with group true gives 0, then 2; both true gives 2.
        if (Common.GroupEncrypt[Data.receive_sys.SEffect])
        {
            Common.EncryptId = 2;
            btn_encrypt.setVisibility(View.VISIBLE);
        }
        else if (!Common.Encrypt)
        {
            Common.EncryptId = 0;
            btn_encrypt.setVisibility(View.GONE);
        }

        updateDelayTexts();

        // Hide every slot first, then reveal only the slots that some active channel maps to;
        // INVISIBLE keeps the hidden slots' layout space.
        for (int i = 0; i < Horn_MAX; i++)
        {
            ly_delay[i].setVisibility(View.INVISIBLE);
            txt_ch_delay[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++)
        {
            // A channel type of 0 marks an unused output, which gets no slot.
            if (Common.ChannelType[i] != 0)
            {
                ly_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setVisibility(View.VISIBLE);
                txt_ch_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setVisibility(View.VISIBLE);
            }
        }


        updateUnitButtons();
    }

    /**
     * Binds the 25 slots. Each group of four lookups must use the same index, and that index is
     * the slot number GetDelayId returns for the matching channel type. Ends by attaching the
     * listeners through initClick.
     */
    private void initView(View v)
    {
        btn_encrypt = v.findViewById(R.id.id_btn_encrypt);
        btn_delay_link = v.findViewById(R.id.id_link_group);

        btn_delay[0] = v.findViewById(R.id.id_b_horn_1);
        btn_delay[1] = v.findViewById(R.id.id_b_horn_2_4_5_6);
        btn_delay[2] = v.findViewById(R.id.id_b_horn_3);
        btn_delay[3] = v.findViewById(R.id.id_b_horn_7);
        btn_delay[4] = v.findViewById(R.id.id_b_horn_8_10_11_12);
        btn_delay[5] = v.findViewById(R.id.id_b_horn_9);
        btn_delay[6] = v.findViewById(R.id.id_b_horn_13);
        btn_delay[7] = v.findViewById(R.id.id_b_horn_14_15);
        btn_delay[8] = v.findViewById(R.id.id_b_horn_16);
        btn_delay[9] = v.findViewById(R.id.id_b_horn_17_18);
        btn_delay[10] = v.findViewById(R.id.id_b_horn_19);
        btn_delay[11] = v.findViewById(R.id.id_b_horn_20_21);
        btn_delay[12] = v.findViewById(R.id.id_b_horn_22);
        btn_delay[13] = v.findViewById(R.id.id_b_horn_23);
        btn_delay[14] = v.findViewById(R.id.id_b_horn_24);
        btn_delay[15] = v.findViewById(R.id.id_b_horn_25);
        btn_delay[16] = v.findViewById(R.id.id_b_horn_26);
        btn_delay[17] = v.findViewById(R.id.id_b_horn_27);
        btn_delay[18] = v.findViewById(R.id.id_b_horn_28);
        btn_delay[19] = v.findViewById(R.id.id_b_horn2);
        btn_delay[20] = v.findViewById(R.id.id_b_horn_8);
        btn_delay[21] = v.findViewById(R.id.id_b_horn_l_surround);
        btn_delay[22] = v.findViewById(R.id.id_b_horn_r_surround);
        btn_delay[23] = v.findViewById(R.id.id_b_horn_l_sky);
        btn_delay[24] = v.findViewById(R.id.id_b_horn_r_sky);

        imageViews[0] = v.findViewById(R.id.id_img_horn_1);
        imageViews[1] = v.findViewById(R.id.id_img_horn_2_4_5_6);
        imageViews[2] = v.findViewById(R.id.id_img_horn_3);
        imageViews[3] = v.findViewById(R.id.id_img_horn_7);
        imageViews[4] = v.findViewById(R.id.id_img_horn_8_10_11_12);
        imageViews[5] = v.findViewById(R.id.id_img_horn_9);
        imageViews[6] = v.findViewById(R.id.id_img_horn_13);
        imageViews[7] = v.findViewById(R.id.id_img_horn_14_15);
        imageViews[8] = v.findViewById(R.id.id_img_horn_16);
        imageViews[9] = v.findViewById(R.id.id_img_horn_17_18);
        imageViews[10] = v.findViewById(R.id.id_img_horn_19);
        imageViews[11] = v.findViewById(R.id.id_img_horn_20_21);
        imageViews[12] = v.findViewById(R.id.id_img_horn_22);
        imageViews[13] = v.findViewById(R.id.id_img_horn_23);
        imageViews[14] = v.findViewById(R.id.id_img_horn_24);
        imageViews[15] = v.findViewById(R.id.id_img_horn_25);
        imageViews[16] = v.findViewById(R.id.id_img_horn_26);
        imageViews[17] = v.findViewById(R.id.id_img_horn_27);
        imageViews[18] = v.findViewById(R.id.id_img_horn_28);
        imageViews[19] = v.findViewById(R.id.id_img_horn2);
        imageViews[20] = v.findViewById(R.id.id_img_horn_8);
        imageViews[21] = v.findViewById(R.id.id_img_horn_l_surround);
        imageViews[22] = v.findViewById(R.id.id_img_horn_r_surround);
        imageViews[23] = v.findViewById(R.id.id_img_horn_l_sky);
        imageViews[24] = v.findViewById(R.id.id_img_horn_r_sky);

        ly_delay[0] = v.findViewById(R.id.id_ly_horn_1);
        ly_delay[1] = v.findViewById(R.id.id_ly_horn_2_4_5_6);
        ly_delay[2] = v.findViewById(R.id.id_ly_horn_3);
        ly_delay[3] = v.findViewById(R.id.id_ly_horn_7);
        ly_delay[4] = v.findViewById(R.id.id_ly_horn_8_10_11_12);
        ly_delay[5] = v.findViewById(R.id.id_ly_horn_9);
        ly_delay[6] = v.findViewById(R.id.id_ly_horn_13);
        ly_delay[7] = v.findViewById(R.id.id_ly_horn_14_15);
        ly_delay[8] = v.findViewById(R.id.id_ly_horn_16);
        ly_delay[9] = v.findViewById(R.id.id_ly_horn_17_18);
        ly_delay[10] = v.findViewById(R.id.id_ly_horn_19);
        ly_delay[11] = v.findViewById(R.id.id_ly_horn_20_21);
        ly_delay[12] = v.findViewById(R.id.id_ly_horn_22);
        ly_delay[13] = v.findViewById(R.id.id_ly_horn_23);
        ly_delay[14] = v.findViewById(R.id.id_ly_horn_24);
        ly_delay[15] = v.findViewById(R.id.id_ly_horn_25);
        ly_delay[16] = v.findViewById(R.id.id_ly_horn_26);
        ly_delay[17] = v.findViewById(R.id.id_ly_horn_27);
        ly_delay[18] = v.findViewById(R.id.id_ly_horn_28);
        ly_delay[19] = v.findViewById(R.id.id_ly_horn2);
        ly_delay[20] = v.findViewById(R.id.id_ly_horn_8);
        ly_delay[21] = v.findViewById(R.id.id_ly_horn_l_surround);
        ly_delay[22] = v.findViewById(R.id.id_ly_horn_r_surround);
        ly_delay[23] = v.findViewById(R.id.id_ly_l_sky);
        ly_delay[24] = v.findViewById(R.id.id_ly_r_sky);

        txt_ch_delay[0] = v.findViewById(R.id.id_txt_1);
        txt_ch_delay[1] = v.findViewById(R.id.id_txt_2_4_5_6);
        txt_ch_delay[2] = v.findViewById(R.id.id_txt_3);
        txt_ch_delay[3] = v.findViewById(R.id.id_txt_7);
        txt_ch_delay[4] = v.findViewById(R.id.id_txt_8_10_11_12);
        txt_ch_delay[5] = v.findViewById(R.id.id_txt_9);
        txt_ch_delay[6] = v.findViewById(R.id.id_txt_13);
        txt_ch_delay[7] = v.findViewById(R.id.id_txt_14_15);
        txt_ch_delay[8] = v.findViewById(R.id.id_txt_16);
        txt_ch_delay[9] = v.findViewById(R.id.id_txt_17_18);
        txt_ch_delay[10] = v.findViewById(R.id.id_txt_19);
        txt_ch_delay[11] = v.findViewById(R.id.id_txt_20_21);
        txt_ch_delay[12] = v.findViewById(R.id.id_txt_22);
        txt_ch_delay[13] = v.findViewById(R.id.id_txt_23);
        txt_ch_delay[14] = v.findViewById(R.id.id_txt_24);
        txt_ch_delay[15] = v.findViewById(R.id.id_txt_25);
        txt_ch_delay[16] = v.findViewById(R.id.id_txt_26);
        txt_ch_delay[17] = v.findViewById(R.id.id_txt_27);
        txt_ch_delay[18] = v.findViewById(R.id.id_txt_28);
        txt_ch_delay[19] = v.findViewById(R.id.id_txt_2);
        txt_ch_delay[20] = v.findViewById(R.id.id_txt_8);
        txt_ch_delay[21] = v.findViewById(R.id.id_txt_l_surround);
        txt_ch_delay[22] = v.findViewById(R.id.id_txt_r_surround);
        txt_ch_delay[23] = v.findViewById(R.id.id_txt_l_sky);
        txt_ch_delay[24] = v.findViewById(R.id.id_txt_r_sky);

        B_CM = v.findViewById(R.id.id_b_cm);
        B_MS = v.findViewById(R.id.id_b_ms);
        B_Inch = v.findViewById(R.id.id_b_inch);

        initClick();
    }

    /**
     * Resets all three unit buttons to white text and the normal background, then marks the one
     * matching DelayUnit as pressed; a value outside 1 to 3 leaves none marked.
     */
    public void updateUnitButtons()
    {
        B_CM.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_MS.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_Inch.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        B_CM.setBackgroundResource(R.drawable.btn_delay_cm_normal);
        B_MS.setBackgroundResource(R.drawable.btn_delay_ms_normal);
        B_Inch.setBackgroundResource(R.drawable.btn_delay_inch_normal);

        switch (DelayUnit)
        {
            case 1:
                B_CM.setBackgroundResource(R.drawable.btn_delay_cm_press);
                break;
            case 2:
                B_MS.setBackgroundResource(R.drawable.btn_delay_ms_press);
                break;
            case 3:
                B_Inch.setBackgroundResource(R.drawable.btn_delay_inch_press);
                break;
        }
    }

    /**
     * Writes each active channel's delay, converted into the current unit, onto its slot button
     * and labels the slot CH-n with the 1-based channel number. When two channels map to the same
     * slot the later one wins: if channels 0 and 2 share a slot, it shows channel 2's delay and
     * reads CH-3.
     */
    public void updateDelayTexts()
    {
        for (int i = 0; i < ScalpInfo.OUT_CH_USE; i++)
        {
            if (Common.ChannelType[i] != 0)
            {
                btn_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setText(String.valueOf(ManageUtil.ConvertDelay(DelayUnit, Data.receive_ouput[i].delay)));
                txt_ch_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setText(mContext.getResources().getString(R.string.CH) + "-" + (i + 1));
            }
        }
    }

    /**
     * Needs the views from initView to be bound, because every handler here is attached directly
     * to those references.
     */
    public void initClick()
    {
        btn_encrypt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("freshen_BroadcastReceiver");// 说明动作
                // The notify code depends on EncryptId: 7 when encryption comes from the global
                // flag, and 9 for the group case or for none.
                intent.putExtra("notify", Common.EncryptId == 1 ? 7 : 9);
                getAppContext().sendBroadcast(intent);// 发出广播
            }
        });


        btn_delay_link.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getAppContext(), delayGroupLinkActivity.class);
                getAppContext().startActivity(intent);
            }

        });

        for (int i = 0; i < Horn_MAX; i++)
        {
            // The tag carries the slot index so the shared handlers can tell which slot was
            // tapped.
            ly_delay[i].setTag(i);
            btn_delay[i].setTag(i);
            // Slot buttons hand off to DelayClickListener, while taps on the surrounding layout
            // use the inline handler below.
            btn_delay[i].setOnClickListener(new DelayClickListener(this));

            ly_delay[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int k = (int) v.getTag();

                    // Pick the first output channel whose type maps to the tapped slot. If none
                    // does, OutputChannel keeps its previous value and the dialog edits that
                    // channel.
                    for(int j=0;j<ScalpInfo.OUT_CH_MAX_USE;j++) {
                        if (ManageUtil.GetDelayId(Common.ChannelType[j]) == k) {
                            Common.OutputChannel = j;
                            break;
                        }
                    }

                    Bundle bundle = new Bundle();
                    // The dialog receives the stored raw delay under key "Data", not the
                    // unit-converted number shown on the button.
                    bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].delay);

                    setDelayDialogFragment setDelayDialogFragment = new setDelayDialogFragment();
                    setDelayDialogFragment.setArguments(bundle);

                    // Shown through the Activity's own FragmentManager; getActivity() must be
                    // non-null, so this works only while the fragment is attached.
                    setDelayDialogFragment.show(getActivity().getFragmentManager(), "setDelayDialogFragment");

                    // The listener is set after show; the callback runs when the user confirms and
                    // writes to whichever channel Common.OutputChannel names at that moment.
                    setDelayDialogFragment.OnSetDelayDialogFragmentChangeListener(new setDelayDialogFragment.OnDelayDialogFragmentChangeListener()
                    {

                        @Override
                        public void onDelay(int delay)
                        {
                            // The new delay must be in Data before LinkDelay and FlashPageUI run,
                            // since both read the shared state afterwards.
                            Data.receive_ouput[Common.OutputChannel].delay = delay;
                            (btn_delay[ManageUtil.GetDelayId(Common.ChannelType[Common.OutputChannel])]).setText(String.valueOf(ManageUtil.ConvertDelay(DelayUnit, delay)));
                            ManageUtil.LinkDelay();
                            FlashPageUI();
                        }
                    });
                }

            });
        }

        B_CM.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Changing the unit only redraws: stored delays are untouched and ConvertDelay
                // derives the displayed numbers again.
                DelayUnit = 1;
                updateUnitButtons();
                updateDelayTexts();
            }
        });

        B_MS.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DelayUnit = 2;
                updateUnitButtons();
                updateDelayTexts();
            }
        });

        B_Inch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DelayUnit = 3;
                updateUnitButtons();
                updateDelayTexts();
            }
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must be set before initView, because FlashPageUI and updateUnitButtons read this static
        // field; it holds the application context rather than the Activity.
        mContext = getActivity().getApplicationContext();

        View v = inflater.inflate(R.layout.clb_fragment_delay, container, false);

        initView(v);

        initClick();

        // First draw, which needs both the context and the bound views.
        FlashPageUI();

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return so that delay or encrypt state changed while the fragment was paused
        // appears.
        FlashPageUI();
    }
}
