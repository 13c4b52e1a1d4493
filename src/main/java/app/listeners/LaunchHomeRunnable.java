/*
 * A Runnable that moves from the launch page to homeScreenActivity. It starts the home screen,
 * then finishes the launch page so that Back does not return to it.
 */
package app.listeners;

import activity.launchPageActivity;
import activity.main.homeScreenActivity;

import android.app.Activity;
import android.content.Intent;

import java.util.Objects;

// 定义一个名为LaunchHomeRunnable的最终类，实现Runnable接口
public final class LaunchHomeRunnable implements Runnable {

    // 定义一个名为launchPage的最终变量，代表launchPageActivity类的实例
    public final launchPageActivity launchPage;

    // 定义构造函数，接收一个launchPageActivity类的实例作为参数
    public LaunchHomeRunnable(launchPageActivity launchPage) {
        // The activity is held until run is called, so a null one throws NullPointerException
        // there rather than here.
        this.launchPage = launchPage;
    }

    // 实现Runnable接口中的run方法
    @Override
    public final void run() {

        // 获取对应的Activity实例
        Activity activity = this.launchPage;

        // 空指针检测
        Objects.requireNonNull(activity);

        // 定义一个新的Intent，指定跳转目标Activity为homeScreenActivity
        Intent intent = new Intent();
        intent.setClass(activity, homeScreenActivity.class);

        // 启动新的Activity
        activity.startActivity(intent);

        // 结束当前的Activity
        activity.finish();
    }
}
