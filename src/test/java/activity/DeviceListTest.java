/*
 * Robolectric tests of btlistactivity's Bluetooth LE device list, with DspBox advertising on the
 * shadow adapter. Each test grants the scan and connect permissions, resets ClientManager's static
 * client by reflection and advertises one more address; the first test expects only the box to
 * appear as a row. The tests open the list, then advance the main looper clock through the timed
 * scan runs, and the last test taps the box and waits for a full sync over the link.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import box.DspBox;
import bt.BTScanitem;
import bt.ClientManager;
import bt.SendDataCommon;
import com.dsp.hy.R;
import comon.ScalpInfo;

/** The device list as the app opens it, scanning through the BluetoothKit stand-in for the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    Application app;
    BluetoothAdapter adapter;
    DspBox box;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The client is made once per process; each test has a new application and adapter.
        java.lang.reflect.Field client = ClientManager.class.getDeclaredField("mClient");
        // setAccessible is needed because mClient is private. Setting it with a null target works
        // because the field is static, so the next open builds a client on this test's adapter.
        client.setAccessible(true);
        client.set(null, null);
        // The adapter comes from this test's application, so advertisements land on the adapter
        // that the activity scans.
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        box = DspBox.setUp(app);
        DspBox.advertise(adapter, "AA:BB:CC:DD:EE:01", "Speaker-7");
    }

    /**
     * setup runs create, start and resume; idle(0) then runs the main-thread work already due,
     * such as the first scan results.
     */
    btlistactivity open() {
        btlistactivity list = Robolectric.buildActivity(btlistactivity.class).setup().get();
        idle(0);
        return list;
    }

    /**
     * idleFor moves the Robolectric clock forward by ms and runs each task due in that span, so
     * timed scan stops happen without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ListView rows(btlistactivity list) {
        return list.findViewById(R.id.deviceRecyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheBoxOnlyOncePerAddress() {
        ListView lv = rows(open());
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(DspBox.NAME, text(row, R.id.id_device_name));
        assertEquals(DspBox.ADDRESS, text(row, R.id.id_device_address));
        // Found again during this run and in the second 6 s run: still one row.
        DspBox.advertise(adapter, DspBox.ADDRESS, DspBox.NAME);
        idle(6100);
        assertEquals(1, lv.getAdapter().getCount());
        // A second report for the same address must not add a row, and the single active scan
        // shows the earlier run was replaced rather than joined.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void scanButtonClearsTheListAndScansAgain() {
        btlistactivity list = open();
        BTScanitem scan = list.findViewById(R.id.button_scan);
        // 12.1 s of clock time passes both 6 s runs, after which no scan may be active, the button
        // must show its idle title and its spinner image must be hidden.
        idle(12100);
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertEquals(app.getString(R.string.spp_le_button_scan), scan.TV_Title.getText().toString());
        assertEquals(View.GONE, scan.BtnImg.getVisibility());
        // The click empties the list at once and shows the scanning title; the box comes back only
        // after idle(0) lets the new scan's result through.
        scan.performClick();
        assertEquals(0, rows(list).getAdapter().getCount());
        assertEquals(app.getString(R.string.scanning), scan.TV_Title.getText().toString());
        idle(0);
        assertEquals(1, rows(list).getAdapter().getCount());
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
    }

    @Test
    public void tappingTheBoxConnectsAndValriTixSyncs() {
        // load_complete is static and may be left true by an earlier test, so it is cleared here
        // for the later wait to see this test's own sync.
        ScalpInfo.load_complete = false;
        DspBox.startService();
        btlistactivity list = open();
        ListView lv = rows(list);
        // Tapping the row must stop scanning, finish the list and broadcast the chosen address on
        // the connect action.
        lv.getAdapter().getView(0, null, lv).performClick();
        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        assertTrue(list.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, since others may have been sent in the same
        // application before the tap.
        Intent connect = sent.get(sent.size() - 1);
        assertEquals("valriTix_broadcastReceiver", connect.getAction());
        assertEquals(DspBox.ADDRESS, connect.getStringExtra("address"));
        // The sync runs through the service's threads rather than the main looper, so the test
        // waits up to 20 s for it.
        assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 20000));
        assertTrue(SendDataCommon.DeviceCorrect);
        // Dropping the link from the box side must clear SendDataCommon.connect within 5 s.
        box.drop();
        assertTrue(DspBox.waitFor(() -> !SendDataCommon.connect, 5000));
    }
}
