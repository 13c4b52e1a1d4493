/*
 * Drives the home screen's first tab and the dialogs behind its menu against a connected DspBox.
 * Each test acts through views or sets a Data field, asserts the app's fields and labels at once,
 * then polls with until() for the same value in what the box recorded: its sys blocks, out arrays,
 * received frames and stored presets. setUp connects only while no sync has completed and waits
 * for the load to finish with an empty data queue; the static box then carries that session to
 * later tests, and dropTheLink ends it after the last one. Helpers wrap the paused main looper,
 * synthetic touches, menu navigation and fragment lookup.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import DataStructure.Data;
import Item.MixerItem;
import Item.MixerItem0;
import Item.SourceVolumeItem;
import Item.audioItem;
import activity.main.homeScreenActivity;
import box.DspBox;
import bt.SendDataCommon;
import com.dsp.hy.R;
import comon.Common;
import comon.ScalpInfo;
import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;
import dialogFragment.BlechangeFragment;
import dialogFragment.aboutDialogFragment;
import dialogFragment.audioLinkFragment;
import dialogFragment.bootInputsourceDialogFragment;
import dialogFragment.csssourceSelectDialogfragment;
import dialogFragment.encryptDialogFragment;
import dialogFragment.loadingDialogFragment;
import dialogFragment.modechangeDialogFragment;
import dialogFragment.noiseSelectDialogFragment;
import dialogFragment.setInputSourceVolumeDialogFragment;
import dialogFragment.setSrcLevelDialogFragment;
import dialogFragment.set_dynamic_bassDialogfragment;
import tool.CircleLineView;
import tool.HorizontalProgressSeekBar;

/**
 * The home screen's tab 0 and the dialogs its menu opens, against the stand-in box. ValriTix's
 * send thread never ends, so the tests share one connected session and run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomePageTest {

    /**
     * Shared by every test of the class; null until the first setUp, and set back to null by
     * dropTheLink.
     */
    static DspBox box;
    homeScreenActivity activity;
    homePageFragment page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DspBox.grantPermissions(app);
        // Only the first test creates the box and starts the service; later tests reuse both.
        if (box == null) {
            box = DspBox.setUp(app);
            DspBox.startService();
        }
        // A fresh activity for each test; idle(0) runs what it posted before the page is looked
        // up.
        activity = Robolectric.buildActivity(homeScreenActivity.class).setup().get();
        idle(0);
        page = homeScreenActivity.getHomepageFragment(activity);
        // A test starting after a completed load skips the connect; otherwise the wait allows 60 s
        // for load_complete and an empty DataProcess queue.
        if (!ScalpInfo.load_complete) {
            DspBox.connect(app);
            assertTrue("sync", DspBox.waitFor(() -> ScalpInfo.load_complete && DataProcess.isDataQueueNull(), 60000));
        }
        // Clears recorded toasts so getTextOfLatestToast reads only this test's own.
        ShadowToast.reset();
    }

    /** The box drops the link, so that a later class connecting its own box starts unlinked. */
    @AfterClass
    public static void dropTheLink() {
        box.drop();
        // Waits up to 5 s for SendDataCommon.connect to turn false before box is cleared.
        assertTrue(DspBox.waitFor(() -> !SendDataCommon.connect, 5000));
        box = null;
    }

    // ---------------------------------------------------------------- helpers

    static void idle(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs tasks that come due;
        // idle() then runs any still queued for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(String what, BooleanSupplier cond) {
        assertTrue(what, DspBox.waitFor(cond, 6000));
    }

    static int sys(int block, int i) {
        return box.sys.get(block)[i];
    }

    <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    static <T extends View> T in(DialogFragment f, int id) {
        return f.getDialog().findViewById(id);
    }

    static void tap(View v) {
        // performClick runs the listener without touch events, so the view is never pressed;
        // fingerTap is for listeners that check isPressed().
        v.performClick();
        idle(0);
    }

    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void hold(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        // Holds past the long-press timeout plus 450 ms of clock so the repeated steps of a hold
        // run before the release; test a shows a hold from 129 reaching 132.
        idle(ViewConfiguration.getLongPressTimeout() + 450);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
    }

    /** A real finger tap (down, up), so isPressed() holds while the click runs. */
    static void fingerTap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
        idle(0);
    }

    /** Drags a seek bar's thumb to the progress p. */
    static void drag(HorizontalProgressSeekBar bar, int max, int p) {
        // The thumb is taken as 20 dp in pixels and the track as the width minus one thumb at each
        // end.
        int thumb = (int) (20 * bar.getResources().getDisplayMetrics().density);
        float track = bar.getWidth() - 2 * thumb;
        float y = bar.getHeight() / 2f;
        // The down lands on the thumb's current spot, track·progress/max + thumb.
        touch(bar, MotionEvent.ACTION_DOWN, track * bar.getProgress() / max + thumb, y);
        // The move aims at the middle of step p: width 300 at density 1 gives thumb 20 and track
        // 260, and p = 30 of 100 gives 260·30.5/100 + 10 = 89.3.
        touch(bar, MotionEvent.ACTION_MOVE, track * (p + 0.5f) / max + thumb / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, 0, y);
        idle(0);
    }

    /** Opens a dialog as the user does: the menu button, then its item. */
    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T menu(int item, Class<T> type) {
        tap(activity.findViewById(R.id.id_menu));
        tap(homeScreenActivity.getPopWinShare(activity).getContentView().findViewById(item));
        // Commits the show transaction so the dialog is in the fragment list read below.
        activity.getFragmentManager().executePendingTransactions();
        T open = null;
        // If several fragments of the type are added, the last one listed wins.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            open = type.isInstance(f) && f.isAdded() ? (T) f : open;
        }
        assertNotNull(type.getSimpleName(), open);
        return open;
    }

    @SuppressWarnings("unchecked")
    <T extends DialogFragment> T shown(String tag) {
        T f = (T) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    static View popup(int id) {
        // The most recent popup window Robolectric recorded; buttons that offer a choice list open
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static int groupPassword(int group) {
        int p = -1;
        // Scans every frame the box received and keeps the password from the last SYSTEM_Group
        // write for that preset, so a later write overrides; -1 means none was sent.
        for (DspBox.Frame f : box.received()) {
            if (f.is(ScalpInfo.WRITE, ScalpInfo.SYSTEM, ScalpInfo.SYSTEM_Group) && f.user == group) {
                // Bytes 16 to 19 are read low byte first: bytes 1, 2, 0, 0 give 1 + 2·256 = 513.
                p = f.data[16] + (f.data[17] << 8) + (f.data[18] << 16) + (f.data[19] << 24);
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- home page

    @Test
    public void a_volumeByKnobButtonsAndHoldStaysIn0To132() {
        CircleLineView knob = view(R.id.id_sb_vol);
        // The knob is driven on a circle of 60 % of its smaller half-size around its centre;
        // angles run from the positive x axis with y flipped for the screen.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = Math.min(cx, cy) * 0.6f;
        // A slow drag, a degree a move, turns no further than the finger: 30 degrees from 60 to 30
        // is at most 15 steps (each turn snaps down to a whole step).
        touch(knob, MotionEvent.ACTION_DOWN, cx + r * 0.5f, cy - r * 0.866f);
        int start = Data.receive_sys.main_vol;
        for (int deg = 59; deg >= 30; deg--) {
            double t = Math.toRadians(deg);
            touch(knob, MotionEvent.ACTION_MOVE, cx + r * (float) Math.cos(t), cy - r * (float) Math.sin(t));
        }
        touch(knob, MotionEvent.ACTION_UP, cx + r * 0.866f, cy - r * 0.5f);
        int turned = Data.receive_sys.main_vol - start;
        // Thirty one-degree moves, clockwise from 60 to 30 degrees, must give between 10 and 15
        // steps.
        assertTrue("30 degrees turned " + turned + " steps", turned >= 10 && turned <= 15);
        int before = Data.receive_sys.main_vol;
        // A new gesture from the top (90 degrees) through 45 to 0: a quarter turn clockwise.
        touch(knob, MotionEvent.ACTION_DOWN, cx, cy - r);
        touch(knob, MotionEvent.ACTION_MOVE, cx + r * 0.7071f, cy - r * 0.7071f);
        touch(knob, MotionEvent.ACTION_MOVE, cx + r, cy);
        touch(knob, MotionEvent.ACTION_UP, cx + r, cy);
        int vol = Data.receive_sys.main_vol;
        assertEquals("a quarter turn is about 44 steps", before + 44, vol, 1);
        // The label is half the volume: 66 shows "33.0"; the box keeps main_vol as value 2 of
        // SYSTEM_DATA.
        assertEquals(String.valueOf(vol * 0.5), text(view(R.id.id_txt_vol)));
        until("knob reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == vol);

        tap(view(R.id.id_b_inc));
        tap(view(R.id.id_b_inc));
        tap(view(R.id.id_b_sub));
        // Two up steps and one down leave a net rise of one.
        assertEquals(vol + 1, Data.receive_sys.main_vol);
        until("+/- reach the box", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == vol + 1);

        // Set straight in Data so the hold starts three steps under the top of 132; the box must
        // then read 132 in value 2 and 0 in value 3.
        Data.receive_sys.main_vol = 129;
        hold(view(R.id.id_b_inc));
        assertEquals(132, Data.receive_sys.main_vol);
        until("hold reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == 132 && sys(ScalpInfo.SYSTEM_DATA, 3) == 0);
        // Two steps above the floor: the hold must stop at 0 and show "0.0".
        Data.receive_sys.main_vol = 2;
        hold(view(R.id.id_b_sub));
        assertEquals(0, Data.receive_sys.main_vol);
        assertEquals("0.0", text(view(R.id.id_txt_vol)));
        until("0 reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == 0);
    }

    @Test
    public void b_muteInputSourceAndMixerSource() {
        // The flag is 0 or 1, so 1 - mute is the toggled state, value 5 of SYSTEM_DATA on the box.
        int mute = Data.receive_sys.MainvolMuteFlg;
        tap(view(R.id.id_btn_mute));
        assertEquals(1 - mute, Data.receive_sys.MainvolMuteFlg);
        until("mute reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 5) == 1 - mute);
        // The row around the mute button toggles it as well, back to the starting state.
        tap(view(R.id.id_ly_mute));
        until("unmute reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 5) == mute);

        tap(view(R.id.id_inputsource));
        // The fourth choice stores input source 3, shown as optical, value 0 of SYSTEM_DATA.
        tap(in(shown("type_slectDialogFragment"), R.id.id_oct_4));
        assertEquals(3, Data.receive_sys.input_source);
        assertEquals(activity.getString(R.string.optical), text(view(R.id.id_inputsource)));
        until("input source reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA, 0) == 3);
        // Exit leaves the source as it was.
        tap(view(R.id.id_inputsource));
        tap(in(shown("type_slectDialogFragment"), R.id.id_oct_exit));
        assertEquals(3, Data.receive_sys.input_source);

        tap(view(R.id.id_mixer_inputsource));
        // Close stores Autosource 1 and shows the close label, value 0 of SYSTEM_DATA_Mixer on the
        // box.
        tap(in(shown("type_slectDialogFragment"), R.id.id_close));
        assertEquals(1, Data.receive_sys.Autosource);
        assertEquals(activity.getString(R.string.close), text(view(R.id.id_mixer_inputsource)));
        until("mixer source reaches the box", () -> sys(ScalpInfo.SYSTEM_DATA_Mixer, 0) == 1);
    }

    @Test
    public void c_presetSaveAsksALockedPresetsPasswordAndAName() {
        int current = Data.receive_sys.SEffect;
        // Needs the box to report preset 6 locked from the start.
        assertTrue("the box's preset 6 is locked", Common.GroupEncrypt[6]);
        tap(view(R.id.id_user_group_6));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_store));
        DialogFragment save = shown("EnterAdvanceDialog");
        ((EditText) in(save, R.id.id_et_username_edit)).setText("Mine");
        tap(in(save, R.id.id_userpawss));   // password box off, none typed
        tap(in(save, R.id.id_b_save));
        // Saving over a locked preset without its password shows errorsave and leaves the current
        // preset as it was.
        assertEquals(toast(R.string.errorsave), ShadowToast.getTextOfLatestToast());
        assertEquals(current, Data.receive_sys.SEffect);
        tap(in(save, R.id.id_b_cancle));

        // A blank name changes nothing, not the password nor the current preset.
        tap(view(R.id.id_user_group_4));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_store));
        save = shown("EnterAdvanceDialog");
        ((EditText) in(save, R.id.id_et_username_edit)).setText("  ");
        tap(in(save, R.id.id_userpawss));
        ((EditText) in(save, R.id.id_et_userpawss_edit)).setText("222222");
        tap(in(save, R.id.id_b_save));
        // A name of spaces counts as blank: the dialog stays open, and neither the lock, the typed
        // 222222 nor the current preset changes.
        assertTrue(save.isAdded());
        assertFalse(Common.GroupEncrypt[4]);
        assertEquals(0, Data.receive_sys.GroupPawss[4]);
        assertEquals(current, Data.receive_sys.SEffect);
        tap(in(save, R.id.id_b_cancle));
    }

    @Test
    public void c_presetSaveWithPasswordRecallUnlockAndDelete() {
        // Save: name and password; a too short password is refused first.
        tap(view(R.id.id_user_group_2));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_store));
        DialogFragment save = shown("EnterAdvanceDialog");
        ((EditText) in(save, R.id.id_et_username_edit)).setText("Mine");
        tap(in(save, R.id.id_userpawss));
        ((EditText) in(save, R.id.id_et_userpawss_edit)).setText("123");
        // Three digits show digitpassword and keep the dialog open for another try.
        tap(in(save, R.id.id_b_save));
        assertEquals(toast(R.string.digitpassword), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isAdded());
        ((EditText) in(save, R.id.id_et_userpawss_edit)).setText("654321");
        tap(in(save, R.id.id_b_save));
        assertFalse(save.isAdded());
        assertEquals("the home page shows it at once", "Mine", text(view(R.id.id_user_group_2)));
        // A saved password locks the preset and makes it the current one.
        assertEquals(654321, Data.receive_sys.GroupPawss[2]);
        assertTrue(Common.GroupEncrypt[2]);
        assertEquals(2, Data.receive_sys.SEffect);
        // The stored name is "Mine" with a zero terminator at index 4, and the last group write
        // carries 654321.
        until("preset stored on the box", () -> box.presetStored(2) && box.presetName(2)[0] == 'M'
                && box.presetName(2)[3] == 'e' && box.presetName(2)[4] == 0 && groupPassword(2) == 654321);

        // Recall brings the stored values back, on the box and in the app.
        int stored = Data.receive_sys.HighLevelVol;
        // An edit made only in Data reaches the box as value 0 of SYSTEM_INPUT_VOL, so the recall
        // has a different value to overwrite.
        Data.receive_sys.HighLevelVol = stored + 7;
        until("edit on the box", () -> sys(ScalpInfo.SYSTEM_INPUT_VOL, 0) == stored + 7);
        tap(view(R.id.id_user_group_2));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_recall));
        // Recall is done once box and Data both hold the stored value and the queue is empty; the
        // preset stays current and locked.
        until("recalled", () -> sys(ScalpInfo.SYSTEM_INPUT_VOL, 0) == stored && Data.receive_sys.HighLevelVol == stored
                && DataProcess.isDataQueueNull());
        assertEquals(2, Data.receive_sys.SEffect);
        assertTrue(Common.GroupEncrypt[2]);

        // Unlock the locked current preset from a page's lock button: wrong password, too short, then the right one.
        tap(activity.findViewById(R.id.id_rlyout_2));
        tap(activity.findViewById(R.id.id_btn_encrypt));
        encryptDialogFragment unlock = shown("encrypt_dialogFragment");
        ((EditText) in(unlock, R.id.id_et_encrypt_edit)).setText("111111");
        // A wrong six-digit password shows pwd_is_true; "65" then shows four_pwd, and the lock
        // holds after both.
        tap(in(unlock, R.id.id_b_save));
        assertEquals(toast(R.string.pwd_is_true), ShadowToast.getTextOfLatestToast());
        ((EditText) in(unlock, R.id.id_et_encrypt_edit)).setText("65");
        tap(in(unlock, R.id.id_b_save));
        assertEquals(toast(R.string.four_pwd), ShadowToast.getTextOfLatestToast());
        assertTrue(Common.GroupEncrypt[2]);
        ((EditText) in(unlock, R.id.id_et_encrypt_edit)).setText("654321");
        // The right password closes the dialog, clears the lock and sets the stored password to 0
        // in Data and, through a later group write, on the box.
        tap(in(unlock, R.id.id_b_save));
        assertFalse(unlock.isAdded());
        assertFalse(Common.GroupEncrypt[2]);
        assertEquals(0, Data.receive_sys.GroupPawss[2]);
        until("password cleared on the box", () -> groupPassword(2) == 0);
        // Back to tab 0 before the home page's preset buttons are used again.
        tap(activity.findViewById(R.id.id_rlyout_0));

        // Delete asks first: cancel keeps the preset, delete drops it.
        tap(view(R.id.id_user_group_2));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_delete));
        tap(in(shown("userGroupDeleteDialogFragment"), R.id.btn_cancle));
        // Gives any send queued by the cancel 300 ms of clock before the box is checked.
        idle(300);
        assertTrue(box.presetStored(2));
        tap(view(R.id.id_user_group_2));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_delete));
        tap(in(shown("userGroupDeleteDialogFragment"), R.id.btn_delete));
        // Deleting zeroes the preset's first name byte, and its button falls back to Preset
        // followed by its number.
        assertEquals(0, Data.receive_sys.UserGroup[2][0]);
        assertEquals(activity.getString(R.string.Preset) + "2", text(view(R.id.id_user_group_2)));
        until("preset deleted on the box", () -> !box.presetStored(2) && box.presetName(2)[0] == 0);

        // A preset the box held from the start recalls its own settings, on the box and in the app.
        Data.receive_sys.main_vol = 10;
        // Main volume 10 on the box first, so recalling preset 3 must change it.
        until("edit on the box", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == 10);
        tap(view(R.id.id_user_group_3));
        tap(in(shown("userGroupDialogFragment"), R.id.id_b_recall));
        // Preset 3 holds main volume 66, which the label shows as "33.0".
        until("recalled", () -> sys(ScalpInfo.SYSTEM_DATA, 2) == 66 && Data.receive_sys.main_vol == 66
                && DataProcess.isDataQueueNull());
        idle(0);
        assertEquals("33.0", text(view(R.id.id_txt_vol)));
        assertEquals(3, Data.receive_sys.SEffect);
    }

    @Test
    public void d_devicePasswordSetThenClearedWithIt() {
        // With no device password set, the clear control is invisible.
        encryptDialogFragment lock = menu(R.id.expect_encrypt, encryptDialogFragment.class);
        assertEquals(View.INVISIBLE, in(lock, R.id.id_clear).getVisibility());
        ((EditText) in(lock, R.id.id_et_encrypt_edit)).setText("12");
        tap(in(lock, R.id.id_b_save));
        assertEquals(toast(R.string.four_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(Common.Encrypt);
        ((EditText) in(lock, R.id.id_et_encrypt_edit)).setText("246810");
        tap(in(lock, R.id.id_b_save));
        assertTrue(Common.Encrypt);
        assertEquals(246810, Data.receive_sys.Pawss);
        int[] mixer = {ScalpInfo.SYSTEM_DATA_Mixer};
        // The password sits in values 4 to 6 of SYSTEM_DATA_Mixer, low byte first: 0x1A + 0xC4·256
        // + 0x03·65536 = 246810.
        until("password on the box", () -> sys(mixer[0], 4) + (sys(mixer[0], 5) << 8) + (sys(mixer[0], 6) << 16) == 246810);

        encryptDialogFragment unlock = menu(R.id.expect_encrypt, encryptDialogFragment.class);
        // With a password set, reopening shows the clear control and the dialog acts as an unlock.
        assertEquals(View.VISIBLE, in(unlock, R.id.id_clear).getVisibility());
        ((EditText) in(unlock, R.id.id_et_encrypt_edit)).setText("135790");
        tap(in(unlock, R.id.id_b_save));
        assertEquals(toast(R.string.pwd_is_true), ShadowToast.getTextOfLatestToast());
        assertTrue(Common.Encrypt);
        ((EditText) in(unlock, R.id.id_et_encrypt_edit)).setText("246810");
        tap(in(unlock, R.id.id_b_save));
        // Entering the set password clears it, to 0 in Data and on the box.
        assertFalse(Common.Encrypt);
        assertEquals(0, Data.receive_sys.Pawss);
        until("password cleared on the box", () -> sys(mixer[0], 4) == 0 && sys(mixer[0], 5) == 0 && sys(mixer[0], 6) == 0);
    }

    // ---------------------------------------------------------------- the menu's dialogs

    @Test
    public void e_sourceLevelNoiseGateBootSourceStandbyAndBle() {
        setSrcLevelDialogFragment src = menu(R.id.expect_main_src, setSrcLevelDialogFragment.class);
        // Starting at 99, two steps test the top of 100; one step down then shows "99", value 1 of
        // SYSTEM_DATA_Mixer.
        Data.receive_sys.attenuation = 99;
        tap(in(src, R.id.id_b_src_dialog_inc));
        tap(in(src, R.id.id_b_src_dialog_inc));
        assertEquals("held at 100", 100, Data.receive_sys.attenuation);
        tap(in(src, R.id.id_b_src_dialog_sub));
        assertEquals("99", text(in(src, R.id.id_text_src)));
        until("source level on the box", () -> sys(ScalpInfo.SYSTEM_DATA_Mixer, 1) == 99);
        tap(in(src, R.id.id_chs_dialog_exit));

        // 12 is outside the gate choices; opening the dialog stores 9.
        Data.receive_sys.Noise = 12;
        noiseSelectDialogFragment noise = menu(R.id.expect_notise, noiseSelectDialogFragment.class);
        assertEquals("an out of range gate is shown as the last", 9, Data.receive_sys.Noise);
        // The fourth choice stores 3, value 3 of SYSTEM_NOISE.
        tap(in(noise, R.id.id_noise_4));
        assertEquals(3, Data.receive_sys.Noise);
        until("noise gate on the box", () -> sys(ScalpInfo.SYSTEM_NOISE, 3) == 3);

        bootInputsourceDialogFragment boot = menu(R.id.expect_boot, bootInputsourceDialogFragment.class);
        // Optical stores boot source 2, value 2 of SYSTEM_DATA_Mixer; the exit on reopening leaves
        // it.
        tap(in(boot, R.id.id_optical));
        assertEquals(2, Data.receive_sys.BootSource);
        until("boot source on the box", () -> sys(ScalpInfo.SYSTEM_DATA_Mixer, 2) == 2);
        boot = menu(R.id.expect_boot, bootInputsourceDialogFragment.class);
        tap(in(boot, R.id.id_oct_exit));
        assertEquals(2, Data.receive_sys.BootSource);

        int wait = Data.receive_sys.Waitmode;
        modechangeDialogFragment mode = menu(R.id.expect_mode_sel, modechangeDialogFragment.class);
        // Only the switch flips standby, which the box keeps as value 2 of SYSTEM_NOISE.
        assertEquals("opening does not flip it", wait, Data.receive_sys.Waitmode);
        tap(in(mode, R.id.id_img_switch));
        assertEquals(1 - wait, Data.receive_sys.Waitmode);
        until("standby on the box", () -> sys(ScalpInfo.SYSTEM_NOISE, 2) == 1 - wait);

        // The home screen's own listener does nothing with the flag; a recording one takes its place.
        List<Boolean> flags = new ArrayList<>();
        BlechangeFragment ble = menu(R.id.expect_ble_change, BlechangeFragment.class);
        // Two taps report true, then false, to the recording listener.
        ble.OnSetOnClickDialogListener(flags::add);
        tap(in(ble, R.id.id_img_switch));
        tap(in(ble, R.id.id_img_switch));
        assertEquals(List.of(true, false), flags);
    }

    @Test
    public void f_cssSourceBitsAndAMixerRowOfTheChosenOutput() {
        // The two check box taps below flip bits 0x04 and 0x10 of 0x2f, giving 0x3b, value 3 of
        // SYSTEM_DATA_Mixer.
        Data.receive_sys.SourBit = 0x2f;
        tap(activity.findViewById(R.id.id_rlyout_1));
        // Tab 1's bluetooth mixer row is fetched first so the test can see it hide once that
        // source is unchecked.
        MixerItem btRow = activity.findViewById(R.id.id_mixer_7);
        assertEquals(View.VISIBLE, btRow.getVisibility());
        csssourceSelectDialogfragment css = menu(R.id.expect_css, csssourceSelectDialogfragment.class);
        CheckBox bt = in(css, R.id.blue_tooth);
        assertTrue(bt.isChecked());
        // fingerTap rather than tap, so the check box is pressed while its listener runs.
        fingerTap(bt);
        assertEquals("the output page's mixer follows", View.GONE, btRow.getVisibility());
        fingerTap(in(css, R.id.coaxial));
        assertEquals(0x2f ^ 0x04 ^ 0x10, Data.receive_sys.SourBit);
        until("source bits on the box", () -> sys(ScalpInfo.SYSTEM_DATA_Mixer, 3) == (0x2f ^ 0x04 ^ 0x10));

        tap(in(css, R.id.id_ch_select));
        // The third channel in the popup stores OutputChannel 2 and labels the button CH3.
        tap(popup(R.id.id_btn_3));
        assertEquals(2, Common.OutputChannel);
        assertEquals(activity.getString(R.string.CH3), text(in(css, R.id.id_ch_select)));
        MixerItem0 row = in(css, R.id.id_mixer_2);
        // From 99, two up steps stop at 100 and one down gives 99; the phase button then adds the
        // 0x80 bit, stored as 0x80 | 99 = 227 while the label shows only "99".
        Data.receive_ouput[2].IN2_Vol = 99;
        tap(row.btn_inc);
        tap(row.btn_inc);
        assertEquals("held at 100", 100, Data.receive_ouput[2].IN2_Vol);
        tap(row.btn_sub);
        tap(row.imageView_phase);
        assertEquals(0x80 | 99, Data.receive_ouput[2].IN2_Vol);
        assertEquals("99", text(row.txt_val));
        // Output 0 keeps its phase bit clear: only the chosen output changes.
        assertEquals(0, Data.receive_ouput[0].IN2_Vol & 0x80);
        // IN2_Vol sits after 31 EQ bands of 8 and 16 channel bytes, then IN1_Vol.
        until("mixer row on the box", () -> box.out[2][31 * 8 + 16 + 1] == (0x80 | 99));
        // The dialog is wide enough for a row's bar; a drag sets that row, a hold steps the held row.
        MixerItem0 in4 = in(css, R.id.id_mixer_4);
        assertTrue(in4.horizontalProgressSeekBar.getWidth() > 0);
        // Row 4 is dragged to 30; a hold on its "+" must then leave row 2 at 227 and lift row 4
        // past 31.
        drag(in4.horizontalProgressSeekBar, 100, 30);
        assertEquals(30, Data.receive_ouput[2].IN4_Vol);
        hold(in4.btn_inc);
        assertEquals(0x80 | 99, Data.receive_ouput[2].IN2_Vol);
        assertTrue("held row: " + Data.receive_ouput[2].IN4_Vol, Data.receive_ouput[2].IN4_Vol > 31);
    }

    @Test
    public void g_dynamicBassFrequencyThresholdQAndGain() {
        // 900 is out of range; opening the dialog stores Q 4.
        Data.receive_sys.DynamicEQQ = 900;
        set_dynamic_bassDialogfragment bass = menu(R.id.expect_dynamic_bass, set_dynamic_bassDialogfragment.class);
        assertEquals("an out of range Q opens as 4", 4, Data.receive_sys.DynamicEQQ);
        // From 21, two down steps stop at the 20 Hz floor.
        Data.receive_sys.DynamicEQHz = 21;
        tap(in(bass, R.id.id_b_dialog_sub));
        tap(in(bass, R.id.id_b_dialog_sub));
        assertEquals("held at 20 Hz", 20, Data.receive_sys.DynamicEQHz);
        // The frequency bar stores 20 Hz more than its progress: 100 gives 120, and "+" then 121.
        drag(in(bass, R.id.id_dialog_seekbar), 580, 100);
        assertEquals(120, Data.receive_sys.DynamicEQHz);
        tap(in(bass, R.id.id_b_dialog_inc));
        assertEquals("121", text(in(bass, R.id.id_freq)));

        // Threshold bar 30 and one "+" store 31, shown as half of it: "15.5".
        drag(in(bass, R.id.id_dialog_threshold_seekbar), 120, 30);
        tap(in(bass, R.id.id_b_threshold_inc));
        assertEquals(31, Data.receive_sys.DynamicEQHolder);
        assertEquals("15.5", text(in(bass, R.id.id_set_threshold)));

        // The Q bar and +/- keep one offset: bar p stores 295 - p, one + step one less.
        HorizontalProgressSeekBar q = in(bass, R.id.id_dialog_q_seekbar);
        // Q bar at 200 stores 295 - 200 = 95; "+" then stores 94 and moves the bar to 201.
        drag(q, 291, 200);
        assertEquals(95, Data.receive_sys.DynamicEQQ);
        tap(in(bass, R.id.id_b_q_inc));
        assertEquals(94, Data.receive_sys.DynamicEQQ);
        assertEquals(201, q.getProgress());
        String label = text(in(bass, R.id.id_set_q));
        // At stored Q 94 the label equals GetBW(90).
        assertEquals(String.valueOf(ManageUtil.GetBW(90)), label);

        tap(in(bass, R.id.id_btn_setgain));
        tap(popup(R.id.id_btn_gain_3));
        assertEquals(3, Data.receive_sys.DynamicEQdb);
        assertEquals(activity.getString(R.string.gain_three), text(in(bass, R.id.id_btn_setgain)));
        // After the set button the box must hold frequency, threshold, Q and gain as values 20,
        // 16, 18 and 22 of SYSTEM_DATA_TYPE_1.
        tap(in(bass, R.id.id_set_dialog_button));
        until("dynamic bass on the box", () -> sys(ScalpInfo.SYSTEM_DATA_TYPE_1, 20) == 121
                && sys(ScalpInfo.SYSTEM_DATA_TYPE_1, 16) == 31 && sys(ScalpInfo.SYSTEM_DATA_TYPE_1, 18) == 94
                && sys(ScalpInfo.SYSTEM_DATA_TYPE_1, 22) == 3);

        bass = menu(R.id.expect_dynamic_bass, set_dynamic_bassDialogfragment.class);
        // Reopening keeps stored Q 94 and its label, so opening leaves an in-range Q alone.
        assertEquals("reopens on the same Q", label, text(in(bass, R.id.id_set_q)));
        assertEquals(94, Data.receive_sys.DynamicEQQ);
    }

    @Test
    public void h_audioLinkForOneSource() {
        Data.receive_sys.Optical_Effect = 0;
        audioLinkFragment link = menu(R.id.expect_audio_link, audioLinkFragment.class);
        audioItem optical = in(link, R.id.id_audio_4);
        assertEquals(activity.getString(R.string.optical), text(optical.txt_title));
        assertEquals(activity.getString(R.string.off), text(optical.btn_sel));
        tap(optical.btn_sel);
        // The third preset in the popup is labelled Club; choosing it stores 3, value 3 of
        // SYSTEM_EffectLink, and the button shows the same name.
        String name = text(popup(R.id.id_btn_preset_3));
        assertEquals("Club", name);
        tap(popup(R.id.id_btn_preset_3));
        assertEquals(3, Data.receive_sys.Optical_Effect);
        assertEquals(name, text(optical.btn_sel));
        until("audio link on the box", () -> sys(ScalpInfo.SYSTEM_EffectLink, 3) == 3);
        tap(optical.btn_sel);
        tap(popup(R.id.id_btn_off));
        assertEquals(0, Data.receive_sys.Optical_Effect);
        until("link off on the box", () -> sys(ScalpInfo.SYSTEM_EffectLink, 3) == 0);
    }

    @Test
    public void i_inputSourceVolumes() {
        // From 98, a tap and a hold on "+" stop at 100.
        Data.receive_sys.BluetoothVol = 98;
        setInputSourceVolumeDialogFragment vol = menu(R.id.expect_inputsource_volume, setInputSourceVolumeDialogFragment.class);
        SourceVolumeItem bt = in(vol, R.id.id_bluetooth_volume);
        assertEquals(Common.inputSourceValTitle[2], text(bt.txt_ch));
        tap(bt.btn_inc);
        hold(bt.btn_inc);
        assertEquals("held at 100", 100, Data.receive_sys.BluetoothVol);
        assertEquals("100", text(bt.btn_val));
        // A hold steps the held row, not the one tapped last.
        Data.receive_sys.BluetoothVol = 20;
        Data.receive_sys.DigitVol = 20;
        // Bluetooth is tapped last, then the id_spdif_volume row is held: bluetooth stays at 21
        // while DigitVol climbs past it.
        tap(bt.btn_inc);
        hold(((SourceVolumeItem) in(vol, R.id.id_spdif_volume)).btn_inc);
        assertEquals(21, Data.receive_sys.BluetoothVol);
        assertTrue("held row: " + Data.receive_sys.DigitVol, Data.receive_sys.DigitVol > 21);
        SourceVolumeItem usb = in(vol, R.id.id_usb_audio_volume);
        // A drag to 40 and one step down give 39; the box keeps the bluetooth and USB volumes as
        // values 2 and 5 of SYSTEM_INPUT_VOL.
        drag(usb.horizontalProgressSeekBar, 100, 40);
        assertEquals(40, Data.receive_sys.UsbAudioVol);
        tap(usb.btn_sub);
        assertEquals(39, Data.receive_sys.UsbAudioVol);
        until("input volumes on the box", () -> sys(ScalpInfo.SYSTEM_INPUT_VOL, 2) == 21
                && sys(ScalpInfo.SYSTEM_INPUT_VOL, 5) == 39);
    }

    @Test
    public void j_loadingPercentRisesAsTheSyncQueueEmpties() {
        Common.need_synchronous_type = 0;
        // LoadData runs holding sendList's monitor, so any code synchronized on that list waits
        // until it has finished.
        synchronized (SendDataCommon.sendList) {
            DataProcess.LoadData();
        }
        // The box's version reply makes the home screen open the loading dialog.
        until("loading opens", () -> activity.getFragmentManager().findFragmentByTag("mLoadingDialogFragment") != null);
        loadingDialogFragment loading = shown("mLoadingDialogFragment");
        assertEquals(activity.getString(R.string.loading), text(in(loading, R.id.id_tv_loading_message)));
        // The text is the number followed by one character, e.g. "42%", which the parse below
        // strips.
        TextView percent = in(loading, R.id.id_tv_progress);
        List<Integer> seen = new ArrayList<>();
        until("closes when the queue is empty", () -> {
            String t = percent.getText().toString();
            int p = Integer.parseInt(t.substring(0, t.length() - 1));
            // Only changes are kept, so repeated polls of one value count once.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != p) {
                seen.add(p);
            }
            return !loading.isAdded();
        });
        assertTrue(DataProcess.isDataQueueNull());
        // At least three distinct values, each higher than the one before.
        assertTrue("several steps: " + seen, seen.size() >= 3);
        for (int i = 1; i < seen.size(); i++) {
            assertTrue("never goes back: " + seen, seen.get(i) > seen.get(i - 1));
        }
    }

    @Test
    public void k_aboutShowsTheBoxVersions() {
        aboutDialogFragment about = menu(R.id.expect_About, aboutDialogFragment.class);
        // The home screen's own listener does nothing; a recording one takes its place.
        List<Boolean> closed = new ArrayList<>();
        about.OnSetOnClickDialogListener((data, select) -> closed.add(select));
        // Device version ends with MCUString and "1.0", the Bluetooth version with "1.2.3", the
        // app version with App_versions.
        assertTrue(text(in(about, R.id.id_device_version)).endsWith(Common.MCUString + "1.0"));
        assertTrue(text(in(about, R.id.id_bt_version)).endsWith("1.2.3"));
        assertTrue(text(in(about, R.id.id_app_version)).endsWith(Common.App_versions));
        // Exit reports true once to the recording listener and closes the dialog.
        tap(in(about, R.id.id_oct_exit));
        assertEquals(List.of(true), closed);
        assertFalse(about.isAdded());
    }
}
