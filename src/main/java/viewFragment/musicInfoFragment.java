/*
 * Shows and controls a music player whose state lives in the shared Data.receive_player object:
 * song name, file extension, track number, elapsed and total time, the play/pause icon, the play
 * mode and a Hi-Res/Hi-Fi badge. Button handlers change that shared state where needed, send a
 * command through DataProcess.SendOperation and redraw the affected icon. onCreateView inflates
 * the layout, binds the views in initView (which also wires the handlers) and draws the page once
 * with FlashPageUI. FlashPageUI and setFlashSeekbar are public so other code can redraw the page
 * when new player data arrives, and both return early until the views are bound.
 */
package viewFragment;

import DataStructure.Data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.DataProcess;

import tool.LongClickButton;
import tool.MusicSeekBar;

public class musicInfoFragment extends Fragment {

    private TextView txt_song_name, txt_singer, txt_singer_name, txt_hi_rex, txt_current_time, txt_all_time, txt_song_num, txt_mode;

    private ImageView img_play_pause, img_play_mode;

    private LongClickButton img_next, img_last;

    private MusicSeekBar music_seekBar;

    private int SYNC_INCSUB = 0;

    private Context mcontext;

    /**
     * Shared by the previous and next buttons: a repeating long press on either sets it, and the
     * next click on either button clears it without sending a skip. So a long press on next
     * followed by a click on previous also swallows that click.
     */
    private boolean longpress_flag = false;
    //当前进度条时间
    private String current_progress_hour_time = "", current_progress_min_time = "", current_progress_sec_time = "";
    //歌曲总时间
    private String total_progress_hour_time = "", total_progress_min_time = "", total_progress_sec_time = "";

