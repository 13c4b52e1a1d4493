/*
 * Drives the delay page and the delay-group screen through the real home screen, using EqDelayKit
 * to open tabs, tap views and find dialogs. setUp clears Common's page state, gives roles to
 * outputs 0 and 1, sets three delays and puts outputs 1 and 3 in delay group 2, then calls
 * SaveDelay before any page is built. The tests check that an edit goes to the chosen output,
 * spreads to its group, and refreshes the shown value in each unit.
 */
package viewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static viewFragment.EqDelayKit.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dsp.hy.R;

import DataStructure.Data;
import Item.Delay_GroupItem;
import activity.delayGroupLinkActivity;
import activity.main.homeScreenActivity;
import comon.Common;
import dataGeneral.ManageUtil;

@RunWith(RobolectricTestRunner.class)
public class DelayPagesTest {

    @Before
    public void setUp() {
        reset();
        Common.ChannelType[0] = 1;   // FL high: slot 0
        Common.ChannelType[1] = 7;   // FR high: slot 3
        Data.receive_ouput[0].delay = 10;
        // 479 is one step below 480, the value the dialog's increment is expected to reach.
        Data.receive_ouput[1].delay = 479;
        Data.receive_ouput[3].delay = 100;
        Data.receive_ouput[1].LinkFlag = 2;
        Data.receive_ouput[3].LinkFlag = 2;
        ManageUtil.SaveDelay();
    }

    @Test
    public void delaySlotOpensTheDialogAndTheValueLandsInThatOutputAndItsGroup() {
        homeScreenActivity a = home();
        channelDelayFragment page = page(a, R.id.id_rlyout_2, channelDelayFragment.class);
        View v = page.getView();
        // With roles only on outputs 0 and 1, slot 7 is shown and labelled CH-2 for output 1,
        // while slot 9 is hidden.
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_ly_horn_7).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.id_ly_horn_9).getVisibility());
        assertEquals("CH-2", text(v, R.id.id_txt_7));

        tap(v, R.id.id_b_horn_7);
        DialogFragment d = dialog(a, "setDelayDialogFragment");
        assertNotNull(d);
        assertEquals(Common.outputName[1], text(d.getDialog().getWindow().getDecorView(), R.id.id_text_channel));
        // One increment takes output 1 from 479 to 480 and output 3, in the same group, from 100
        // to 101. The slot then shows 480 as 10.000 ms, 346 in cm and 136 in inches, matching
        // ConvertDelay.
        tapIn(d, R.id.id_b_setdelay_dialog_inc);
        assertEquals(480, Data.receive_ouput[1].delay);
        assertEquals("same delay group moves along", 101, Data.receive_ouput[3].delay);
        assertEquals("other outputs stay", 10, Data.receive_ouput[0].delay);
        assertEquals("10.000", text(v, R.id.id_b_horn_7));
        tap(v, R.id.id_b_cm);
        assertEquals("346", text(v, R.id.id_b_horn_7));
        tap(v, R.id.id_b_inch);
        assertEquals("136", text(v, R.id.id_b_horn_7));
        tapIn(d, R.id.id_dialog_cancel);

        // the slot area opens the dialog too, for the channel whose role sits in that slot
        tap(v, R.id.id_ly_horn_1);
        d = dialog(a, "setDelayDialogFragment");
        // Output 0 has no group, so the decrement moves only it, from 10 to 9, and output 1 stays
        // at 480.
        tapIn(d, R.id.id_b_setdelay_dialog_sub);
        assertEquals(9, Data.receive_ouput[0].delay);
        assertEquals(480, Data.receive_ouput[1].delay);
        tapIn(d, R.id.id_dialog_cancel);

        // the device password locks the page while the current preset is not locked
        Common.Encrypt = true;
        page.FlashPageUI();
        assertEquals(View.VISIBLE, v.findViewById(R.id.id_btn_encrypt).getVisibility());
        tap(v, R.id.id_btn_encrypt);
        assertEquals(7, dialog(a, "encrypt_dialogFragment").getArguments().getInt("type"));
    }

    @Test
    public void delayGroupScreenPutsOutputsInGroups() {
        channelDelayFragment page = page(home(), R.id.id_rlyout_2, channelDelayFragment.class);
        tap(page.getView(), R.id.id_link_group);
        // Robolectric does not launch the started screen, so it is built from the captured intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(delayGroupLinkActivity.class.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(delayGroupLinkActivity.class, started).setup().get();
        Delay_GroupItem row1 = a.findViewById(R.id.delay_group_1);
        Delay_GroupItem row5 = a.findViewById(R.id.delay_group_5);
        assertEquals(Common.outputName[0], row1.btn_output.getText().toString());
        assertEquals(ManageUtil.Cmconvert(10), row1.txt_cm.getText().toString());

        // Button index 3 on rows 1 and 5 puts outputs 0 and 4 in group 4, so the stored flag is
        // the index plus one; index 5 stores 0.
        tap(row1.btn_delay_group[3]);
        tap(row5.btn_delay_group[3]);
        assertEquals(4, Data.receive_ouput[0].LinkFlag);
        assertEquals(4, Data.receive_ouput[4].LinkFlag);
        // Output 4 is already at 0, so the linked decrement leaves it there. Row 5's increment
        // then raises both, output 0 to 10 and output 4 to 1.
        tap(row1.btn_sub);
        assertEquals(9, Data.receive_ouput[0].delay);
        assertEquals("group 4 moves with it, down to 0", 0, Data.receive_ouput[4].delay);
        tap(row5.btn_inc);
        assertEquals(10, Data.receive_ouput[0].delay);
        assertEquals(ManageUtil.Msconvert(10), row1.txt_ms.getText().toString());

        tap(row5.btn_delay_group[3]);   // the same group again leaves it
        assertEquals(0, Data.receive_ouput[4].LinkFlag);
        tap(row1.btn_delay_group[1]);
        tap(row1.btn_delay_group[5]);   // "no link"
        assertEquals(0, Data.receive_ouput[0].LinkFlag);
        // Neither output is in a group now, so only output 0 rises, to 11, and output 4 keeps the
        // 1 it got from row 5.
        tap(row1.btn_inc);
        assertEquals(1, Data.receive_ouput[4].delay);
        assertEquals(11, Data.receive_ouput[0].delay);

        tap(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
    }
}
