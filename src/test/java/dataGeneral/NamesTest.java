/*
 * Runs under Robolectric so the app's string resources load. Checks that every speaker type from 0
 * to 28 maps to a non-empty output name, and that the mixer, effect and input-source title arrays
 * in Common are filled from resources.
 */
package dataGeneral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import comon.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The names the app shows come from the app's resources under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class NamesTest {

    @Test
    public void speakerSourceAndMixerNamesResolve() {
        Context c = RuntimeEnvironment.getApplication();
        for (int t = 0; t <= 28; t++) {
            assertFalse(ManageUtil.GetOutputName(c, t).isEmpty());
        }
        assertEquals("FL Tweeter", ManageUtil.GetOutputName(c, 1));
        // These setters fill Common's static arrays, which the asserts below read.
        CommonUtil.setMixerName1(c);
        CommonUtil.setEffectTitle(c);
        CommonUtil.setInputSourceValTitle(c);
        assertEquals("IN1", Common.mixerName[0]);
        assertEquals("USB DAC", Common.effectTitle[6]);
        assertEquals("Player", Common.inputSourceValTitle[4]);
    }
}
