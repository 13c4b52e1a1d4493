/*
 * Edits the equalizer of one output channel: a row of band controls (frequency, level, bandwidth)
 * plus a high-pass and a low-pass filter, all drawn together on a Manual_EQ curve view. Every
 * handler writes straight into Data.receive_ouput[Common.OutputChannel] and then repaints by
 * calling the flash* methods and SetManualEQData, which read that same record back. The selection
 * lives in the static Common.OutputChannel, Common.EQ_Num and Common.EQ_Type plus the Type field,
 * and the arrows, the curve drag and the flash* methods all branch on them. Filter type and slope
 * come from dialogs whose results are passed on with ManageUtil.DataLink codes. Reset copies
 * defaults from Data.default_ouput, and the recover button swaps band levels with
 * Data.bypass_ouput.
 */
package activity;

import DataStructure.Data;

import Item.ManualEQItem;
import Item.ManualFreqEQItem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.alertDialogFragment;
import dialogFragment.filterSelectDialogFragment;
import dialogFragment.octSelectDialogFragment;

import tool.Manual_EQ;

public class manualEQActivity extends FragmentActivity {

    private Button btn_back;
    private Button btn_reset;
    private Button btn_recover;

    private ImageView imageView_up;
    private ImageView imageView_down;

    private Manual_EQ manual_eq;

    private TextView text_data;

    /**
     * Mirrors whether the current channel has any band level off Common.EQ_LEVEL_ZERO.
     * CheckEQByPass sets it from the data and Set_Recover flips it, and it chooses both the
     * recover prompt and which way Set_Recover goes.
     */
    private boolean bool_ByPass = false;

    private Context mContext;

    /**
     * initView fills ten slots, while initClick and flashChannelUI loop over the whole array, so
     * ScalpInfo.OUT_CH_MAX_USE has to be ten for every slot to hold a button; index i is also the
     * channel number stored in the button tag.
     */
    private Button[] btn_output = new Button[ScalpInfo.OUT_CH_MAX_USE];

    /**
     * One row per band, with index i matching EQ[i] of the channel record. initView fills 31 slots
     * while the loops run to the array length, so ScalpInfo.MAX_OUT_EQ has to be 31.
     */
    private ManualEQItem[] manualEQItems = new ManualEQItem[ScalpInfo.MAX_OUT_EQ];
    /**
     * Slot 0 is the high-pass row and slot 1 the low-pass row; the handlers and flashFilter rely
     * on this order.
     */
    private ManualFreqEQItem[] manualFreqEQItems = new ManualFreqEQItem[2];


    /**
     * Created on first use and shared by the reset and recover buttons, so whichever of the two
     * was clicked last owns its listener.
     */
    private alertDialogFragment alertDialogFragment;


    // 1: high pass, 2: low pass, otherwise Common.Gain + EQ index
    private int Type = Common.High_Freq;

