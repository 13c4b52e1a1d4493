/*
 * Robolectric tests of the EQ tab: a band's bar and its frequency, Q and gain dialogs, the bypass,
 * restore and reset buttons behind a confirm dialog, and the curve view. Each test builds the
 * activity, opens the tab through id_rlyout_3, acts with the EqDelayKit helpers and reads
 * Data.receive_ouput directly. setUp puts outputs 0 and 2 in one link group, so edits on output 0
 * are checked on output 2 too, while output 1 must keep its value.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static viewFragment.EqDelayKit.*;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dsp.hy.R;

import DataStructure.Data;
import DataStructure.Output_Data;
import Item.EQItem;
import activity.main.homeScreenActivity;
import comon.Common;
import dataGeneral.ManageUtil;
import tool.EQLine;

@RunWith(RobolectricTestRunner.class)
public class EqPagesTest {

    @Before
    public void setUp() {
        reset();
        Data.receive_ouput[0].link_Type = 0;   // outputs 1 and 3 in one link group
        Data.receive_ouput[2].link_Type = 0;
        // Saved before any test builds the activity, so the page opens with the link already in
        // place.
        ManageUtil.SaveAllOutputData();
    }

    /**
     * getDialog() is null until the fragment has created its dialog, so call this only on a dialog
     * that dialog() found shown.
     */
    private static String alertMessage(DialogFragment d) {
        return text(d.getDialog().getWindow().getDecorView(), R.id.id_tv_message);
    }

    @Test
    public void bandBarsAndDialogWriteTheBandAndCopyToALinkedOutput() {
        homeScreenActivity a = home();
        eqFragment page = page(a, R.id.id_rlyout_3, eqFragment.class);
        EQItem band = page.getView().findViewById(R.id.id_llyout_eq_5);
        Output_Data o = Data.receive_ouput[0], linked = Data.receive_ouput[2], other = Data.receive_ouput[1];
        int f = o.EQ[4].freq, bw = o.EQ[4].bw, otherLevel = other.EQ[4].level;

        touch(band.eq_SeekBar, MotionEvent.ACTION_DOWN, 10, 0);   // top of the bar: +20 dB
        assertEquals(800, o.EQ[4].level);
        assertEquals(800, linked.EQ[4].level);
        assertEquals(otherLevel, other.EQ[4].level);
        // The label is formatted from level minus 400: 800 shows setEQGain(400), and the minus
        // step below, to 799, shows setEQGain(399).
        assertEquals(ManageUtil.setEQGain(400), band.B_Gain.getText().toString());

        tap(band.B_Freq);
        DialogFragment d = dialog(a, "setEQDialogFragment");
        assertEquals(a.getString(R.string.SetFreq), text(d.getDialog().getWindow().getDecorView(), R.id.id_tv_eq_num));
        // A step writes at once, before the dialog is confirmed, to output 0 and its linked
        // output; confirming then only closes the dialog.
        tapIn(d, R.id.id_btn_inc);
        assertEquals(f + 1, o.EQ[4].freq);
        assertEquals(f + 1, linked.EQ[4].freq);
        assertEquals((f + 1) + "Hz", band.B_Freq.getText().toString());
        tapIn(d, R.id.id_btn_sure);
        assertFalse(d.isAdded());

        tap(band.B_BW);
        d = dialog(a, "setEQFreqBWGainDialogFragment");
        tapIn(d, R.id.id_btn_sub);   // the Q bar runs inverted: "-" widens the band
        assertEquals(bw + 1, o.EQ[4].bw);
        assertEquals(bw + 1, linked.EQ[4].bw);
        assertEquals(ManageUtil.setEQBW(bw + 1), band.B_BW.getText().toString());
        tapIn(d, R.id.id_btn_sure);

        tap(band.B_Gain);
        d = dialog(a, "setEQFreqBWGainDialogFragment");
        tapIn(d, R.id.id_btn_sub);
        assertEquals(799, o.EQ[4].level);
        assertEquals(799, linked.EQ[4].level);
        assertEquals(ManageUtil.setEQGain(399), band.B_Gain.getText().toString());
    }

    @Test
    public void resetAndBypassRecoverGoThroughTheConfirmDialog() {
        Data.receive_ouput[0].EQ[3].level = 700;
        Data.receive_ouput[0].EQ[7].level = 500;
        Data.receive_ouput[2].EQ[3].level = 650;
        int def3 = Data.default_ouput[0].EQ[3].level;
        homeScreenActivity a = home();
        eqFragment page = page(a, R.id.id_rlyout_3, eqFragment.class);
        View v = page.getView();
        assertEquals(a.getString(R.string.Bypass_EQ), text(v, R.id.id_b_eq_recover));

        tap(v, R.id.id_b_eq_recover);
        DialogFragment d = dialog(a, "alertDialogFragment");
        assertEquals(a.getString(R.string.ByPassEQ), alertMessage(d));
        tapIn(d, R.id.id_b_save);
        // Confirmed bypass sets each of the 31 bands of output 0 to 600; restore then brings back
        // the 700 and 500 set before the activity was built.
        for (int i = 0; i < 31; i++) assertEquals(600, Data.receive_ouput[0].EQ[i].level);
        assertEquals(a.getString(R.string.Restore_EQ), text(v, R.id.id_b_eq_recover));

        tap(v, R.id.id_b_eq_recover);
        d = dialog(a, "alertDialogFragment");
        assertEquals(a.getString(R.string.RecoverEQ), alertMessage(d));
        tapIn(d, R.id.id_b_save);
        assertEquals(700, Data.receive_ouput[0].EQ[3].level);
        assertEquals(500, Data.receive_ouput[0].EQ[7].level);

        tap(v, R.id.id_b_eq_reset);
        d = dialog(a, "alertDialogFragment");
        assertEquals(a.getString(R.string.Reset_EQ), alertMessage(d));
        tapIn(d, R.id.id_b_cancel);
        assertEquals(700, Data.receive_ouput[0].EQ[3].level);
        tap(v, R.id.id_b_eq_reset);
        tapIn(dialog(a, "alertDialogFragment"), R.id.id_b_save);
        // Confirmed reset writes the default to output 0 and, through the link group, to output 2,
        // whose band 3 held 650.
        assertEquals(def3, Data.receive_ouput[0].EQ[3].level);
        assertEquals("reset reaches the linked output", def3, Data.receive_ouput[2].EQ[3].level);

        // a locked preset shows the default bands, gains formatted as gains
        Data.default_ouput[0].EQ[0].level = 650;
        Common.GroupEncrypt[Data.receive_sys.SEffect] = true;
        page.FlashPageUI();
        EQItem band1 = v.findViewById(R.id.id_llyout_eq_1);
        // While the preset in SEffect is locked, band 1 shows default_ouput's 650 rather than the
        // live level, so its label is setEQGain(650 - 400).
        assertEquals(ManageUtil.setEQGain(250), band1.B_Gain.getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_btn_encrypt).getVisibility());
        // so does the device password while the preset is not locked
        Common.GroupEncrypt[Data.receive_sys.SEffect] = false;
        Common.Encrypt = true;
        page.FlashPageUI();
        assertEquals(1, Common.EncryptId);
        assertEquals(ManageUtil.setEQGain(250), band1.B_Gain.getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_btn_encrypt).getVisibility());
    }

    /** Records the points of every path drawn. */
    static List<float[]> drawnPaths(View view) {
        List<float[]> paths = new ArrayList<>();
        Canvas c = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Path.approximate gives (fraction, x, y) triples within 0.5 px; other draw calls
                // still reach the bitmap but are not recorded.
                paths.add(path.approximate(0.5f));
            }
        };
        view.draw(c);
        return paths;
    }

    /** Top-most point (x, y) of the curve, i.e. its highest gain. */
    static float[] peak(View line) {
        // Only the first path is read, so the curve must be the first path the view draws.
        float[] p = drawnPaths(line).get(0);
        float[] best = {0, Float.MAX_VALUE};
        for (int i = 0; i + 2 < p.length; i += 3) {
            // Screen y grows downward, so the smallest y is the highest gain: points (10, 40) and
            // (30, 5) give (30, 5).
            if (p[i + 2] < best[1]) best = new float[]{p[i + 1], p[i + 2]};
        }
        return best;
    }

    @Test
    public void eqLineDrawsTheChosenOutputsCurve() {
        eqFragment page = page(home(), R.id.id_rlyout_3, eqFragment.class);
        View v = page.getView();
        EQLine line = v.findViewById(R.id.id_eq_eqfilter_page);
        float h = line.getHeight(), w = line.getWidth();
        assertEquals("flat output: flat line in the middle", h / 2, peak(line)[1], 1);

        EQItem band = v.findViewById(R.id.id_llyout_eq_16);
        touch(band.eq_SeekBar, MotionEvent.ACTION_DOWN, 10, 0);   // +20 dB
        float[] top = peak(line);
        assertEquals(0, top[1], 1);
        // The x axis spans three decades from 20 Hz: x = w·log10(f/20)/3, so 200 Hz lands at w/3
        // and 2 kHz at 2w/3, checked within w/60.
        double x = w * Math.log10(Data.receive_ouput[0].EQ[15].freq / 20.0) / 3;
        assertEquals(x, top[0], w / 60);

        // This channel button switches the line to an output whose band 16 was never raised, so
        // the peak is back at mid height.
        tap(v, R.id.id_b_channel10_1);
        assertEquals("another output's curve", h / 2, peak(line)[1], 1);
    }
}
