package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    private static <T extends View> T host(Function<Activity, T> make) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        T view = make.apply(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(480, 120));
        idle(0);
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void longClickButtonRepeatsWhileHeldAndClicksOnRelease() {
        LongClickButton b = host(LongClickButton::new);
        int[] repeats = {0};
        int[] clicks = {0};
        b.setOnClickListener(v -> clicks[0]++);
        b.setLongClickRepeatListener(() -> repeats[0]++, 100);

        touch(b, MotionEvent.ACTION_DOWN, 20);
        idle(ViewConfiguration.getLongPressTimeout() + 350);
        assertTrue("repeats while held: " + repeats[0], repeats[0] >= 3);
        touch(b, MotionEvent.ACTION_UP, 20);
        idle(0);
        int held = repeats[0];
        idle(500);
        assertEquals("stops on release", held, repeats[0]);
        assertEquals("the release ending a hold still clicks", 1, clicks[0]);

        touch(b, MotionEvent.ACTION_DOWN, 20);
        idle(50);
        touch(b, MotionEvent.ACTION_UP, 20);
        idle(500);
        assertEquals("a tap clicks once", 2, clicks[0]);
        assertEquals("a tap does not repeat", held, repeats[0]);
    }

    @Test
    public void switchButtonSettersStayQuietAndTapToggles() {
        SwitchButton s = host(SwitchButton::new);
        List<Boolean> toggles = new ArrayList<>();
        s.setOnToggleChanged(toggles::add);
        s.setToggleOn();
        s.setToggleOff();
        assertTrue(toggles.isEmpty());
        s.performClick();
        s.performClick();
        assertEquals(List.of(true, false), toggles);
    }

    @Test
    public void hpLpSeekBarNeverReportsPastItsStops() {
        HP_LP_SeekBar hp = host(HP_LP_SeekBar::new);
        List<Integer> got = new ArrayList<>();
        hp.setOnHP_LP_Seekbar((bar, progress) -> got.add(progress));
        hp.setMax(240);
        hp.setHP_MaxP(100);
        touch(hp, MotionEvent.ACTION_DOWN, 240);
        touch(hp, MotionEvent.ACTION_MOVE, 470);
        touch(hp, MotionEvent.ACTION_MOVE, -50);
        touch(hp, MotionEvent.ACTION_UP, -50);
        assertEquals(List.of(100, 100, 0), got);

        HP_LP_SeekBar lp = host(HP_LP_SeekBar::new);
        got.clear();
        lp.setOnHP_LP_Seekbar((bar, progress) -> got.add(progress));
        lp.setMax(240);
        lp.setLP_MinP(60);
        touch(lp, MotionEvent.ACTION_DOWN, 0);
        touch(lp, MotionEvent.ACTION_MOVE, 1000);
        assertEquals(List.of(60, 240), got);
    }
}
