/*
 * Robolectric tests of launchPageActivity and homeScreenActivity: the timed launch, tab switching,
 * the connect button, the popup menu and its dialogs, the volume and back keys, and the release of
 * the receiver, the service binding and the ValriTix send thread. Most tests build the screen
 * through home() and drive the main looper with idle(). connected() adds DspBox and waits up to 60
 * s for a full sync. HomeScreenFactoryTest also uses the shown-screen, connect and menu helpers.
 */
package activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import DataStructure.Data;
import Valritix.ValriTix;
import activity.btlistactivity;
import activity.launchPageActivity;
import box.DspBox;
import bt.SendDataCommon;
import com.dsp.hy.R;
import comon.ScalpInfo;
import dialogFragment.BlechangeFragment;
import dialogFragment.aboutDialogFragment;
import dialogFragment.alertDialogFragment;
import dialogFragment.audioLinkFragment;
import dialogFragment.bootInputsourceDialogFragment;
import dialogFragment.csssourceSelectDialogfragment;
import dialogFragment.encryptDialogFragment;
import dialogFragment.modechangeDialogFragment;
import dialogFragment.noiseSelectDialogFragment;
import dialogFragment.setInputSourceVolumeDialogFragment;
import dialogFragment.setSrcLevelDialogFragment;
import dialogFragment.set_dynamic_bassDialogfragment;
import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.homePageFragment;
import viewFragment.outputViewPageFragment;
import viewFragment.playerFragment;

