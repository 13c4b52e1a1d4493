/*
 * Modal progress dialog that tracks how much of SendDataCommon.sendList has been drained. initView
 * takes the list size as the total, starts a spinning image and launches a polling thread. Every
 * 50 ms the thread turns the remaining size into a percentage and posts it to messageHandler,
 * which updates the text on the handler's thread. The handler cancels the dialog when the list is
 * empty or the figure leaves 0 to 100. The back key and outside touches are blocked, so the dialog
 * closes only through that cancel message.
 */
package dialogFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class loadingDialogFragment extends DialogFragment {


    private Dialog Loading;


    private Context mContext;

    private SetOnClickDialogListener mSetOnClickDialogListener;

    private Dialog LoadingDialog;

    private TextView TV_LoadShow, TV_loadMessage;

    // Size of sendList when the dialog opened; remainingCount holds its current size and is
    // rewritten by the polling thread.
    public int totalCount = 0;

    public int remainingCount = 0;

    private View V_LoadingDialog;

    private static int MSG_What_Show_Val = 1;

    private static int MSG_What_Cancel = 2;

    // Built with the looper of the thread that creates the fragment, so view changes requested by
    // the polling thread run there instead of on the worker.
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_What_Show_Val) {

                TV_LoadShow.setText(msg.obj.toString());

            } else if (msg.what == MSG_What_Cancel) {

                // The dialog may already be gone when a late cancel message arrives, so it is
                // checked first.
                if (getDialog() != null)
                    getDialog().cancel();
            }

        }

    };


    /**
     * 初始化页面对象
     *
     * @param v
     */
    private void initView(View v) {
        ImageView loadingImg = (ImageView) v.findViewById(R.id.id_loading_dialog_img);
        TV_LoadShow = (TextView) v.findViewById(R.id.id_tv_progress);
        TV_loadMessage = (TextView) v.findViewById(R.id.id_tv_loading_message);
        //动画资源文件
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.chs_cirle);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        loadingImg.startAnimation(animation);

        // need_synchronous_type picks the message: 0 for loading, 1 for saving, 2 for data
        // settings; any other value leaves the layout's own text.
        if (Common.need_synchronous_type == 0) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.loading));
        } else if (Common.need_synchronous_type == 1) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.saveing));
        } else if (Common.need_synchronous_type == 2) {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.data_settings));
        }

        // Both counters start equal, so the first percentage shown is 0%.
        totalCount = SendDataCommon.sendList.size();
        remainingCount = totalCount;


        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key stops the user from closing the dialog while data is
                // still being sent.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        new Thread(new Runnable() {
            public void run() {
                //将开始取到的list大小最为总数
                while (remainingCount > 0) {
                    // Example: 40 items at start with 10 left gives (40 - 10) / 40 * 100 = 75,
                    // shown as "75%".
                    float d = (float) (totalCount - remainingCount) / totalCount;
                    d = d * 100;
                    String text = String.valueOf((int) d) + "%";
                    Message msg = new Message();
                    msg.what = MSG_What_Show_Val;
                    msg.obj = text;
                    messageHandler.sendMessage(msg);
                    // If the list grows past its starting size, d turns negative and a cancel is
                    // posted, though polling continues until the list empties.
                    if (d < 0 || d > 100) {
                        Message mss = new Message();
                        mss.what = MSG_What_Cancel;
                        messageHandler.sendMessage(mss);
                    }
                    if (remainingCount == 0) {
                        Message ms = new Message();
                        ms.what = MSG_What_Cancel;
                        ms.obj = "100%";
                        messageHandler.sendMessage(ms);
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    // Re-reading the size after the sleep is what moves the loop toward its end.
                    remainingCount = SendDataCommon.sendList.size();
                }

                // This cancel closes the dialog once sending has finished.
                Message msg = new Message();
                msg.what = MSG_What_Cancel;
                messageHandler.sendMessage(msg);


            }
        }).start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mContext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.clb_layout_loading_dialog, container, false);
        initView(view);
        return view;
    }


    /**
     * 对外提供方法的接口
     *
     * @param mSetOnClickDialogListener
     */
    public void OnSetOnClickDialogListener(loadingDialogFragment.SetOnClickDialogListener mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    /**
     * 定义一个向外提供数据得接口
     */
    public interface SetOnClickDialogListener {
        void onClickDialogListener(int type, boolean b);
    }
}