    /**
     * The views must be bound before initClick attaches listeners, and FlashPageUI must run last
     * because it reads those views and the currently selected channel.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        setContentView(R.layout.layout_manual_eq);
        initView();
        initClick();
        FlashPageUI();
    }


    private void initView() {

        btn_output [0]  = findViewById(R.id.id_btn_1);
        btn_output [1]  = findViewById(R.id.id_btn_2);
        btn_output [2]  = findViewById(R.id.id_btn_3);
        btn_output [3]  = findViewById(R.id.id_btn_4);
        btn_output [4]  = findViewById(R.id.id_btn_5);
        btn_output [5]  = findViewById(R.id.id_btn_6);
        btn_output [6]  = findViewById(R.id.id_btn_7);
        btn_output [7]  = findViewById(R.id.id_btn_8);
        btn_output [8]  = findViewById(R.id.id_btn_9);
        btn_output [9]  = findViewById(R.id.id_btn_10);

        manualEQItems[0] = findViewById(R.id.id_bw_1);
        manualEQItems[1] = findViewById(R.id.id_bw_2);
        manualEQItems[2] = findViewById(R.id.id_bw_3);
        manualEQItems[3] = findViewById(R.id.id_bw_4);
        manualEQItems[4] = findViewById(R.id.id_bw_5);
        manualEQItems[5] = findViewById(R.id.id_bw_6);
        manualEQItems[6] = findViewById(R.id.id_bw_7);
        manualEQItems[7] = findViewById(R.id.id_bw_8);
        manualEQItems[8] = findViewById(R.id.id_bw_9);
        manualEQItems[9] = findViewById(R.id.id_bw_10);
        manualEQItems[10] = findViewById(R.id.id_bw_11);
        manualEQItems[11] = findViewById(R.id.id_bw_12);
        manualEQItems[12] = findViewById(R.id.id_bw_13);
        manualEQItems[13] = findViewById(R.id.id_bw_14);
        manualEQItems[14] = findViewById(R.id.id_bw_15);
        manualEQItems[15] = findViewById(R.id.id_bw_16);
        manualEQItems[16] = findViewById(R.id.id_bw_17);
        manualEQItems[17] = findViewById(R.id.id_bw_18);
        manualEQItems[18] = findViewById(R.id.id_bw_19);
        manualEQItems[19] = findViewById(R.id.id_bw_20);
        manualEQItems[20] = findViewById(R.id.id_bw_21);
        manualEQItems[21] = findViewById(R.id.id_bw_22);
        manualEQItems[22] = findViewById(R.id.id_bw_23);
        manualEQItems[23] = findViewById(R.id.id_bw_24);
        manualEQItems[24] = findViewById(R.id.id_bw_25);
        manualEQItems[25] = findViewById(R.id.id_bw_26);
        manualEQItems[26] = findViewById(R.id.id_bw_27);
        manualEQItems[27] = findViewById(R.id.id_bw_28);
        manualEQItems[28] = findViewById(R.id.id_bw_29);
        manualEQItems[29] = findViewById(R.id.id_bw_30);
        manualEQItems[30] = findViewById(R.id.id_bw_31);

        btn_back = findViewById(R.id.back);
        btn_reset = findViewById(R.id.id_reset);
        btn_recover = findViewById(R.id.id_recover);

        manual_eq = findViewById(R.id.id_manual_eq);

        manualFreqEQItems[0] = findViewById(R.id.high_freq);
        manualFreqEQItems[1] = findViewById(R.id.low_freq);

        imageView_up = findViewById(R.id.id_up);
        imageView_down = findViewById(R.id.id_down);

        text_data = findViewById(R.id.id_text_data);

        // Labels the two filter rows once; the band titles are instead rewritten by flashEQData on
        // every refresh.
        manualFreqEQItems[0].btn_title.setText(mContext.getResources().getString(R.string.highPass));
        manualFreqEQItems[1].btn_title.setText(mContext.getResources().getString(R.string.lowPass));
    }

    /**
     * Binds every listener. Each one edits the current channel's record and then repaints from it,
     * so no handler keeps its own copy of a value.
     */
    private void initClick() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manualEQActivity.this.finish();
            }
        });

        // Tagging each button with its index lets one listener shape serve all channels: the click
        // reads the tag back as the channel number.
        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setTag(i);
                btn_output[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Common.OutputChannel is a static field, so the choice persists outside
                        // this screen; FlashPageUI then repaints every part from the new channel's
                        // record.
                        Common.OutputChannel = (int) v.getTag();
                        FlashPageUI();
                    }
                });
        }

        // Asks for confirmation before restoring defaults; nothing changes unless the dialog
        // reports success.
        btn_reset.setOnClickListener(v -> {
            if (alertDialogFragment == null) {
                alertDialogFragment = new alertDialogFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", 0);
            bundle.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
            // The isAdded check keeps a second click from showing the same fragment again while it
            // is open, but the listener below is still replaced on every click.
            if (!alertDialogFragment.isAdded()) {
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
            }

            // The callback's own Type parameter shadows the field, which is why the redraw call
            // uses manualEQActivity.this.Type.
            alertDialogFragment.OnSetOnClickDialogListener(new alertDialogFragment.SetOnClickDialogListener() {

                @Override
                public void onClickDialogListener(int Type, boolean Success) {
                    if (Success){
                        // The band data is restored first, then the labels and readout are rebuilt
                        // from it, the bypass state is recomputed from the new levels, and only
                        // then is the curve redrawn.
                        RestoreEQTo_EQ_Buf_Form_EQ_Default();
                        flashEQData();
                        flashDownUPdata();
                        CheckEQByPass();
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], manualEQActivity.this.Type);
                    }
                }
            });
        });

        // Same confirmation flow as reset, but the message depends on whether the bands are
        // currently flat.
        btn_recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialogFragment == null){
                    alertDialogFragment = new alertDialogFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 0);
                // Recomputing bool_ByPass from the live levels makes the prompt and Set_Recover
                // agree with the data: if any band is raised, the prompt is ByPassEQ and
                // confirming flattens the bands; if all are flat, it is RecoverEQ and confirming
                // restores the stored levels.
                CheckEQByPass();
                if (bool_ByPass == true){
                    bundle.putString("ST_SetMessage", getResources().getString(R.string.ByPassEQ));
                }else if (bool_ByPass == false){
                    bundle.putString("ST_SetMessage", getResources().getString(R.string.RecoverEQ));
                }

                if (!alertDialogFragment.isAdded()) {
                    alertDialogFragment.setArguments(bundle);
                    alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
                }
                alertDialogFragment.OnSetOnClickDialogListener(new alertDialogFragment.SetOnClickDialogListener() {

                    @Override
                    public void onClickDialogListener(int Type, boolean Success) {
                        if (Success){
                            Set_Recover();
                            manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], manualEQActivity.this.Type);
                        }
                    }
                });
            }
        });

        // Each band row and its three buttons carry the tag Common.Gain + i, so a click recovers
        // the band index by subtracting Common.Gain and can store the tag itself as Type; for
        // example, the fifth band (index 4) is tagged Common.Gain + 4.
        for (int i = 0; i < manualEQItems.length; i++) {
            manualEQItems[i].setTag((i + Common.Gain));
            manualEQItems[i].btn_title.setTag(i + Common.Gain);
            manualEQItems[i].btn_freq.setTag(i + Common.Gain);
            manualEQItems[i].btn_bw.setTag(i + Common.Gain);
            manualEQItems[i].btn_level.setTag(i + Common.Gain);

            // The title button selects the band but leaves Common.EQ_Type unchanged, so the arrows
            // keep editing the same field they edited on the previously selected band.
            manualEQItems[i].btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.EQ_Num = (int) v.getTag() - Common.Gain;
                    Type = (int) v.getTag();
                    manual_eq.setScrollType(Type);
                    flashEQIndexSel();
                    flashDownUPdata();
                }
            });

            // Common.EQ_Type 0, 1 and 2 select frequency, level and bandwidth; the arrow handlers,
            // flashEQIndexSel and flashDownUPdata all switch on this code.
            manualEQItems[i].btn_freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.EQ_Num = (int) v.getTag() - Common.Gain;
                    Common.EQ_Type = 0;
                    Type = (int) v.getTag();
                    manual_eq.setScrollType(Type);
                    flashEQIndexSel();
                    flashDownUPdata();
                }
            });

            manualEQItems[i].btn_level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.EQ_Num = (int) v.getTag() - Common.Gain;
                    Common.EQ_Type = 1;
                    Type = (int) v.getTag();
                    manual_eq.setScrollType(Type);
                    flashEQIndexSel();
                    flashDownUPdata();
                }
            });

            manualEQItems[i].btn_bw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.EQ_Num = (int) v.getTag() - Common.Gain;
                    Common.EQ_Type = 2;
                    Type = (int) v.getTag();
                    manual_eq.setScrollType(Type);
                    flashEQIndexSel();
                    flashDownUPdata();
                }
            });
        }

        // Clicking the row or its frequency button only selects the high-pass filter for the
        // arrows and the drag, and the curve is redrawn in that mode.
        manualFreqEQItems [0].setOnClickListener(v -> {
            Type = Common.High_Freq;
            manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.High_Freq);
            flashEQIndexSel();
            flashDownUPdata();
        });

        manualFreqEQItems [0].btn_freq.setOnClickListener(v -> {
            Type = Common.High_Freq;
            manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.High_Freq);
            flashEQIndexSel();
            flashDownUPdata();
        });

        // The dialog receives the current h_filter under "Data". Its listener writes the chosen
        // value back, pushes it with DataLink(1) and refreshes the labels and the curve.
        manualFreqEQItems [0].btn_filter.setOnClickListener(v -> {
            Type = Common.High_Freq;
            flashEQIndexSel();
            flashDownUPdata();
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", 0);
            bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);
            filterSelectDialogFragment fragment = new filterSelectDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "filterDialog");
            fragment.OnSetOnClickDialogListener((h_filter, result) -> {
                Data.receive_ouput[Common.OutputChannel].h_filter = h_filter;
                ManageUtil.DataLink(1);
                flashFilter();
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
            });
        });
        // Same pattern for the slope: h_level is passed in, written back by the listener and
        // pushed with DataLink(2). flashFilter maps values 0 to 8 to the slope labels.
        manualFreqEQItems [0].btn_oct.setOnClickListener(v -> {
            Type = Common.High_Freq;
            flashEQIndexSel();
            flashDownUPdata();
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", 0);
            bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_level);
            octSelectDialogFragment fragment = new octSelectDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "oct_selectDialogFragment");
            fragment.OnSetOnClickDialogListener((h_level, result) -> {
                Data.receive_ouput[Common.OutputChannel].h_level = h_level;
                ManageUtil.DataLink(2);
                flashFilter();
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
            });
        });

        // The low-pass row mirrors the high-pass one, with Common.Low_Freq as the mode.
        manualFreqEQItems [1].setOnClickListener(v -> {
            Type = Common.Low_Freq;
            manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.Low_Freq);
            flashEQIndexSel();
            flashDownUPdata();
        });
        manualFreqEQItems [1].btn_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = Common.Low_Freq;
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.Low_Freq);
                flashEQIndexSel();
                flashDownUPdata();
            }
        });
        manualFreqEQItems [1].btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = Common.Low_Freq;
                flashEQIndexSel();
                flashDownUPdata();
                Bundle bundle = new Bundle();
                // ST_DataOPT is 1 for the low-pass dialogs and 0 for the high-pass ones.
                bundle.putInt("ST_DataOPT", 1);
                bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);
                filterSelectDialogFragment fragment = new filterSelectDialogFragment();
                fragment.setArguments(bundle);
                fragment.show(manualEQActivity.this.getFragmentManager(), "filterDialog");
                fragment.OnSetOnClickDialogListener(new filterSelectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int l_filter, boolean OPT) {
                        Data.receive_ouput[Common.OutputChannel].l_filter = l_filter;
                        // The low-pass filter type is pushed with code 4, against code 1 for the
                        // high-pass type.
                        ManageUtil.DataLink(4);
                        flashFilter();
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
                    }
                });
            }
        });
        manualFreqEQItems [1].btn_oct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Type = Common.Low_Freq;
                flashEQIndexSel();
                flashDownUPdata();
                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 1);
                bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_level);
                octSelectDialogFragment fragment = new octSelectDialogFragment();
                fragment.setArguments(bundle);
                fragment.show(manualEQActivity.this.getFragmentManager(), "oct_selectDialogFragment");
                fragment.OnSetOnClickDialogListener(new octSelectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int l_level, boolean OPT) {
                        Data.receive_ouput[Common.OutputChannel].l_level = l_level;
                        // The low-pass slope is pushed with code 5, against code 2 for the
                        // high-pass slope.
                        ManageUtil.DataLink(5);
                        flashFilter();
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
                    }
                });
            }
        });

        // Steps the selected value up by one unit with a ceiling, then rebuilds the readout and
        // the curve.
        imageView_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The default branch is listed first but is still taken only when Type is neither
                // 1 nor 2, that is, for a band selection.
                switch (Type) {
                    default: {
                        switch (Common.EQ_Type) {
                            case 0: {
                                if (++Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq > 20000) {
                                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq = 20000;
                                }
                                break;
                            }
                            case 1: {
                                // Level is stored offset by Common.EQ_LEVEL_MIN, so the step works
                                // on the offset and clamps it to Common.EQ_Gain_MAX. For example,
                                // an offset already at Common.EQ_Gain_MAX gives temp = max + 1,
                                // which is cut back, so the level stays unchanged.
                                int temp = Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN + 1;
                                temp = temp > Common.EQ_Gain_MAX ? Common.EQ_Gain_MAX : temp;
                                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = temp + Common.EQ_LEVEL_MIN;
                                break;
                            }
                            case 2: {

                                if (++Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw > Common.EQ_BW_MAX) {
                                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw = Common.EQ_BW_MAX;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        flashEQData();
                        break;
                    }
                    case 1: {
                        // The high-pass frequency may not pass the low-pass frequency: with h_freq
                        // 1000 and l_freq 1000, the step gives 1001, which is reset to 1000.
                        if (++Data.receive_ouput[Common.OutputChannel].h_freq > Data.receive_ouput[Common.OutputChannel].l_freq) {
                            Data.receive_ouput[Common.OutputChannel].h_freq = Data.receive_ouput[Common.OutputChannel].l_freq;
                        }
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.High_Freq);
                        flashFilter();
                        break;
                    }
                    case 2: {
                        // The low-pass frequency is capped at 20000 Hz on its own; its lower bound
                        // comes from h_freq in the down handler.
                        if (++Data.receive_ouput[Common.OutputChannel].l_freq > 20000) {
                            Data.receive_ouput[Common.OutputChannel].l_freq = 20000;
                        }
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.Low_Freq);
                        flashFilter();
                        break;
                    }
                }

                // Runs in every mode, so the band branch, which only refreshes labels, also gets
                // its curve redrawn here.
                flashDownUPdata();
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
            }
        });

        // Mirror of the up handler, stepping down by one with floors instead of ceilings.
        imageView_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Type) {
                    default: {
                        switch (Common.EQ_Type) {
                            case 0: {
                                // The band frequency floor is 20 Hz, matching the 20000 Hz ceiling
                                // in the up handler.
                                if (--Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq < 20) {
                                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq = 20;
                                }
                                break;
                            }
                            case 1: {
                                // Lowering the level offset stops at 0, so the stored level never
                                // drops below Common.EQ_LEVEL_MIN; offset 1 becomes 0, and offset
                                // 0 stays 0.
                                int temp = Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN - 1;
                                temp = temp < 0 ? 0 : temp;
                                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = temp + Common.EQ_LEVEL_MIN;
                                break;
                            }
                            case 2: {
                                // The bandwidth floor is 4 here, while the up handler caps it at
                                // Common.EQ_BW_MAX.
                                if (--Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw < 4) {
                                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw = 4;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        flashEQData();
                        break;
                    }
                    case 1:
                        if (--Data.receive_ouput[Common.OutputChannel].h_freq < 20) {
                            Data.receive_ouput[Common.OutputChannel].h_freq = 20;
                        }
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.High_Freq);
                        flashFilter();
                        break;
                    case 2:
                        // Keeps l_freq at or above h_freq, the counterpart of the check in the up
                        // handler: with both at 500, the step gives 499, which is reset to 500.
                        if (--Data.receive_ouput[Common.OutputChannel].l_freq < Data.receive_ouput[Common.OutputChannel].h_freq) {
                            Data.receive_ouput[Common.OutputChannel].l_freq = Data.receive_ouput[Common.OutputChannel].h_freq;
                        }
                        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Common.Low_Freq);
                        flashFilter();
                        break;
                }

                flashDownUPdata();
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
            }
        });

        // Called by the curve view as a point is dragged. The progress values are table indexes
        // and offsets, not hertz, and are converted here before being written into the channel
        // record.
        manual_eq.setEQDrawChangeListener(new Manual_EQ.OnManualEQDrawChangeListener() {

            @Override
            public void onProgressChanged(Manual_EQ eqPathView, int progressA1, int progressB1, boolean fromUser) {
                int EQ_index;
                switch (Type) {
                    default:
                        // While dragging, progressA1 is the level offset for a band, stored with 400
                        // added, and progressB1 indexes FREQ241 for the band frequency. For the pass
                        // filters, progressA1 itself indexes FREQ241.
                        EQ_index = Type - Common.Gain;

                        // progressA1 is taken as the level offset, so the stored level is
                        // Common.EQ_LEVEL_MIN plus it, the same encoding the arrows use.
                        Data.receive_ouput[Common.OutputChannel].EQ[EQ_index].level = progressA1 + Common.EQ_LEVEL_MIN;
                        // FREQ241 is indexed directly by progressB1, so the view must report an
                        // index inside the table; the looked-up value is truncated to int.
                        Data.receive_ouput[Common.OutputChannel].EQ[EQ_index].freq = (int) EQflag.FREQ241[progressB1];
                        flashEQData();
                        break;
                    case 1:
                        Data.receive_ouput[Common.OutputChannel].h_freq = (int) EQflag.FREQ241[progressA1];
                        flashFilter();
                        break;
                    case 2:
                        Data.receive_ouput[Common.OutputChannel].l_freq = (int) EQflag.FREQ241[progressA1];
                        flashFilter();
                        break;
                }
                flashDownUPdata();
                manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
            }
        });
    }

    /**
     * Copies only the band levels of the current channel into Data.bypass_ouput; frequency and
     * bandwidth are left alone, since the toggle changes nothing else.
     */
    private void SaveEQTo_EQ_Store ( ) {
        //保存当前EQ
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++)
            Data .bypass_ouput [Common.OutputChannel ].EQ [i].level=  Data.receive_ouput [Common.OutputChannel ].EQ [i].level ;
    }

    /**
     * Inverse of SaveEQTo_EQ_Store: copies the saved levels back into the live record of the
     * current channel.
     */
    private void EQ_StoreTo_Cur ( ) {
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++)
            Data.receive_ouput [Common.OutputChannel ].EQ [i].level= Data .bypass_ouput [Common.OutputChannel ].EQ [i].level ;
    }

    /**
     * Copies every band field (frequency, level, bandwidth, shf_db, type) of the current channel
     * from Data.default_ouput and resets that channel's Common.GainBuf entries to
     * Common.EQ_LEVEL_ZERO; other channels are not touched.
     */
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default ( ) {
        //恢复31段EQ数据
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
            Data .receive_ouput [Common.OutputChannel ].EQ [i].freq =Data .default_ouput [Common.OutputChannel ].EQ [i].freq;
            Data.receive_ouput [Common.OutputChannel ].EQ [i].level =Data .default_ouput [Common.OutputChannel ].EQ [i].level;
            Data.receive_ouput [Common.OutputChannel ].EQ [i].bw =Data.default_ouput [Common.OutputChannel ].EQ [i].bw;
            Data .receive_ouput [Common.OutputChannel ].EQ [i].shf_db =Data.default_ouput [Common.OutputChannel ].EQ [i].shf_db;
            Data .receive_ouput [Common.OutputChannel ].EQ [i].type =Data .default_ouput [Common.OutputChannel ].EQ [i].type ;
            Common .GainBuf [Common.OutputChannel ][i ]=Common.EQ_LEVEL_ZERO ;
        }
    }

    /**
     * Returns true at the first band whose level is not Common.EQ_LEVEL_ZERO and false only when
     * every band is flat, so one raised band is enough.
     */
    private boolean ByEQPass ( ) {
        //判定输出通道的滤波器是否被手动修改
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++)
        {
            if ( Data.receive_ouput [Common.OutputChannel ].EQ [i].level != Common.EQ_LEVEL_ZERO)
                return true ;
        }
        return false;
    }

    /**
     * Toggles on bool_ByPass as set by CheckEQByPass. When it is true, the current levels are
     * saved and every level is set to Common.EQ_LEVEL_ZERO; when it is false, the saved levels are
     * copied back. Either way, the button label and background are set to match the new state.
     */
    private void Set_Recover ( ) {
        if (bool_ByPass == true) {
            bool_ByPass = false;
            // Saving must come before the levels are zeroed, or the store would receive only flat
            // levels.
            SaveEQTo_EQ_Store();
            for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
                Data.receive_ouput[Common.OutputChannel].EQ[i].level = Common.EQ_LEVEL_ZERO;
            }
            btn_recover.setText(R.string.Restore_EQ);
            btn_recover.setBackgroundResource(R.drawable.btn_manual_normal);
        } else if (bool_ByPass == false) {
            bool_ByPass = true;
            EQ_StoreTo_Cur();
            btn_recover.setText(R.string.Bypass_EQ);
            btn_recover.setBackgroundResource(R.drawable.btn_manual_press);
        }

        flashEQData();

        // Sent after either direction of the toggle, once the labels show the new levels.
        ManageUtil.DataLink(13);
    }

    /**
     * Derives bool_ByPass from the data rather than from the last toggle, so it stays correct
     * after a reset, a channel switch or an arrow step; the label and background follow the same
     * mapping as in Set_Recover.
     */
    private void CheckEQByPass ( ) {
        bool_ByPass = ByEQPass ( );
        if (bool_ByPass == true) {
            btn_recover.setText(R.string.Bypass_EQ);
            btn_recover.setBackgroundResource(R.drawable.btn_manual_press);
        } else if (bool_ByPass == false) {
            btn_recover.setText(R.string.Restore_EQ);
            btn_recover.setBackgroundResource(R.drawable.btn_manual_normal);
        }
    }

    /**
     * Full repaint used at startup and on every channel switch; CheckEQByPass runs last so the
     * recover button matches the channel now shown.
     */
    private void FlashPageUI(){
        manual_eq.SetManualEQData(Data.receive_ouput[Common.OutputChannel], Type);
        flashChannelUI();
        flashFilter();
        flashEQData();
        flashEQIndexSel();
        flashDownUPdata();
        CheckEQByPass();
    }

    /**
     * All channel buttons get white text, and unlinked ones (link_Type equal to Common.link_ff)
     * get the normal background. The selected button gets dark text, and a selected unlinked
     * channel then gets white text and the pressed background.
     */
    private void flashChannelUI() {
        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setTextColor(mContext.getResources().getColor(R.color.white));
            if (Data.receive_ouput[i].link_Type == Common.link_ff){
                btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
            }

            // Sits inside the loop, so it repeats for each channel, but the selected button ends
            // with dark text unless the check below turns it white.
            btn_output[Common.OutputChannel].setTextColor(mContext.getResources().getColor(R.color.black));

        }
        if (Data.receive_ouput[Common.OutputChannel].link_Type == Common.link_ff){
            btn_output[Common.OutputChannel].setTextColor(mContext.getResources().getColor(R.color.white));
            btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
        }

        int[] resid = {R.drawable.btn_link_one_press,
                R.drawable.btn_link_two_press,
                R.drawable.btn_link_three_press,
                R.drawable.btn_link_four_press,
                R.drawable.btn_link_five_press,
                R.drawable.btn_link_six_press};
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE ; i++) {
            for (int j = 0; j < 6 ; j++) {
                // For a link_Type from 0 to 5, the matching link drawable replaces whatever
                // background was set above; link_Type 2, for example, gives btn_link_three_press.
                // Other values keep the earlier background.
                if (Data.receive_ouput [i].link_Type == j){
                    btn_output [i].setBackgroundResource(resid[j]);
                }
            }
        }
    }

    /**
     * Writes the pass-filter labels from the current channel; a value outside the listed cases
     * leaves the previous text on the button.
     */
    private void flashFilter() {

        switch (Data.receive_ouput [Common .OutputChannel].h_filter)
        {
            case 0:manualFreqEQItems [0].btn_filter.setText(mContext.getResources().getString(R.string.FilterLR));break ;
            case 1:manualFreqEQItems [0].btn_filter.setText(mContext.getResources().getString(R.string.FilterB));break ;
            case 2:manualFreqEQItems [0].btn_filter.setText(mContext.getResources().getString(R.string.FilterBW));break ;
        }
        switch (Data.receive_ouput [Common .OutputChannel].l_filter)
        {
            case 0:manualFreqEQItems [1].btn_filter.setText(mContext.getResources().getString(R.string.FilterLR));break ;
            case 1:manualFreqEQItems [1].btn_filter.setText(mContext.getResources().getString(R.string.FilterB));break ;
            case 2:manualFreqEQItems [1].btn_filter.setText(mContext.getResources().getString(R.string.FilterBW));break ;
        }

        // Slope codes 0 to 7 map to the Otc6dB through Otc48dB labels, and code 8 maps to OtcOFF.
        switch (Data.receive_ouput [Common .OutputChannel].h_level)
        {
            case 0:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc6dB));break ;
            case 1:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc12dB));break ;
            case 2:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc18dB));break ;
            case 3:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc24dB));break ;
            case 4:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc30dB));break ;
            case 5:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc36dB));break ;
            case 6:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc42dB));break ;
            case 7:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.Otc48dB));break ;
            case 8:manualFreqEQItems [0].btn_oct.setText(mContext.getResources().getString(R.string.OtcOFF));break ;
        }

        switch (Data.receive_ouput [Common .OutputChannel].l_level)
        {
            case 0:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc6dB));break ;
            case 1:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc12dB));break ;
            case 2:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc18dB));break ;
            case 3:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc24dB));break ;
            case 4:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc30dB));break ;
            case 5:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc36dB));break ;
            case 6:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc42dB));break ;
            case 7:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.Otc48dB));break ;
            case 8:manualFreqEQItems [1].btn_oct.setText(mContext.getResources().getString(R.string.OtcOFF));break ;
        }

        // Frequencies are shown as plain integers with "Hz" appended, so 80 becomes "80Hz".
        manualFreqEQItems[0].btn_freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
        manualFreqEQItems[1].btn_freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
    }

    /**
     * Rewrites all band rows from the current channel: level is shown through ManageUtil.GetGain
     * of its offset above Common.EQ_LEVEL_MIN, and bandwidth through ManageUtil.setEQBW.
     */
    private void flashEQData() {
        for (int i = 0; i < manualEQItems.length; i++) {
            manualEQItems[i].btn_title.setText(String.valueOf(i + 1));
            manualEQItems[i].btn_level.setText(String.valueOf(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[i].level - Common.EQ_LEVEL_MIN)));
            manualEQItems[i].btn_bw.setText(ManageUtil.setEQBW(Data.receive_ouput[Common.OutputChannel].EQ[i].bw));
            manualEQItems[i].btn_freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[i].freq) + "Hz");
        }
    }

    /**
     * Clears every highlight first, then marks only the selection given by Type; in band mode both
     * the row and the button for Common.EQ_Type are marked.
     */
    private void flashEQIndexSel() {
        for (int i = 0; i < manualEQItems.length; i++) {
            manualEQItems[i].ly_manual_eq.setBackgroundResource(R.drawable.ly_manualeq_bg_normal);
            manualEQItems[i].btn_freq.setBackgroundResource(R.color.transparent);
            manualEQItems[i].btn_bw.setBackgroundResource(R.color.transparent);
            manualEQItems[i].btn_level.setBackgroundResource(R.color.transparent);
        }

        manualFreqEQItems[0].ly_manual_freq.setBackgroundResource(R.drawable.ly_manualeq_bg_normal);
        manualFreqEQItems[0].btn_freq.setBackgroundResource(R.color.transparent);
        manualFreqEQItems[1].ly_manual_freq.setBackgroundResource(R.drawable.ly_manualeq_bg_normal);
        manualFreqEQItems[1].btn_freq.setBackgroundResource(R.color.transparent);

        switch (Type) {
            default:
                // Common.EQ_Num indexes the rows directly, so it must be below
                // manualEQItems.length whenever Type is a band.
                manualEQItems[Common.EQ_Num].ly_manual_eq.setBackgroundResource(R.drawable.ly_manualeq_bg_press);
                switch (Common.EQ_Type)
                {
                    case 0: manualEQItems[Common.EQ_Num].btn_freq.setBackgroundResource(R.drawable.ly_manualeq_title_bg_press);break ;
                    case 1: manualEQItems[Common.EQ_Num].btn_level.setBackgroundResource(R.drawable.ly_manualeq_title_bg_press);break ;
                    case 2: manualEQItems[Common.EQ_Num].btn_bw.setBackgroundResource(R.drawable.ly_manualeq_title_bg_press);break ;
                }

                break;
            case 1:
                manualFreqEQItems[0].ly_manual_freq.setBackgroundResource(R.drawable.ly_manualeq_bg_press);
                manualFreqEQItems[0].btn_freq.setBackgroundResource(R.drawable.ly_manualeq_title_bg_press);
                break;
            case 2:
                manualFreqEQItems[1].ly_manual_freq.setBackgroundResource(R.drawable.ly_manualeq_bg_press);
                manualFreqEQItems[1].btn_freq.setBackgroundResource(R.drawable.ly_manualeq_title_bg_press);
                break;
        }
    }

    /**
     * Shows the single value the arrows act on: the band field chosen by Common.EQ_Type, or the
     * pass-filter frequency in hertz.
     */
    private void flashDownUPdata() {
        switch (Type) {
            default:
                switch (Common.EQ_Type) {
                    case 0:
                        text_data.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq) + "Hz");
                        break;
                    case 1:
                        // Uses the same level offset conversion as flashEQData, so the readout and
                        // the row agree; bandwidth here goes through ManageUtil.GetBW rather than
                        // setEQBW.
                        text_data.setText(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                        break;
                    case 2:
                        text_data.setText(ManageUtil.GetBW(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw));
                        break;
                }
                break;

            case 1:
                text_data.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
                break;
            case 2:
                text_data.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
                break;
        }
    }


}
