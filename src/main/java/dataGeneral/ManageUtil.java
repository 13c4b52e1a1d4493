/*
 * Keeps the shared per-output settings in Data.receive_ouput and the speaker-type codes in
 * Data.receive_sys consistent, and turns them into an outgoing parameter buffer and display
 * strings. GetOutputSPK refreshes Common.ChannelType from the type fields before reading one;
 * CheckChannelCanLink turns those types into pairs in Common.ChannelLinkBuf, and getLinkChannel
 * looks partners up there. DataLink and LinkDelay push an edit made on Common.OutputChannel to the
 * channels linked with it, as the change measured against a snapshot (Data.link_output_temp,
 * Common.remeberDelay), and then retake that snapshot. The snapshot must therefore still hold the
 * pre-edit values when either is called. DefaultOrClearOutputChannel sets all types and then
 * applies SetCrossover and SetOutputMixVol to each channel. The remaining methods format delays,
 * gains and bandwidths and map frequencies to indexes in the EQflag tables.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;

import app.util.Utils;

import com.dsp.hy.R;

import comon.Common;
import comon.CrossoverFlag;
import comon.EQflag;
import comon.LinkFlag;
import comon.ScalpInfo;

import java.text.DecimalFormat;

/**
 * Has no fields; every method is static and works on static arrays in Data, Common and ScalpInfo,
 * so each result depends on what earlier calls left in those arrays.
 */
public class ManageUtil {
    /**
     * Copies all EQ bands plus mute, polar, gain, reduce_threshold and the six crossover fields
     * from channel i onto channel nOutputChannel. Delay, the IN*_Vol mix values, the all-pass
     * fields and the link fields stay as they were on the target. This is the same field set that
     * SaveAllOutputData snapshots. When i equals nOutputChannel nothing changes.
     */
    public static void ChannelDataReplication(int i, int nOutputChannel) {
        for (int band = 0; band < ScalpInfo.MAX_OUT_EQ; band++) {
            Data.receive_ouput[nOutputChannel].EQ[band].freq = Data.receive_ouput[i].EQ[band].freq;
            Data.receive_ouput[nOutputChannel].EQ[band].level = Data.receive_ouput[i].EQ[band].level;
            Data.receive_ouput[nOutputChannel].EQ[band].bw = Data.receive_ouput[i].EQ[band].bw;
            Data.receive_ouput[nOutputChannel].EQ[band].shf_db = Data.receive_ouput[i].EQ[band].shf_db;
            Data.receive_ouput[nOutputChannel].EQ[band].type = Data.receive_ouput[i].EQ[band].type;
        }
        Data.receive_ouput[nOutputChannel].mute = Data.receive_ouput[i].mute;
        Data.receive_ouput[nOutputChannel].polar = Data.receive_ouput[i].polar;
        Data.receive_ouput[nOutputChannel].gain = Data.receive_ouput[i].gain;
        Data.receive_ouput[nOutputChannel].reduce_threshold = Data.receive_ouput[i].reduce_threshold;
        Data.receive_ouput[nOutputChannel].h_freq = Data.receive_ouput[i].h_freq;
        Data.receive_ouput[nOutputChannel].h_filter = Data.receive_ouput[i].h_filter;
        Data.receive_ouput[nOutputChannel].h_level = Data.receive_ouput[i].h_level;
        Data.receive_ouput[nOutputChannel].l_freq = Data.receive_ouput[i].l_freq;
        Data.receive_ouput[nOutputChannel].l_filter = Data.receive_ouput[i].l_filter;
        Data.receive_ouput[nOutputChannel].l_level = Data.receive_ouput[i].l_level;
    }

    /**
     * All ten entries 0..9 of Common.ChannelType are rewritten from out1..out10 on every call, so
     * any caller gets a fresh table as a side effect. Only then is entry i read. Index 10 or 11 is
     * not refreshed here, so it returns whatever Common.ChannelType already held there.
     */
    public static int GetOutputSPK(int i) {
        Common.ChannelType[0] = Data.receive_sys.out1_spk_type;
        Common.ChannelType[1] = Data.receive_sys.out2_spk_type;
        Common.ChannelType[2] = Data.receive_sys.out3_spk_type;
        Common.ChannelType[3] = Data.receive_sys.out4_spk_type;
        Common.ChannelType[4] = Data.receive_sys.out5_spk_type;
        Common.ChannelType[5] = Data.receive_sys.out6_spk_type;
        Common.ChannelType[6] = Data.receive_sys.out7_spk_type;
        Common.ChannelType[7] = Data.receive_sys.out8_spk_type;
        Common.ChannelType[8] = Data.receive_sys.out9_spk_type;
        Common.ChannelType[9] = Data.receive_sys.out10_spk_type;
        return Common.ChannelType[i];
    }

