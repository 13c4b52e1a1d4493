/*
 * Builds the real home screen with SendDataCommon.connect false, output 1 selected and encryption
 * cleared, then opens its output tab. It keeps the tab fragment and its frequency and mixer child
 * fragments for tests to reach. Each tap or pick ends by draining the main looper, so the next
 * assertion sees the click handled. hold and drag instead feed timed events to one view.
 */
package viewFragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import activity.main.homeScreenActivity;
import bt.SendDataCommon;
import com.dsp.hy.R;
import comon.Common;

/** Opens the output tab on the real home screen, plus tap helpers. */
class OutputHost {
    final homeScreenActivity act;
    outputViewPageFragment page;
    ouputFreqFragment freq;
    ouputMixerFragment mixer;

    OutputHost() {
        // These statics are set before the activity is built, so its first layout reads them.
        SendDataCommon.connect = false;
        Common.OutputChannel = 0;
        Common.Encrypt = false;
        java.util.Arrays.fill(Common.GroupEncrypt, false);
        act = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        idle();
        act.findViewById(R.id.id_rlyout_1).performClick();
        idle();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof outputViewPageFragment) page = (outputViewPageFragment) f;
        }
        // page stays null if no outputViewPageFragment is found, and this line then throws.
        assertFalse(page.isHidden());
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof ouputFreqFragment) freq = (ouputFreqFragment) f;
            if (f instanceof ouputMixerFragment) mixer = (ouputMixerFragment) f;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T v(Fragment f, int id) {
        // The result type is inferred from the caller; a mismatched target type fails with a
        // ClassCastException where the result is assigned.
        return f.getView().findViewById(id);
    }

    void tap(Fragment f, int id) {
        v(f, id).performClick();
        idle();
    }

    String text(Fragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    DialogFragment dialog(String tag) {
        // Dialogs are looked up in the platform fragment manager, not the support one that holds
        // the pages.
        return (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
    }

    /** Opens a dialog from a page button and taps one of its views. */
    void pick(int button, String tag, int choice) {
        tap(freq, button);
        dialog(tag).getView().findViewById(choice).performClick();
        idle();
    }

    /** Holds a repeat button (pressed, then long-pressed) for ms, then lets go. */
    static void hold(View b, long ms) {
        b.setPressed(true);
        b.performLongClick();
        // Advancing the looper clock by ms lets the repeat steps queued after the long press run;
        // the cancel event then ends the repeat.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        long t = SystemClock.uptimeMillis();
        b.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        b.setPressed(false);
        idle();
    }

    /** Drags a bar's thumb from its start to x. */
    static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 5, 0));
        idle();
    }
}
