/*
 * Shows and edits the crossover settings of ten output channels: each XoverItem view displays one
 * entry of Data.receive_ouput as a high-pass and a low-pass filter type, slope and frequency.
 * onCreateView inflates the layout, and initView binds the ten views, tags every control with its
 * channel index and wires the click handlers. FlashPageUI then paints the names, the link
 * highlighting and the values. A click stores the channel in the shared Common.OutputChannel and
 * opens a dialog seeded with the current value. The dialog callback writes the choice back for
 * that channel, passes ManageUtil.DataLink a flag naming the changed field, and redraws the page.
 */
package viewFragment;

import DataStructure.Data;

import Item.XoverItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.Utils;

import com.dsp.hy.R;

import comon.Common;
import comon.LinkFlag;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.frequencySettingDialogFragment;
import dialogFragment.octSelectDialogFragment;

public class ouputTypeFragment extends Fragment {

    private Context mcontext;
    /**
     * One view per output channel, indexed like Data.receive_ouput; the slots stay null until
     * initView runs, which FlashPageUI detects by checking slot 0.
     */
    private XoverItem[] xoverItem = new XoverItem[ScalpInfo.OUT_CH_MAX_USE];

    /**
     * Rewrites each channel's filter type, slope and both frequency labels from
     * Data.receive_ouput; a frequency is shown as the raw integer followed by Hz, so a stored 80
     * becomes 80Hz.
     */
    private void FlashChannelUI() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            setHigh(i);
            setLow(i);

