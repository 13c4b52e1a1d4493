/*
 * Parses framed data that arrives one value at a time from the device link and applies it to
 * shared state. ReceiveDataProcess looks for three 0xA2 values followed by SDataBuf.FrameStar,
 * then buffers the frame into DataBuf and checks its length, end marker and XOR checksum. It then
 * calls ProcessRcvData, which dispatches on frame type, data type and channel to fill
 * receive_ouput, receive_sys, receive_player and Common, and signals the outcome through
 * SendDataCommon flags. UI refreshes go out as "freshen_BroadcastReceiver" broadcasts with a
 * numeric "notify" extra, so setContent must run before any frame arrives. Player list frames also
 * build a folder and file catalogue in music and list, which writeSD saves as JSON, and UTF-16
 * name bytes become strings through getName, intToHex and decode.
 */
package dataGeneral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import bt.SendDataCommon;

import com.google.gson.Gson;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.file_info;
import comon.bean.music_info;

import dataGeneral.Bean.SDataBuf;

import java.util.ArrayList;
import java.util.List;

import util.fileUtils;

import static DataStructure.Data.DataBuf;
import static DataStructure.Data.receive_ouput;
import static DataStructure.Data.receive_player;
import static DataStructure.Data.receive_sys;
import static DataStructure.Data.send_sys;
import static comon.ScalpInfo.FrameEnd;

/**
 * The class has only static members, and all state lives in static fields here and in
 * DataStructure.Data, Common and SendDataCommon, so every call works on one shared set of buffers
 * and flags.
 */
public class ReceiveData {

    /**
     * Must be set through setContent before frames arrive: the Light_Data, SOFT_VERSION and
     * current_list handlers call sendBroadcast or getSharedPreferences on it without a null check.
     */
    private static Context mContext;     //用于发送广播和读取配置
    /**
     * Folder entry currently being filled by the current_list handler; it is null until the first
     * folder name arrives, and it is written out and replaced whenever the folder name changes.
     */
    public static music_info music;
    /**
     * Every folder entry created while reading the list, in the order the folder names changed;
     * entries are only ever added here.
     */
    public static List<music_info> list = new ArrayList<>();
    public static List<file_info> file_infos = new ArrayList<>();


    //设置context
    public static void setContent(Context context) {
        mContext = context;
    }