    /**
     * Rebuilds the pair table from scratch on each call and returns the pair count, which is also
     * kept in Common.ChannelLinkCnt for getLinkChannel. Each unordered channel pair is checked
     * once, because the inner loop starts after the outer channel. Nothing stops one channel from
     * appearing in two pairs: two channels of type 12 alongside one of type 6 give two pairs that
     * both contain the type-6 channel.
     */
    public static int CheckChannelCanLink() {
        // Unused slots are left holding Common.EndFlag, so a reader that stops at EndFlag does not
        // pick up pairs left over from an earlier call.
        Common.ChannelLinkCnt = 0;
        for (int group = 0; group < Common.OutputLinkGroup; group++) {
            for (int side = 0; side < 2; side++) {
                Common.ChannelLinkBuf[group][side] = Common.EndFlag;
            }
        }
        int linkCount = 0;
        for (int channel = 0; channel < ScalpInfo.OUT_CH_MAX_USE; channel++) {
            int spkType = GetOutputSPK(channel);
            // Only these codes can begin a pair. Type 0 passes the range test but matches no
            // branch below, so it is never linked.
            if ((spkType >= 0 && spkType <= 18) || spkType == 22 || spkType == 23 || spkType == 25 || spkType == 26) {
                for (int otherChannel = channel + 1; otherChannel < ScalpInfo.OUT_CH_MAX_USE; otherChannel++) {
                    int otherSpkType = GetOutputSPK(otherChannel);
                    // each pair is stored as [left channel, right channel]
                    if (spkType >= 1 && spkType <= 6 && otherSpkType >= 7 && otherSpkType <= 12) {
                        // A type in 1..6 pairs only with exactly type + 6. For example, type 3 on
                        // channel 2 and type 9 on channel 5 store {2, 5}, while type 3 with type
                        // 10 gives 7 and is skipped.
                        if (otherSpkType - spkType != 6) {
                            continue;
                        }
                        Common.ChannelLinkBuf[linkCount][0] = channel;
                        Common.ChannelLinkBuf[linkCount][1] = otherChannel;
                    } else if (spkType >= 7 && spkType <= 12 && otherSpkType >= 1 && otherSpkType <= 6) {
                        if (spkType - otherSpkType != 6) {
                            continue;
                        }
                        // Same rule seen from the other side: the lower type code always goes into
                        // slot 0, whichever channel number is smaller.
                        Common.ChannelLinkBuf[linkCount][0] = otherChannel;
                        Common.ChannelLinkBuf[linkCount][1] = channel;
                    } else if (spkType >= 13 && spkType <= 15 && otherSpkType >= 16 && otherSpkType <= 18) {
                        // For types 13..15 the partner must be exactly three higher. For example,
                        // channel 4 with type 14 and channel 6 with type 17 store {4, 6}.
                        if (otherSpkType - spkType != 3) {
                            continue;
                        }
                        Common.ChannelLinkBuf[linkCount][0] = channel;
                        Common.ChannelLinkBuf[linkCount][1] = otherChannel;
                    } else if (spkType >= 16 && spkType <= 18 && otherSpkType >= 13 && otherSpkType <= 15) {
                        if (spkType - otherSpkType != 3) {
                            continue;
                        }
                        Common.ChannelLinkBuf[linkCount][0] = otherChannel;
                        Common.ChannelLinkBuf[linkCount][1] = channel;
                    } else if (spkType == 22 && otherSpkType == 23) {
                        Common.ChannelLinkBuf[linkCount][0] = channel;
                        Common.ChannelLinkBuf[linkCount][1] = otherChannel;
                    } else if (spkType == 23 && otherSpkType == 22) {
                        Common.ChannelLinkBuf[linkCount][0] = otherChannel;
                        Common.ChannelLinkBuf[linkCount][1] = channel;
                    } else if (spkType == 25 && otherSpkType == 26) {
                        Common.ChannelLinkBuf[linkCount][0] = channel;
                        Common.ChannelLinkBuf[linkCount][1] = otherChannel;
                    } else if (spkType == 26 && otherSpkType == 25) {
                        Common.ChannelLinkBuf[linkCount][0] = otherChannel;
                        Common.ChannelLinkBuf[linkCount][1] = channel;
                    } else {
                        if (spkType != 27 || otherSpkType != 28) {
                            continue;
                        }
                        Common.ChannelLinkBuf[linkCount][0] = otherChannel;
                        Common.ChannelLinkBuf[linkCount][1] = channel;
                    }
                    // Reached only after a branch has stored a pair; every mismatch leaves through
                    // continue first. So linkCount counts exactly the pairs written.
                    linkCount++;
                }
            }
        }
        Common.ChannelLinkCnt = linkCount;
        return linkCount;
    }

