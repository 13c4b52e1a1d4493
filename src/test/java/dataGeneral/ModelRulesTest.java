/*
 * Checks the model's rules without a screen. setUp rebuilds Data's static output records and
 * resets the selected output, so each test starts fresh. Each test then sets fields on
 * Data.receive_ouput or Common, calls one rule in CommonUtil, ManageUtil or EQAlgorithmUtil, and
 * reads the result back from the same shared static state. The helper at() maps a frequency in
 * hertz to the index of the 241-point display table that the filter curves are sampled on.
 */
package dataGeneral;

import static org.junit.Assert.assertEquals;

import DataStructure.Data;
import comon.Common;
import comon.EQflag;
import mac.Mac_hy;

import org.junit.Before;
import org.junit.Test;

/** The model's rules that need no screen: defaults, output links, delay units, crossovers. */
public class ModelRulesTest {

    @Before
    public void setUp() {
        // The instance is discarded; the call is made for what the constructor does to Data's
        // static records, which every test here reads.
        new Data();
        // The tests treat OutputChannel as the output whose change DataLink spreads, so it starts
        // at output 0.
        Common.OutputChannel = 0;
    }

    @Test
    public void initDefaultFillsOutputsFromMacWithTheirTypesPresets() {
        Data.receive_sys.out1_spk_type = 1;   // FL tweeter
        Data.receive_sys.out2_spk_type = 24;  // subwoofer
        // FillChannelType runs before initDefault so the speaker types just set become the channel
        // types that pick each output's preset: output 0 gets the tweeter crossover (3000 Hz,
        // level 8) and output 1 the subwoofer one (20 to 60 Hz).
        CommonUtil.FillChannelType();
        CommonUtil.initDefault();
        int[] m = Mac_hy.hy_Output1_data;
        for (int ch = 0; ch < 10; ch++) {
            // Mac_hy stores 16-bit values low byte first, so bytes 8 and 9 of the first output
            // record give band 1's frequency, which each of the 10 outputs is expected to share.
            assertEquals(m[8] + m[9] * 256, Data.receive_ouput[ch].EQ[1].freq);
            // Band 30 of the working set is expected to match both the default and the bypass
            // sets.
            assertEquals(Data.receive_ouput[ch].EQ[30].level, Data.default_ouput[ch].EQ[30].level);
            assertEquals(Data.receive_ouput[ch].EQ[30].bw, Data.bypass_ouput[ch].EQ[30].bw);
        }
        assertEquals(3000, Data.receive_ouput[0].h_freq);
        assertEquals(8, Data.receive_ouput[0].l_level);
        assertEquals(100, Data.receive_ouput[0].IN1_Vol);
        assertEquals(0, Data.receive_ouput[0].IN2_Vol);
        assertEquals(20, Data.receive_ouput[1].h_freq);
        assertEquals(60, Data.receive_ouput[1].l_freq);
        assertEquals(66, Data.receive_sys.main_vol);
    }

    /** The index of the display frequency nearest f. */
    public static int at(double f) {
        int best = 0;
        // Only a strictly smaller distance replaces best, so on a tie the lower index wins.
        for (int i = 0; i < 241; i++) {
            if (Math.abs(EQflag.FREQ241[i] - f) < Math.abs(EQflag.FREQ241[best] - f)) best = i;
        }
        return best;
    }

    @Test
    public void besselLowPassFallsAsSteeplyAsTheHighPassOfTheSameSlope() {
        // Each slope gets a fresh Output_Data so no setting carries over between runs.
        for (int slope = 4; slope <= 7; slope++) {
            DataStructure.Output_Data o = new DataStructure.Output_Data();
            o.h_filter = o.l_filter = 1;   // Bessel
            o.h_level = o.l_level = slope;
            o.h_freq = o.l_freq = 1000;
            // Both filters cut at 1000 Hz, so the high-pass is measured two to three octaves below
            // it and the low-pass two to three octaves above it. The two drops in dB must agree
            // within 2.5.
            double[] hp = EQAlgorithmUtil.UpdateHPF(o), lp = EQAlgorithmUtil.UpdateLPF(o);
            // one octave further out on each side: 250 to 125 Hz, 4 to 8 kHz
            assertEquals("slope " + slope, hp[at(250)] - hp[at(125)], lp[at(4000)] - lp[at(8000)], 2.5);
        }
    }

