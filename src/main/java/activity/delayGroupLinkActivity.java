/*
 * Shows one row per output channel with delay readouts, a seek bar, minus and plus buttons and six
 * link-group buttons, all driven by Data.receive_ouput. Every handler first stores its row index
 * in the shared static Common.OutputChannel, then edits that channel's delay or LinkFlag and calls
 * a ManageUtil helper. FlashPageUI then redraws every row from the data, not only the edited one.
 */
package activity;

import DataStructure.Data;

import Item.Delay_GroupItem;

import app.listeners.DelayGroupLinkClickListener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import tool.HorizontalProgressSeekBar;

/**
 * 延时和联动
 */
public class delayGroupLinkActivity extends Activity {
    /**
     * Each loop in this class walks the full length and dereferences every slot, so initView must
     * place a row in each index.
     */
    public Delay_GroupItem[] delay_groupItems = new Delay_GroupItem[ScalpInfo.OUT_CH_MAX_USE];
    public Button[] btn_link_pop = new Button[7];
    private Button btn_back;
    private Context mcontext;

    /**
     * Steps channel Common.OutputChannel's delay by one, up when flag is true and down otherwise,
     * clamped to 0..Common.DelayMAX; e.g. at DelayMAX an increment gives DelayMAX+1, which is set
     * back to DelayMAX. Callers must set OutputChannel first.
     */
    private void Delay_INC_SUB(boolean flag) {
        int delay = Data.receive_ouput[Common.OutputChannel].delay;
        if (flag) {
            delay++;
            if (delay > Common.DelayMAX) {
                delay = Common.DelayMAX;
            }
        } else {
            delay--;

            if (delay < 0)
                delay = 0;
        }

        // The value is stored before ManageUtil.LinkDelay runs so that call reads it, and the
        // redraw comes last so the screen shows the result.
        Data.receive_ouput[Common.OutputChannel].delay = delay;
        ManageUtil.LinkDelay();
        FlashPageUI();
    }

    /**
     * Redraws in three passes: clear all group buttons, write each row's readouts and seek bar
     * from its data, then press the one button matching LinkFlag. The clearing pass removes a
     * highlight left by an earlier LinkFlag.
     */
    private void FlashPageUI() {

        for (int i = 0; i < delay_groupItems.length; i++) {
            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                delay_groupItems[i].btn_delay_group[j].setBackgroundResource(R.drawable.btn_link_group_normal);
            }
        }
        for (int i = 0; i < delay_groupItems.length; i++) {
            // The same raw delay count feeds ManageUtil's Cm, Ms and Inch converters; the seek bar
            // gets the raw count on the scale set by setProgressMax(Common.DelayMAX).
            delay_groupItems[i].txt_cm.setText(ManageUtil.Cmconvert(Data.receive_ouput[i].delay));
            delay_groupItems[i].txt_ms.setText(ManageUtil.Msconvert(Data.receive_ouput[i].delay));
            delay_groupItems[i].txt_inch.setText(ManageUtil.Inchconvert(Data.receive_ouput[i].delay));
            delay_groupItems[i].horizontalProgressSeekBar.setProgress(Data.receive_ouput[i].delay);
            delay_groupItems[i].txt_type_name.setText(ManageUtil.GetOutputName(mcontext, ManageUtil.GetOutputSPK(i)));

        }