    /**
     * The argument i selects one LinkFlag parameter. Every other channel whose link_Type equals
     * that of Common.OutputChannel, where that value is not Common.link_ff, receives the edit.
     * Filter types, slopes and the whole-EQ case are copied as they are. Frequencies, gain and
     * single EQ band values are moved by the same amount the current channel moved since the last
     * snapshot, then clamped, so linked channels keep their offsets from each other.
     */
    public static void DataLink(int i) {
        int currentChannel = Common.OutputChannel;
        for (int channel = 0; channel < ScalpInfo.OUT_CH_MAX_USE; channel++) {
            // A link_Type of Common.link_ff marks an unlinked channel. Because the test is made on
            // the current channel, no other channel changes when it is unlinked.
            if (Data.receive_ouput[currentChannel].link_Type == Data.receive_ouput[channel].link_Type && Data.receive_ouput[currentChannel].link_Type != Common.link_ff && currentChannel != channel) {
                // Reset for every channel, so a 1 set for one partner never carries over to the
                // next.
                int toggled = 0;
                if (i == LinkFlag.HFilter_Type) {
                    Data.receive_ouput[channel].h_filter = Data.receive_ouput[currentChannel].h_filter;
                } else if (i == LinkFlag.HOct_Type) {
                    Data.receive_ouput[channel].h_level = Data.receive_ouput[currentChannel].h_level;
                } else if (i == LinkFlag.HFreq_Type) {
                    // The result is other + (current − snapshot). For example, a snapshot of 100
                    // and a current h_freq of 120 move a partner at 200 to 220.
                    int newValue = Data.receive_ouput[channel].h_freq - (Data.link_output_temp[currentChannel].h_freq - Data.receive_ouput[currentChannel].h_freq);
                    Data.receive_ouput[channel].h_freq = newValue;
                    // The ceiling is the partner's own l_freq, and it is applied before the floor
                    // of 20. So if l_freq were below 20, the result would still end at 20.
                    if (newValue > Data.receive_ouput[channel].l_freq) {
                        Data.receive_ouput[channel].h_freq = Data.receive_ouput[channel].l_freq;
                    }
                    if (Data.receive_ouput[channel].h_freq < 20) {
                        Data.receive_ouput[channel].h_freq = 20;
                    }
                } else if (i == LinkFlag.LFilter_Type) {
                    Data.receive_ouput[channel].l_filter = Data.receive_ouput[currentChannel].l_filter;
                } else if (i == LinkFlag.LOct_Type) {
                    Data.receive_ouput[channel].l_level = Data.receive_ouput[currentChannel].l_level;
                } else if (i == LinkFlag.LFreq_Type) {
                    int newValue = Data.receive_ouput[channel].l_freq - (Data.link_output_temp[currentChannel].l_freq - Data.receive_ouput[currentChannel].l_freq);
                    Data.receive_ouput[channel].l_freq = newValue;
                    // Mirrors the h_freq case. The floor is the partner's own h_freq and is
                    // applied first, then the ceiling of 20000.
                    if (newValue < Data.receive_ouput[channel].h_freq) {
                        Data.receive_ouput[channel].l_freq = Data.receive_ouput[channel].h_freq;
                    }
                    if (Data.receive_ouput[channel].l_freq > 20000) {
                        Data.receive_ouput[channel].l_freq = 20000;
                    }
                } else if (i == LinkFlag.OutVal_Type) {
                    // For example, a gain snapshot of 150, a current gain of 140 and a partner at
                    // 5 give −5, which is then raised to 0. The upper bound is
                    // Common.MAX_OutPut_VOL.
                    int newValue = Data.receive_ouput[channel].gain - (Data.link_output_temp[currentChannel].gain - Data.receive_ouput[currentChannel].gain);
                    Data.receive_ouput[channel].gain = newValue;
                    if (newValue < 0) {
                        Data.receive_ouput[channel].gain = 0;
                    }
                    if (Data.receive_ouput[channel].gain > Common.MAX_OutPut_VOL) {
                        Data.receive_ouput[channel].gain = Common.MAX_OutPut_VOL;
                    }
                } else if (i == LinkFlag.OutMute_Type) {
                    // If the snapshots show the two channels had different mute values, the
                    // partner takes the opposite of the current channel's new value: 1 when that
                    // value is 0, otherwise 0. So a pair that started opposite stays opposite.
                    // Otherwise the partner simply copies the value.
                    if (Data.link_output_temp[currentChannel].mute != Data.link_output_temp[channel].mute) {
                        if (Data.receive_ouput[currentChannel].mute == 0) {
                            toggled = 1;
                        }
                        Data.receive_ouput[channel].mute = toggled;
                    } else {
                        Data.receive_ouput[channel].mute = Data.receive_ouput[currentChannel].mute;
                    }
                } else if (i == LinkFlag.OutPolar_Type) {
                    // Polarity uses the same opposite-or-copy rule as mute, again based on the
                    // snapshot values.
                    if (Data.link_output_temp[currentChannel].polar != Data.link_output_temp[channel].polar) {
                        if (Data.receive_ouput[currentChannel].polar == 0) {
                            toggled = 1;
                        }
                        Data.receive_ouput[channel].polar = toggled;
                    } else {
                        Data.receive_ouput[channel].polar = Data.receive_ouput[currentChannel].polar;
                    }
                } else if (i == LinkFlag.EQ_BW_Type) {
                    // Only band Common.EQ_Num is moved, and the result is kept within
                    // 4..Common.EQ_BW_MAX. The floor of 4 matches the lowest value setEQBW
                    // accepts.
                    int newValue = Data.receive_ouput[channel].EQ[Common.EQ_Num].bw - (Data.link_output_temp[currentChannel].EQ[Common.EQ_Num].bw - Data.receive_ouput[currentChannel].EQ[Common.EQ_Num].bw);
                    Data.receive_ouput[channel].EQ[Common.EQ_Num].bw = newValue;
                    if (newValue < 4) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].bw = 4;
                    }
                    if (Data.receive_ouput[channel].EQ[Common.EQ_Num].bw > Common.EQ_BW_MAX) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].bw = Common.EQ_BW_MAX;
                    }
                } else if (i == LinkFlag.EQ_Freq_Type) {
                    int newValue = Data.receive_ouput[channel].EQ[Common.EQ_Num].freq - (Data.link_output_temp[currentChannel].EQ[Common.EQ_Num].freq - Data.receive_ouput[currentChannel].EQ[Common.EQ_Num].freq);
                    Data.receive_ouput[channel].EQ[Common.EQ_Num].freq = newValue;
                    if (newValue < 20) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].freq = 20;
                    }
                    if (Data.receive_ouput[channel].EQ[Common.EQ_Num].freq > 20000) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].freq = 20000;
                    }
                } else if (i == LinkFlag.EQ_Level_Type) {
                    // Level moves by the same delta and is bounded by Common.EQ_LEVEL_MIN and
                    // Common.EQ_LEVEL_MAX.
                    int newValue = Data.receive_ouput[channel].EQ[Common.EQ_Num].level - (Data.link_output_temp[currentChannel].EQ[Common.EQ_Num].level - Data.receive_ouput[currentChannel].EQ[Common.EQ_Num].level);
                    Data.receive_ouput[channel].EQ[Common.EQ_Num].level = newValue;
                    if (newValue < Common.EQ_LEVEL_MIN) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].level = Common.EQ_LEVEL_MIN;
                    }
                    if (Data.receive_ouput[channel].EQ[Common.EQ_Num].level > Common.EQ_LEVEL_MAX) {
                        Data.receive_ouput[channel].EQ[Common.EQ_Num].level = Common.EQ_LEVEL_MAX;
                    }
                } else if (i == LinkFlag.EQ_ALL_Type) {
                    // Unlike the single-band cases, this copies every band's values outright
                    // rather than applying a delta.
                    for (int band = 0; band < ScalpInfo.MAX_OUT_EQ; band++) {
                        Data.receive_ouput[channel].EQ[band].freq = Data.receive_ouput[currentChannel].EQ[band].freq;
                        Data.receive_ouput[channel].EQ[band].level = Data.receive_ouput[currentChannel].EQ[band].level;
                        Data.receive_ouput[channel].EQ[band].bw = Data.receive_ouput[currentChannel].EQ[band].bw;
                        Data.receive_ouput[channel].EQ[band].shf_db = Data.receive_ouput[currentChannel].EQ[band].shf_db;
                        Data.receive_ouput[channel].EQ[band].type = Data.receive_ouput[currentChannel].EQ[band].type;
                    }
                }
            }
        }
        // Retakes the snapshot after propagating, so the next call measures only the next edit.
        // Without it, each call would add the whole change since the earlier snapshot once more.
        SaveAllOutputData();
    }

    /**
     * Only mode == 3 does anything. It writes 288 entries (indexes 0..287): 31 bands of 8, then 16
     * for mute through l_level, 20 mix volumes and 4 all-pass values. ChannelBuf must hold at
     * least that many.
     */
    public static void FillSend(int mode, int channel) {
        if (mode == 3) {
            // Each low entry holds the full int and is not masked to 8 bits. For example, freq
            // 1000 writes 1000 and then 1000 >> 8 = 3.
            int pos = 0;
            // per EQ band: freq, level and bw as low/high byte pairs, then shf_db and type
            for (int band = 0; band < ScalpInfo.MAX_OUT_EQ; band++) {
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].freq;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].freq >> 8;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].level;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].level >> 8;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].bw;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].bw >> 8;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].shf_db;
                ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].EQ[band].type;
            }
            // With 31 bands the channel fields begin at index 248. Mute and polar take one entry
            // each, while gain, delay, reduce_threshold, h_freq and l_freq each take a low/high
            // pair.
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].mute;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].polar;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].gain;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].gain >> 8;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].delay;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].delay >> 8;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].reduce_threshold;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].reduce_threshold >> 8;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].h_freq;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].h_freq >> 8;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].h_filter;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].h_level;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].l_freq;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].l_freq >> 8;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].l_filter;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].l_level;
            // The twenty mix values take one entry each at indexes 264..283, including any bit-7
            // flag set by SetOutputMixVol.
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN1_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN2_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN3_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN4_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN5_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN6_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN7_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN8_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN9_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN10_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN11_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN12_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN13_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN14_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN15_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN16_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN17_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN18_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN19_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].IN20_Vol;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].All_Pass_Type;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].All_Pass_Q;
            ScalpInfo.ChannelBuf[pos++] = Data.receive_ouput[channel].All_Pass_Hz;
            // The final write does not advance pos, so pos ends at 287, the index of the last
            // entry.
            ScalpInfo.ChannelBuf[pos] = Data.receive_ouput[channel].All_Pass_Hz >> 8;
        }
    }

    /**
     * Index i 0..11 selects out1..out12; any other i writes nothing. CommonUtil.FillChannelType
     * still runs in every case. Note that GetOutputSPK refreshes only out1..out10.
     */
    public static void setOutputSpk(int i, int spkType) {
        if (i == 0) {
            Data.receive_sys.out1_spk_type = spkType;
        } else if (i == 1) {
            Data.receive_sys.out2_spk_type = spkType;
        } else if (i == 2) {
            Data.receive_sys.out3_spk_type = spkType;
        } else if (i == 3) {
            Data.receive_sys.out4_spk_type = spkType;
        } else if (i == 4) {
            Data.receive_sys.out5_spk_type = spkType;
        } else if (i == 5) {
            Data.receive_sys.out6_spk_type = spkType;
        } else if (i == 6) {
            Data.receive_sys.out7_spk_type = spkType;
        } else if (i == 7) {
            Data.receive_sys.out8_spk_type = spkType;
        } else if (i == 8) {
            Data.receive_sys.out9_spk_type = spkType;
        } else if (i == 9) {
            Data.receive_sys.out10_spk_type = spkType;
        } else if (i == 10) {
            Data.receive_sys.out11_spk_type = spkType;
        } else if (i == 11) {
            Data.receive_sys.out12_spk_type = spkType;
        }
        CommonUtil.FillChannelType();
    }

    public static int decimalValueOfLowest7Bits(int i) {
        // Keeps bits 0..6. For example, 178 (50 with bit 7 set) gives 50, and any value from 0 to
        // 127 comes back unchanged.
        return i & 127;
    }

    /**
     * Delay gets its own linking, separate from DataLink. It matches channels on the LinkFlag
     * field rather than link_Type, requires that field to be nonzero on Common.OutputChannel, and
     * measures the change against Common.remeberDelay instead of link_output_temp.
     */
    public static void LinkDelay() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (Data.receive_ouput[Common.OutputChannel].LinkFlag != 0 && Data.receive_ouput[i].LinkFlag == Data.receive_ouput[Common.OutputChannel].LinkFlag && i != Common.OutputChannel) {
                // For example, a remembered delay of 100 for the current channel that is now 150
                // moves a partner at 40 to 40 − (100 − 150) = 90.
                int newDelay = Data.receive_ouput[i].delay - (Common.remeberDelay[Common.OutputChannel] - Data.receive_ouput[Common.OutputChannel].delay);
                Data.receive_ouput[i].delay = newDelay;
                // Only one bound can apply, since a value above Common.DelayMAX cannot also be
                // below 0. The else-if therefore clamps the result to 0..DelayMAX.
                if (newDelay > Common.DelayMAX) {
                    Data.receive_ouput[i].delay = Common.DelayMAX;
                } else if (Data.receive_ouput[i].delay < 0) {
                    Data.receive_ouput[i].delay = 0;
                }
            }
        }
        // Retakes the delay snapshot for the same reason DataLink calls SaveAllOutputData.
        SaveDelay();
    }

    /**
     * Depends on CheckChannelCanLink having filled the table for the current speaker types. The
     * loop does not stop at the first hit, so if Common.OutputChannel is in several pairs, the
     * partner from the last one is returned. The value 255 means no pair contains the channel.
     */
    public static int getLinkChannel() {
        int partner = 255;
        for (int link = 0; link < Common.ChannelLinkCnt; link++) {
            if (Common.ChannelLinkBuf[link][0] == Common.OutputChannel) {
                partner = Common.ChannelLinkBuf[link][1];
            } else if (Common.ChannelLinkBuf[link][1] == Common.OutputChannel) {
                partner = Common.ChannelLinkBuf[link][0];
            }
        }
        return partner;
    }

    /**
     * Snapshots the fields that DataLink measures deltas against. Delay is kept separately by
     * SaveDelay, and mix volumes are not snapshotted at all.
     */
    public static void SaveAllOutputData() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            for (int band = 0; band < ScalpInfo.MAX_OUT_EQ; band++) {
                Data.link_output_temp[i].EQ[band].freq = Data.receive_ouput[i].EQ[band].freq;
                Data.link_output_temp[i].EQ[band].level = Data.receive_ouput[i].EQ[band].level;
                Data.link_output_temp[i].EQ[band].bw = Data.receive_ouput[i].EQ[band].bw;
                Data.link_output_temp[i].EQ[band].shf_db = Data.receive_ouput[i].EQ[band].shf_db;
                Data.link_output_temp[i].EQ[band].type = Data.receive_ouput[i].EQ[band].type;
            }
            Data.link_output_temp[i].mute = Data.receive_ouput[i].mute;
            Data.link_output_temp[i].polar = Data.receive_ouput[i].polar;
            Data.link_output_temp[i].gain = Data.receive_ouput[i].gain;
            Data.link_output_temp[i].reduce_threshold = Data.receive_ouput[i].reduce_threshold;
            Data.link_output_temp[i].h_freq = Data.receive_ouput[i].h_freq;
            Data.link_output_temp[i].h_filter = Data.receive_ouput[i].h_filter;
            Data.link_output_temp[i].h_level = Data.receive_ouput[i].h_level;
            Data.link_output_temp[i].l_freq = Data.receive_ouput[i].l_freq;
            Data.link_output_temp[i].l_filter = Data.receive_ouput[i].l_filter;
            Data.link_output_temp[i].l_level = Data.receive_ouput[i].l_level;
        }
    }

    public static void SaveDelay() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // Common.remeberDelay is the baseline LinkDelay subtracts from, so it must hold the
            // pre-edit delays when LinkDelay runs.
            Common.remeberDelay[i] = Data.receive_ouput[i].delay;
        }
    }

    /**
     * Delay i counts samples at 48 kHz; the result is milliseconds with three decimals, rounded
     * half up. For example, i = 100 gives 1000000 / 48 = 20833; the last digit 3 is dropped,
     * leaving 2083, so the text is "2.083". The product i * 10000 exceeds the int range once i
     * passes 214748.
     */
    public static String Msconvert(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        // This digit is one place below the kept precision and decides the rounding; the next line
        // holds microseconds.
        int remainder = ((i * 10000) / 48) % 10;
        int rounded = ((i * 10000) / 48) / 10;
        if (remainder >= 5) {
            rounded++;
        }
        return decimalFormat.format(rounded / 1000.0);
    }

    /**
     * Rounds a distance in tenths of a centimetre half up to whole centimetres. For example, i =
     * 48 is 1 ms, giving 0.346 m, then 346 tenths; the last digit 6 rounds 34 up to "35". The
     * float casts can shift the last digit for some inputs.
     */
    public static String Cmconvert(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        // speed of sound 331 + 0.6 * t m/s at t = 25 degrees; delay is in samples at 48 kHz
        double temperature = 25;
        double delayMs = (float) (i / 48.0);
        // Metres times 100 gives centimetres, and times 10 more gives tenths of a centimetre, so
        // one extra digit is kept for rounding.
        int scaled = (int) ((float) ((temperature * 0.6 + 331.0) / 1000.0 * delayMs) * 100.0F * 10.0F);
        int remainder = scaled % 10;
        int rounded = scaled / 10;
        if (remainder >= 5) {
            rounded++;
        }
        return decimalFormat.format(rounded);
    }

    /**
     * Uses the same distance formula as Cmconvert but in inches. The base speed is 331.4 instead
     * of 331.0 only when i equals Common.DelayMAX. For example, i = 48 gives 0.346 m × 3.2808 × 12
     * ≈ 13.62 in, which is 136 tenths and rounds to "14".
     */
    public static String Inchconvert(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("0");
        float f = i == Common.DelayMAX ? 331.4f : 331.0f;
        double temperature = 25;
        double delayMs = (float) (i / 48.0);
        double meters = (float) ((temperature * 0.6 + f) / 1000.0 * delayMs);
        int scaled = (int) ((float) (meters * 3.2808 * 12.0) * 10.0F);
        int remainder = scaled % 10;
        int rounded = scaled / 10;
        if (remainder >= 5) {
            rounded++;
        }
        return decimalFormat.format(rounded);
    }

    /**
     * Unit 1 gives centimetres, 2 milliseconds and 3 inches. Any other unit returns an empty
     * string rather than a number.
     */
    public static String ConvertDelay(int unit, int delay) {
        if (unit == 1) {
            return Cmconvert(delay);
        }
        if (unit == 2) {
            return Msconvert(delay);
        }
        if (unit != 3) {
            return "";
        }
        return Inchconvert(delay);
    }

    /**
     * Maps a speaker-type code to a delay id. Several types share an id (4, 5 and 6 all give 1),
     * and the ids do not follow type order. Types 0 and 1, and any code outside 2..28, fall to the
     * default of 0.
     */
    public static int GetDelayId(int spkType) {
        switch (spkType) {
            case 4:
            case 5:
            case 6:
                return 1;
            case 2:
                return 19;
            case 3:
                return 2;
            case 7:
                return 3;
            case 8:
                return 20;
            case 9:
                return 5;
            case 10:
            case 11:
            case 12:
                return 4;
            case 13:
                return 6;
            case 14:
            case 15:
                return 7;
            case 16:
                return 8;
            case 17:
            case 18:
                return 9;
            case 19:
                return 10;
            case 20:
            case 21:
                return 11;
            case 22:
                return 12;
            case 23:
                return 13;
            case 24:
                return 14;
            case 25:
                return 21;
            case 26:
                return 22;
            case 27:
                return 23;
            case 28:
                return 24;
            default:
                return 0;
        }
    }

    /**
     * Reads Common.ChannelType[i], so that table must be up to date before the call;
     * DefaultOrClearOutputChannel refreshes it first. Both filter fields are always reset to 0.
     * Each CrossoverFlag list is then checked in turn, and a later matching list overwrites an
     * earlier one. A nonzero type found in no list keeps its previous frequencies and levels.
     */
    public static void SetCrossover(int i) {
        int rAllIndex = 0;
        Data.receive_ouput[i].h_filter = 0;
        Data.receive_ouput[i].l_filter = 0;
        for (int k = 0; k < CrossoverFlag.HighFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.HighFreq[k]) {
                // For example, a type listed in HighFreq gets a band of 3000 to 20000 with levels
                // 3 and 8, unless a later list also contains it.
                Data.receive_ouput[i].h_freq = 3000;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 8;
            }
        }
        for (int k = 0; k < CrossoverFlag.MidFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.MidFreq[k]) {
                Data.receive_ouput[i].h_freq = 500;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.LowFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.LowFreq[k]) {
                Data.receive_ouput[i].h_freq = 60;
                Data.receive_ouput[i].l_freq = 500;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.MidHighFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.MidHighFreq[k]) {
                Data.receive_ouput[i].h_freq = 500;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 8;
            }
        }
        for (int k = 0; k < CrossoverFlag.MidLowFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.MidLowFreq[k]) {
                Data.receive_ouput[i].h_freq = 60;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 2;
                Data.receive_ouput[i].l_level = 1;
            }
        }
        for (int k = 0; k < CrossoverFlag.SupperLowFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.SupperLowFreq[k]) {
                Data.receive_ouput[i].h_freq = 20;
                Data.receive_ouput[i].l_freq = 60;
                Data.receive_ouput[i].h_level = 8;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.AllFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.AllFreq[k]) {
                Data.receive_ouput[i].h_freq = 20;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 8;
                Data.receive_ouput[i].l_level = 8;
            }
        }
        for (int k = 0; k < CrossoverFlag.SurroundFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.SurroundFreq[k]) {
                Data.receive_ouput[i].h_freq = 300;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.SkyFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.SkyFreq[k]) {
                Data.receive_ouput[i].h_freq = 300;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.MidMidHFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.MidMidHFreq[k]) {
                Data.receive_ouput[i].h_freq = 350;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 8;
            }
        }
        for (int k = 0; k < CrossoverFlag.MidMidMFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.MidMidMFreq[k]) {
                Data.receive_ouput[i].h_freq = 300;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.SkyFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.SkyFreq[k]) {
                Data.receive_ouput[i].h_freq = 300;
                Data.receive_ouput[i].l_freq = 3000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 3;
            }
        }
        for (int k = 0; k < CrossoverFlag.FAllFreq.length; k++) {
            if (Common.ChannelType[i] == CrossoverFlag.FAllFreq[k]) {
                Data.receive_ouput[i].h_freq = 70;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 8;
            }
        }
        // Written as a while loop but works like the for loops above. RAllFreq is the last list
        // checked, so its values win over any earlier match.
        while (rAllIndex < CrossoverFlag.RAllFreq.length) {
            if (Common.ChannelType[i] == CrossoverFlag.RAllFreq[rAllIndex]) {
                Data.receive_ouput[i].h_freq = 80;
                Data.receive_ouput[i].l_freq = 20000;
                Data.receive_ouput[i].h_level = 3;
                Data.receive_ouput[i].l_level = 8;
            }
            rAllIndex++;
        }
        // Type 0 always ends with the full 20 to 20000 range. Its levels are left as they were
        // unless some list contains 0.
        if (Common.ChannelType[i] == 0) {
            Data.receive_ouput[i].h_freq = 20;
            Data.receive_ouput[i].l_freq = 20000;
        }
    }

    /**
     * Sets IN1..IN16 from the speaker type that GetOutputSPK reads, which also refreshes
     * Common.ChannelType. IN17..IN20 are never touched here. Any code outside 0..28 leaves all mix
     * values as they were.
     */
    public static void SetOutputMixVol(int i) {
        switch (GetOutputSPK(i)) {
            // Type 0 mutes every input in the mix.
            case 0:
                Data.receive_ouput[i].IN1_Vol = 0;
                Data.receive_ouput[i].IN2_Vol = 0;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 0;
                Data.receive_ouput[i].IN6_Vol = 0;
                Data.receive_ouput[i].IN7_Vol = 0;
                Data.receive_ouput[i].IN8_Vol = 0;
                Data.receive_ouput[i].IN9_Vol = 0;
                Data.receive_ouput[i].IN10_Vol = 0;
                Data.receive_ouput[i].IN11_Vol = 0;
                Data.receive_ouput[i].IN12_Vol = 0;
                Data.receive_ouput[i].IN13_Vol = 0;
                Data.receive_ouput[i].IN14_Vol = 0;
                Data.receive_ouput[i].IN15_Vol = 0;
                Data.receive_ouput[i].IN16_Vol = 0;
                return;
            // These types take 100 on IN1, IN5, IN7, IN9, IN11, IN13 and IN15 and 0 on all the
            // others, IN3 included.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 13:
            case 14:
            case 15:
            case 22:
                Data.receive_ouput[i].IN1_Vol = 100;
                Data.receive_ouput[i].IN2_Vol = 0;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 100;
                Data.receive_ouput[i].IN6_Vol = 0;
                Data.receive_ouput[i].IN7_Vol = 100;
                Data.receive_ouput[i].IN8_Vol = 0;
                Data.receive_ouput[i].IN9_Vol = 100;
                Data.receive_ouput[i].IN10_Vol = 0;
                Data.receive_ouput[i].IN11_Vol = 100;
                Data.receive_ouput[i].IN12_Vol = 0;
                Data.receive_ouput[i].IN13_Vol = 100;
                Data.receive_ouput[i].IN14_Vol = 0;
                Data.receive_ouput[i].IN15_Vol = 100;
                Data.receive_ouput[i].IN16_Vol = 0;
                return;
            // The mirror group takes 100 on IN2, IN6, IN8, IN10, IN12, IN14 and IN16 and 0 on the
            // odd inputs.
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 18:
            case 23:
                Data.receive_ouput[i].IN1_Vol = 0;
                Data.receive_ouput[i].IN2_Vol = 100;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 0;
                Data.receive_ouput[i].IN6_Vol = 100;
                Data.receive_ouput[i].IN7_Vol = 0;
                Data.receive_ouput[i].IN8_Vol = 100;
                Data.receive_ouput[i].IN9_Vol = 0;
                Data.receive_ouput[i].IN10_Vol = 100;
                Data.receive_ouput[i].IN11_Vol = 0;
                Data.receive_ouput[i].IN12_Vol = 100;
                Data.receive_ouput[i].IN13_Vol = 0;
                Data.receive_ouput[i].IN14_Vol = 100;
                Data.receive_ouput[i].IN15_Vol = 0;
                Data.receive_ouput[i].IN16_Vol = 100;
                return;
            // These types take 50 on every input except IN3 and IN4, which are set to 0.
            case 19:
            case 20:
            case 21:
            case 24:
                Data.receive_ouput[i].IN1_Vol = 50;
                Data.receive_ouput[i].IN2_Vol = 50;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 50;
                Data.receive_ouput[i].IN6_Vol = 50;
                Data.receive_ouput[i].IN7_Vol = 50;
                Data.receive_ouput[i].IN8_Vol = 50;
                Data.receive_ouput[i].IN9_Vol = 50;
                Data.receive_ouput[i].IN10_Vol = 50;
                Data.receive_ouput[i].IN11_Vol = 50;
                Data.receive_ouput[i].IN12_Vol = 50;
                Data.receive_ouput[i].IN13_Vol = 50;
                Data.receive_ouput[i].IN14_Vol = 50;
                Data.receive_ouput[i].IN15_Vol = 50;
                Data.receive_ouput[i].IN16_Vol = 50;
                return;
            case 25:
            case 27:
                Data.receive_ouput[i].IN1_Vol = 50;
                Data.receive_ouput[i].IN2_Vol = 50;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 50;
                Data.receive_ouput[i].IN6_Vol = 50;
                Data.receive_ouput[i].IN7_Vol = 50;
                Data.receive_ouput[i].IN8_Vol = 50;
                Data.receive_ouput[i].IN9_Vol = 50;
                Data.receive_ouput[i].IN10_Vol = 50;
                Data.receive_ouput[i].IN11_Vol = 50;
                Data.receive_ouput[i].IN12_Vol = 50;
                Data.receive_ouput[i].IN13_Vol = 50;
                Data.receive_ouput[i].IN14_Vol = 50;
                Data.receive_ouput[i].IN15_Vol = 50;
                Data.receive_ouput[i].IN16_Vol = 50;
                // Masking a freshly written 50 leaves it at 50. These lines only matter if a value
                // above 127 were written above. After the ORs below, the flagged inputs hold 50 +
                // 128 = 178.
                Data.receive_ouput[i].IN1_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN1_Vol);
                Data.receive_ouput[i].IN2_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN2_Vol);
                Data.receive_ouput[i].IN7_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN7_Vol);
                Data.receive_ouput[i].IN8_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN8_Vol);
                Data.receive_ouput[i].IN9_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN9_Vol);
                Data.receive_ouput[i].IN10_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN10_Vol);
                Data.receive_ouput[i].IN11_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN11_Vol);
                Data.receive_ouput[i].IN12_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN12_Vol);
                Data.receive_ouput[i].IN13_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN13_Vol);
                Data.receive_ouput[i].IN14_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN14_Vol);
                Data.receive_ouput[i].IN15_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN15_Vol);
                Data.receive_ouput[i].IN16_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN16_Vol);
                // bit 7 flags the right-side inputs of this mix
                Data.receive_ouput[i].IN2_Vol |= 128;
                Data.receive_ouput[i].IN8_Vol |= 128;
                Data.receive_ouput[i].IN10_Vol |= 128;
                Data.receive_ouput[i].IN12_Vol |= 128;
                Data.receive_ouput[i].IN14_Vol |= 128;
                Data.receive_ouput[i].IN16_Vol |= 128;
                return;
            case 26:
            case 28:
                // These two masks are overwritten at once by the plain assignments that follow.
                Data.receive_ouput[i].IN1_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN1_Vol);
                Data.receive_ouput[i].IN2_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN2_Vol);
                Data.receive_ouput[i].IN1_Vol = 50;
                Data.receive_ouput[i].IN2_Vol = 50;
                // This bit is cleared again by the mask on IN2 below, so IN2 ends at plain 50 and
                // only the odd inputs end at 178.
                Data.receive_ouput[i].IN2_Vol |= 128;
                Data.receive_ouput[i].IN3_Vol = 0;
                Data.receive_ouput[i].IN4_Vol = 0;
                Data.receive_ouput[i].IN5_Vol = 50;
                Data.receive_ouput[i].IN6_Vol = 50;
                Data.receive_ouput[i].IN7_Vol = 50;
                Data.receive_ouput[i].IN8_Vol = 50;
                Data.receive_ouput[i].IN9_Vol = 50;
                Data.receive_ouput[i].IN10_Vol = 50;
                Data.receive_ouput[i].IN11_Vol = 50;
                Data.receive_ouput[i].IN12_Vol = 50;
                Data.receive_ouput[i].IN13_Vol = 50;
                Data.receive_ouput[i].IN14_Vol = 50;
                Data.receive_ouput[i].IN15_Vol = 50;
                Data.receive_ouput[i].IN16_Vol = 50;
                Data.receive_ouput[i].IN1_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN1_Vol);
                Data.receive_ouput[i].IN2_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN2_Vol);
                Data.receive_ouput[i].IN7_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN7_Vol);
                Data.receive_ouput[i].IN8_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN8_Vol);
                Data.receive_ouput[i].IN9_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN9_Vol);
                Data.receive_ouput[i].IN10_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN10_Vol);
                Data.receive_ouput[i].IN11_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN11_Vol);
                Data.receive_ouput[i].IN12_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN12_Vol);
                Data.receive_ouput[i].IN13_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN13_Vol);
                Data.receive_ouput[i].IN14_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN14_Vol);
                Data.receive_ouput[i].IN15_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN15_Vol);
                Data.receive_ouput[i].IN16_Vol &= decimalValueOfLowest7Bits(Data.receive_ouput[i].IN16_Vol);
                // bit 7 flags the left-side inputs of this mix
                Data.receive_ouput[i].IN1_Vol |= 128;
                Data.receive_ouput[i].IN7_Vol |= 128;
                Data.receive_ouput[i].IN9_Vol |= 128;
                Data.receive_ouput[i].IN11_Vol |= 128;
                Data.receive_ouput[i].IN13_Vol |= 128;
                Data.receive_ouput[i].IN15_Vol |= 128;
                return;
            default:
                return;
        }
    }

    /**
     * Passing null throws a NullPointerException when the Boolean is unboxed. Only out1..out10 are
     * set; out11 and out12 keep their values. With the defaults, CheckChannelCanLink would pair
     * channels 0/1 (6 and 12), 2/3 (15 and 18) and 8/9 (22 and 23).
     */
    public static void DefaultOrClearOutputChannel(Boolean loadDefaults) {
        if (loadDefaults) {
            Data.receive_sys.out1_spk_type = 6;
            Data.receive_sys.out2_spk_type = 12;
            Data.receive_sys.out3_spk_type = 15;
            Data.receive_sys.out4_spk_type = 18;
            Data.receive_sys.out5_spk_type = 21;
            Data.receive_sys.out6_spk_type = 0;
            Data.receive_sys.out7_spk_type = 27;
            Data.receive_sys.out8_spk_type = 28;
            Data.receive_sys.out9_spk_type = 22;
            Data.receive_sys.out10_spk_type = 23;
        } else {
            Data.receive_sys.out1_spk_type = 0;
            Data.receive_sys.out2_spk_type = 0;
            Data.receive_sys.out3_spk_type = 0;
            Data.receive_sys.out4_spk_type = 0;
            Data.receive_sys.out5_spk_type = 0;
            Data.receive_sys.out6_spk_type = 0;
            Data.receive_sys.out7_spk_type = 0;
            Data.receive_sys.out8_spk_type = 0;
            Data.receive_sys.out9_spk_type = 0;
            Data.receive_sys.out10_spk_type = 0;
        }
        // Must run before the loop, because SetCrossover reads Common.ChannelType rather than the
        // type fields just written.
        CommonUtil.FillChannelType();
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            SetCrossover(i);
            SetOutputMixVol(i);
        }
    }

    /**
     * Returns k + 1 for the last k with FREQ241[k] <= freq <= FREQ241[k + 1], or 0 if no interval
     * matches. A value equal to a boundary entry falls in the higher interval.
     */
    public static int GetFreqIndex(int freq) {
        int index = 0;
        // The loop reads FREQ241[0] through FREQ241[240], so the table needs at least 241 entries.
        // It never breaks early, which is why a later matching interval replaces an earlier one.
        for (int k = 0; k < 240; k++) {
            if (freq >= EQflag.FREQ241[k] && freq <= EQflag.FREQ241[k + 1]) {
                index = k + 1;
            }
        }
        return index;
    }

    /**
     * Codes 0..28 map to string resources; any other code gives an empty string. Codes 1..6 and
     * 7..12 use matching resource names (FL_high with FR_high, and so on), in the same order
     * CheckChannelCanLink pairs them.
     */
    public static String GetOutputName(Context context, int spkType) {
        switch (spkType) {
            case 0:
                return context.getResources().getString(R.string.NULL);
            case 1:
                return context.getResources().getString(R.string.FL_high);
            case 2:
                return context.getResources().getString(R.string.FL_mid);
            case 3:
                return context.getResources().getString(R.string.FL_sub);
            case 4:
                return context.getResources().getString(R.string.FL_mid_high);
            case 5:
                return context.getResources().getString(R.string.FL_sub_high);
            case 6:
                return context.getResources().getString(R.string.FL_all);
            case 7:
                return context.getResources().getString(R.string.FR_high);
            case 8:
                return context.getResources().getString(R.string.FR_mid);
            case 9:
                return context.getResources().getString(R.string.FR_sub);
            case 10:
                return context.getResources().getString(R.string.FR_mid_high);
            case 11:
                return context.getResources().getString(R.string.FR_sub_high);
            case 12:
                return context.getResources().getString(R.string.FR_all);
            case 13:
                return context.getResources().getString(R.string.RL_high);
            case 14:
                return context.getResources().getString(R.string.RL_sub);
            case 15:
                return context.getResources().getString(R.string.RL_all);
            case 16:
                return context.getResources().getString(R.string.RR_high);
            case 17:
                return context.getResources().getString(R.string.RR_sub);
            case 18:
                return context.getResources().getString(R.string.RR_all);
            case 19:
                return context.getResources().getString(R.string.Mid_high);
            case 20:
                return context.getResources().getString(R.string.Mid_sub);
            case 21:
                return context.getResources().getString(R.string.Mid_mid_high);
            case 22:
                return context.getResources().getString(R.string.L_Sub);
            case 23:
                return context.getResources().getString(R.string.R_Sub);
            case 24:
                return context.getResources().getString(R.string.Sub);
            case 25:
                return context.getResources().getString(R.string.L_surround);
            case 26:
                return context.getResources().getString(R.string.R_surround);
            case 27:
                return context.getResources().getString(R.string.L_sky);
            case 28:
                return context.getResources().getString(R.string.R_sky);
            default:
                return "";
        }
    }

    public static String GetGain(int i) {
        // A raw value of 200 shows as 0.0 dB, and each step is 0.1 dB. For example, 150 gives
        // "-5.0dB" and 250 gives "5.0dB". The division is done in double, so odd values keep their
        // tenth.
        return Utils.concat(new DecimalFormat("0.0").format(0.0d - ((200 - i) / 10.0d)), "dB");
    }

    public static String setEQGain(int i) {
        // Uses the same formula and output as GetGain.
        return Utils.concat(new DecimalFormat("0.0").format(0.0d - ((200 - i) / 10.0d)), "dB");
    }

    public static String GetBW(int i) {
        // Only the top is capped. A negative i indexes before the start of EQ_BW and throws an
        // ArrayIndexOutOfBoundsException.
        if (i > Common.EQ_BW_MAX) {
            i = Common.EQ_BW_MAX;
        }
        // Here i indexes EQ_BW directly, while setEQBW subtracts 4 first, so the same raw number
        // selects different entries in the two methods.
        return new DecimalFormat("0.000").format(EQflag.EQ_BW[i]);
    }

    public static double GetBWIndex(int i) {
        // A linear scale: for example, 0 gives 0.05 and 10 gives 0.15.
        return (i * 0.01d) + 0.05d;
    }

    public static String setEQBW(int i) {
        // Raw values are kept within 4..295 and then shifted by 4, so 4 reads EQ_BW[0] and 295
        // reads EQ_BW[291].
        if (i > 295) {
            i = 295;
        } else if (i < 4) {
            i = 4;
        }
        return new DecimalFormat("0.000").format(EQflag.EQ_BW[i - 4]);
    }

    public static String setAllPassQBW(int i) {
        // No bounds are applied. The index is used as given, as in GetBW but without its cap.
        return new DecimalFormat("0.000").format(EQflag.EQ_BW[i]);
    }

    /**
     * Returns the index of the FREQ241 entry nearest to freq. On a tie it takes the higher index,
     * values at or below entry 0 give 0, and values above entry 240 give 240.
     */
    public static int GetEQFreqIndex(double freq) {
        for (int i = 0; i < 241; i++) {
            if (freq <= EQflag.FREQ241[i]) {
                // The i <= 0 test keeps entry 0 from reading index −1. For other entries the
                // distances to the neighbour below and above are compared; for example, a value
                // exactly midway between entries 9 and 10 returns 10.
                return (i <= 0 || freq - EQflag.FREQ241[i - 1] >= EQflag.FREQ241[i] - freq) ? i : i - 1;
            }
            // Reached only when freq is above entry 240, since any smaller value has already
            // returned in the branch above.
            if (i == 240) {
                return i;
            }
        }
        // Never reached, because the loop returns at i == 240 at the latest. This line only
        // satisfies the compiler.
        return -1;
    }
}
