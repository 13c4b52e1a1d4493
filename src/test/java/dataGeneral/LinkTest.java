/*
 * Integration tests of the app's Bluetooth link through ValriTix with DspBox, run in name order on
 * one session. setUp creates that session the first time box is null, after seeding the box with a
 * volume of 70 and an output 2 gain of 420. Each test registers a receiver that records notify
 * codes into notes. The tests change static Data fields or call DataProcess, then wait for the
 * box's stored values or received frames. They cover the sync, block writes, resends of garbled
 * frames, operations, the list download, preset store and recall, and finally the drop.
 */
package dataGeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import DataStructure.Data;
import Valritix.ValriTix;
import box.DspBox;
import bt.SendDataCommon;
import comon.Common;
import comon.ScalpInfo;
import util.fileUtils;
import util.myApplication;

/**
 * The link through ValriTix as the app joins it, against the stand-in box. ValriTix's send thread
 * never ends, so all tests share one connected session (made by the first test that runs) and run
 * in name order; the last one drops the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LinkTest.OnceApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinkTest {

    /**
     * Static so that the session made by the first test survives into the later test instances
     * that JUnit creates.
     */
    static DspBox box;
    /** notify codes broadcast on "freshen_BroadcastReceiver"; code 2 is stored as 20 + state. */
    static final List<Integer> notes = new ArrayList<>();

    Context ctx;

    /** The app's Application, started once as in one process: the session spans the tests. */
    public static class OnceApp extends myApplication {
        /**
         * Robolectric creates the Application for each test, and started lets super.onCreate run
         * only for the first.
         */
        static boolean started;

        @Override
        public void onCreate() {
            if (!started) {
                started = true;
                super.onCreate();
            }
        }
    }

    /**
     * An output record holds gain little-endian in bytes 250 and 251; for example 420 is stored as
     * 164 and 1, since 164 + (1 << 8) = 420.
     */
    static int gain(int[] record) {
        return record[250] + (record[251] << 8);
    }

    /**
     * Counts the received frames that match type, data type and channel.
     */
    static int count(int type, int dataType, int channel) {
        int n = 0;
        for (DspBox.Frame f : box.received()) {
            if (f.is(type, dataType, channel)) {
                n++;
            }
        }
        return n;
    }

    static int writes() {
        int n = 0;
        for (DspBox.Frame f : box.received()) {
            if (f.type == ScalpInfo.WRITE) {
                n++;
            }
        }
        return n;
    }

    static void idle(long ms) {
        // A condition that is never true makes waitFor just let ms pass, which is used as a pause
        // for late frames.
        DspBox.waitFor(() -> false, ms);
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        DataProcess.setContent(ctx);
        ReceiveData.setContent(ctx);
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // Each test adds its own receiver. The asserts only ask whether notes contains a
                // code, so duplicate entries do not matter, and the lock guards the shared static
                // list.
                int n = i.getIntExtra("notify", -1);
                synchronized (notes) {
                    notes.add(n == 2 ? 20 + (i.getBooleanExtra("state", false) ? 1 : 0) : n);
                }
            }
        }, new IntentFilter("freshen_BroadcastReceiver"), Context.RECEIVER_NOT_EXPORTED);
        // Only the first test to run connects; later tests reuse box and the finished sync.
        if (box == null) {
            ScalpInfo.load_complete = false;
            box = DspBox.setUp(ctx);
            // These values are set on the box before connecting, so the sync must carry them to
            // Data: 420 is split into low byte 164 and high byte 1.
            box.sys.get(ScalpInfo.SYSTEM_DATA)[2] = 70;
            box.out[2][250] = 420 & 0xFF;
            box.out[2][251] = 420 >> 8;
            DspBox.startService();
            DspBox.connect(ctx);
            assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 20000));
        }
    }

    @Test
    public void a_connectSyncsTheBoxValues() {
        assertTrue(Common.DeviceVerString.contains(Common.MCUString));
        assertTrue(SendDataCommon.DeviceCorrect);
        assertTrue(SendDataCommon.connect);
        assertEquals(70, Data.receive_sys.main_vol);
        assertEquals(420, Data.receive_ouput[2].gain);
        assertEquals('R', Data.receive_sys.UserGroup[1][0]);
        assertEquals(123456, Data.receive_sys.GroupPawss[6]);
        assertEquals("1.2.3", Common.About_Bt_version);
        // Codes 0 and 1, and 21 (notify 2 with state true), must all have been broadcast while
        // connecting.
        assertTrue(notes.contains(0) && notes.contains(21) && notes.contains(1));
        // After the sync the app keeps reading light data, but nothing may have been written.
        assertTrue(DspBox.waitFor(() -> count(ScalpInfo.READ, ScalpInfo.SYSTEM, ScalpInfo.Light_Data) > 0, 3000));
        assertEquals(0, writes());
    }

    @Test
    public void b_editsWriteExactlyTheChangedBlocks() {
        // clearReceived makes the counts cover only this test's edits.
        box.clearReceived();
        Common.main_vol_click = true;
        Common.main_vol_count = 0;
        Data.receive_sys.main_vol = 80;
        Data.receive_ouput[4].gain = 123;
        assertTrue(DspBox.waitFor(() -> box.sys.get(ScalpInfo.SYSTEM_DATA)[2] == 80 && gain(box.out[4]) == 123, 5000));
        // After both values land, a 300 ms pause must bring no extra frames: one system-data write
        // plus one output 4 write makes exactly two.
        idle(300);
        assertEquals(1, count(ScalpInfo.WRITE, ScalpInfo.SYSTEM, ScalpInfo.SYSTEM_DATA));
        assertEquals(1, count(ScalpInfo.WRITE, ScalpInfo.OUTPUT, 4));
        assertEquals(2, writes());
        // Another 800 ms after clearing must bring no writes, so nothing is resent once the blocks
        // match.
        box.clearReceived();
        idle(800);
        assertEquals(0, writes());
    }

    @Test
    public void c_errorsSendTheFrameAgain() {
        box.clearReceived();
        // The box corrupts the next write it gets: it counts one bad frame, and only the resent
        // copy counts as a good write.
        box.garbleNext(ScalpInfo.WRITE);
        Data.receive_sys.HighLevelVol = 33;
        assertTrue(DspBox.waitFor(() -> box.sys.get(ScalpInfo.SYSTEM_INPUT_VOL)[0] == 33, 5000));
        assertEquals(1, box.badFrames());
        assertEquals(1, count(ScalpInfo.WRITE, ScalpInfo.SYSTEM, ScalpInfo.SYSTEM_INPUT_VOL));
        // a reply that arrives garbled: ReceiveData's checksum rejects it and the write goes again
        box.garbleNextReply(ScalpInfo.WRITE);
        Data.receive_sys.LowlevelVol = 44;
        // The count reaches 3: one write from the first step, then the write whose reply is
        // garbled, then its resend.
        assertTrue(DspBox.waitFor(() -> count(ScalpInfo.WRITE, ScalpInfo.SYSTEM, ScalpInfo.SYSTEM_INPUT_VOL) == 3, 5000));
        assertEquals(44, box.sys.get(ScalpInfo.SYSTEM_INPUT_VOL)[1]);
    }

    @Test
    public void d_operationReachesTheBox() {
        // Operation A1 with value 4 must set the box's song id to 4.
        DataProcess.SendOperation(ScalpInfo.operation_CMD_A1, 4);
        assertTrue(DspBox.waitFor(() -> box.songId == 4, 5000));
    }

    @Test
    public void e_listDownloadFillsTheListAndTheCacheFile() throws Exception {
        // The download is done when saveLocalAllID equals the box's song total.
        assertTrue(DspBox.waitFor(() -> Common.saveLocalAllID == box.songs(), 15000));
        assertEquals(box.folders.length, ReceiveData.list.size());
        for (int i = 0; i < box.folders.length; i++) {
            // Each folder row holds the folder name and then its files, so the file count is
            // length - 1.
            assertEquals(box.folders[i][0], ReceiveData.list.get(i).music_name);
            assertEquals(box.folders[i].length - 1, ReceiveData.list.get(i).file_info_name.size());
        }
        assertEquals("Night", ReceiveData.list.get(1).file_info_name.get(1).file_name);
        assertEquals(4, ReceiveData.list.get(1).file_info_name.get(1).current_music_Id);
        // Reads the cache file at files dir / APP_LOG / fileName, which is where fileUtils writes
        // the list.
        String file = new String(Files.readAllBytes(new File(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG
                + "/" + fileUtils.fileName).toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("Night") && file.contains("Pop"));
    }

    @Test
    public void f_presetStoreThenRecall() {
        // Stores preset 2 with the name Mine and gain 250, then changes the gain live to 100.
        // Recalling preset 2 must bring the gain back to 250 on both sides, with the send queue
        // empty and SEffect still 2.
        int[] name = {'M', 'i', 'n', 'e'};
        System.arraycopy(name, 0, Data.receive_sys.UserGroup[2], 0, 4);
        Data.receive_sys.SEffect = 2;
        Data.receive_ouput[1].gain = 250;
        DataProcess.SaveEffect(2, ctx);
        assertTrue(DspBox.waitFor(() -> box.received().stream().anyMatch(f -> f.is(ScalpInfo.WRITE, ScalpInfo.SYSTEM, DataProcess.SYSTEM_Preset)), 5000));
        assertEquals('M', box.presetName(2)[0]);
        assertEquals(250, gain(box.out[1]));
        Data.receive_ouput[1].gain = 100;
        assertTrue(DspBox.waitFor(() -> gain(box.out[1]) == 100, 5000));
        DataProcess.ReadEffect(2, ctx);
        assertTrue(DspBox.waitFor(() -> gain(box.out[1]) == 250 && Data.receive_ouput[1].gain == 250
                && DataProcess.isDataQueueNull(), 10000));
        assertEquals(2, Data.receive_sys.SEffect);
    }

    @Test
    public void z_boxDroppingTheLinkDisconnects() {
        // notes is cleared so that 20 (notify 2 with state false) can only come from this drop.
        notes.clear();
        box.drop();
        assertTrue(DspBox.waitFor(() -> !SendDataCommon.connect && notes.contains(20), 5000));
        assertNull(ValriTix.getBleService());
        assertFalse(notes.contains(21));
        Common.synchronousSign = false; // leave the never-ending send loop idle for later test classes
        // load_complete is reset so that a later class's connect wait sees its own sync.
        ScalpInfo.load_complete = false;
    }
}
