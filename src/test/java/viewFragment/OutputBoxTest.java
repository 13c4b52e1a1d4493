package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dsp.hy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import DataStructure.Data;
import box.DspBox;
import comon.ScalpInfo;
import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

/**
 * ValriTix's send thread never ends, and statics outlive a test class in its sandbox, so a second
 * session in the same sandbox as dataGeneral.LinkTest would run two send threads. The graphics
 * mode only gives this test a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutputBoxTest {

    static int gain(int[] record) {
        return record[250] + (record[251] << 8);
    }

    @Test
    public void withTheBoxConnectedAGainEditReachesTheBox() {
        Context ctx = RuntimeEnvironment.getApplication();
        OutputHost.initApp(ctx);
        DataProcess.setContent(ctx);
        ReceiveData.setContent(ctx);
        ScalpInfo.load_complete = false;
        DspBox box = DspBox.setUp(ctx);
        box.out[3][250] = 200;
        box.out[3][251] = 0;
        DspBox.startService();
        DspBox.connect(ctx);
        assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 20000));

        OutputHost h = new OutputHost(false);
        h.tap(h.freq, R.id.id_b_channel10_3);
        assertEquals("20.0", h.text(h.freq, R.id.id_b_output_val));
        h.tap(h.freq, R.id.id_output_val_inc);
        assertEquals(201, Data.receive_ouput[3].gain);
        assertTrue(DspBox.waitFor(() -> gain(box.out[3]) == 201, 5000));
        box.drop();
    }
}