        for (int i = 0; i < delay_groupItems.length; i++) {
            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {//根据数据修复UI//总控下的OUTPUT联动
                // LinkFlag n from 1 to 5 presses button n-1, e.g. LinkFlag 3 presses
                // btn_delay_group[2]; 0 or any other value leaves the row unpressed, as button 5
                // was already cleared in the first pass.
                switch (Data.receive_ouput[i].LinkFlag) {
                    case 1:
                        delay_groupItems[i].btn_delay_group[0].setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 2:
                        delay_groupItems[i].btn_delay_group[1].setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 3:
                        delay_groupItems[i].btn_delay_group[2].setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 4:
                        delay_groupItems[i].btn_delay_group[3].setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 5:
                        delay_groupItems[i].btn_delay_group[4].setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    default:
                        delay_groupItems[i].btn_delay_group[5].setBackgroundResource(R.drawable.btn_link_group_normal);

                        break;
                }
            }
        }


    }

    private void initView() {
        delay_groupItems[0] = (Delay_GroupItem) findViewById(R.id.delay_group_1);//获取延迟联动界面的子组件
        delay_groupItems[1] = (Delay_GroupItem) findViewById(R.id.delay_group_2);
        delay_groupItems[2] = (Delay_GroupItem) findViewById(R.id.delay_group_3);
        delay_groupItems[3] = (Delay_GroupItem) findViewById(R.id.delay_group_4);
        delay_groupItems[4] = (Delay_GroupItem) findViewById(R.id.delay_group_5);
        delay_groupItems[5] = (Delay_GroupItem) findViewById(R.id.delay_group_6);
        delay_groupItems[6] = (Delay_GroupItem) findViewById(R.id.delay_group_7);
        delay_groupItems[7] = (Delay_GroupItem) findViewById(R.id.delay_group_8);
        delay_groupItems[8] = (Delay_GroupItem) findViewById(R.id.delay_group_9);
        delay_groupItems[9] = (Delay_GroupItem) findViewById(R.id.delay_group_10);
        btn_back = (Button) findViewById(R.id.back);

        for (int i = 0; i < delay_groupItems.length; i++) {
            delay_groupItems[i].btn_output.setText(Common.outputName[i]);
            delay_groupItems[i].horizontalProgressSeekBar.setProgressMax(Common.DelayMAX);
            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                // A group button's tag is its own index j, not the row; the click handler turns it
                // into a LinkFlag and takes the row from finalI.
                delay_groupItems[i].btn_delay_group[j].setTag(j);
            }
        }

        btn_back.setOnClickListener(new DelayGroupLinkClickListener(this));

        for (int i = 0; i < delay_groupItems.length; i++) {
            // These row-index tags are read back by the seek bar and minus/plus handlers to pick
            // Common.OutputChannel.
            delay_groupItems[i].btn_output.setTag(i);//每个OUTPUT对应的组按钮的标签
            delay_groupItems[i].horizontalProgressSeekBar.setTag(i);//拖拉按钮
            delay_groupItems[i].rlyout_link_group.setTag(i);//每个OUTPUT对应的按钮
            delay_groupItems[i].btn_sub.setTag(i);//延时所对应的减按钮
            delay_groupItems[i].btn_inc.setTag(i);//延时所对应的加按钮
        }
        for (int i = 0; i < delay_groupItems.length; i++) {
            // Captured for the group buttons, whose tags hold the button index and so cannot give
            // the row.
            int finalI = i;//定义成final型的便与作为参数传入 监听器
            delay_groupItems[i].horizontalProgressSeekBar.setTag(i);
            delay_groupItems[i].horizontalProgressSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {//设置ON在这里对外部容器进行不拦截
                    //  拖动条控制了
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // Blocking parent interception keeps an enclosing scroll container from taking
                    // the drag; returning false leaves the event unconsumed so the seek bar still
                    // handles it.
                    return false;
                }
            });

            delay_groupItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener(new HorizontalProgressSeekBar.horizontalProgressSeekBarLister() {

                @Override
                public void onProgressChanged(View v, int progress) {//拖动条的拖动函数
                    Common.OutputChannel = (int) v.getTag();
                    // The progress is stored as given, without the clamp Delay_INC_SUB applies.
                    Data.receive_ouput[Common.OutputChannel].delay = progress;

                    ManageUtil.LinkDelay();
                    FlashPageUI();
                }
            });

            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                delay_groupItems[i].btn_delay_group[j].setOnClickListener(new View.OnClickListener() {//组按钮 这一组按钮要么不动，要么就是有一个相互对位的组下标
                    @Override
                    public void onClick(View v) {
                        Common.OutputChannel = finalI; //确定了当前模块输出标号
                        // Tags 0 to 4 toggle: choosing group t sets LinkFlag t+1, choosing the
                        // group already set clears it to 0; e.g. LinkFlag 2 with tag 1 gives 0,
                        // with tag 3 gives 4. Tag 5 always clears.
                        if ((int) v.getTag() != 5) {//TAG为5时不联动
                            if (Data.receive_ouput[Common.OutputChannel].LinkFlag != (int) v.getTag() + 1) {//最初的状态是0 点击后是1（这里v的tag是0-4 因为组别号差一个所以要加一个）
                                Data.receive_ouput[Common.OutputChannel].LinkFlag = (int) v.getTag() + 1;
                            } else {
                                Data.receive_ouput[Common.OutputChannel].LinkFlag = 0;
                            }
                        } else {
                            Data.receive_ouput[Common.OutputChannel].LinkFlag = 0;//不联动
                        }
                        // Link changes redraw and then call ManageUtil.SaveDelay, whereas delay
                        // changes call ManageUtil.LinkDelay.
                        FlashPageUI();
                        ManageUtil.SaveDelay();
                    }
                });
            }

            delay_groupItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {//减按钮
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Delay_INC_SUB(false);
                }
            });

            delay_groupItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {//加按钮
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    Delay_INC_SUB(true);
                }
            });
        }


    }

    /**
     * requestWindowFeature must precede setContentView, as Android rejects window features once
     * content is set. mcontext and initView must come before FlashPageUI, which uses both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clb_delay_group);
        mcontext = delayGroupLinkActivity.this;
        initView();
        FlashPageUI();
    }
}
