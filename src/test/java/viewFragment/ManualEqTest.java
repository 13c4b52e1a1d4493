/*
 * Drives the manual EQ screen the way a user reaches it, through the home screen's EQ tab, with
 * outputs 1 and 3 linked. The first test drags one band on the graph. It then checks that four
 * things agree: the graph's own mapping of the touch point, the stored band, the band's buttons
 * and the drawn summed response. After that it steps the level and moves the finger across. The
 * second test sets the high- and low-pass filters through their dialogs, checks that the linked
 * output copies type and slope, and compares the drawn filter curves. The helpers tap, touch,
 * text, dialog and tapIn come from EqDelayKit.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static dataGeneral.ModelRulesTest.at;
import static viewFragment.EqDelayKit.*;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dsp.hy.R;

import DataStructure.Data;
import DataStructure.Output_Data;
import Item.ManualEQItem;
import Item.ManualFreqEQItem;
import activity.manualEQActivity;
import comon.EQflag;
import dataGeneral.ManageUtil;
import tool.Manual_EQ;

/** Phone-like density so the graph is as tall as the drag maths expects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ManualEqTest {

    private manualEQActivity screen;

    @Before
    public void setUp() {
        reset();
        Data.receive_ouput[0].link_Type = 0;   // outputs 1 and 3 linked
        Data.receive_ouput[2].link_Type = 0;
        // Takes the snapshot of all outputs after the link change, since linked edits step from
        // it.
        ManageUtil.SaveAllOutputData();
        tap(page(home(), R.id.id_rlyout_3, eqFragment.class).getView(), R.id.id_b_hor_eq);
        // The horizontal-EQ button starts a new activity; its Intent is read back from the
        // application shadow and used to build manualEQActivity, so whatever extras it carries
        // reach the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(manualEQActivity.class, started).setup().get();
        idle();
    }

    @Test
    public void dragMovesTheChosenBandAndTheGraphDrawsIt() {
        Output_Data o = Data.receive_ouput[0];
        ManualEQItem band3 = screen.findViewById(R.id.id_bw_3);
        Manual_EQ graph = screen.findViewById(R.id.id_manual_eq);
        int otherLevel = o.EQ[5].level;
        // Tapping band 3's level button puts its gain in the shared value box; the stored level
        // sits 400 above the value GetGain formats, as the assertion reads EQ[2].
        tap(band3.btn_level);
        assertEquals(ManageUtil.GetGain(o.EQ[2].level - 400), text(screen.getWindow().getDecorView(), R.id.id_text_data));

        touch(graph, MotionEvent.ACTION_DOWN, 370, 400);
        touch(graph, MotionEvent.ACTION_MOVE, 370, 400);
        // setLevel returns the graph's own mapping of that point as {level, index into FREQ241},
        // so the expectations below come from the graph rather than from hard-coded numbers.
        int[] at = graph.setLevel(400, 370);
        // Guards the peak check below: a returned level of 200 would give an expected response of
        // 0, which a flat curve would also meet.
        assertNotEquals(200, at[0]);
        assertEquals(at[0] + 400, o.EQ[2].level);
        assertEquals((int) EQflag.FREQ241[at[1]], o.EQ[2].freq);
        assertEquals(otherLevel, o.EQ[5].level);
        assertEquals(ManageUtil.GetGain(at[0]), band3.btn_level.getText().toString());
        assertEquals(o.EQ[2].freq + "Hz", band3.btn_freq.getText().toString());
        // drawnPaths runs before totalResponse is read; the check below expects (level − 200) / 10
        // at the band's index, so a returned level of 260 gives 6.0, within 0.3.
        EqPagesTest.drawnPaths(graph);
        // the graph's summed curve peaks at the band's gain, at the band's frequency
        assertEquals((at[0] - 200) / 10.0, graph.totalResponse[at[1]], 0.3);

        tap(screen.findViewById(R.id.id_up));
        // One tap on up adds a single step: 400 + at[0] becomes 401 + at[0].
        assertEquals(at[0] + 401, o.EQ[2].level);

        // the frequency follows the finger across the graph, short of the top at three quarters
        touch(graph, MotionEvent.ACTION_MOVE, graph.getWidth() * 0.75f, 400);
        // The bounds leave slack on either side instead of pinning one table index.
        assertTrue("at 3/4: " + o.EQ[2].freq, o.EQ[2].freq > EQflag.FREQ241[150] && o.EQ[2].freq < EQflag.FREQ241[225]);
    }

    @Test
    public void hpAndLpButtonsSetTheFiltersAndLinkedOutputsFollow() {
        Output_Data o = Data.receive_ouput[0], linked = Data.receive_ouput[2];
        ManualFreqEQItem hp = screen.findViewById(R.id.high_freq), lp = screen.findViewById(R.id.low_freq);
        int lFreq = linked.l_freq;
        // Zeroing filters and slopes on both outputs, with the low-pass slope at 1, makes every
        // value asserted below a change the dialogs must have written.
        o.h_filter = linked.h_filter = o.h_level = linked.h_level = o.l_filter = linked.l_filter = 0;
        o.l_level = linked.l_level = 1;

        tap(hp.btn_filter);
        tapIn(dialog(screen, "filterDialog"), R.id.id_filter_2);
        tap(hp.btn_oct);
        // Slope options store one less than their number (option 4 gives h_level 3, option 6 gives
        // l_level 5); filter options store their own number.
        tapIn(dialog(screen, "oct_selectDialogFragment"), R.id.id_oct_4);
        tap(lp.btn_filter);
        tapIn(dialog(screen, "filterDialog"), R.id.id_filter_1);
        tap(lp.btn_oct);
        tapIn(dialog(screen, "oct_selectDialogFragment"), R.id.id_oct_6);

        assertEquals(2, o.h_filter);
        assertEquals(3, o.h_level);
        assertEquals(1, o.l_filter);
        assertEquals(5, o.l_level);
        assertEquals(2, linked.h_filter);
        assertEquals(3, linked.h_level);
        assertEquals(1, linked.l_filter);
        assertEquals("the low-pass slope reaches the linked output", 5, linked.l_level);
        // Only filter type and slope reach the linked output; its low-pass frequency stays as read
        // before the picks.
        assertEquals(lFreq, linked.l_freq);
        assertEquals(screen.getString(R.string.FilterBW), hp.btn_filter.getText().toString());
        assertEquals(screen.getString(R.string.Otc24dB), hp.btn_oct.getText().toString());
        assertEquals(screen.getString(R.string.FilterB), lp.btn_filter.getText().toString());
        assertEquals(screen.getString(R.string.Otc36dB), lp.btn_oct.getText().toString());

        // an active high-pass shows in the graph: far below the cut-off the curve drops
        o.h_freq = 1000;
        // h_freq is set straight in the data; tapping its button makes the page use it, and, as
        // the down press then shows, selects it for the up/down buttons.
        tap(hp.btn_freq);
        Manual_EQ graph = screen.findViewById(R.id.id_manual_eq);
        EqPagesTest.drawnPaths(graph);
        // With the high-pass at 1000, the first point of the summed curve must lie below -40.
        assertTrue(graph.totalResponse[0] < -40);
        tap(screen.findViewById(R.id.id_down));
        assertEquals(999, o.h_freq);

        // a Bessel low-pass falls as steeply as a Bessel high-pass of the same slope
        o.h_filter = 1;
        o.h_level = 4;
        o.l_level = 4;
        o.h_freq = o.l_freq = 1000;
        tap(hp.btn_freq);
        // Same type, slope 4 and a shared 1000 cut-off on both filters; 125/250 and 8000/4000 lie
        // three and two octaves below and above it, so each difference spans one octave at a
        // matching distance and must agree within 2.5.
        assertEquals(graph.hpfResponse[at(250)] - graph.hpfResponse[at(125)],
                graph.lpfResponse[at(4000)] - graph.lpfResponse[at(8000)], 2.5);
    }
}
