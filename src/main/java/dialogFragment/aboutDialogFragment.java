package dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

/**
 * About dialog: the app version and copyright, and the versions the box reported (its player
 * version and its own version string).
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class aboutDialogFragment extends DialogFragment {

    private TextView txt_app, txt_copyright, txt_bt, txt_device;
    private Button btn_exit;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    private void initView(View view) {
        txt_app = (TextView) view.findViewById(R.id.id_app_version);
        txt_copyright = (TextView) view.findViewById(R.id.id_copyright);
        txt_bt = (TextView) view.findViewById(R.id.id_bt_version);
        txt_device = (TextView) view.findViewById(R.id.id_device_version);
        btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before cancel, so the host gets (0, true) while the dialog is
                // still showing; with no listener the dialog just closes.
                if (mSetOnClickDialogListener != null) {
                    mSetOnClickDialogListener.onClickDialogListener(0, true);
                }
                getDialog().cancel();
            }
        });
    }

    // Must run after initView, which assigns the TextViews written here.
    private void FlashPageUI() {
        txt_app.setText(getString(R.string.home_app_version) + ": " + Common.App_versions);
        txt_copyright.setText(Common.Copyright);
        txt_bt.setText(getString(R.string.home_player_version) + ": " + Common.About_Bt_version);
        txt_device.setText(getString(R.string.home_device_version) + ": " + Common.DeviceVerString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Requested before any content is set, which requestWindowFeature needs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_about, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener listener) {
        this.mSetOnClickDialogListener = listener;
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int data, boolean select);
    }
}
