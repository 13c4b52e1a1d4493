/*
 * Scripts one full start-up of the app under Robolectric against DspBox, printing each step with
 * say and rendering screens to PNG with save. Control passes from the launch page to the home
 * screen to the device list: each activity's next started intent is read and that activity is
 * built from it. A tap on the first device row starts the connection, and the run waits up to 60 s
 * for the sync. It then opens home tabs 1 to 4, saves each, and counts the frames the box received
 * by type.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import activity.btlistactivity;
import activity.launchPageActivity;
import activity.main.homeScreenActivity;
import box.DspBox;
import com.dsp.hy.R;
import comon.ScalpInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the start run. It starts the app as Android does, lets the launch page pass, grants
 * the permissions and turns Bluetooth on as a user would, taps the stand-in box in the device list,
 * waits for the sync and saves a PNG of each screen it reached in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private final File dir = new File("target/screens");

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the box service are in place before any activity is built, so the launch
        // page and device list find them ready.
        DspBox.grantPermissions(app);
        DspBox box = DspBox.setUp(app);
        DspBox.startService();
        say("Bluetooth on, permissions granted, the box advertises as " + DspBox.NAME);

        Activity launch = Robolectric.buildActivity(launchPageActivity.class).setup().get();
        save(launch, "1-launch");
        // Advancing the looper clock 4 s lets the launch page's delayed start fire. Robolectric
        // does not start activities itself, so the intent is read and built by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent home = shadowOf(launch).getNextStartedActivity();
        say("after 4 s the launch page opened " + home.getComponent().getShortClassName());

        homeScreenActivity main = Robolectric.buildActivity(homeScreenActivity.class, home).setup().get();
        save(main, "2-home");
        Intent list = shadowOf(main).getNextStartedActivity();
        say("the home screen opened " + list.getComponent().getShortClassName());

        Activity devices = Robolectric.buildActivity(btlistactivity.class, list).setup().get();
        ListView rows = devices.findViewById(R.id.deviceRecyclerView);
        // The list fills asynchronously; the wait accepts either laid-out rows or an adapter with
        // items.
        DspBox.waitFor(() -> rows.getChildCount() > 0 || rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 5000);
        // A ListView that is not attached has no child views until it is measured and laid out,
        // and getChildAt(0) below needs one.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        save(devices, "3-device-list");
        say("the device list shows " + rows.getAdapter().getCount() + " device(s); tapping the first");
        rows.getChildAt(0).findViewById(R.id.id_device_item).performClick();

        Button connected = main.findViewById(R.id.id_btn_conected);
        String want = main.getString(R.string.app_connected);
        // Success is read from the home screen built earlier: ScalpInfo.load_complete must be set
        // and the button must show the connected string within 60 s, otherwise the run fails.
        if (!DspBox.waitFor(() -> ScalpInfo.load_complete && want.contentEquals(connected.getText()), 60000)) {
            throw new AssertionError("the sync did not complete");
        }
        say("sync complete; the button says \"" + connected.getText() + "\"");
        save(main, "4-home-connected");
        String[] pages = {"home", "output", "delay", "eq", "player"};
        // i is both the tab id suffix (id_rlyout_1 to id_rlyout_4) and the index into pages, so
        // files run from 5-output to 8-player after the four earlier shots.
        for (int i = 1; i < 5; i++) {
            main.findViewById(main.getResources().getIdentifier("id_rlyout_" + i, "id", main.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            save(main, (4 + i) + "-" + pages[i]);
        }
        say("the box received " + box.received().size() + " frames:");
        // A 256-slot table indexed by the frame type byte counts every type, but only reads (0xB4)
        // and writes (0xB3) are printed.
        int[] counts = new int[256];
        for (DspBox.Frame f : box.received()) {
            counts[f.type]++;
        }
        say("  " + counts[0xB4] + " reads (0xB4), " + counts[0xB3] + " writes (0xB3)");
    }

    private void say(String s) {
        System.out.println("[start] " + s);
    }

    private void save(Activity activity, String name) throws Exception {
        // Pending posts run first. The decor view is then laid out at exactly 720 by 1280 px,
        // matching the configured 360 by 640 dp at xhdpi (2x), and drawn into an ARGB bitmap saved
        // as lossless PNG.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file);
    }
}
