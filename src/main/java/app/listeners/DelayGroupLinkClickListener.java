/*
 * A click handler that closes the delayGroupLinkActivity it was built with, after printing a debug
 * line to standard output.
 */
package app.listeners;

import activity.delayGroupLinkActivity;

import android.app.Activity;
import android.view.View;

import java.util.Objects;

// 定义一个名为DelayGroupLinkClickListener的最终类，实现OnClickListener接口
public final class DelayGroupLinkClickListener implements View.OnClickListener {

    // 定义一个名为delayGroupLink的最终变量，代表delayGroupLinkActivity类的实例
    public final delayGroupLinkActivity delayGroupLink;

    // 定义构造函数，接收一个delayGroupLinkActivity类的实例作为参数
    public DelayGroupLinkClickListener(delayGroupLinkActivity delayGroupLink) {
        // Stored without a check, so a null here only surfaces at click time as a
        // NullPointerException from Objects.requireNonNull.
        this.delayGroupLink = delayGroupLink;
    }

    // 实现OnClickListener接口中的onClick方法
    @Override
    public final void onClick(View view) {

        // 获取对应的Activity实例
        Activity activity = this.delayGroupLink;

        // 空指针检测
        Objects.requireNonNull(activity);

        // 打印调试信息
        System.out.println("BUG 寄哪里额");

        // 结束对应的Activity
        activity.finish();
    }
}
