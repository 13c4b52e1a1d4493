/*
 * Runs the factory reset menu item against a connected DspBox. It has no @Before of its own, so it
 * reuses HomeScreenTest's setUp, connected and menu helpers through a new instance. After the
 * dialog is confirmed, it waits for the connect button to show the disconnected text and then
 * looks through the frames the box received for a system write with channel 0x8F.
 */
package activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import box.DspBox;
import bt.SendDataCommon;
import com.dsp.hy.R;
import comon.ScalpInfo;

/** Factory reset from the menu, with the stand-in box connected (a class of its own: see connected()). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenFactoryTest {

    @Test
    public void factoryResetConfirmReachesTheBoxAndLeavesTheButtonDisconnected() {
        HomeScreenTest home = new HomeScreenTest();
        home.setUp();
        // A one-element array lets connected() hand back the box it creates.
        DspBox[] box = new DspBox[1];
        homeScreenActivity a = home.connected(box);
        home.menu(a, R.id.expect_restory);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("alertDialogFragment");
        // Clicking id_b_save confirms the reset dialog that the menu item opened.
        d.getDialog().findViewById(R.id.id_b_save).performClick();
        Button b = a.findViewById(R.id.id_btn_conected);
        String want = a.getString(R.string.app_disconnected);
        assertTrue(DspBox.waitFor(() -> want.contentEquals(b.getText()), 5000));
        assertFalse(SendDataCommon.connect);
        // reset is ORed over every received frame, so the check passes if any one frame matches,
        // wherever it falls.
        boolean reset = false;
        for (DspBox.Frame f : box[0].received()) {
            reset |= f.is(ScalpInfo.WRITE, ScalpInfo.SYSTEM, 0x8F);
        }
        assertTrue(reset);
    }
}
