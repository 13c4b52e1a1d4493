package viewFragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import DataStructure.Data;
import comon.Common;
import comon.ScalpInfo;
import dataGeneral.CommonUtil;
import dataGeneral.ManageUtil;

/** Shared set-up for the issue-7 page tests (delay, delay groups, EQ, manual EQ). */
public final class EqDelayKit {

    /** What util.myApplication.onCreate does (not in the build yet), plus the page state the tests lean on. */
    public static void initApp(Context ctx) {
        new Data();
        CommonUtil.setMixerName1(ctx);
        CommonUtil.setOutputName1(ctx);
        CommonUtil.setInputSourceValTitle(ctx);
        CommonUtil.FillChannelType();
        CommonUtil.initDefault();
        CommonUtil.setEffectTitle(ctx);
        Common.OutputChannel = 0;
        Common.EQ_Num = 0;
        Common.EQ_Type = 0;
        Common.Encrypt = false;
        java.util.Arrays.fill(Common.GroupEncrypt, false);
        java.util.Arrays.fill(Common.ChannelType, 0);
        for (int[] row : Common.GainBuf) java.util.Arrays.fill(row, 600);
        ManageUtil.SaveAllOutputData();
        ManageUtil.SaveDelay();
    }

    /** Hosts a page as the home screen does: a plain FragmentActivity, the fragment added with commitNow. */
    public static FragmentActivity host(Fragment page) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(a);
        box.setId(View.generateViewId());
        a.setContentView(box);
        a.getSupportFragmentManager().beginTransaction().add(box.getId(), page).commitNow();
        idle();
        return a;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The android.app dialog shown under tag, or null. */
    public static DialogFragment dialog(Activity a, String tag) {
        idle();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    public static void tapIn(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }
}