    /**
     * @param dataType
     * @param ChannelID
     * @param buf
     * @Desc 接收到的EQ数据转换为EQ数据结构
     */
    public static void FillOutputData(int dataType, int ChannelID, int[] buf) {
        int i;
        // The payload starts at index 10, after the ten header values (frame type, device, user,
        // data type, channel, data ID, two flags and two length bytes) that ReceiveDataProcess
        // stores first.
        int pos = 10;
        // Channels outside receive_ouput are ignored, so a bad channel value cannot index past the
        // array.
        if (ChannelID < 0 || ChannelID >= receive_ouput.length) {
            return;
        }
        // Only layout 3 is decoded; any other dataType leaves the channel unchanged.
        switch (dataType) {
            case 3://单元总音频数据接收
                // Each band takes 8 values: freq, level and bw as little-endian 16-bit pairs, then
                // shf_db and type as single values, so band k starts at index 10 + 8k (band 2
                // starts at 26).
                for (i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {//31段均衡
                    receive_ouput[ChannelID].EQ[i].freq = buf[pos++];
                    // The second value of a pair is the high byte: for 0xE8 then 0x03 the
                    // frequency is 0x03E8 = 1000.
                    receive_ouput[ChannelID].EQ[i].freq += buf[pos++] << 8;
                    receive_ouput[ChannelID].EQ[i].level = buf[pos++];
                    receive_ouput[ChannelID].EQ[i].level += buf[pos++] << 8;
                    receive_ouput[ChannelID].EQ[i].bw = buf[pos++];
                    receive_ouput[ChannelID].EQ[i].bw += buf[pos++] << 8;
                    receive_ouput[ChannelID].EQ[i].shf_db = buf[pos++];
                    receive_ouput[ChannelID].EQ[i].type = buf[pos++];
                }
                // After the EQ bands come 40 more values in fixed order: 16 for the mute,
                // polarity, gain, delay, limiter, high-pass and low-pass block, then 20 input mix
                // volumes, then 4 for the all-pass filter. The whole layout therefore reads 8 ×
                // MAX_OUT_EQ + 40 values starting at index 10.
                receive_ouput[ChannelID].mute = buf[pos++];//静音
                receive_ouput[ChannelID].polar = buf[pos++];//相位
                receive_ouput[ChannelID].gain = buf[pos++];//增益
                receive_ouput[ChannelID].gain += buf[pos++] << 8;//增益
                receive_ouput[ChannelID].delay = buf[pos++];//延时
                receive_ouput[ChannelID].delay += buf[pos++] << 8;//延时
                receive_ouput[ChannelID].reduce_threshold = buf[pos++];//压限
                receive_ouput[ChannelID].reduce_threshold += buf[pos++] << 8;//压限
                receive_ouput[ChannelID].h_freq = buf[pos++];//高通频率
                receive_ouput[ChannelID].h_freq += buf[pos++] << 8;//高通频率
                receive_ouput[ChannelID].h_filter = buf[pos++];//高通滤波
                receive_ouput[ChannelID].h_level = buf[pos++];//高通阶数
                receive_ouput[ChannelID].l_freq = buf[pos++];//低通频率
                receive_ouput[ChannelID].l_freq += buf[pos++] << 8;//低通频率
                receive_ouput[ChannelID].l_filter = buf[pos++];//低通滤波
                receive_ouput[ChannelID].l_level = buf[pos++];//低通阶数
                receive_ouput[ChannelID].IN1_Vol = buf[pos++];
                receive_ouput[ChannelID].IN2_Vol = buf[pos++];
                receive_ouput[ChannelID].IN3_Vol = buf[pos++];
                receive_ouput[ChannelID].IN4_Vol = buf[pos++];
                receive_ouput[ChannelID].IN5_Vol = buf[pos++];
                receive_ouput[ChannelID].IN6_Vol = buf[pos++];
                receive_ouput[ChannelID].IN7_Vol = buf[pos++];
                receive_ouput[ChannelID].IN8_Vol = buf[pos++];
                receive_ouput[ChannelID].IN9_Vol = buf[pos++];
                receive_ouput[ChannelID].IN10_Vol = buf[pos++];
                receive_ouput[ChannelID].IN11_Vol = buf[pos++];
                receive_ouput[ChannelID].IN12_Vol = buf[pos++];
                receive_ouput[ChannelID].IN13_Vol = buf[pos++];
                receive_ouput[ChannelID].IN14_Vol = buf[pos++];
                receive_ouput[ChannelID].IN15_Vol = buf[pos++];
                receive_ouput[ChannelID].IN16_Vol = buf[pos++];
                receive_ouput[ChannelID].IN17_Vol = buf[pos++];
                receive_ouput[ChannelID].IN18_Vol = buf[pos++];
                receive_ouput[ChannelID].IN19_Vol = buf[pos++];
                receive_ouput[ChannelID].IN20_Vol = buf[pos++];
                receive_ouput[ChannelID].All_Pass_Type = buf[pos++];//全通滤波器滤波器类型
                receive_ouput[ChannelID].All_Pass_Q = buf[pos++];//全通滤波器Q值
                receive_ouput[ChannelID].All_Pass_Hz = buf[pos++];//全通滤波器频率
                receive_ouput[ChannelID].All_Pass_Hz += buf[pos++] << 8;//全通滤波器频率
                break;
        }

    }


    //处理接收到的完整数据帧
    public static void ProcessRcvData() {
        // Runs once for each frame that passed the length, end-marker and checksum checks. It
        // reads header fields copied into SDataBuf and payload values from DataBuf index 10
        // onward.
        switch (SDataBuf.FrameType) {//接收判断
            case ScalpInfo.DATA_ACK:
                // For data frames, DataType picks the block: output channel parameters, system
                // settings or player state. Unknown types still count as received.
                switch (SDataBuf.DataType) {
                    case ScalpInfo.OUTPUT://音频输出数据接收
                        // ChannelID selects which output channel the EQ and routing payload
                        // replaces.
                        FillOutputData(3, SDataBuf.ChannelID, DataBuf);
                        break;

                    case ScalpInfo.SYSTEM://系统数据接收
                        // For system data, the ChannelID field holds a sub-type code rather than
                        // an output channel.
                        switch (SDataBuf.ChannelID) {//通道判断
                            case ScalpInfo.Light_Data://输入源、音量、静音及播放状态
                                // A changed input source is copied into the cache, receive_sys and
                                // send_sys together, so all three agree, and the UI is then
                                // notified with code 4.
                                if (Common.inputsource_temp != DataBuf[10]) {
                                    Common.inputsource_temp = DataBuf[10];
                                    receive_sys.input_source = Common.inputsource_temp;
                                    send_sys.input_source = Common.inputsource_temp;
                                    Intent intent = new Intent();
                                    intent.setAction("freshen_BroadcastReceiver");
                                    intent.putExtra("notify", 4);
                                    mContext.sendBroadcast(intent);
                                }
                                // After a local volume change, main_vol_click is set and the
                                // device's reported volume is ignored until the fifth status
                                // frame, so the first four reports after the change cannot
                                // overwrite it.
                                if (Common.main_vol_click) {
                                    Common.main_vol_count++;
                                    if (Common.main_vol_count >= 5) {
                                        Common.main_vol_count = 0;
                                        Common.main_vol_click = false;
                                        // Volume is 16-bit little-endian in payload values 11 and
                                        // 12. It is adopted and announced with code 5 only when it
                                        // differs from the cached value.
                                        if (Common.main_vol_temp != DataBuf[11] + (DataBuf[12] << 8)) {
                                            Common.main_vol_temp = DataBuf[11] + (DataBuf[12] << 8);
                                            receive_sys.main_vol = Common.main_vol_temp;
                                            send_sys.main_vol = Common.main_vol_temp;
                                            Intent intent = new Intent();
                                            intent.setAction("freshen_BroadcastReceiver");
                                            intent.putExtra("notify", 5);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                } else if (Common.main_vol_temp != DataBuf[11] + (DataBuf[12] << 8)) {
                                    Common.main_vol_temp = DataBuf[11] + (DataBuf[12] << 8);
                                    receive_sys.main_vol = Common.main_vol_temp;
                                    send_sys.main_vol = Common.main_vol_temp;
                                    Intent intent = new Intent();
                                    intent.setAction("freshen_BroadcastReceiver");
                                    intent.putExtra("notify", 5);
                                    mContext.sendBroadcast(intent);
                                }

                                // Mute follows the same five-frame hold-off as volume, with its
                                // own click flag and counter, and also reports with code 5.
                                if (Common.main_mute_click) {
                                    Common.main_mute_count++;
                                    if (Common.main_mute_count >= 5) {
                                        Common.main_mute_count = 0;
                                        Common.main_mute_click = false;
                                        if (Common.mute_vol_temp != DataBuf[13]) {
                                            Common.mute_vol_temp = DataBuf[13];
                                            receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                            send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                            Intent intent = new Intent();
                                            intent.setAction("freshen_BroadcastReceiver");
                                            intent.putExtra("notify", 5);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                } else if (Common.mute_vol_temp != DataBuf[13]) {
                                    Common.mute_vol_temp = DataBuf[13];
                                    receive_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                    send_sys.MainvolMuteFlg = Common.mute_vol_temp;
                                    Intent intent = new Intent();
                                    intent.setAction("freshen_BroadcastReceiver");
                                    intent.putExtra("notify", 5);
                                    mContext.sendBroadcast(intent);
                                }
                                //蓝牙播放需要的数据
                                receive_player.current_ID = DataBuf[14];
                                receive_player.current_ID += DataBuf[15] << 8;
                                receive_player.all_ID = DataBuf[16];
                                receive_player.all_ID += DataBuf[17] << 8;
                                receive_player.current_duration = DataBuf[18];
                                receive_player.current_duration += DataBuf[19] << 8;
                                receive_player.total_duration = DataBuf[20];
                                receive_player.total_duration += DataBuf[21] << 8;
                                receive_player.device_online = DataBuf[22];
                                receive_player.play_mode = DataBuf[23];
                                receive_player.play_state = DataBuf[24];
                                // name_count is shared with the current_list handler; it resets
                                // after passing 3, so the track check runs on every fourth counted
                                // frame.
                                Common.name_count++;
                                if (Common.name_count > 3) {
                                    Common.name_count = 0;
                                    // The current song is re-requested only when the track ID
                                    // changed, the player reports online (1) and the device's
                                    // input source equals Common.currentInputSource.
                                    if ((Common.CurrentID != receive_player.current_ID) && (receive_player.device_online == 1) && (receive_sys.input_source == Common.currentInputSource)) {
                                        Common.CurrentID = receive_player.current_ID;
                                        DataProcess.ReadCurrentMusic();
                                    }
                                }
                                //播放列表页码发送
                                DataProcess.ReadList();
                                // The player refresh (code 6) is broadcast only while the device
                                // is on Common.currentInputSource.
                                if (receive_sys.input_source == Common.currentInputSource) {
                                    Intent intent = new Intent();
                                    intent.setAction("freshen_BroadcastReceiver");
                                    intent.putExtra("notify", 6);
                                    mContext.sendBroadcast(intent);
                                }
                                break;
                            case ScalpInfo.SYSTEM_Group://加密
                                // UserID comes from header index 2 and indexes three parallel
                                // arrays. An out-of-range ID skips the frame's content, but the
                                // frame still counts as received.
                                if (SDataBuf.UserID < 0 || SDataBuf.UserID >= receive_sys.UserGroup.length
                                        || SDataBuf.UserID >= receive_sys.GroupPawss.length
                                        || SDataBuf.UserID >= Common.GroupEncrypt.length) {
                                    break;
                                }
                                // The group name is payload indices 10–25, one char per value.
                                for (int i = 0; i < 16; i++) {//16字节固定
                                    receive_sys.UserGroup[SDataBuf.UserID][i] = (char) DataBuf[i + 10];
                                }
                                // The password is a 32-bit little-endian value from indices 26–29,
                                // with shifts of 8, 16 and 24 placing each byte; 0x01, 0x00, 0x00,
                                // 0x00 gives 1.
                                receive_sys.GroupPawss[SDataBuf.UserID] = DataBuf[26];
                                receive_sys.GroupPawss[SDataBuf.UserID] += DataBuf[27] << 8;
                                receive_sys.GroupPawss[SDataBuf.UserID] += DataBuf[28] << 8 << 8;
                                receive_sys.GroupPawss[SDataBuf.UserID] += DataBuf[29] << 8 << 8 << 8;
                                System.out.println("debug <<< 接收 " + receive_sys.GroupPawss[SDataBuf.UserID]);
                                // A zero password marks the group as unencrypted; any other value
                                // marks it as encrypted.
                                if (receive_sys.GroupPawss[SDataBuf.UserID] != 0) {
                                    Common.GroupEncrypt[SDataBuf.UserID] = true;
                                } else {
                                    Common.GroupEncrypt[SDataBuf.UserID] = false;
                                }
                                break;
                            case ScalpInfo.SOFT_VERSION://约定版本号
                                // The version text is 17 values from payload indices 10–26, copied
                                // as chars.
                                char[] version = new char[17];
                                version[16] = '\0';
                                for (int i = 0; i < 17; i++) {
                                    version[i] = (char) DataBuf[i + 10];
                                }
                                Common.DeviceVerString = String.valueOf(version);
                                System.out.println("BUG 这里的额值为>>>" + Common.DeviceVerString);
                                //判断是否为所需的MCU版本号
                                if (Common.DeviceVerString.contains(Common.MCUString)) {
                                    SendDataCommon.DeviceCorrect = true;
                                    Common.need_synchronous = true;
                                    Intent mintent = new Intent();
                                    mintent.setAction("freshen_BroadcastReceiver");
                                    mintent.putExtra("notify", 0);
                                    mContext.sendBroadcast(mintent);
                                } else {
                                    SendDataCommon.DeviceCorrect = false;
                                    // Returning here skips the final RcvFlg = 1, so a version
                                    // frame from a non-matching device is never marked as
                                    // received.
                                    return;
                                }
                                break;
                            case ScalpInfo.SYSTEM_EffectLink://各输入源音效
                                // Per-source effect selections occupy payload 10–17. The same
                                // fields also arrive at 18–25 in SYSTEM_DATA frames, and whichever
                                // frame comes last sets them.
                                receive_sys.High_Effect = DataBuf[10];
                                receive_sys.Aux_Effect = DataBuf[11];
                                receive_sys.BLE_Effect = DataBuf[12];
                                receive_sys.Optical_Effect = DataBuf[13];
                                receive_sys.Coaxial_Effect = DataBuf[14];
                                receive_sys.Player_Effect = DataBuf[15];
                                receive_sys.OTG_Effect = DataBuf[16];
                                receive_sys.none15 = DataBuf[17];
                                System.out.println("debug >>> High_Effect <<< " + receive_sys.High_Effect);
                                System.out.println("debug >>> Aux_Effect <<< " + receive_sys.Aux_Effect);
                                System.out.println("debug >>> BLE_Effect <<< " + receive_sys.BLE_Effect);
                                System.out.println("debug >>> Optical_Effect <<< " + receive_sys.Optical_Effect);
                                System.out.println("debug >>> Coaxial_Effect <<< " + receive_sys.Coaxial_Effect);
                                System.out.println("debug >>> Player_Effect <<< " + receive_sys.Player_Effect);
                                System.out.println("debug >>> OTG_Effect <<< " + receive_sys.OTG_Effect);
                                System.out.println("debug >>> none15 <<< " + receive_sys.none15);
                                break;
                            case ScalpInfo.SYSTEM_NOISE://播放及系统设置
                                // Eight single-value playback and system settings at payload
                                // 10–17.
                                receive_sys.Plawbackmoder = DataBuf[10];
                                receive_sys.Shutdowndelay = DataBuf[11];
                                receive_sys.Waitmode = DataBuf[12];
                                receive_sys.Noise = DataBuf[13];
                                receive_sys.language = DataBuf[14];
                                receive_sys.Reverse = DataBuf[15];
                                receive_sys.CEffect = DataBuf[16];
                                receive_sys.SEffect = DataBuf[17];
                                break;
                            case ScalpInfo.SYSTEM_DATA_Mixer://自动输入源及密码
                                // The mixer block holds auto source, attenuation, boot source and
                                // source bitmask at 10–13, followed by the device password.
                                receive_sys.Autosource = DataBuf[10];
                                receive_sys.attenuation = DataBuf[11];

                                receive_sys.BootSource = DataBuf[12];
                                receive_sys.SourBit = DataBuf[13];
                                System.out.println("debug >>> SourBit <<< " + receive_sys.SourBit);
                                // The device password is 32-bit little-endian at 14–17, assembled
                                // the same way as the group password; a non-zero value sets
                                // Common.Encrypt.
                                receive_sys.Pawss = DataBuf[14];
                                receive_sys.Pawss += DataBuf[15] << 8;
                                receive_sys.Pawss += DataBuf[16] << 8 << 8;
                                receive_sys.Pawss += DataBuf[17] << 8 << 8 << 8;
                                if (receive_sys.Pawss != 0) {
                                    Common.Encrypt = true;
                                } else {
                                    Common.Encrypt = false;
                                }
                                break;
                            case ScalpInfo.SYSTEM_DATA://每路选择输入源
                                // Full system block of single values, except main_vol, which is
                                // 16-bit at 12–13. This path sets receive_sys only, whereas
                                // Light_Data also copies values into send_sys and Common.
                                receive_sys.input_source = DataBuf[10];
                                receive_sys.SourceDefine = DataBuf[11];
                                receive_sys.main_vol = DataBuf[12];
                                receive_sys.main_vol += DataBuf[13] << 8;
                                receive_sys.noisegate_t = DataBuf[14];
                                receive_sys.MainvolMuteFlg = DataBuf[15];
                                receive_sys.SYS_CH_modle = DataBuf[16];
                                receive_sys.none1 = DataBuf[17];
                                receive_sys.High_Effect = DataBuf[18];
                                receive_sys.Aux_Effect = DataBuf[19];
                                receive_sys.BLE_Effect = DataBuf[20];
                                receive_sys.Optical_Effect = DataBuf[21];
                                receive_sys.Coaxial_Effect = DataBuf[22];
                                receive_sys.Player_Effect = DataBuf[23];
                                receive_sys.OTG_Effect = DataBuf[24];
                                receive_sys.none15 = DataBuf[25];
                                break;
                            case ScalpInfo.SYSTEM_DATA_TYPE_1://每路扬声器类型
                                // Twelve speaker types at 10–21, four unused values at 22–25, then
                                // four 16-bit little-endian dynamic EQ parameters at 26–33.
                                receive_sys.out1_spk_type = DataBuf[10];
                                receive_sys.out2_spk_type = DataBuf[11];
                                receive_sys.out3_spk_type = DataBuf[12];
                                receive_sys.out4_spk_type = DataBuf[13];
                                receive_sys.out5_spk_type = DataBuf[14];
                                receive_sys.out6_spk_type = DataBuf[15];
                                receive_sys.out7_spk_type = DataBuf[16];
                                receive_sys.out8_spk_type = DataBuf[17];
                                receive_sys.out9_spk_type = DataBuf[18];
                                receive_sys.out10_spk_type = DataBuf[19];
                                receive_sys.out11_spk_type = DataBuf[20];
                                receive_sys.out12_spk_type = DataBuf[21];
                                receive_sys.none2 = DataBuf[22];
                                receive_sys.none3 = DataBuf[23];
                                receive_sys.none4 = DataBuf[24];
                                receive_sys.none5 = DataBuf[25];
                                receive_sys.DynamicEQHolder = DataBuf[26];
                                receive_sys.DynamicEQHolder += DataBuf[27] << 8;
                                receive_sys.DynamicEQQ = DataBuf[28];
                                receive_sys.DynamicEQQ += DataBuf[29] << 8;
                                receive_sys.DynamicEQHz = DataBuf[30];
                                receive_sys.DynamicEQHz += DataBuf[31] << 8;
                                receive_sys.DynamicEQdb = DataBuf[32];
                                receive_sys.DynamicEQdb += DataBuf[33] << 8;
                                break;
                            case ScalpInfo.SYSTEM_INPUT_VOL://各输入源音量
                                // Six per-source volumes at payload 10–15, followed by two unused
                                // values.
                                receive_sys.HighLevelVol = DataBuf[10];
                                receive_sys.LowlevelVol = DataBuf[11];
                                receive_sys.BluetoothVol = DataBuf[12];
                                receive_sys.DigitVol = DataBuf[13];
                                receive_sys.PlayerVol = DataBuf[14];
                                receive_sys.UsbAudioVol = DataBuf[15];
                                receive_sys.none10 = DataBuf[16];
                                receive_sys.none11 = DataBuf[17];
                                break;
                            default:
                                break;
                        }
                        break;

                    case ScalpInfo.PLAYER://蓝牙播放器数据接收
                        switch (SDataBuf.ChannelID) {//通道判断
                            case ScalpInfo.BT_SOFT_VERSION://版本号接收
                                // The Bluetooth module version is built from three decimal values;
                                // 1, 4 and 12 give "1.4.12".
                                Common.About_Bt_version = String.valueOf(DataBuf[10]) + "." + String.valueOf(DataBuf[11]) + "." + String.valueOf(DataBuf[12]);
                                break;
                            case ScalpInfo.current_list://当前状态及列表信息
                                // While a list reset is pending (reset_click), player data in
                                // these frames is discarded and the same list entry is requested
                                // again.
                                if (!Common.reset_click) {
                                    // Layout: 10–19 hold five 16-bit little-endian values (current
                                    // and total duration, file ID, total entry count, entry
                                    // index). Index 20 is unused, 21 is the play state, 22 the
                                    // online flag and 23 the folder name length. Then come the
                                    // folder name, one length value and the document name.
                                    receive_player.current_duration = DataBuf[10];
                                    receive_player.current_duration += DataBuf[11] << 8;
                                    receive_player.total_duration = DataBuf[12];
                                    receive_player.total_duration += DataBuf[13] << 8;
                                    receive_player.fileId = DataBuf[14];
                                    receive_player.fileId += DataBuf[15] << 8;
                                    receive_player.all_ID = DataBuf[16];
                                    receive_player.all_ID += DataBuf[17] << 8;
                                    receive_player.current_list_ID = DataBuf[18];
                                    receive_player.current_list_ID += DataBuf[19] << 8;
                                    Common.CurrentListID = receive_player.current_list_ID;
                                    // Busy is cleared unconditionally here, so the list index
                                    // below always advances after an accepted entry.
                                    receive_player.device_busyFlag = 0;
                                    receive_player.play_state = DataBuf[21];
                                    receive_player.device_online = DataBuf[22];
                                    receive_player.bt_foldername_length = DataBuf[23];
                                    // Each name length is checked against its target buffer and
                                    // against DataBuf, so neither the copy nor the following
                                    // length read can go out of bounds. A bad length abandons the
                                    // rest of the frame's handling.
                                    if (receive_player.bt_foldername_length < 0
                                            || receive_player.bt_foldername_length > receive_player.bt_foldername_buf.length
                                            || 25 + receive_player.bt_foldername_length > DataBuf.length) {
                                        break;
                                    }
                                    for (int i = 0; i < receive_player.bt_foldername_length; i++) {
                                        receive_player.bt_foldername_buf[i] = DataBuf[i + 24];
                                    }
                                    receive_player.bt_foldername = getName(receive_player.bt_foldername_length, receive_player.bt_foldername_buf);
                                    // The document name length comes right after the folder name.
                                    // With a 4-value folder name at 24–27, the length is read from
                                    // 28 and the document name from 29 onward.
                                    receive_player.bt_document_length = DataBuf[24 + receive_player.bt_foldername_length];
                                    if (receive_player.bt_document_length < 0
                                            || receive_player.bt_document_length > receive_player.bt_document_buf.length
                                            || 25 + receive_player.bt_foldername_length + receive_player.bt_document_length > DataBuf.length) {
                                        break;
                                    }
                                    for (int i = 0; i < receive_player.bt_document_length; i++) {
                                        receive_player.bt_document_buf[i] = DataBuf[25 + i + receive_player.bt_foldername_length];
                                    }
                                    receive_player.bt_document = getName(receive_player.bt_document_length, receive_player.bt_document_buf);
                                    // DataBuf[23] is the folder name length; a positive length
                                    // means the entry has been filled in.
                                    if (DataBuf[23] > 0) {//判断下发长度
                                        if (receive_player.device_online == 1) {
                                            // Shares name_count with Light_Data: the file ID is
                                            // compared on every fourth counted frame, and a change
                                            // triggers ReadCurrentMusic.
                                            Common.name_count++;
                                            if (Common.name_count > 3) {
                                                Common.name_count = 0;
                                                if (Common.CurrentID != receive_player.fileId) {
                                                    Common.CurrentID = receive_player.fileId;
                                                    receive_player.current_ID = Common.CurrentID;
                                                    DataProcess.ReadCurrentMusic();
                                                }
                                            }
                                            //比较列表id和歌曲总数
                                            if (Common.CurrentListID <= receive_player.all_ID) {
                                                //以文件夹是否变化判断
                                                if (!Common.folder_name_temp.equals(receive_player.bt_foldername)) {
                                                    // A folder name different from the last one closes
                                                    // the previous folder entry by writing it out, then
                                                    // opens a new entry named after this folder.
                                                    // Grouping follows consecutive changes only, so a
                                                    // folder that appears again later gets a second
                                                    // entry.
                                                    Common.folder_name_temp = receive_player.bt_foldername;
                                                    if (music != null) {
                                                        writeSD(music);
                                                    }
                                                    music = new music_info();
                                                    music.music_name = receive_player.bt_foldername;
                                                    list.add(music);
                                                }

                                                // A file is recorded only when its name differs from
                                                // the previous file's, so repeated consecutive names
                                                // are recorded once. Its list index is stored with
                                                // it.
                                                if ((music != null) && (!Common.file_name_temp.equals(receive_player.bt_document))) {
                                                    file_info fileInfo = new file_info();
                                                    Common.file_name_temp = fileInfo.file_name = receive_player.bt_document;
                                                    fileInfo.current_music_Id = receive_player.current_list_ID;
                                                    music.file_info_name.add(fileInfo);
                                                    //读到最后一首时保存一次
                                                    if (Common.CurrentListID == receive_player.all_ID) {
                                                        writeSD(music);
                                                        Common.saveLocalAllID = receive_player.all_ID;
                                                        SharedPreferences preferences = mContext.getSharedPreferences(Common.MusicAllID,
                                                                Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.putInt(Common.allID, receive_player.all_ID);
                                                        editor.apply();
                                                    }
                                                }

                                                // CurrentListID was set to the device's index above,
                                                // so the next request is for the following entry. A
                                                // frame reporting entry 7 of 10 requests 8; after
                                                // entry 10 the index becomes 11 and no request is
                                                // sent.
                                                if (receive_player.device_busyFlag == 0) {
                                                    Common.CurrentListID++;
                                                }
                                                if (Common.CurrentListID <= receive_player.all_ID)
                                                    DataProcess.ReadListInfo(Common.CurrentListID);
                                                // UI refresh code 6 follows every accepted list
                                                // entry.
                                                Intent intent = new Intent();
                                                intent.setAction("freshen_BroadcastReceiver");
                                                intent.putExtra("notify", 6);
                                                mContext.sendBroadcast(intent);
                                            } else {//列表已读完，清空列表读取队列
                                                // Once the index is past the total, queued list
                                                // requests are dropped.
                                                SendDataCommon.sendListbufferList.clear();
                                            }
                                        }
                                    } else {//名称长度为0，重新读取当前列表项
                                        // An empty folder name means the entry is not ready yet,
                                        // so the same index is requested again.
                                        DataProcess.ReadListInfo(Common.CurrentListID);
                                    }
                                } else {
                                    // The reset hold is released on the fourth such frame, when
                                    // the counter first exceeds 3.
                                    Common.reset_count++;
                                    DataProcess.ReadListInfo(Common.CurrentListID);
                                    if (Common.reset_count > 3) {
                                        Common.reset_click = false;
                                        Common.reset_count = 0;
                                    }
                                }
                                break;
                            case ScalpInfo.current_music_info://当前歌名
                                // The song name length is at payload 10 and the name values start
                                // at 11. A length beyond the buffer or the frame leaves the
                                // previous name in place.
                                receive_player.current_song_name_length = DataBuf[10];
                                if (receive_player.current_song_name_length < 0
                                        || receive_player.current_song_name_length > receive_player.current_song_buf.length
                                        || 11 + receive_player.current_song_name_length > DataBuf.length) {
                                    break;
                                }
                                for (int i = 0; i < receive_player.current_song_name_length; i++) {
                                    receive_player.current_song_buf[i] = DataBuf[i + 11];
                                }
                                // Names arrive as little-endian UTF-16 byte pairs and are turned
                                // into text by getName.
                                receive_player.current_song_name = getName(receive_player.current_song_name_length, receive_player.current_song_buf);
                                if (Common.CurrentName != receive_player.current_song_name) {
                                    Common.CurrentName = receive_player.current_song_name;
                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            // Acknowledgements of settings need no handling beyond the reception mark below.
            case ScalpInfo.RIGHT_ACK://电脑端对硬件设置下发的回复
                break;

            case ScalpInfo.ERROR_ACK://需要重发
                // An error reply requests a resend and marks reception as failed; returning here
                // skips the success mark.
                SendDataCommon.again_send = true;
                SendDataCommon.RcvFlg = 0;
                return;

            default:
                // Unknown frame types leave RcvFlg untouched.
                return;
        }

        //标记接收正确
        SendDataCommon.RcvFlg = 1;
    }

    //数据接收过程
    public static void ReceiveDataProcess(int data) {
        // Called with one received value at a time. Baotou_Pass, BaotouCnt and DataCnt in
        // SendDataCommon carry the parser state between calls, so a frame's values must arrive
        // here in order.
        if (!SendDataCommon.Baotou_Pass) {//判断包头查找是否通过
            // Header search counts consecutive 0xA2 values, and the header passes only when
            // SDataBuf.FrameStar follows exactly three of them; any other value resets the count.
            if (data == 0xA2) {//包头找到,每次数据查找通过标记
                SendDataCommon.BaotouCnt++;
            } else if (data == SDataBuf.FrameStar && SendDataCommon.BaotouCnt == 3) {
                SendDataCommon.Baotou_Pass = true;
            } else {
                SendDataCommon.BaotouCnt = 0;
            }
            // DataCnt stays at 0 during the search, so the first value after the header lands in
            // DataBuf[0].
            SendDataCommon.DataCnt = 0;
        } else {
            SendDataCommon.BaotouCnt = 0;
            // Guards against a frame longer than DataBuf: the frame is abandoned, the header
            // search restarts and a resend is requested.
            if (SendDataCommon.DataCnt < 0 || SendDataCommon.DataCnt >= DataBuf.length) {
                SendDataCommon.Baotou_Pass = false;
                SendDataCommon.DataCnt = 0;
                SendDataCommon.again_send = true;
                return;
            }
            DataBuf[SendDataCommon.DataCnt] = data;
            SendDataCommon.DataCnt++;
            //是否找到结尾
            if (SendDataCommon.DataCnt >= (DataBuf[8] + (DataBuf[9] << 8) + 16) - 4) {
                SDataBuf.FrameType = DataBuf[0];
                SDataBuf.DeviceID = DataBuf[1];
                SDataBuf.UserID	= DataBuf[2];
                SDataBuf.DataType= DataBuf[3];
                SDataBuf.ChannelID	= DataBuf[4];
                SDataBuf.DataID = DataBuf[5];
                SDataBuf.PCFadeInFadeOutFlg = DataBuf[6];
                SDataBuf.PcCustom = DataBuf[7];
                SDataBuf.DataLen = DataBuf[8] + (DataBuf[9] << 8);
                // Rejects lengths whose checksum or end-marker position would fall outside
                // DataBuf.
                if (SDataBuf.DataLen + 16 - 6 < 0 || SDataBuf.DataLen + 16 - 5 >= DataBuf.length) {
                    SendDataCommon.Baotou_Pass = false;
                    SendDataCommon.again_send = true;
                    return;
                }
                SDataBuf.CheckSum = DataBuf[SDataBuf.DataLen + 16 - 6];
                SDataBuf.FrameEnd = DataBuf[SDataBuf.DataLen + 16 - 5];

                // Cleared before the checks, so the next value starts a new header search whether
                // this frame passes or fails.
                SendDataCommon.Baotou_Pass = false;
                //校验
                int xor = 0;
                // The checksum is the XOR of every value before the checksum position, header
                // included (indices 0 to DataLen + 9).
                for (int i = 0; i < SDataBuf.DataLen + 16 - 6; i++) {
                    xor ^= DataBuf[i];
                }
                // Both the fixed end marker and the checksum must match; otherwise a resend is
                // requested and the frame is not processed.
                if ((SDataBuf.FrameEnd == FrameEnd) && (xor == SDataBuf.CheckSum)) {
                    ProcessRcvData();
                } else {
                    SendDataCommon.again_send = true;
                }
            }
        }
    }

    /**
     * unicode 转义序列转换成字符
     *
     * @param encodeToString
     * @return 转换之后的结果
     */

    public static String decode(String encodeToString) {
        // Null input gives null.
        if (encodeToString == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int len = encodeToString.length();
        for (int i = 0; i < len; i++) {
            char aChar = encodeToString.charAt(i);
            if (aChar == '\\') {
                if (i < len - 5 && (encodeToString.charAt(i + 1) == 'u' || encodeToString
                        .charAt(i + 1) == 'U')) {
                    String temp = encodeToString.substring(i + 2, i + 6);
                    try {
                        char charTemp = (char) Integer.parseInt(temp, 16);
                        // Moves past the u and the first three digits; the loop's own increment
                        // then passes the fourth.
                        i += 5;
                        sb.append(charTemp);
                    } catch (NumberFormatException e) {
                        // If the digits are not hex, the backslash is kept and the following u and
                        // digits are copied as ordinary characters.
                        sb.append(aChar);
                        continue;
                    }
                    continue;
                }
            }
            sb.append(aChar);
        }
        return sb.toString();
    }

    private static String getName(int num, int[] data) {
        String escaped = "";
        for (int i = 0; i < num / 2; i++) {
            escaped += "\\u";
            if (data[1 + i * 2] == 0) {
                escaped += "00";
            }
            escaped += intToHex(data[1 + i * 2]);
            escaped += intToHex(data[0 + i * 2]);
            // The same padding applies to a zero low byte, added after intToHex's empty result.
            if (data[0 + i * 2] == 0) {
                escaped += "00";
            }
        }
        return decode(escaped);
    }

    /**
     * Converts n to uppercase hex by repeated division by 16, building the least significant digit
     * first and then reversing. 0 yields "", a single digit is padded (10 gives "0A"), and larger
     * values keep their own length (171 gives "AB").
     */
    private static String intToHex(int n) {
        StringBuffer s = new StringBuffer();
        String a;
        char[] b = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        while (n != 0) {
            s.append(b[n % 16]);
            n = n / 16;
        }
        a = s.reverse().toString();
        if (a.equals("")) {
            return a;
        } else if (a.length() < 2) {
            return "0" + a;
        } else {
            return a;
        }
    }

    /**
     * 写文件到本地
     *
     * @param data
     */
    public static void writeSD(music_info data) {
        // Serialises the whole folder entry, including its file list, with Gson. The JSON is
        // passed between fixed marker strings to fileUtils.writeString2File with fileUtils.APP_LOG
        // and fileUtils.fileName.
        Gson gson = new Gson();
        String str = gson.toJson(data);
        System.out.println("序列化：" + str);
        //写到sd卡中
        fileUtils.writeString2File(fileUtils.APP_LOG, fileUtils.fileName, "-------" + str + ">>>>>>");
    }
}