/** The app's start and the home screen: launch page, tabs, connect button, menu, keys. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    Application app;
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DspBox.grantPermissions(app);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // SendDataCommon.connect is static, so it is cleared for each test to start disconnected
        // whatever an earlier test left.
        SendDataCommon.connect = false;
    }

    static void idle() {
        // idle() runs only the tasks already due and does not move the clock, unlike the timed
        // idleFor used for the launch page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    homeScreenActivity home() {
        homeScreenActivity a = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        idle();
        return a;
    }

    static Fragment shown(homeScreenActivity a) {
        // Walks every support fragment and asserts that at most one is not hidden; returns null
        // when all of them are hidden.
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("one page at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void launchPageOpensHomeAfterFourSecondsOnTabZero() {
        Activity launch = Robolectric.buildActivity(launchPageActivity.class).setup().get();
        // At 3.9 s no activity may have started yet; 200 ms more passes the 4 s mark, and the home
        // screen intent must then be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(launch).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(homeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // The home screen is built from the launch page's own intent, so whatever it carries
        // reaches the activity.
        homeScreenActivity a = Robolectric.buildActivity(homeScreenActivity.class, next).setup().get();
        idle();
        assertTrue(shown(a) instanceof homePageFragment);
        ImageView icon = a.findViewById(R.id.id_iv_item_img_0);
        // getCreatedFromResId gives the resource the icon was loaded from, which proves tab 0 is
        // drawn as pressed.
        assertEquals(R.mipmap.home_press, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Threads running the ValriTix send loop. */
    static long sendLoops() {
        // Counts live threads whose stack has a run frame in a nested or anonymous class of
        // ValriTix, matched by class-name prefix. The count covers the whole JVM, so callers
        // compare it with a baseline.
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().startsWith("Valritix.ValriTix$") && f.getMethodName().equals("run"))).count();
    }

    @Test
    public void aClosedScreenLetsGoOfItsReceiverAndServiceAndADestroyedServiceEndsItsSendLoop() {
        ActivityController<homeScreenActivity> screen = Robolectric.buildActivity(homeScreenActivity.class).setup();
        idle();
        screen.destroy();
        // After destroy, no receiver may remain for the screen's broadcast action, and its service
        // connection must be among the unbound ones.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("freshen_BroadcastReceiver")).isEmpty());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(screen.get().serviceConnection));

        // The baseline includes send loops left by earlier tests, so only the change made by this
        // service is measured: one more after create, back to the baseline after destroy.
        long loops = sendLoops();
        ServiceController<ValriTix> service = Robolectric.buildService(ValriTix.class).create();
        assertTrue(DspBox.waitFor(() -> sendLoops() == loops + 1, 2000));
        service.destroy();
        assertTrue("the send loop ends", DspBox.waitFor(() -> sendLoops() == loops, 2000));
    }

    @Test
    public void eachTabShowsItsPage() {
        homeScreenActivity a = home();
        // The four arrays are parallel by index: clicking tabs[i] must show pages[i] and load
        // pressed[i] into icons[i]. Home comes last so that a switch back to the first page is
        // also checked.
        int[] tabs = {R.id.id_rlyout_1, R.id.id_rlyout_2, R.id.id_rlyout_3, R.id.id_rlyout_4, R.id.id_rlyout_0};
        Class<?>[] pages = {outputViewPageFragment.class, channelDelayFragment.class, eqFragment.class, playerFragment.class, homePageFragment.class};
        int[] pressed = {R.mipmap.output_press, R.mipmap.delay_press, R.mipmap.eq_press, R.mipmap.music_press, R.mipmap.home_press};
        int[] icons = {R.id.id_iv_item_img_1, R.id.id_iv_item_img_2, R.id.id_iv_item_img_3, R.id.id_iv_item_img_4, R.id.id_iv_item_img_0};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(pages[i], shown(a).getClass());
            assertEquals(pressed[i], shadowOf(((ImageView) a.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void connectButtonAsksForBluetoothThenOpensTheDeviceList() {
        homeScreenActivity a = home();
        // Bluetooth starts off: the granted permissions lead to the request to turn it on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // With the adapter turned on, the same button must open the device list instead of asking
        // again.
        shadowOf(adapter).setEnabled(true);
        a.findViewById(R.id.id_btn_conected).performClick();
        idle();
        assertEquals(btlistactivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** One connected test a class: the service's send thread outlives its test. */
    homeScreenActivity connected(DspBox[] box) {
        // The box is stored in box[0] so callers can inspect the frames it received afterwards.
        box[0] = DspBox.setUp(app);
        DspBox.startService();
        homeScreenActivity a = home();
        // Takes the pending Bluetooth enable request off the queue so it is not mistaken for a
        // later start.
        shadowOf(a).getNextStartedActivity();
        DspBox.connect(app);
        Button b = a.findViewById(R.id.id_btn_conected);
        String want = a.getString(R.string.app_connected);
        // Both the sync flag and the button text must hold together; up to 60 s is allowed because
        // the sync runs on the service's threads.
        assertTrue(DspBox.waitFor(() -> ScalpInfo.load_complete && want.contentEquals(b.getText()), 60000));
        return a;
    }

    @Test
    public void connectedButtonDisconnects() {
        homeScreenActivity a = connected(new DspBox[1]);
        Button b = a.findViewById(R.id.id_btn_conected);
        // Clicking while connected must disconnect: the flag clears, the text changes to
        // disconnected and no sends stay queued.
        b.performClick();
        idle();
        assertFalse(SendDataCommon.connect);
        assertEquals(a.getString(R.string.app_disconnected), b.getText().toString());
        assertTrue(SendDataCommon.sendList.isEmpty());
    }

    /**
     * Opens the popup with the menu button and clicks item inside it. It then flushes the platform
     * FragmentManager so that any dialog the item shows exists before the caller looks, and it
     * requires the popup to have closed.
     */
    void menu(homeScreenActivity a, int item) {
        a.findViewById(R.id.id_menu).performClick();
        idle();
        View content = homeScreenActivity.getPopWinShare(a).getContentView();
        assertTrue(homeScreenActivity.getPopWinShare(a).isShowing());
        content.findViewById(item).performClick();
        idle();
        a.getFragmentManager().executePendingTransactions();
        assertFalse(homeScreenActivity.getPopWinShare(a).isShowing());
    }

    @Test
    public void eachMenuItemOpensItsDialog() {
        homeScreenActivity a = home();
        // items and dialogs are parallel, so the item at index i must show an instance of
        // dialogs[i]; the index also names the failing item in the assert message.
        int[] items = {R.id.expect_restory, R.id.expect_main_src, R.id.expect_notise, R.id.expect_boot, R.id.expect_css,
                R.id.expect_mode_sel, R.id.expect_encrypt, R.id.expect_dynamic_bass, R.id.expect_audio_link,
                R.id.expect_ble_change, R.id.expect_inputsource_volume, R.id.expect_About};
        Class<?>[] dialogs = {alertDialogFragment.class, setSrcLevelDialogFragment.class, noiseSelectDialogFragment.class,
                bootInputsourceDialogFragment.class, csssourceSelectDialogfragment.class, modechangeDialogFragment.class,
                encryptDialogFragment.class, set_dynamic_bassDialogfragment.class, audioLinkFragment.class,
                BlechangeFragment.class, setInputSourceVolumeDialogFragment.class, aboutDialogFragment.class};
        for (int i = 0; i < items.length; i++) {
            menu(a, items[i]);
            DialogFragment open = null;
            // The showing DialogFragment is taken from the platform manager. The previous one is
            // dismissed and flushed at the end of each pass, so only the new dialog should still
            // be showing.
            for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    open = (DialogFragment) f;
                }
            }
            assertNotNull("menu item " + i, open);
            assertEquals(dialogs[i], open.getClass());
            open.dismiss();
            a.getFragmentManager().executePendingTransactions();
        }
    }

    @Test
    public void volumeKeysStayWithinTheRange() {
        homeScreenActivity a = home();
        // Three presses up from 131 must end at 132, and three presses down from 1 must end at 0,
        // so both ends of the range stop the value.
        Data.receive_sys.main_vol = 131;
        for (int i = 0; i < 3; i++) {
            a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(132, Data.receive_sys.main_vol);
        Data.receive_sys.main_vol = 1;
        for (int i = 0; i < 3; i++) {
            a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(0, Data.receive_sys.main_vol);
    }

    @Test
    public void backOnceAsksForAnotherPressAndStays() {
        homeScreenActivity a = home();
        // The first back press is consumed (returns true), a toast asks for another press and the
        // activity keeps running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(a.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
