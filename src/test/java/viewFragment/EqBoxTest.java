/*
 * Connects the home screen to DspBox and waits up to 60 s for the sync. It then touches EQ band 5
 * of output 1 and checks both the model value and the bytes the box stored for that band.
 */
package viewFragment;

import static org.junit.Assert.assertTrue;
import static viewFragment.EqDelayKit.*;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dsp.hy.R;

import DataStructure.Data;
import Item.EQItem;
import activity.main.homeScreenActivity;
import box.DspBox;
import comon.ScalpInfo;

@RunWith(RobolectricTestRunner.class)
public class EqBoxTest {

    @Test
    public void withTheBoxConnectedAnEqEditReachesTheBox() {
        Context ctx = RuntimeEnvironment.getApplication();
        DspBox box = DspBox.setUp(ctx);
        DspBox.startService();
        homeScreenActivity a = home();
        DspBox.connect(ctx);
        assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete, 60000));

        eqFragment page = page(a, R.id.id_rlyout_3, eqFragment.class);
        EQItem band = page.getView().findViewById(R.id.id_llyout_eq_5);
        touch(band.eq_SeekBar, MotionEvent.ACTION_DOWN, 10, 0);   // band 5 of output 1 to +20 dB
        assertTrue(Data.receive_ouput[0].EQ[4].level == 800);
        // output record: 8 values a band, the level (low, high) at 2..3
        assertTrue(DspBox.waitFor(() -> box.out[0][4 * 8 + 2] + (box.out[0][4 * 8 + 3] << 8) == 800, 5000));
        box.drop();
    }
}
