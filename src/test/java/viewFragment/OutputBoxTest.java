/*
 * Runs the output page against a connected box: after the first sync, one gain tap on output 4
 * must change the app's data and, within five seconds, the box's own record.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dsp.hy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import DataStructure.Data;
import box.DspBox;
import comon.ScalpInfo;

@RunWith(RobolectricTestRunner.class)
public class OutputBoxTest {

    static int gain(int[] record) {
        // The gain sits little-endian in bytes 250 and 251: 200 and 0 read as 200, 44 and 1 read
        // as 300.
        return record[250] + (record[251] << 8);
    }

    @Test
    public void withTheBoxConnectedAGainEditReachesTheBox() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Cleared so the wait below sees this connection's sync.
        ScalpInfo.load_complete = false;
        DspBox box = DspBox.setUp(ctx);
        box.out[3][250] = 200;
        box.out[3][251] = 0;
        DspBox.startService();
        OutputHost h = new OutputHost();
        DspBox.connect(ctx);
        assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 60000));
        h.tap(h.freq, R.id.id_b_channel10_3);
        assertEquals("20.0", h.text(h.freq, R.id.id_b_output_val));
        h.tap(h.freq, R.id.id_output_val_inc);
        assertEquals(201, Data.receive_ouput[3].gain);
        assertTrue(DspBox.waitFor(() -> gain(box.out[3]) == 201, 5000));
        box.drop();
    }
}
