/*
 * Runs once at process start to publish the application as static instance and context, create a
 * Data object, start Fresco and the Bluetooth library, then fill CommonUtil's values and hand the
 * context to DataProcess and ReceiveData.
 */
package util;

import DataStructure.Data;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.inuker.bluetooth.library.BluetoothContext;

import dataGeneral.CommonUtil;
import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

public class myApplication extends Application {

    public static Context mContext;
    private static myApplication instance;

    public static Application getInstance(){
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before the setup calls below, which receive mContext; getInstance
        // returns null until onCreate has run.
        instance = this;
        mContext = this;

        new Data();
        Fresco.initialize(this);

        BluetoothContext.set(this);

        CommonUtil.setMixerName1(mContext);
        CommonUtil.setOutputName1(mContext);
        CommonUtil.setInputSourceValTitle(mContext);
        CommonUtil.FillChannelType();
        CommonUtil.initDefault();
        CommonUtil.setEffectTitle(mContext);

        DataProcess.setContent(mContext);
        ReceiveData.setContent(mContext);
    }
}
