/*
 * Checks the player tab against the box's player: what the tab shows from status replies, the
 * operation frames its buttons send, and the song list's download, cache file and folder browsing.
 * setUp builds a fresh home screen for every test, but only the first test configures, starts and
 * connects the box. setUp then waits for a status reply to refill Data before opening the tab.
 * Helpers decode sent frames, read the cache file and poll for a finished download. h_ waits for
 * the input source restored by g_ and for the list fetched earlier before it resets.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import DataStructure.Data;
import activity.main.homeScreenActivity;
import box.DspBox;
import com.dsp.hy.R;
import comon.Common;
import comon.ScalpInfo;
import dataGeneral.ReceiveData;
import util.fileUtils;

/**
 * The player tab opened by its tab on the home screen (whose receiver refreshes it on notify 6),
 * against the stand-in box with its player on input 5. ValriTix's send thread never ends,
 * so the tests share one connected session (the class has its own JVM) and run in name order. Each
 * test has its own files dir, so a test that reads the cache file downloads the list itself.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerPageTest {

    static DspBox box;
    homeScreenActivity activity;
    playerFragment page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DspBox.grantPermissions(app);
        // box is static, so only the first test in the run sees null and does the one-time box
        // setup.
        boolean first = box == null;
        if (first) {
            ScalpInfo.load_complete = false;
            box = DspBox.setUp(app);
            box.folders[0][2] = "Song B.flac";
            // The box plays song 2, the second file of the first folder, at 75 of 3725 seconds.
            box.songId = 2;
            box.songTime = 75;
            box.songLength = 3725;
            DspBox.startService();
        }
        // As if an earlier download were cached: the home screen reads this count from its preferences.
        app.getSharedPreferences(Common.MusicAllID, Context.MODE_PRIVATE).edit().putInt(Common.allID, box.songs()).commit();
        // A new activity for each test, but connect and the sync wait run only on the first, as
        // the session is shared.
        activity = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        if (first) {
            DspBox.connect(app);
            assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 60000));
        }
        // myApplication.onCreate made a new Data for this test: the next status reply fills it again.
        assertTrue(DspBox.waitFor(() -> Data.receive_player.all_ID == box.songs(), 5000));
        Common.enterMode = 0;
        activity.findViewById(R.id.id_rlyout_4).performClick();
        idle(0);
        page = homeScreenActivity.getPlayerFragment(activity);
        assertFalse(page.isHidden());
    }

    static void idle(long ms) {
        // Advances the looper clock by ms, then runs what is due; idle(0) only drains queued
        // tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        // The now-playing page first: the folder page repeats its prev/next ids.
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof musicInfoFragment && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return page.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int icon(int id) {
        // Gives the resource id the ImageView's drawable was created from, so icons compare as
        // R.mipmap ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The {value} of each player operation cmd the box received. */
    static List<Integer> ops(int cmd) {
        List<Integer> r = new ArrayList<>();
        for (DspBox.Frame f : box.received()) {
            // Keeps player operation writes whose first byte is cmd; the value is the next two
            // bytes, little-endian, so 5 and 0 give 5.
            if (f.is(ScalpInfo.WRITE, ScalpInfo.PLAYER, ScalpInfo.operation_command) && f.data[0] == cmd) {
                r.add(f.data[1] + (f.data[2] << 8));
            }
        }
        return r;
    }

    static String cache() throws Exception {
        File f = new File(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG + "/" + fileUtils.fileName);
        // A missing file reads as empty, which splits into one piece, so downloaded stays false
        // until the file is written.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    static boolean downloaded() {
        try {
            // All three must agree: the saved count matches the box, the in-memory list has one
            // entry per folder, and the cache splits into as many records; an exception while
            // reading counts as not done, so polling goes on.
            return Common.saveLocalAllID == box.songs() && ReceiveData.list.size() == box.folders.length
                    && cache().split(">>>>>>").length == box.folders.length;
        } catch (Exception e) {
            return false;
        }
    }

    static String state() {
        try {
            // Used as the failure message when the download wait times out.
            return Common.saveLocalAllID + " " + Common.CurrentListID + " " + Data.receive_player.all_ID + " "
                    + ReceiveData.list.size() + " " + bt.SendDataCommon.sendListbufferList.size() + " " + cache();
        } catch (Exception e) {
            return e.toString();
        }
    }

    RecyclerView list() {
        RecyclerView rv = view(R.id.rv_list);
        // Measured and laid out at 480×800 by hand so the RecyclerView creates view holders; rows
        // and clickRow need a holder at every position and would throw on a null one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    static List<String> rows(RecyclerView rv) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            r.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return r;
    }

    static void clickRow(RecyclerView rv, int i) {
        ((android.view.ViewGroup) rv.findViewHolderForAdapterPosition(i).itemView).getChildAt(0).performClick();
        idle(0);
    }

    static void touch(View v, int action) {
        // Both event times are now and the point is (5, 5); the event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void a_nowPlayingShowsTheBoxSong() {
        // The name comes from a status reply, so it is polled for up to 5 s before the rest is
        // read at once.
        assertTrue(DspBox.waitFor(() -> text(R.id.id_txt_song_name).equals("Song B.flac"), 5000));
        assertEquals("FLAC", text(R.id.id_txt_mode));
        assertEquals("2/" + box.songs(), text(R.id.id_txt_song_schedule));
        // 75 s shows as 00:01:15 and 3725 s as 01:02:05 (1 h, 2 min, 5 s).
        assertEquals("00:01:15", text(R.id.id_txt_song_start));
        assertEquals("01:02:05", text(R.id.id_txt_song_end));
        assertEquals(R.mipmap.clb_music_stop, icon(R.id.id_img_play_mode));
        assertEquals(R.mipmap.clb_play_mode_xunhuan, icon(R.id.id_play_mode));
        // Changing the box's play state must reach the play button's icon through a later status
        // reply.
        box.playState = 0;
        assertTrue(DspBox.waitFor(() -> icon(R.id.id_img_play_mode) == R.mipmap.clb_music_play, 3000));
    }

    @Test
    public void b_modeButtonCyclesAndSendsA3() {
        // Four clicks step the mode through 2, 3, 4 and back to 1; each click waits until the box
        // and Data.receive_player both hold the new mode before the next.
        int[] modes = {2, 3, 4, 1};
        int[] icons = {R.mipmap.clb_play_mode_danqu, R.mipmap.clb_play_mode_foldersunxu,
                R.mipmap.clb_play_mode_suiji, R.mipmap.clb_play_mode_xunhuan};
        box.clearReceived();
        for (int i = 0; i < 4; i++) {
            view(R.id.id_play_mode).performClick();
            assertEquals(icons[i], icon(R.id.id_play_mode));
            int m = modes[i];
            assertTrue(DspBox.waitFor(() -> box.playMode == m && Data.receive_player.play_mode == m, 3000));
        }
        // One A3 frame per click, each carrying the mode.
        assertEquals(List.of(2, 3, 4, 1), ops(ScalpInfo.operation_CMD_A3));
    }

    @Test
    public void c_playPauseSendsA2() {
        box.clearReceived();
        int before = box.playState;
        view(R.id.id_img_play_mode).performClick();
        assertTrue(DspBox.waitFor(() -> box.playState != before, 3000));
        // Exactly one A2 frame, with value 2.
        assertEquals(List.of(2), ops(ScalpInfo.operation_CMD_A2));
    }

    @Test
    public void d_prevNextTapsAndHolds() {
        box.clearReceived();
        view(R.id.id_img_last_song).performClick();
        view(R.id.id_img_next_song).performClick();
        assertTrue(DspBox.waitFor(() -> ops(ScalpInfo.operation_CMD).size() == 2, 3000));
        // A tap sends value 1 for previous and 2 for next.
        assertEquals(List.of(1, 2), ops(ScalpInfo.operation_CMD));
        // Holding sends 6 from previous and 5 from next, repeated.
        int[][] holds = {{R.id.id_img_last_song, 6}, {R.id.id_img_next_song, 5}};
        for (int[] h : holds) {
            box.clearReceived();
            View b = view(h[0]);
            touch(b, MotionEvent.ACTION_DOWN);
            // Held past the tap and long-press timeouts plus 350 ms so that repeats go out; at
            // least three must arrive.
            idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 350);
            touch(b, MotionEvent.ACTION_UP);
            idle(0);
            assertTrue(DspBox.waitFor(() -> ops(ScalpInfo.operation_CMD).size() >= 3, 3000));
            // A condition that is never true just waits 300 ms, so late frames from the release
            // are counted before checking.
            DspBox.waitFor(() -> false, 300);
            List<Integer> sent = ops(ScalpInfo.operation_CMD);
            assertFalse("the release is no tap: " + sent, sent.contains(1) || sent.contains(2));
            assertTrue(sent.stream().allMatch(v -> v == h[1]));
        }
        // After a hold, the next tap goes out again.
        box.clearReceived();
        view(R.id.id_img_next_song).performClick();
        assertTrue(DspBox.waitFor(() -> ops(ScalpInfo.operation_CMD).equals(List.of(2)), 3000));
    }

    @Test
    public void e_listDownloadThenTheListIconShowsItFromTheFile() throws Exception {
        // Nothing cached any more: the next status reply starts the download.
        Common.saveLocalAllID = 0;
        // Polls for up to 20 s; on timeout, state() shows where the download stopped.
        assertTrue(state(), DspBox.waitFor(PlayerPageTest::downloaded, 20000));
        for (int i = 0; i < box.folders.length; i++) {
            assertEquals(box.folders[i][0], ReceiveData.list.get(i).music_name);
            // Each folder's first entry is its name and the rest are its files, so it holds length
            // − 1 files; its last file name must appear in the cache text.
            assertEquals(box.folders[i].length - 1, ReceiveData.list.get(i).file_info_name.size());
            assertEquals(box.folders[i][1], ReceiveData.list.get(i).file_info_name.get(0).file_name);
            assertTrue(cache().contains(box.folders[i][box.folders[i].length - 1]));
        }
        assertTrue(DspBox.waitFor(() -> view(R.id.ly_allID).getVisibility() == View.GONE, 3000));

        // With the in-memory list cleared, the list icon must refill it from the cache file.
        ReceiveData.list.clear();
        view(R.id.id_list_activity).performClick();
        idle(0);
        // The list opens as pager page 1.
        assertEquals(1, ((ViewPager) view(R.id.id_vpager)).getCurrentItem());
        assertEquals(box.folders.length, ReceiveData.list.size());
        assertEquals(box.folders[2][0], ReceiveData.list.get(2).music_name);
        // The page jumps to the playing song's folder; back shows the folders.
        int id = Data.receive_player.current_ID;
        List<String> playing = new ArrayList<>();
        for (comon.bean.music_info m : ReceiveData.list) {
            if (m.file_info_name.stream().anyMatch(f -> f.current_music_Id == id)) {
                m.file_info_name.forEach(f -> playing.add(f.file_name));
            }
        }
        assertEquals(playing, rows(list()));
        view(R.id.id_back).performClick();
        idle(0);
        RecyclerView rv = list();
        assertEquals(List.of("Rock", "Jazz", "Pop"), rows(rv));
        // Row 1 opens the second folder; its row 2 is song 5 on the box, requested with one A1
        // frame carrying 5.
        clickRow(rv, 1);
        rv = list();
        assertEquals(List.of("Blue", "Night", "Take"), rows(rv));
        box.clearReceived();
        clickRow(rv, 2);
        assertTrue(DspBox.waitFor(() -> box.songId == 5, 3000));
        assertEquals(List.of(5), ops(ScalpInfo.operation_CMD_A1));
    }

    @Test
    public void g_listIconOnAnotherSourceShowsTheToast() {
        // Byte 0 of the box's system data is the input source; setting it to 1 moves the app off
        // Common.currentInputSource.
        box.sys.get(ScalpInfo.SYSTEM_DATA)[0] = 1;
        try {
            assertTrue(DspBox.waitFor(() -> Data.receive_sys.input_source == 1, 3000));
            view(R.id.id_list_activity).performClick();
            idle(0);
            assertEquals(activity.getString(R.string.enter_playlist), ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ViewPager) view(R.id.id_vpager)).getCurrentItem());
        } finally {
            // Restored in finally so that later tests in the shared session see the box back on
            // Common.currentInputSource.
            box.sys.get(ScalpInfo.SYSTEM_DATA)[0] = Common.currentInputSource;
        }
    }

    @Test
    public void h_listResetDownloadsAgainWithoutDoubling() throws Exception {
        // Waits for the state left by earlier tests, with the source restored and the list
        // downloaded, so the reset starts from a complete list.
        assertTrue(DspBox.waitFor(() -> Data.receive_sys.input_source == Common.currentInputSource
                && Common.saveLocalAllID == box.songs() && ReceiveData.list.size() == box.folders.length, 20000));
        box.clearReceived();
        view(R.id.id_reset).performClick();
        // Runs the pending dialog transaction now so that the dialog can be found by tag.
        activity.getFragmentManager().executePendingTransactions();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("resetDialogFragment");
        dialog.getDialog().findViewById(R.id.id_b_save).performClick();
        idle(0);
        // Passes once the box has received a READ current_list request carrying the song count and
        // the download is complete again.
        assertTrue(DspBox.waitFor(() -> box.received().stream().filter(f -> f.is(ScalpInfo.READ, ScalpInfo.PLAYER,
                ScalpInfo.current_list) && f.data[0] == box.songs()).count() > 0 && downloaded(), 20000));
        assertEquals(box.folders.length, ReceiveData.list.size());
        // The cache must hold one record per folder, counted by its separator, and Night exactly
        // once, so nothing from the second download was written twice.
        assertEquals(box.folders.length, cache().split("-------").length - 1);
        assertEquals(1, cache().split("Night").length - 1);
    }
}
