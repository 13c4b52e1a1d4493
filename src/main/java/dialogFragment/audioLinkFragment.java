/*
 * Edits which preset each of seven input sources is linked to, reading and writing the static
 * Data.receive_sys fields directly rather than keeping a copy. getLink and setLink map a row index
 * to one field. onCreateView inflates the layout, initView binds rows and titles, and FlashPageUI
 * labels each row from its stored value. Row buttons carry their index as a tag and get an
 * AudioLinkClickListener bound to this fragment. showOrderType(index) opens a popup; the pick is
 * written with setLink and every row is relabelled.
 */
package dialogFragment;

import DataStructure.Data;

import Item.audioItem;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;

import app.ui.listener.AudioLinkClickListener;

import com.dsp.hy.R;

import comon.Common;

import viewFragment.homePageFragment;

/**
 * Audio link: one row per input source (the order of Common.effectTitle) with the preset that
 * source is linked to, 0 being off and 1..6 a preset. The values live in Data.receive_sys
 * (system block 0x9B), so the send loop writes a change to the box.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class audioLinkFragment extends DialogFragment {

    // Seven rows, indexed the same way as Common.effectTitle and the getLink/setLink switches.
    private audioItem[] audioItems = new audioItem[7];
    private Button btn_exit;

    // Index 6, and any index outside 0..5, falls to default and reads OTG_Effect.
    private int getLink(int index) {
        switch (index) {
            case 0:
                return Data.receive_sys.High_Effect;
            case 1:
                return Data.receive_sys.Aux_Effect;
            case 2:
                return Data.receive_sys.BLE_Effect;
            case 3:
                return Data.receive_sys.Optical_Effect;
            case 4:
                return Data.receive_sys.Coaxial_Effect;
            case 5:
                return Data.receive_sys.Player_Effect;
            default:
                return Data.receive_sys.OTG_Effect;
        }
    }

    // Index 6, and any index outside 0..5, falls to default and writes OTG_Effect.
    private void setLink(int index, int value) {
        switch (index) {
            case 0:
                Data.receive_sys.High_Effect = value;
                break;
            case 1:
                Data.receive_sys.Aux_Effect = value;
                break;
            case 2:
                Data.receive_sys.BLE_Effect = value;
                break;
            case 3:
                Data.receive_sys.Optical_Effect = value;
                break;
            case 4:
                Data.receive_sys.Coaxial_Effect = value;
                break;
            case 5:
                Data.receive_sys.Player_Effect = value;
                break;
            default:
                Data.receive_sys.OTG_Effect = value;
                break;
        }
    }

    // 0 is off; 1..6 is the preset, named as the home page names it.
    private String getLinkName(int value) {
        // Guards the UserGroup lookup below: 0, negatives and anything above Common.MAX_UI_GROUP
        // all read as off.
        if (value < 1 || value > Common.MAX_UI_GROUP) {
            return getString(R.string.off);
        }
        // UserGroup is indexed by the preset number itself, so value 3 reads UserGroup[3]; when
        // that name is unset, the label is R.string.Preset followed by 3.
        int[] name = Data.receive_sys.UserGroup[value];
        if (homePageFragment.hasUserGroupName(name)) {
            return homePageFragment.getGBKString(name);
        }
        return getString(R.string.Preset) + value;
    }

    private void FlashPageUI() {
        // Relabels all seven rows, so one call after any setLink is enough.
        for (int i = 0; i < audioItems.length; i++) {
            audioItems[i].btn_sel.setText(getLinkName(getLink(i)));
        }
    }

    private void initView(View view) {
        audioItems[0] = (audioItem) view.findViewById(R.id.id_audio_1);
        audioItems[1] = (audioItem) view.findViewById(R.id.id_audio_2);
        audioItems[2] = (audioItem) view.findViewById(R.id.id_audio_3);
        audioItems[3] = (audioItem) view.findViewById(R.id.id_audio_4);
        audioItems[4] = (audioItem) view.findViewById(R.id.id_audio_5);
        audioItems[5] = (audioItem) view.findViewById(R.id.id_audio_6);
        audioItems[6] = (audioItem) view.findViewById(R.id.id_audio_7);
        btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
        for (int i = 0; i < audioItems.length; i++) {
            audioItems[i].txt_title.setText(Common.effectTitle[i]);
            // The tag is the row index as an Integer and identifies the source on click.
            audioItems[i].btn_sel.setTag(i);
            // Each row gets its own listener instance holding this fragment.
            audioItems[i].btn_sel.setOnClickListener(new AudioLinkClickListener(this));
        }
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_audio_link, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }

    // Opens the choice (off, presets 1..6) under the row's button; the pick is stored for that
    // source and shown on the button.
    public void showOrderType(int index) {
        // Inflated with a null parent because the popup supplies its own window.
        View pop_view = getActivity().getLayoutInflater().inflate(R.layout.pop_view_audio_link, null);
        Button[] btns = new Button[7];
        btns[0] = (Button) pop_view.findViewById(R.id.id_btn_off);
        btns[1] = (Button) pop_view.findViewById(R.id.id_btn_preset_1);
        btns[2] = (Button) pop_view.findViewById(R.id.id_btn_preset_2);
        btns[3] = (Button) pop_view.findViewById(R.id.id_btn_preset_3);
        btns[4] = (Button) pop_view.findViewById(R.id.id_btn_preset_4);
        btns[5] = (Button) pop_view.findViewById(R.id.id_btn_preset_5);
        btns[6] = (Button) pop_view.findViewById(R.id.id_btn_preset_6);

        Button anchor = audioItems[index].btn_sel;
        // The popup is as wide as the row button and is focusable. Showing it before its buttons
        // are wired works because the wiring runs right after, on the same thread.
        final PopupWindow popupWindow = new PopupWindow(pop_view, anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(anchor);
        for (int i = 0; i < btns.length; i++) {
            // Button i stands for value i (0 off, 1..6 the preset) and is labelled with the same
            // getLinkName text the rows use.
            btns[i].setTag(i);
            btns[i].setText(getLinkName(i));
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast unboxes the Integer tag; index is the row captured from the call.
                    setLink(index, (int) v.getTag());
                    // Refreshes before dismissing, so the row already shows the new preset name.
                    FlashPageUI();
                    popupWindow.dismiss();
                }
            });
        }
    }
}
