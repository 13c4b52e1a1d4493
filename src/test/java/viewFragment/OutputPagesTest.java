/*
 * Exercises the output tab's frequency and mixer pages through real taps, dialogs and popups, each
 * test on a fresh OutputHost with output 1 selected. Tests write Data.receive_ouput and
 * Data.receive_sys directly, refresh the page or tap it, and then check both the stored values and
 * the shown text. link01 sets up linking so that the linked output's copies can be checked too.
 * Dialogs are reached through OutputHost.pick by tag, and the link menu through the latest popup
 * window.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static viewFragment.OutputHost.drag;
import static viewFragment.OutputHost.hold;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import DataStructure.Data;
import DataStructure.Output_Data;
import Item.MixerItem;
import comon.Common;
import dataGeneral.ManageUtil;

@RunWith(RobolectricTestRunner.class)
public class OutputPagesTest {

    OutputHost h;
    Output_Data[] out;

    @Before
    public void setUp() {
        h = new OutputHost();
        out = Data.receive_ouput;
    }

    /** Links outputs 0 and 1 in group 0 and takes the snapshot DataLink steps from. */
    void link01() {
        out[0].link_Type = 0;
        out[1].link_Type = 0;
        ManageUtil.SaveAllOutputData();
    }

    String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void pickingCh3ShowsItsValues() {
        // Values are set before the channel tap, so the page must read them when output 3 is
        // chosen: gain 125 shows as 12.5, filter 2 as FilterBW and slope 3 as Otc24dB.
        out[2].gain = 125;
        out[2].h_freq = 80;
        out[2].l_freq = 5000;
        out[2].polar = 1;
        out[2].h_filter = 2;
        out[2].h_level = 3;
        h.tap(h.freq, R.id.id_b_channel10_2);
        assertEquals(2, Common.OutputChannel);
        assertEquals("12.5", h.text(h.freq, R.id.id_b_output_val));
        assertEquals("80Hz", h.text(h.freq, R.id.id_btn_high_freq));
        assertEquals("5000Hz", h.text(h.freq, R.id.id_btn_low_freq));
        assertEquals(str(R.string.opposition), h.text(h.freq, R.id.id_b_outpolar));
        assertEquals(str(R.string.FilterBW), h.text(h.freq, R.id.id_btn_high_fiter));
        assertEquals(str(R.string.Otc24dB), h.text(h.freq, R.id.id_btn_high_oct));
        assertEquals(str(R.string.RL_all), h.text(h.freq, R.id.id_b_spktype));
    }

    @Test
    public void muteAndPolarityToggleAndFollowTheLinkedOutput() {
        link01();
        out[0].mute = 0;
        // The mute row and the mute button toggle the same flag: the row sets it on linked outputs
        // 1 and 2, and the button clears it again.
        h.tap(h.freq, R.id.id_b_ly_mute);
        assertEquals(1, out[0].mute);
        assertEquals(1, out[1].mute);
        h.tap(h.freq, R.id.id_b_mute);
        assertEquals(0, out[0].mute);
        h.tap(h.freq, R.id.id_b_outpolar);
        assertEquals(1, out[0].polar);
        assertEquals(1, out[1].polar);
        assertEquals(str(R.string.opposition), h.text(h.freq, R.id.id_b_outpolar));
        h.tap(h.freq, R.id.id_b_outpolar);
        assertEquals(0, out[0].polar);
        assertEquals(str(R.string.normal_phase), h.text(h.freq, R.id.id_b_outpolar));
    }

    @Test
    public void gainByButtonsHoldAndBar() {
        out[0].gain = 599;
        // FlashPageUI refreshes the page from the new gain before the buttons act on it.
        h.freq.FlashPageUI();
        h.tap(h.freq, R.id.id_output_val_inc);
        // Two taps from 599 reach only 600: the first reaches the top and the second is held
        // there.
        h.tap(h.freq, R.id.id_output_val_inc);
        assertEquals(600, out[0].gain);
        h.tap(h.freq, R.id.id_output_val_sub);
        assertEquals("59.9", h.text(h.freq, R.id.id_b_output_val));
        hold(h.v(h.freq, R.id.id_output_val_sub), 1000);
        int held = 599 - out[0].gain;
        // A range, not a count, since the number of repeat steps in one second depends on the
        // repeat timing.
        assertTrue("steps while held: " + held, held >= 5 && held <= 12);
        out[0].gain = 0;
        h.freq.FlashPageUI();
        View bar = h.v(h.freq, R.id.id_sb_val);
        // A zero width would mean the bar was never laid out and the drag could not land on it.
        assertTrue(bar.getWidth() > 0);
        // Dragging 50 past the bar's end pins the gain at Common.MAX_OutPut_VOL, shown as 60.0.
        drag(bar, 20, bar.getWidth() + 50);
        assertEquals(Common.MAX_OutPut_VOL, out[0].gain);
        assertEquals("60.0", h.text(h.freq, R.id.id_b_output_val));
    }

    @Test
    public void highPassDialogsWriteTheChosenOutputAndTheLinkedOne() {
        link01();
        out[0].h_freq = out[1].h_freq = 100;
        // Filter option 1 stores type 1, slope option 4 stores level 3, and the frequency dialog's
        // + steps 100 to 101 on both linked outputs.
        h.pick(R.id.id_btn_high_fiter, "filterDialog", R.id.id_filter_1);
        h.pick(R.id.id_btn_high_oct, "otcDialog", R.id.id_oct_4);
        h.pick(R.id.id_btn_high_freq, "setFreqDialogFragment", R.id.id_b_freq_inc);
        for (int ch = 0; ch < 2; ch++) {
            assertEquals(1, out[ch].h_filter);
            assertEquals(3, out[ch].h_level);
            assertEquals(101, out[ch].h_freq);
        }
        assertEquals("101Hz", h.text(h.freq, R.id.id_btn_high_freq));
        assertEquals(str(R.string.FilterB), h.text(h.freq, R.id.id_btn_high_fiter));
        // Output 3 is outside the link group, so its filter is left alone.
        assertEquals(0, out[2].h_filter);
    }

    @Test
    public void lowPassDialogsWriteTheChosenOutputAndTheLinkedOne() {
        link01();
        out[0].l_freq = out[1].l_freq = 5000;
        h.pick(R.id.id_btn_low_fiter, "filterDialog", R.id.id_filter_2);
        // Slope option 9 stores level 8, which the slope button shows as OtcOFF.
        h.pick(R.id.id_btn_low_oct, "otcDialog", R.id.id_oct_9);
        // The frequency dialog's − steps 5000 to 4999.
        h.pick(R.id.id_btn_low_freq, "setFreqDialogFragment", R.id.id_b_freq_sub);
        for (int ch = 0; ch < 2; ch++) {
            assertEquals(2, out[ch].l_filter);
            assertEquals(8, out[ch].l_level);
            assertEquals(4999, out[ch].l_freq);
        }
        assertEquals(str(R.string.OtcOFF), h.text(h.freq, R.id.id_btn_low_oct));
    }

    @Test
    public void frequencyDialogKeepsHighPassBelowLowPass() {
        out[0].h_freq = 1000;
        out[0].l_freq = 1000;
        // With both filters at 1000, raising the high-pass would pass the low-pass, so the step is
        // refused with the hpthanlp toast.
        h.pick(R.id.id_btn_high_freq, "setFreqDialogFragment", R.id.id_b_freq_inc);
        assertEquals(1000, out[0].h_freq);
        assertEquals(str(R.string.hpthanlp), ShadowToast.getTextOfLatestToast());
        View bar = h.dialog("setFreqDialogFragment").getView().findViewById(R.id.id_freq_dialog_seekbar);
        // Dragging the seekbar far past its end is refused the same way; the dialog is still open
        // from the pick, so it is closed before the low-pass one opens.
        drag(bar, 0, 100000);
        assertEquals(1000, out[0].h_freq);
        h.dialog("setFreqDialogFragment").getView().findViewById(R.id.id_b_dialog_exit).performClick();
        OutputHost.idle();
        // Lowering the low-pass under the high-pass is refused with the lplesshp toast.
        h.pick(R.id.id_btn_low_freq, "setFreqDialogFragment", R.id.id_b_freq_sub);
        assertEquals(1000, out[0].l_freq);
        assertEquals(str(R.string.lplesshp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allPassTypedQIsShownAsTheNearestTableValue() {
        // All-pass type 2 is set before the dialog opens; after OK, the 1.5 typed into Q is
        // replaced by a table value within 0.02 of it.
        out[0].All_Pass_Type = 2;
        h.tap(h.freq, R.id.id_all_pass);
        View d = h.dialog("set_polarDialog_fragment").getView();
        EditText q = d.findViewById(R.id.id_q);
        q.setText("1.5");
        d.findViewById(R.id.id_btn_sure).performClick();
        OutputHost.idle();
        assertEquals("within one table step", 1.5, Double.parseDouble(q.getText().toString()), 0.02);

        // A frequency too long for an int is refused.
        int hz = out[0].All_Pass_Hz;
        ((EditText) d.findViewById(R.id.id_freq)).setText("99999999999");
        // Eleven digits exceed the int range (at most 2147483647, ten digits), so OK only raises
        // the errorformat toast and All_Pass_Hz keeps its value.
        d.findViewById(R.id.id_btn_sure).performClick();
        assertEquals(str(R.string.errorformat), ShadowToast.getTextOfLatestToast());
        assertEquals(hz, out[0].All_Pass_Hz);
    }

    @Test
    public void speakerTypeSetsPresetsAndGreysTakenTypes() {
        // Output 6 is chosen; its type dialog greys types held by other outputs, including the
        // parts of combined types.
        h.tap(h.freq, R.id.id_b_channel10_5);
        h.tap(h.freq, R.id.id_b_spktype);
        View d = h.dialog("output_typeDialogFragment").getView();
        assertFalse(d.findViewById(R.id.id_type_6).isEnabled());   // FL full is output 1's
        assertFalse(d.findViewById(R.id.id_type_1).isEnabled());   // part of FL full
        assertFalse(d.findViewById(R.id.id_type_19).isEnabled());  // part of output 5's centre type
        // Type 24 is stored in out6_spk_type and loads its preset onto output 6: high-pass 20,
        // low-pass 60, input 1 level 50, labelled Sub.
        d.findViewById(R.id.id_type_24).performClick();
        OutputHost.idle();
        assertEquals(24, Data.receive_sys.out6_spk_type);
        assertEquals(20, out[5].h_freq);
        assertEquals(60, out[5].l_freq);
        assertEquals(50, out[5].IN1_Vol);
        assertEquals(str(R.string.Sub), h.text(h.freq, R.id.id_b_spktype));
    }

    @Test
    public void resetLoadsThePresetLayoutAndClearEmptiesIt() {
        // Output 1's type and output 4's link start away from the preset, so the reset must
        // visibly load types 6 and 23 and clear the link to link_ff.
        Data.receive_sys.out1_spk_type = 0;
        out[3].link_Type = 1;
        h.pick(R.id.id_b_reset, "resetDialogFragment", R.id.id_b_reset);
        assertEquals(6, Data.receive_sys.out1_spk_type);
        assertEquals(23, Data.receive_sys.out10_spk_type);
        assertEquals(Common.link_ff, out[3].link_Type);
        assertEquals(100, out[0].IN1_Vol);
        // Cancel leaves the loaded layout; clear then zeroes both types and input 1's level.
        h.pick(R.id.id_b_reset, "resetDialogFragment", R.id.id_b_cancel);
        assertEquals(6, Data.receive_sys.out1_spk_type);
        h.pick(R.id.id_b_reset, "resetDialogFragment", R.id.id_b_clear);
        assertEquals(0, Data.receive_sys.out1_spk_type);
        assertEquals(0, Data.receive_sys.out10_spk_type);
        assertEquals(0, out[0].IN1_Vol);
    }

    /**
     * Taps the link button, clicks one button in the application shadow's latest PopupWindow, and
     * returns the window so the caller can see whether it closed.
     */
    PopupWindow linkMenu(int button) {
        h.tap(h.freq, R.id.id_b_link);
        PopupWindow w = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(button).performClick();
        OutputHost.idle();
        return w;
    }

    @Test
    public void linkPopupGroupsAndUngroupsOutputs() {
        Common.OutputChannel = 3;
        // Link option 2 puts output 4 in group 1 and closes the popup; a linked output's
        // speaker-type button is disabled.
        assertFalse(linkMenu(R.id.id_link_2).isShowing());
        assertEquals(1, out[3].link_Type);
        assertFalse(h.v(h.freq, R.id.id_b_spktype).isEnabled());
        linkMenu(R.id.id_cancel_link);
        assertEquals(Common.link_ff, out[3].link_Type);
        assertTrue(h.v(h.freq, R.id.id_b_spktype).isEnabled());
        // The default layout pairs neighbours: channel ch goes to group ch / 2, so channels 0 and
        // 1 are group 0 and channels 8 and 9 are group 4.
        linkMenu(R.id.id_default_link);
        for (int ch = 0; ch < 10; ch++) assertEquals(ch / 2, out[ch].link_Type);
        linkMenu(R.id.id_cancel_all);
        for (int ch = 0; ch < 10; ch++) assertEquals(Common.link_ff, out[ch].link_Type);
    }

    @Test
    public void mixerRowsEditTheChosenOutputAndShowBySourceBits() {
        ((ViewPager) h.v(h.page, R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager is the mixer, shown before its rows are read.
        OutputHost.idle();
        // Source bit 2 alone shows only rows[6] and rows[7]; every other row is GONE.
        Data.receive_sys.SourBit = 0b100;
        // Bit 7 of an input level is a flag held apart from the level: 0x80 | 40 shows as 40, +
        // gives 0x80 | 41, and the phase toggle clears the flag, leaving 41; output 1's level
        // stays 5 because channel 2 is chosen.
        out[1].IN7_Vol = 0x80 | 40;
        out[0].IN7_Vol = 5;
        h.tap(h.mixer, R.id.id_b_channel10_1);
        assertEquals(1, Common.OutputChannel);
        MixerItem[] rows = new MixerItem[16];
        for (int i = 0; i < 16; i++) {
            rows[i] = h.v(h.mixer, new int[]{R.id.id_mixer_1, R.id.id_mixer_2, R.id.id_mixer_3, R.id.id_mixer_4,
                    R.id.id_mixer_5, R.id.id_mixer_6, R.id.id_mixer_7, R.id.id_mixer_8, R.id.id_mixer_9,
                    R.id.id_mixer_10, R.id.id_mixer_11, R.id.id_mixer_12, R.id.id_mixer_13, R.id.id_mixer_14,
                    R.id.id_mixer_15, R.id.id_mixer_16}[i]);
            assertEquals("row " + i, i == 6 || i == 7 ? View.VISIBLE : View.GONE, rows[i].getVisibility());
        }
        assertEquals("40", rows[6].txt_val.getText().toString());
        rows[6].btn_inc.performClick();
        assertEquals(0x80 | 41, out[1].IN7_Vol);
        rows[6].imageView_phase.performClick();
        assertEquals(41, out[1].IN7_Vol);
        assertEquals(5, out[0].IN7_Vol);
        // holding + on another row steps that row, not the one tapped last
        out[1].IN8_Vol = 0;
        // Half a second of holding must give IN8 at least three steps while IN7 stays at 41.
        hold(rows[7].btn_inc, 500);
        assertEquals(41, out[1].IN7_Vol);
        assertTrue("row 8 held: " + out[1].IN8_Vol, out[1].IN8_Vol >= 3);
        // Bits 0 and 5 show rows[0] and rows[11] and hide rows[6].
        Data.receive_sys.SourBit = 0b100001;
        h.mixer.FlashPageUI();
        assertEquals(View.VISIBLE, rows[0].getVisibility());
        assertEquals(View.VISIBLE, rows[11].getVisibility());
        assertEquals(View.GONE, rows[6].getVisibility());
        // bit 6, USB audio, shows its two rows
        Data.receive_sys.SourBit = 0b1000000;
        h.mixer.FlashPageUI();
        assertEquals(View.VISIBLE, rows[12].getVisibility());
        assertEquals(View.VISIBLE, rows[13].getVisibility());
        assertEquals(View.GONE, rows[0].getVisibility());
    }

    @Test
    public void lockButtonAsksForThePasswordWhileThePresetIsLocked() {
        Button lock = h.v(h.page, R.id.id_btn_encrypt);
        // The lock button starts hidden; it shows once the current effect slot, SEffect 2, has
        // GroupEncrypt[2] set.
        assertEquals(View.GONE, lock.getVisibility());
        Data.receive_sys.SEffect = 2;
        Common.GroupEncrypt[2] = true;
        h.page.FlashPageUI();
        assertEquals(View.VISIBLE, lock.getVisibility());
        h.tap(h.page, R.id.id_btn_encrypt);
        // The tap opens the password dialog with argument type 9.
        assertEquals(9, h.dialog("encrypt_dialogFragment").getArguments().getInt("type"));

        // the device password's lock stays while the current preset is not locked
        Common.GroupEncrypt[2] = false;
        Common.Encrypt = true;
        h.page.FlashPageUI();
        // Encrypt is cleared after the refresh, so the visibility and EncryptId 1 set during
        // FlashPageUI must remain.
        Common.Encrypt = false;
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(1, Common.EncryptId);
    }
}
