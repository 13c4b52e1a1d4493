/*
 * Exercises the app's custom widgets under Robolectric, each hosted alone in a bare activity at
 * 480 by 120 px by host. Synthetic MotionEvents go straight to dispatchTouchEvent or
 * onInterceptTouchEvent. idle advances the main looper clock so timed callbacks such as long-press
 * repeats run. fillEnd reads back what was drawn by recording the rectangles handed to a Canvas
 * subclass, and fingers builds multi-pointer events.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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

import com.dsp.hy.R;

@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    private static <T extends View> T host(Function<Activity, T> make) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        T view = make.apply(activity);
        // The seek-bar tests' touch positions and expected fill ends depend on this fixed 480 by
        // 120 px size; idle(0) lets the first layout pass run.
        activity.setContentView(view, new FrameLayout.LayoutParams(480, 120));
        idle(0);
        return view;
    }

    private static void idle(long ms) {
        // idleFor runs tasks due within ms; idle() then drains whatever they posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x) {
        // Down time and event time are both now; y is fixed at 20, inside the 120 px height.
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
        // Waiting 350 ms past the long-press timeout must yield at least three repeats. After
        // release the count must freeze, and the release still counts as one click.
        idle(ViewConfiguration.getLongPressTimeout() + 350);
        assertTrue("repeats while held: " + repeats[0], repeats[0] >= 3);
        touch(b, MotionEvent.ACTION_UP, 20);
        idle(0);
        int held = repeats[0];
        idle(500);
        assertEquals("stops on release", held, repeats[0]);
        assertEquals("the release ending a hold still clicks", 1, clicks[0]);

        touch(b, MotionEvent.ACTION_DOWN, 20);
        // A 50 ms press is well under the long-press timeout, so it must click without any repeat.
        idle(50);
        touch(b, MotionEvent.ACTION_UP, 20);
        idle(500);
        assertEquals("a tap clicks once", 2, clicks[0]);
        assertEquals("a tap does not repeat", held, repeats[0]);
    }

    @Test
    public void seekBarMadeInCodeDragsToTheFingersProgress() {
        HorizontalProgressSeekBar bar = host(HorizontalProgressSeekBar::new);
        bar.setProgressMax(60);
        float thumb = bar.getContext().getDrawable(R.drawable.views_seekbar_thumb).getIntrinsicWidth();
        // The down lands one thumb width in. The move goes to half a thumb plus half the track,
        // where the track is the 480 px width minus a thumb on each side, and that must read as 30
        // of 60.
        touch(bar, MotionEvent.ACTION_DOWN, thumb);
        touch(bar, MotionEvent.ACTION_MOVE, thumb / 2 + (480 - 2 * thumb) / 2);
        assertEquals(30, bar.getProgress());
    }

    /** The right end of the fill the music bar draws (its second rounded rectangle). */
    private static float fillEnd(MusicSeekBar bar) {
        List<RectF> rects = new ArrayList<>();
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
                // The RectF is copied because the caller may pass the same object to later draws.
                rects.add(new RectF(r));
            }
        });
        return rects.get(1).right;
    }

    @Test
    public void musicBarFillsToAProgressSetBeforeLayoutAndAfterAResize() {
        // Progress is set before the view has any size. 15 of 60 must then end the fill at a
        // quarter of the width: 120 of 480 px, and 60 of 240 px after the resize, each within 1
        // px.
        MusicSeekBar bar = host(activity -> {
            MusicSeekBar b = new MusicSeekBar(activity);
            b.setProgressMax(60);
            b.setProgress(15);
            return b;
        });
        assertEquals(120, fillEnd(bar), 1);
        bar.setLayoutParams(new FrameLayout.LayoutParams(240, 120));
        idle(0);
        assertEquals(60, fillEnd(bar), 1);
    }

    /** A touch event with one pointer for each id. */
    private static MotionEvent fingers(int action, int... ids) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            // Pointers sit 50 px apart from x 100 at y 60.
            coords[i].x = 100 + 50 * i;
            coords[i].y = 60;
        }
        long t = SystemClock.uptimeMillis();
        // The long obtain form takes the pointer count, properties and coordinates. After them
        // come metaState and buttonState 0, x and y precision 1, and deviceId, edgeFlags, source
        // and flags 0.
        return MotionEvent.obtain(t, t, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void drawerLayoutFollowsTheSecondFingerAfterTheFirstLifts() {
        CustomDrawerLayout drawer = host(CustomDrawerLayout::new);
        drawer.onInterceptTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0));
        // Finger id 1 goes down at pointer index 1, encoded in the action's index bits. Finger 0
        // then lifts at index 0, so the final move carries only pointer 1 and must not be
        // intercepted.
        drawer.onInterceptTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1));
        drawer.onInterceptTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 0, 1));
        assertFalse(drawer.onInterceptTouchEvent(fingers(MotionEvent.ACTION_MOVE, 1)));
    }

    @Test
    public void switchButtonSettersStayQuietAndTapToggles() {
        SwitchButton s = host(SwitchButton::new);
        List<Boolean> toggles = new ArrayList<>();
        s.setOnToggleChanged(toggles::add);
        // The setters change state without calling the listener; only performClick reports, giving
        // true then false.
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
        // With max 240 and HP_MaxP 100, the four events (down at 240 px, moves to 470 and -50 px,
        // release) must give exactly three reports, none above 100 or below 0.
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
        // LP_MinP 60 is the low-pass handle's lower stop: touching at 0 reports 60, and moving
        // past the end reports the max 240.
        touch(lp, MotionEvent.ACTION_DOWN, 0);
        touch(lp, MotionEvent.ACTION_MOVE, 1000);
        assertEquals(List.of(60, 240), got);
    }
}
