/*
 * Loads startup defaults into the shared static tables in Data and Common and fills Common's label
 * arrays from Android string resources. FillDefaultOutputData decodes one flat table into a
 * channel's receive_ouput entry. initDefault runs that for every channel and then copies each
 * channel's EQ bands into default_ouput and bypass_ouput, so it must run before anything reads
 * those two copies. The other methods fill fixed slots of Common arrays, which must already be
 * allocated with enough entries.
 */
package dataGeneral;

import DataStructure.Data;

import android.content.Context;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import mac.Mac_hy;

public class CommonUtil {



    /**
     * Copies the eight per-output speaker types from received system data into slots 0 to 7 of
     * Common.ChannelType, so that array needs at least eight entries.
     */
    public static void FillChannelType() {
        Common.ChannelType[0] = Data.receive_sys.out1_spk_type;
        Common.ChannelType[1] = Data.receive_sys.out2_spk_type;
        Common.ChannelType[2] = Data.receive_sys.out3_spk_type;
        Common.ChannelType[3] = Data.receive_sys.out4_spk_type;
        Common.ChannelType[4] = Data.receive_sys.out5_spk_type;
        Common.ChannelType[5] = Data.receive_sys.out6_spk_type;
        Common.ChannelType[6] = Data.receive_sys.out7_spk_type;
        Common.ChannelType[7] = Data.receive_sys.out8_spk_type;
    }

    /**
     * Sets the main mute flag and volume, then fills every used output channel in two passes. The
     * second pass reads receive_ouput, so it only sees the defaults because the first pass has
     * already written them.
     */
    public static void initDefault() {
        int ou_ch;

        Data.receive_sys.MainvolMuteFlg = 1;
        Data.receive_sys.main_vol = 66;

        for (ou_ch = 0; ou_ch < ScalpInfo.OUT_CH_MAX_USE; ou_ch++) {
            // Every channel is decoded from the same table in mode 3, so all used channels start
            // with identical settings.
            CommonUtil.FillDefaultOutputData(3, ou_ch, Mac_hy.hy_Output1_data);
            // Called only after this channel's fields have been filled, and before the next
            // channel is decoded.
            ManageUtil.SetCrossover(ou_ch);
            ManageUtil.SetOutputMixVol(ou_ch);
        }

        for (ou_ch = 0; ou_ch < ScalpInfo.OUT_CH_MAX_USE; ou_ch++) {
            for (int band = 0; band < ScalpInfo.MAX_OUT_EQ; band++) {
                // Fields are copied one at a time as primitive values, so later edits to
                // receive_ouput leave default_ouput and bypass_ouput unchanged.
                Data.default_ouput[ou_ch].EQ[band].freq = Data.receive_ouput[ou_ch].EQ[band].freq; //填入默認 outputdata 值
                Data.default_ouput[ou_ch].EQ[band].level = Data.receive_ouput[ou_ch].EQ[band].level;
                Data.default_ouput[ou_ch].EQ[band].bw = Data.receive_ouput[ou_ch].EQ[band].bw;
                Data.default_ouput[ou_ch].EQ[band].shf_db = Data.receive_ouput[ou_ch].EQ[band].shf_db;
                Data.default_ouput[ou_ch].EQ[band].type = Data.receive_ouput[ou_ch].EQ[band].type;

                //填入 bypass 值
                Data.bypass_ouput[ou_ch].EQ[band].freq = Data.receive_ouput[ou_ch].EQ[band].freq;
                Data.bypass_ouput[ou_ch].EQ[band].level = Data.receive_ouput[ou_ch].EQ[band].level;
                Data.bypass_ouput[ou_ch].EQ[band].bw = Data.receive_ouput[ou_ch].EQ[band].bw;
                Data.bypass_ouput[ou_ch].EQ[band].shf_db = Data.receive_ouput[ou_ch].EQ[band].shf_db;
                Data.bypass_ouput[ou_ch].EQ[band].type = Data.receive_ouput[ou_ch].EQ[band].type;
            }
        }
    }

    /**
     * 把輸出物件內的資料就指定值
     *
     * @param mode:填入之值 0x03..all 03 (other values leave the data unchanged)
     * @param ch:輸出通道
     * @param ptr_out_buf：fill in info, 16-bit values stored low byte first.
     */
    public static void FillDefaultOutputData(int mode, int ch, int[] ptr_out_buf) {
        // i is the running read offset into ptr_out_buf. Each field advances it by its width, so
        // the read order must match the table layout exactly.
        int i = 0;
        if (mode == 3) {
            //EQ Data
            for (int j = 0; j < ScalpInfo.MAX_OUT_EQ; j++) {
                // Two entries form a 16-bit value, low byte first. For example, entries 0xE8 and
                // 0x03 give 232 + 3 * 256 = 1000.
                Data.receive_ouput[ch].EQ[j].freq = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
                i += 2;
                Data.receive_ouput[ch].EQ[j].level = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
                i += 2;
                Data.receive_ouput[ch].EQ[j].bw = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
                i += 2;
                Data.receive_ouput[ch].EQ[j].shf_db = ptr_out_buf[i];
                i += 1;
                Data.receive_ouput[ch].EQ[j].type = ptr_out_buf[i];
                i += 1;
            }

            //Mute
            Data.receive_ouput[ch].mute = ptr_out_buf[i];
            i += 1;

            //polar
            Data.receive_ouput[ch].polar = ptr_out_buf[i];
            i += 1;

            //gain delay
            Data.receive_ouput[ch].gain = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
            i += 2;
            Data.receive_ouput[ch].delay = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
            i += 2;
            Data.receive_ouput[ch].reduce_threshold = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
            i += 2;

            //Hi freq data
            Data.receive_ouput[ch].h_freq = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
            i += 2;
            Data.receive_ouput[ch].h_filter = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].h_level = ptr_out_buf[i];
            i += 1;

            //Low freq data
            Data.receive_ouput[ch].l_freq = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
            i += 2;
            Data.receive_ouput[ch].l_filter = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].l_level = ptr_out_buf[i];
            i += 1;

