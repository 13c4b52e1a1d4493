package viewFragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import activity.main.homeScreenActivity;
import box.DspBox;
import comon.Common;

/** Shared set-up for the delay, delay-group, EQ and manual-EQ tests: pages opened by their tab on the home screen. */
public final class EqDelayKit {

    /** Page state the tests lean on that outlives a test (Common's statics); myApplication renews Data. */
    public static void reset() {
        Common.OutputChannel = 0;
        Common.EQ_Num = 0;
        Common.EQ_Type = 0;
        Common.Encrypt = false;
        java.util.Arrays.fill(Common.GroupEncrypt, false);
        java.util.Arrays.fill(Common.ChannelType, 0);
        for (int[] row : Common.GainBuf) java.util.Arrays.fill(row, 600);
    }

    /** The home screen, permissions granted; the screen it starts at once (Bluetooth request or device list) taken. */
    public static homeScreenActivity home() {
        DspBox.grantPermissions(RuntimeEnvironment.getApplication());
        homeScreenActivity a = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        idle();
        shadowOf(a).getNextStartedActivity();
        return a;
    }

    /** Clicks a tab of the home screen and returns the page it shows. */
    public static <T extends Fragment> T page(homeScreenActivity a, int tab, Class<T> cls) {
        tap(a.findViewById(tab));
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) return cls.cast(f);
        }
        throw new AssertionError(cls + " not shown");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The android.app dialog shown under tag, or null. */
    public static DialogFragment dialog(Activity a, String tag) {
        idle();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    public static void tapIn(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }
}