            xoverItem[i].HP_Freq.setText(String.valueOf(Data.receive_ouput[i].h_freq) + "Hz");
            xoverItem[i].LP_Freq.setText(String.valueOf(Data.receive_ouput[i].l_freq) + "Hz");
        }
    }

    /**
     * Clears every highlight first so a previously linked pair does not stay marked, then
     * highlights the selected channel and its link partner only while linking is on. A link
     * channel at or above OUT_CH_MAX_USE counts as no partner, so nothing is highlighted and both
     * indexes into xoverItem stay in range.
     */
    private void flashChannelSelect() {
        for (int i = 0; i < xoverItem.length; i++) {
            xoverItem[i].ly_xover.setBackgroundResource(R.drawable.layoutc_output_normal);
        }
        if (Common.bool_OutChLink && ManageUtil.getLinkChannel() < ScalpInfo.OUT_CH_MAX_USE) {
            xoverItem[Common.OutputChannel].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
            xoverItem[ManageUtil.getLinkChannel()].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
        }
    }

    /**
     * Maps a slope index to its label: 0 through 7 pick the resources named Otc6dB up to Otc48dB
     * in 6 dB steps, so 3 gives Otc24dB, and any other value, negative ones included, gives
     * OtcOFF.
     */
    private String getByFilterOct(int filter, int data) {
        String str;
        switch (data) {
            case 0:
                str = getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                str = getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                str = getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                str = getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                str = getResources().getString(R.string.Otc30dB);
                break;
            case 5:
                str = getResources().getString(R.string.Otc36dB);
                break;
            case 6:
                str = getResources().getString(R.string.Otc42dB);
                break;
            case 7:
                str = getResources().getString(R.string.Otc48dB);
                break;
            default:
                str = getResources().getString(R.string.OtcOFF);
                break;
        }
        return str;
    }

    /**
     * Each handler reads its channel from the tapped view's tag, set in initView, because the loop
     * counter changes on every pass and cannot be captured by the anonymous listeners.
     */
    private void initClick() {

        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {

            xoverItem[i].HP_Filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The channel is published in the shared Common.OutputChannel, and the dialog
                    // callback below writes to whichever channel that field names when it fires.
                    Common.OutputChannel = (int) view.getTag();

                    // ST_DataOPT is 0 in the high-pass handlers and 1 in the low-pass ones, and
                    // Data carries the value the dialog opens with.
                    Bundle bundle = Utils.bundleInt("ST_DataOPT", 0);

                    bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);

                    filterSelectDialogFragment myFilterDlg = new filterSelectDialogFragment();
                    myFilterDlg.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    myFilterDlg.show(getActivity().getFragmentManager(), "filterDialog");
                    myFilterDlg.OnSetOnClickDialogListener(new filterSelectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int data, boolean bool) {
                            // The new type is stored before the label refresh, DataLink and
                            // FlashPageUI run, so all of them read the updated value.
                            Data.receive_ouput[Common.OutputChannel].h_filter = data;

                            setHighOrLowOCt(0, data);
                            setHigh(Common.OutputChannel);
                            // The LinkFlag tells DataLink which field changed; each handler passes
                            // the flag matching the field it has just written.
                            ManageUtil.DataLink(LinkFlag.HFilter_Type);
                            FlashPageUI();
                        }
                    });
                }
            });

            xoverItem[i].LP_Filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /* 建立 fragment 物件
                     */
                    Common.OutputChannel = (int) view.getTag();
                    Bundle bundle = Utils.bundleInt("ST_DataOPT", 1);
                    bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);

                    filterSelectDialogFragment myFilterDlg = new filterSelectDialogFragment();
                    myFilterDlg.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    myFilterDlg.show(getActivity().getFragmentManager(), "filterDialog");
                    myFilterDlg.OnSetOnClickDialogListener(new filterSelectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int data, boolean bool) {
                            Data.receive_ouput[Common.OutputChannel].l_filter = data;

                            setHighOrLowOCt(1, data);
                            setLow(Common.OutputChannel);
                            ManageUtil.DataLink(LinkFlag.LFilter_Type);
                            FlashPageUI();
                        }
                    });
                }
            });

            // The slope dialog returns an index that getByFilterOct turns into a label, so any
            // value outside 0 to 7 is shown as OFF.
            xoverItem[i].HP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = Utils.bundleInt("ST_DataOPT", 0);
                    bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_level);

                    octSelectDialogFragment octDialog = new octSelectDialogFragment();
                    octDialog.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    octDialog.show(getActivity().getFragmentManager(), "otcDialog");
                    octDialog.OnSetOnClickDialogListener(new octSelectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int data, boolean bool) {
                            Data.receive_ouput[Common.OutputChannel].h_level = data;
                            setHigh(Common.OutputChannel);
                            ManageUtil.DataLink(LinkFlag.HOct_Type);
                            FlashPageUI();
                        }
                    });
                }
            });

            xoverItem[i].LP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = Utils.bundleInt("ST_DataOPT", 1);
                    bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_level);

                    octSelectDialogFragment octDialog = new octSelectDialogFragment();
                    octDialog.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    octDialog.show(getActivity().getFragmentManager(), "otcDialog");
                    octDialog.OnSetOnClickDialogListener(new octSelectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int data, boolean bool) {

                            Data.receive_ouput[Common.OutputChannel].l_level = data;
                            setLow(Common.OutputChannel);
                            ManageUtil.DataLink(LinkFlag.LOct_Type);
                            FlashPageUI();
                        }
                    });
                }
            });

            xoverItem[i].HP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    // Both current edges are sent whichever side was tapped; only BOOL_HP and Freq
                    // differ between the high-pass and low-pass handlers.
                    Bundle bundle = new Bundle();
                    bundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
                    bundle.putBoolean("BOOL_HP", true);
                    bundle.putInt("ST_LP_Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", Data.receive_ouput[Common.OutputChannel].h_freq);


                    frequencySettingDialogFragment freqDlg = new frequencySettingDialogFragment();
                    freqDlg.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    freqDlg.show(getActivity().getFragmentManager(), "setFreqDialogFragment");

                    freqDlg.OnSetFreqDialogFragmentChangeListener(new frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int freq, int level, boolean bool) {
                            Data.receive_ouput[Common.OutputChannel].h_freq = freq;
                            // The tapped label is updated at once with the new frequency, and
                            // FlashPageUI then repaints all channels from Data.
                            xoverItem[Common.OutputChannel].HP_Freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
                            ManageUtil.DataLink(LinkFlag.HFreq_Type);
                            FlashPageUI();
                        }
                    });
                }
            });

            xoverItem[i].LP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                    bundle.putBoolean("BOOL_HP", false);
                    bundle.putInt("ST_LP_Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", Data.receive_ouput[Common.OutputChannel].h_freq);


                    frequencySettingDialogFragment freqDlg = new frequencySettingDialogFragment();
                    freqDlg.setArguments(bundle);

                    /* 绑定fragment和FragmentManager
                     */
                    freqDlg.show(getActivity().getFragmentManager(), "setFreqDialogFragment");

                    freqDlg.OnSetFreqDialogFragmentChangeListener(new frequencySettingDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int freq, int level, boolean bool) {
                            Data.receive_ouput[Common.OutputChannel].l_freq = freq;
                            xoverItem[Common.OutputChannel].LP_Freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
                            ManageUtil.DataLink(LinkFlag.LFreq_Type);
                            FlashPageUI();
                        }
                    });
                }
            });
        }
    }

    private void setHighOrLowOCt(int type, int data) {

    }

    /**
     * Binds the ten crossover views in order, slot 0 to id_xover_1 through slot 9 to id_xover_10.
     * The loops here and in the refresh methods run up to OUT_CH_MAX_USE and dereference every
     * slot, so that constant has to match the ten views bound here.
     */
    private void initView(View view) {
        xoverItem[0] = (XoverItem) view.findViewById(R.id.id_xover_1);
        xoverItem[1] = (XoverItem) view.findViewById(R.id.id_xover_2);
        xoverItem[2] = (XoverItem) view.findViewById(R.id.id_xover_3);
        xoverItem[3] = (XoverItem) view.findViewById(R.id.id_xover_4);
        xoverItem[4] = (XoverItem) view.findViewById(R.id.id_xover_5);
        xoverItem[5] = (XoverItem) view.findViewById(R.id.id_xover_6);
        xoverItem[6] = (XoverItem) view.findViewById(R.id.id_xover_7);
        xoverItem[7] = (XoverItem) view.findViewById(R.id.id_xover_8);
        xoverItem[8] = (XoverItem) view.findViewById(R.id.id_xover_9);
        xoverItem[9] = (XoverItem) view.findViewById(R.id.id_xover_10);

        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // Each control carries its channel index as an Integer tag, which the click handlers
            // cast back to int.
            xoverItem[i].setTag(i);
            xoverItem[i].HP_Filter.setTag(i);
            xoverItem[i].HP_Level.setTag(i);
            xoverItem[i].HP_Freq.setTag(i);

            xoverItem[i].LP_Filter.setTag(i);
            xoverItem[i].LP_Level.setTag(i);
            xoverItem[i].LP_Freq.setTag(i);
        }

        // Listeners are attached only after every tag is set, so a handler always finds its
        // channel index.
        initClick();
    }

    /**
     * Filter types 0, 1 and 2 select the FilterLR, FilterB and FilterBW labels, and any other
     * value leaves the previous text in place; the slope label is rewritten in every case.
     */
    private void setHigh(int channel) {
        switch (Data.receive_ouput[channel].h_filter) {
            case 0:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[channel].HP_Level.setText(getByFilterOct(Data.receive_ouput[channel].h_filter, Data.receive_ouput[channel].h_level));
    }

    /**
     * Low-pass counterpart of setHigh, reading l_filter and l_level into the LP controls.
     */
    private void setLow(int channel) {
        switch (Data.receive_ouput[channel].l_filter) {
            case 0:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[channel].LP_Level.setText(getByFilterOct(Data.receive_ouput[channel].l_filter, Data.receive_ouput[channel].l_level));
    }

    /**
     * Public so a parent can ask for a refresh; the check on slot 0 makes it return without effect
     * when called before onCreateView has bound the views. Common.outputName needs at least one
     * entry per view.
     */
    public void FlashPageUI() {
        if (xoverItem[0] == null)
            return;

        for (int i = 0; i < xoverItem.length; i++) {
            xoverItem[i].CH.setText(Common.outputName[i]);
        }
        flashChannelSelect();
        FlashChannelUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity().getApplicationContext();

        // With a null parent, no LayoutParams are generated for the layout's root, so its layout
        // attributes are not applied at inflation.
        View myView = inflater.inflate(R.layout.fragment_xover, null);

        initView(myView);
        // The views are painted from the current Data before the view is returned, so the page
        // never shows layout defaults.
        FlashPageUI();
        return myView;
    }
}
