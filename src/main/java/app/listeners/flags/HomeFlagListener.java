package app.listeners.flags;

import dialogFragment.BlechangeFragment;

// 定义一个名为HomeFlagListener的公共最终类，实现onclick接口
public final class HomeFlagListener implements BlechangeFragment.onclick {

    // 定义一个名为INSTANCE的公共静态最终变量，代表HomeFlagListener类的实例
    public static final HomeFlagListener INSTANCE = new HomeFlagListener();

    // 实现onclick接口中的setBoolFlag方法
    @Override
    public final void setBoolFlag(boolean flag) {
    }

}