    @Test
    public void dataLinkMovesOnlyTheSameGroupAndClamps() {
        // Outputs 0 and 1 share link group 0; output 2 is in group 1 and must not follow.
        Data.receive_ouput[0].link_Type = 0;
        Data.receive_ouput[1].link_Type = 0;
        Data.receive_ouput[2].link_Type = 1;
        Data.receive_ouput[0].gain = 300;
        Data.receive_ouput[1].gain = 590;
        Data.receive_ouput[2].gain = 100;
        // The saved copy is what each DataLink call diffs against. The first call sees +20 on
        // output 0 and moves output 1 from 590 to 610, clamped to 600. The second sees 320 to 310,
        // a -10 step, so output 1 ends at 590. That shows the first call renewed the reference.
        ManageUtil.SaveAllOutputData();
        Data.receive_ouput[0].gain = 320;
        ManageUtil.DataLink(7);
        assertEquals(600, Data.receive_ouput[1].gain);
        assertEquals(100, Data.receive_ouput[2].gain);
        Data.receive_ouput[0].gain = 310;
        ManageUtil.DataLink(7);
        assertEquals(590, Data.receive_ouput[1].gain);
        // unlinked outputs (0xFF) never follow each other
        Data.receive_ouput[3].h_filter = 2;
        // Output 4 becomes the changed output; output 3 must keep its own filter value.
        Common.OutputChannel = 4;
        Data.receive_ouput[4].h_filter = 1;
        ManageUtil.DataLink(1);
        assertEquals(2, Data.receive_ouput[3].h_filter);
    }

    @Test
    public void convertDelayInEachUnit() {
        // 480 gives 346 in unit 1 and 136 in unit 3 (346 / 2.54 is about 136). Unit 2 turns 100
        // into 2.083, so 480 is 10 ms. Unit 0 gives an empty string.
        assertEquals("346", ManageUtil.ConvertDelay(1, 480));
        assertEquals("2.083", ManageUtil.ConvertDelay(2, 100));
        assertEquals("136", ManageUtil.ConvertDelay(3, 480));
        assertEquals("", ManageUtil.ConvertDelay(0, 480));
    }

    @Test
    public void setCrossoverPerSpeakerTypeList() {
        // h_filter is set to 2 before each call so the last assert shows that SetCrossover also
        // sets the filter type back to 0.
        int[][] expect = { // type, h_freq, l_freq, h_level, l_level
                {1, 3000, 20000, 3, 8}, {2, 500, 3000, 3, 3}, {3, 60, 500, 3, 3}, {4, 500, 20000, 3, 8},
                {5, 60, 3000, 2, 1}, {6, 70, 20000, 3, 8}, {15, 80, 20000, 3, 8}, {21, 350, 20000, 3, 8},
                {22, 20, 60, 8, 3}, {25, 300, 3000, 3, 3}, {28, 300, 3000, 3, 3}};
        for (int[] e : expect) {
            Common.ChannelType[0] = e[0];
            Data.receive_ouput[0].h_filter = 2;
            ManageUtil.SetCrossover(0);
            assertEquals("type " + e[0], e[1], Data.receive_ouput[0].h_freq);
            assertEquals("type " + e[0], e[2], Data.receive_ouput[0].l_freq);
            assertEquals("type " + e[0], e[3], Data.receive_ouput[0].h_level);
            assertEquals("type " + e[0], e[4], Data.receive_ouput[0].l_level);
            assertEquals(0, Data.receive_ouput[0].h_filter);
        }
        // Type 0 gets the full 20 Hz to 20 kHz pass band.
        Common.ChannelType[0] = 0;
        ManageUtil.SetCrossover(0);
        assertEquals(20, Data.receive_ouput[0].h_freq);
        assertEquals(20000, Data.receive_ouput[0].l_freq);
    }

    @Test
    public void eqTablesRiseAndFall() {
        // at() and the filter curves index FREQ241, so it must run from 20 Hz to 20 kHz and
        // strictly rise. EQ_BW must strictly fall over its first 292 entries, so a higher index is
        // a narrower band.
        assertEquals(241, EQflag.FREQ241.length);
        assertEquals(20f, EQflag.FREQ241[0], 0.01f);
        assertEquals(20000f, EQflag.FREQ241[240], 1f);
        for (int i = 1; i < 241; i++) {
            assertEquals(true, EQflag.FREQ241[i] > EQflag.FREQ241[i - 1]);
        }
        for (int i = 1; i < 292; i++) {
            assertEquals(true, EQflag.EQ_BW[i] < EQflag.EQ_BW[i - 1]);
        }
        assertEquals(1.414f, EQflag.EQ_BW[95], 0.01f); // one octave wide
    }
}