            //Vol
            Data.receive_ouput[ch].IN1_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN2_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN3_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN4_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN5_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN6_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN7_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN8_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN9_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN10_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN11_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN12_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN13_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN14_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN15_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN16_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN17_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN18_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN19_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].IN20_Vol = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].All_Pass_Type = ptr_out_buf[i];
            i += 1;
            Data.receive_ouput[ch].All_Pass_Q = ptr_out_buf[i];
            i += 1;
            // This is the last field, so i is not advanced. Mode 3 reads 8 * MAX_OUT_EQ + 40
            // entries in total, and a shorter buffer throws ArrayIndexOutOfBoundsException.
            Data.receive_ouput[ch].All_Pass_Hz = (ptr_out_buf[i] + ptr_out_buf[i + 1] * 256);
        }
    }

    /**
     * Needs a Context only to reach string resources, and fills slots 0 to 6, so
     * Common.effectTitle needs at least seven entries. Optical and coaxial get separate slots
     * here, so player sits at index 5.
     */
    public static void setEffectTitle(Context context) {
        Common.effectTitle[0] = context.getResources().getString(R.string.hi_level);
        Common.effectTitle[1] = context.getResources().getString(R.string.aux);
        Common.effectTitle[2] = context.getResources().getString(R.string.bluetooth);
        Common.effectTitle[3] = context.getResources().getString(R.string.optical);
        Common.effectTitle[4] = context.getResources().getString(R.string.coaxial);
        Common.effectTitle[5] = context.getResources().getString(R.string.player);
        Common.effectTitle[6] = context.getResources().getString(R.string.usb_dac);
    }

    /**
     * Uses one digit entry at index 3 where setEffectTitle has optical and coaxial. Player
     * therefore moves to index 4 and usb_dac to index 5, and the two arrays cannot share indices
     * past 2.
     */
    public static void setInputSourceValTitle(Context context) {
        Common.inputSourceValTitle[0] = context.getResources().getString(R.string.hi_level);
        Common.inputSourceValTitle[1] = context.getResources().getString(R.string.aux);
        Common.inputSourceValTitle[2] = context.getResources().getString(R.string.bluetooth);
        Common.inputSourceValTitle[3] = context.getResources().getString(R.string.digit);
        Common.inputSourceValTitle[4] = context.getResources().getString(R.string.player);
        Common.inputSourceValTitle[5] = context.getResources().getString(R.string.usb_dac);
    }


    /**
     * Fills 14 slots. Index 4 and 5 take the IN9 and IN10 strings rather than IN5 and IN6, and the
     * remaining slots hold left/right pairs of the named sources in order.
     */
    public static void setMixerName1(Context context) {

        Common.mixerName[0] = context.getResources().getString(R.string.IN1);
        Common.mixerName[1] = context.getResources().getString(R.string.IN2);
        Common.mixerName[2] = context.getResources().getString(R.string.IN3);
        Common.mixerName[3] = context.getResources().getString(R.string.IN4);
        Common.mixerName[4] = context.getResources().getString(R.string.IN9);
        Common.mixerName[5] = context.getResources().getString(R.string.IN10);
        Common.mixerName[6] = context.getResources().getString(R.string.bluetooh1);
        Common.mixerName[7] = context.getResources().getString(R.string.bluetooh2);
        Common.mixerName[8] = context.getResources().getString(R.string.optical1);
        Common.mixerName[9] = context.getResources().getString(R.string.optical2);
        Common.mixerName[10] = context.getResources().getString(R.string.player1);
        Common.mixerName[11] = context.getResources().getString(R.string.player2);
        Common.mixerName[12] = context.getResources().getString(R.string.otgl);
        Common.mixerName[13] = context.getResources().getString(R.string.otgr);
    }
    /**
     * Labels are built in code rather than from resources and follow the array's own length. Index
     * 0 becomes "CH1", and an eight-slot array ends at "CH8".
     */
    public static void setOutputName1(Context context) {
        for (int i = 0; i < Common.outputName.length; i++) {
            Common.outputName[i] = "CH" + (i + 1);
        }
    }
}
