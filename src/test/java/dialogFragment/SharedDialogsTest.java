/*
 * Drives two android.app dialog fragments under Robolectric. The factory-reset alert is reached
 * through the home screen's menu popup; the filter-type picker is shown directly on a bare
 * activity. show and tap idle the main looper after each step so the fragment transaction and
 * click handlers have run before anything is asserted. reports collects what the picker's listener
 * receives.
 */
package dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.main.homeScreenActivity;
import box.DspBox;
import bt.SendDataCommon;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> reports = new ArrayList<>();

    private void show(DialogFragment f, Bundle args) {
        f.setArguments(args);
        f.show(activity.getFragmentManager(), "dialog");
        // Idling runs the pending show transaction, so getDialog() returns the dialog afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(DialogFragment f, int id) {
        f.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void factoryResetAlertShowsItsMessageAndReportsToTheHomeScreen() {
        homeScreenActivity home = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        // connect starts true: cancel must leave it true, while save must make it false, so only
        // the confirmed reset clears it.
        SendDataCommon.connect = true;
        alertDialogFragment alert = factoryReset(home);
        assertEquals(home.getString(R.string.Factoty),
                ((TextView) alert.getDialog().findViewById(R.id.id_tv_message)).getText().toString());
        tap(alert, R.id.id_b_cancel);
        assertFalse(alert.isAdded());
        assertTrue(SendDataCommon.connect);

        // The home screen keeps one instance and shows it again with a fresh listener.
        assertSame(alert, factoryReset(home));
        tap(alert, R.id.id_b_save);
        assertFalse(alert.isAdded());
        // Polled for up to 5 s, since the flag is not expected to change within the click itself.
        assertTrue(DspBox.waitFor(() -> !SendDataCommon.connect, 5000));
    }

    private alertDialogFragment factoryReset(homeScreenActivity home) {
        home.findViewById(R.id.id_menu).performClick();
        // The menu button opens a popup whose restore entry brings up the alert. The looper must
        // be idled and pending transactions executed before findFragmentByTag can see it.
        homeScreenActivity.getPopWinShare(home).getContentView().findViewById(R.id.expect_restory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getFragmentManager().executePendingTransactions();
        return (alertDialogFragment) home.getFragmentManager().findFragmentByTag("alertDialogFragment");
    }

    @Test
    public void filterSelectReportsTheTappedType() {
        filterSelectDialogFragment filter = new filterSelectDialogFragment();
        Bundle b = new Bundle();
        // These arguments are expected to title the picker Low Pass Filter. The listener is
        // attached after show; tapping the first filter entry must report type 1 with true and
        // close the dialog.
        b.putInt("ST_DataOPT", 1);
        b.putInt("Data", 2);
        show(filter, b);
        filter.OnSetOnClickDialogListener((type, ok) -> reports.add(type + " " + ok));
        assertEquals(activity.getString(R.string.LowPassFilter),
                ((TextView) filter.getDialog().findViewById(R.id.id_oct_title)).getText().toString());
        tap(filter, R.id.id_filter_1);
        assertEquals(List.of("1 true"), reports);
        assertFalse(filter.isAdded());
    }
}
