package activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dsp.hy.R;

/**
 * The home screen's menu: a drop-down of the 13 menu items, each reported to the home screen's
 * listener by its id. A tap outside closes it.
 */
public class popWinShare extends PopupWindow {

    private static final int[] ITEMS = {R.id.expect_exit, R.id.expect_restory, R.id.expect_main_src,
            R.id.expect_notise, R.id.expect_boot, R.id.expect_css, R.id.expect_mode_sel,
            R.id.expect_encrypt, R.id.expect_dynamic_bass, R.id.expect_audio_link,
            R.id.expect_ble_change, R.id.expect_inputsource_volume, R.id.expect_About};

    public popWinShare(Activity context, View.OnClickListener listener, int width, int height) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
        for (int id : ITEMS) {
            mainView.findViewById(id).setOnClickListener(listener);
        }
        setContentView(mainView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
