/*
 * Shows the launch layout with no title bar, then posts a LaunchHomeRunnable for this activity to
 * a Handler on the current thread, to run after WELCOME_TIME_DURATION, 4000 ms.
 */
package activity;

import app.listeners.LaunchHomeRunnable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dsp.hy.R;

public class launchPageActivity extends Activity {
    private static final int WELCOME_TIME_DURATION = 4000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clb_lanuchpage);
        new Handler().postDelayed(new LaunchHomeRunnable(launchPageActivity.this), WELCOME_TIME_DURATION);

    }

}