    /**
     * Needs the views already bound, since it dereferences them at once; initView calls it last
     * for that reason.
     */
    private void initClick() {
        //播放模式
        img_play_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cycles the mode 1, 2, 3, 4 and back to 1. Any other value is left unchanged but
                // is still sent and redrawn.
                switch (Data.receive_player.play_mode) {

                    case 1:
                        //单曲循环
                        Data.receive_player.play_mode = 2;
                        break;
                    case 2:
                        //文件夹顺序播放
                        Data.receive_player.play_mode = 3;
                        break;
                    case 3:
                        //随机播放
                        Data.receive_player.play_mode = 4;
                        break;
                    case 4:
                        //循环播放
                        Data.receive_player.play_mode = 1;
                        break;
                }

                // Sends the new mode value, not the old one, because the switch above has already
                // stored it.
                DataProcess.SendOperation(ScalpInfo.operation_CMD_A3, Data.receive_player.play_mode);

                setPlayMode();

            }
        });
        //播放暂停按钮

        img_play_pause.setOnClickListener(v -> {

            // Flips the local state before sending so setPlayIcon shows the new icon at once. Any
            // state other than 0 becomes 0.
            Data.receive_player.play_state = Data.receive_player.play_state == 0 ? 1 : 0;

            // The argument is always 2, whatever the new local state is.
            DataProcess.SendOperation(ScalpInfo.operation_CMD_A2, 2);

            setPlayIcon();

        });
        //过滤抬更新
        img_last.setOnClickListener(v -> {
            // A click right after a long press only resets the flag, so the long press does not
            // also count as a single skip.
            if (longpress_flag) {
                longpress_flag = false;
            } else {
                //上一曲
                DataProcess.SendOperation(ScalpInfo.operation_CMD, 1);
            }
        });

        img_last.setOnClickListener(v -> {
            if (longpress_flag) {
                longpress_flag = false;
            } else {
                //上一曲
                DataProcess.SendOperation(ScalpInfo.operation_CMD, 1);
            }
        });

        // Runs repeatedly while held, with Common.LongClickMax passed to the button. Each run
        // sends code 6 and marks the press as long.
        img_last.setLongClickRepeatListener(() -> {
            longpress_flag = true;
            DataProcess.SendOperation(ScalpInfo.operation_CMD, 6);
        }, Common.LongClickMax);

        img_next.setOnClickListener(v -> {
            if (longpress_flag) {
                longpress_flag = false;
            } else {
                // Code 2 is sent for next, where the previous button sends code 1.
                DataProcess.SendOperation(ScalpInfo.operation_CMD, 2);
            }
        });


        // Same pattern as the previous button, sending code 5 on each repeat.
        img_next.setLongClickRepeatListener(() -> {
            longpress_flag = true;
            DataProcess.SendOperation(ScalpInfo.operation_CMD, 5);
        }, Common.LongClickMax);


    }


    /**
     * The ids cross over by name: img_play_pause is bound to id_img_play_mode, and img_play_mode
     * to id_play_mode.
     */
    private void initView(View V) {

        txt_song_name = V.findViewById(R.id.id_txt_song_name);
        txt_singer = V.findViewById(R.id.id_txt_singer);
        txt_singer_name = V.findViewById(R.id.id_txt_singer_name);
        txt_hi_rex = V.findViewById(R.id.id_txt_hi_rex);
        txt_mode = V.findViewById(R.id.id_txt_mode);
        txt_current_time = V.findViewById(R.id.id_txt_song_start);
        txt_all_time = V.findViewById(R.id.id_txt_song_end);

        img_last = V.findViewById(R.id.id_img_last_song);
        img_next = V.findViewById(R.id.id_img_next_song);

        img_play_mode = V.findViewById(R.id.id_play_mode);
        img_play_pause = V.findViewById(R.id.id_img_play_mode);

        txt_song_num = V.findViewById(R.id.id_txt_song_schedule);

        music_seekBar = V.findViewById(R.id.id_time_sb_val);

        initClick();
    }


    /**
     * Only isHiRes == 1 gives the highlighted "Hi-Res" badge. Zero or any other value shows
     * "Hi-Fi" in white on the normal background.
     */
    private void showHiRes() {

        if (Data.receive_player.isHiRes == 1) {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_music_press);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.system_button_press));
            txt_hi_rex.setText("Hi-Res");
        } else {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_output_bg_normal);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.white));
            txt_hi_rex.setText("Hi-Fi");
        }


    }

    /**
     * Maps modes 1 to 4 to their icons. Any other value leaves the current icon as it is.
     */
    private void setPlayMode() {

        switch (Data.receive_player.play_mode) {

            case 1:
                //循环播放
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_xunhuan);
                break;
            case 2:
                //单曲循环
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_danqu);
                break;
            case 3:
                //文件夹顺序播放
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_foldersunxu);
                break;
            case 4:
                //随机播放
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_suiji);
                break;

        }
    }

    /**
     * Only state 1 shows the clb_music_stop image. State 0 and every other value fall to default
     * and show the play image.
     */
    private void setPlayIcon() {

        switch (Data.receive_player.play_state) {
            default:
                img_play_pause.setImageResource(R.mipmap.clb_music_play);
                break;
            case 1:
                img_play_pause.setImageResource(R.mipmap.clb_music_stop);
                break;
        }

    }

    /**
     * Redraws every field from Data.receive_player. txt_song_name stays null until initView runs,
     * so calls made before the view exists do nothing.
     */
    public void FlashPageUI() {

        if (txt_song_name == null)
            return;

        // Overwrites the shared name itself, not just the text shown. Later refreshes and any
        // other reader of Data.receive_player will see "未知".
        if (Data.receive_player.current_song_name.length() >= Common.folderNameLength) {
            Data.receive_player.current_song_name = "未知";
        }
        //歌曲名称
        txt_song_name.setText("" + Data.receive_player.current_song_name);

        String uppercase = "";

        // Takes the text after the last dot, so "a.live.flac" shows "FLAC". A name with no dot,
        // including the "未知" replacement, leaves the label empty.
        if (Data.receive_player.current_song_name.contains(".")) {

            uppercase = Data.receive_player.current_song_name.substring(Data.receive_player.current_song_name.lastIndexOf(".") + 1);

        }

        txt_mode.setText("" + uppercase.toUpperCase());

        //歌曲编号
        txt_song_num.setText(new StringBuilder().append(Data.receive_player.current_ID).append("/").append(Data.receive_player.all_ID).toString());

        // Also sets the seek bar maximum, which is set once more after the icons are drawn.
        setFlashSeekbar();

        setPlayIcon();

        setPlayMode();

        showHiRes();

        music_seekBar.setProgressMax(Data.receive_player.total_duration);

    }


    /**
     * Maps a numeric format code to a label: 255 gives "NC", and any code not listed gives "未知".
     */
    public String getFlac(int flac) {
        String eStr;
        switch (flac) {
            case 255:
                eStr = "NC";
                break;
            case 0:
                eStr = "WAV";
                break;
            case 1:
                eStr = "APE";
                break;
            case 2:
                eStr = "WAM";
                break;
            case 3:
                eStr = "DSD";
                break;
            case 4:
                eStr = "OGG";
                break;
            case 5:
                eStr = "MP3";
                break;
            case 6:
                eStr = "ALAC";
                break;
            case 7:
                eStr = "AIF";
                break;
            case 8:
                eStr = "FLAC";
                break;
            case 9:
                eStr = "DTS";
                break;
            case 10:
                eStr = "AMP3";
                break;
            case 11:
                eStr = "AIFF";
                break;
            case 12:
                eStr = "AC3";
                break;
            case 13:
                eStr = "M4A";
                break;
            case 14:
                eStr = "AAC";
                break;
            case 15:
                eStr = "WAV2";
                break;
            default:
                eStr = "未知";
                break;
        }
        return eStr;
    }


    /**
     * Codes are not in rate order, e.g. 3 is 16K and 14 is 8K. Any code not listed returns the
     * empty string it starts with.
     */
    public String getRateType(int fs) {
        String Rateeer = "";
        switch (fs) {

            case 0:

                Rateeer = "22.05K";

                break;

            case 1:
                Rateeer = "44.1K";
                break;
            case 2:
                Rateeer = "88.2K";
                break;
            case 3:
                Rateeer = "16K";
                break;
            case 4:
                Rateeer = "176.4K";
                break;
            case 5:
                Rateeer = "352.8K";
                break;
            case 6:
                Rateeer = "48K";
                break;
            case 7:
                Rateeer = "96K";
                break;
            case 8:
                Rateeer = "192K";
                break;
            case 9:
                Rateeer = "DSD64";
                break;
            case 10:
                Rateeer = "DSD128";
                break;
            case 11:
                Rateeer = "DSD256";
                break;
            case 12:
                Rateeer = "DSD512";
                break;
            case 13:
                Rateeer = "DSD1024";
                break;
            case 14:
                Rateeer = "8K";
                break;
            case 15:
                Rateeer = "11.025K";
                break;

        }

        return Rateeer;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the application context, not the activity, in mcontext.
        mcontext = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_music_info, container, false);

        initView(view);
        // Runs after initView, so the null guard in FlashPageUI passes and the first draw happens
        // at once.
        FlashPageUI();

        return view;
    }

    /**
     * Formats both durations, which are read as whole seconds, as hh:mm:ss and moves the seek bar
     * to the elapsed second.
     */
    public void setFlashSeekbar() {

        if (txt_song_name == null)
            return;

        //音乐进度条
        music_seekBar.setProgressMax(Data.receive_player.total_duration);
        //音乐当前时间
        int current_duration_sec = Data.receive_player.current_duration;
        // Splits seconds into h/m/s, e.g. 3725 gives 1, 2, 5 and is shown as "01:02:05".
        int our_total = current_duration_sec / (3600);
        // Minutes wrap at 60 because whole hours are taken out separately, e.g. 3725 seconds give
        // 62 minutes before the modulo and 2 after it.
        int min_total = current_duration_sec / (60) % (60);
        int sec_total = current_duration_sec % (60);

        // Pads only values up to 9. Hours are not capped, so 360000 seconds show as "100:00:00".
        current_progress_hour_time = our_total <= 9 ? new StringBuilder().append("0").append(our_total).toString() : String.valueOf(our_total);
        current_progress_min_time = min_total <= 9 ? new StringBuilder().append("0").append(min_total).toString() : String.valueOf(min_total);
        current_progress_sec_time = sec_total <= 9 ? new StringBuilder().append("0").append(sec_total).toString() : String.valueOf(sec_total);
        txt_current_time.setText(current_progress_hour_time + ":" + current_progress_min_time + ":" + current_progress_sec_time);
        //音乐总时间
        int total_duration_sec = Data.receive_player.total_duration;
        // Same split for the total, e.g. 245 seconds give 0, 4 and 5, shown as "00:04:05".
        int our_total_max = total_duration_sec / (3600);
        int min_total_max = total_duration_sec / (60) % (60);
        int sec_total_max = total_duration_sec % (60);

        total_progress_hour_time = our_total_max <= 9 ? new StringBuilder().append("0").append(our_total_max).toString() : String.valueOf(our_total_max);
        total_progress_min_time = min_total_max <= 9 ? new StringBuilder().append("0").append(min_total_max).toString() : String.valueOf(min_total_max);
        total_progress_sec_time = sec_total_max <= 9 ? new StringBuilder().append("0").append(sec_total_max).toString() : String.valueOf(sec_total_max);
        txt_all_time.setText(total_progress_hour_time + ":" + total_progress_min_time + ":" + total_progress_sec_time);
        // Progress is in the same seconds unit as the maximum set from total_duration above.
        music_seekBar.setProgress(current_duration_sec);
    }
}
