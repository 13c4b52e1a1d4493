package viewFragment;

import static org.junit.Assert.assertTrue;
import static viewFragment.EqDelayKit.*;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dsp.hy.R;

import DataStructure.Data;
import Item.EQItem;
import box.DspBox;
import comon.ScalpInfo;
import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

/**
 * ValriTix's send thread never ends and statics outlive a test class in its sandbox, so this
 * session must not share a sandbox with dataGeneral.LinkTest or OutputBoxTest. The extra
 * instrumented package (none exists by that name) only gives this test a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "issue7.eqbox")
public class EqBoxTest {

    @Test
    public void withTheBoxConnectedAnEqEditReachesTheBox() {
        Context ctx = RuntimeEnvironment.getApplication();
        initApp(ctx);
        DataProcess.setContent(ctx);
        ReceiveData.setContent(ctx);
        ScalpInfo.load_complete = false;
        DspBox box = DspBox.setUp(ctx);
        DspBox.startService();
        DspBox.connect(ctx);
        assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 20000));

        eqFragment page = new eqFragment();
        host(page);
        EQItem band = page.getView().findViewById(R.id.id_llyout_eq_5);
        touch(band.eq_SeekBar, MotionEvent.ACTION_DOWN, 10, 0);   // band 5 of output 1 to +20 dB
        assertTrue(Data.receive_ouput[0].EQ[4].level == 800);
        // output record: 8 values a band, the level (low, high) at 2..3
        assertTrue(DspBox.waitFor(() -> box.out[0][4 * 8 + 2] + (box.out[0][4 * 8 + 3] << 8) == 800, 5000));
        box.drop();
    }
}
