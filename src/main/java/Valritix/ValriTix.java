/*
 * Runs the Bluetooth LE link to the device as an Android service. A connect broadcast replaces any
 * BleChatService with one for the given address. That service's events reach mHandleBle, which
 * feeds received bytes to ReceiveData and turns link state into codes on notifyHandler, which then
 * disconnects, loads data, completes a sync or rebroadcasts refresh notices. A background thread
 * started in onCreate drains SendDataCommon's queues through DataProcess while connected. State is
 * shared through static fields of SendDataCommon, Common, ScalpInfo and Data, and onCreate must
 * set mContext before any handler code runs.
 */
package Valritix;

import DataStructure.Data;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bt.BleChatService;
import bt.SendDataCommon;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.ScalpInfo;
import comon.bean.music_info;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import tool.ToolUitl;

import util.fileUtils;

public class ValriTix extends Service {

    @SuppressLint("HandlerLeak")
    public static Handler notifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = null;
            // Maps message codes to actions: 1 disconnects, 2 loads data and marks the link up,
            // and 4 completes a sync. Codes 3, 6, 7, 8, 9, 10 and 11 become
            // freshen_BroadcastReceiver broadcasts with notify 0, 4, 5, 5, 6, 5 and 8. Any other
            // code is ignored.
            switch (msg.what) {
                case 1:
                    disconnect();
                    break;
                case 2:
                    // connect turns true only after LoadData returns, and that flag moves the send
                    // loop from idle waiting into its connected branch.
                    DataProcess.LoadData();
                    SendDataCommon.connect = true;
                    ToolUitl.showShortToast(getContext(), getContext().getResources().getString(R.string.try_connect));
                    break;
                case 3:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 0);
                    getContext().sendBroadcast(intent);
                    break;
                case 4:
                    // Code 4 is posted by the send loop when a pass empties sendList while
                    // need_synchronous is set.
                    connected();
                    break;
                case 6:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 4);
                    getContext().sendBroadcast(intent);
                    break;
                case 7:
                case 9:
                case 10:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 5);
                    getContext().sendBroadcast(intent);
                    break;
                case 8:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 6);
                    getContext().sendBroadcast(intent);
                    break;
                case 11:
                    intent = new Intent();
                    intent.setAction("freshen_BroadcastReceiver");
                    intent.putExtra("notify", 8);
                    getContext().sendBroadcast(intent);
                    break;
            }
        }

    };

    /**
     * Marks loading complete and sets synchronousSign, which makes every later idle pass of the
     * send loop call CompareData(true). It also discards anything queued since code 4 was posted.
     * The state broadcast (notify 2, true) goes out before notify 1.
     */
    private static void connected() {
        ToolUitl.showShortToast(mContext, mContext.getString(R.string.data_success));
        ScalpInfo.load_complete = true;
        Common.synchronousSign = true;
        SendDataCommon.sendList.clear();
        DataProcess.CompareData(false);
        Intent intent1 = new Intent();
        intent1.setAction("freshen_BroadcastReceiver");
        intent1.putExtra("notify", 2);
        intent1.putExtra("state", true);
        mContext.sendBroadcast(intent1);
        Intent intent = new Intent();
        intent.setAction("freshen_BroadcastReceiver");
        intent.putExtra("notify", 1);
        mContext.sendBroadcast(intent);
        // Music and list reads are requested only when the player reports device_online 1 and the
        // received input source equals Common.currentInputSource.
        if (Data.receive_player.device_online == 1 && Data.receive_sys.input_source == Common.currentInputSource) {
            //获取当前播放信息
            DataProcess.ReadCurrentMusic();
            //获取当前列表信息
            DataProcess.ReadList();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private static Context mContext;
    public ValriTix() {
    }

    // The send loop runs while it is the service's current thread; onDestroy clears it.
    private volatile Thread sThread = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * connect false drops the send loop back to idle waiting. Both queues are emptied, so nothing
     * left pending is sent on a later connection. The BLE service is closed and nulled last, after
     * the broadcast and the toast.
     */
    public static void disconnect() {
        Common.DeviceVerString ="";
        SendDataCommon.connect = false;
        SendDataCommon.RcvFlg = 1;
        SendDataCommon.SendFlg = 0;
        SendDataCommon.sendList.clear();
        SendDataCommon.sendListbufferList.clear();
        Intent intent = new Intent();
        intent.setAction("freshen_BroadcastReceiver");
        intent.putExtra("notify", 2);
        intent.putExtra("state", false);
        mContext.sendBroadcast(intent);
        ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.disconnect));
        if (bleServiceS != null) {
            bleServiceS.disconnect();
            bleServiceS = null;
        }
    }



    //////////////////蓝牙//////////////////////////////////////////////////
    public static void BLE_LESend(byte[] stream) {
        // Without a service the write is skipped. Otherwise the calling thread is held 60 ms after
        // each write. The service is read once, as disconnect may clear it on another thread.
        BleChatService bleService = bleServiceS;
        if (bleService != null) {
            bleService.write(stream);
            try {
                Thread.sleep(60L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set only by the connect broadcast and cleared by disconnect or by the next connect. It may
     * be null between those points, so callers of getBleService must check.
     */
    private static BleChatService bleServiceS = null;
    public static BleChatService getBleService() {
        return bleServiceS;
    }
    /**
     * Bound clients receive a MyBinder, whose getService returns this running service instance.
     */
    private final IBinder binder = new MyBinder();

    @SuppressLint("HandlerLeak")
    private final Handler mHandleBle = new Handler() {
        // Code 1 carries link state in arg1: 0 posts code 2 (connected) and 1 posts code 1
        // (disconnect), and other values are ignored. Code 2 carries a received byte array in obj.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Message message = null;
                    switch (msg.arg1) {
                        case 0:
                            message = Message.obtain();
                            message.what = 2;
                            notifyHandler.sendMessage(message);
                            break;
                        case 1:
                            message = Message.obtain();
                            message.what = 1;
                            notifyHandler.sendMessage(message);
                            break;
                    }
                    break;

                case 2:
                    byte[] byteArray = (byte[]) msg.obj;
                    int length = msg.arg1;
                    // Only the first arg1 bytes are fed, one at a time and in order, to the
                    // receive parser. The array may hold more than the valid data.
                    for (int i = 0; i < length; i++) {
                        ReceiveData.ReceiveDataProcess(byteArray[i] & ScalpInfo.FF);
                    }
                    break;
            }
        }
    };

    //发送数据用的
    private Runnable sendThread = new Runnable() {
        @Override
        public void run() {
            // The check runs once per pass, so after sThread is cleared the loop still finishes
            // its current send or sleep before it returns.
            while (sThread == Thread.currentThread()) {
                if (SendDataCommon.connect) {
                    if (!DataProcess.isDataQueueNull()) {
                        // An entry leaves sendList only after SendPackets returns.
                        DataProcess.SendPackets();
                        // Checked and removed under the list's lock, so a clear on another thread
                        // cannot empty it in between.
                        synchronized (SendDataCommon.sendList) {
                            if (!DataProcess.isDataQueueNull()) {
                                SendDataCommon.sendList.remove(0);
                            }
                        }
                        // The flag is cleared before posting, so each sync request posts code 4,
                        // and with it connected(), once.
                        if (DataProcess.isDataQueueNull() && Common.need_synchronous) {
                            {
                                Common.need_synchronous = false;
                                Message message = Message.obtain();
                                message.what = 4;
                                notifyHandler.sendMessage(message);
                            }

                        }
                    } else {
                        // With the queue empty and synchronousSign set, CompareData(true) runs on
                        // every idle pass.
                        if (Common.synchronousSign)
                            DataProcess.CompareData(true);
                        // Only while SendFlg is 0 does this send a BLE-list entry, with a 150 ms
                        // pause before it is removed under the list lock. With that list empty, it
                        // sends an LED package followed by a 200 ms pause.
                        if (SendDataCommon.SendFlg == 0) {
                            if (!DataProcess.isBleListNull()) {
                                DataProcess.sendBleListPackage();
                                try {
                                    Thread.sleep(150L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                synchronized (SendDataCommon.sendListbufferList) {
                                    if (!DataProcess.isBleListNull()) {
                                        SendDataCommon.sendListbufferList.remove(0);
                                    }
                                }
                            } else {
                                DataProcess.sendLedPackage();
                                try {
                                    Thread.sleep(200L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Not connected: wait a little instead of spinning at full CPU.
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before any notifyHandler, connected or disconnect code runs, because all
        // of them dereference mContext.
        mContext= getApplicationContext();
        valriTix_broadcastReceiver = new ValriTix_BroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("valriTix_broadcastReceiver");
        // RECEIVER_NOT_EXPORTED exists from API 33. It keeps other apps from delivering this
        // action; before 33 the app's own signature permission does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(valriTix_broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(valriTix_broadcastReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Each service creation starts one send thread and stores it in sThread, which is the
        // field the loop compares itself against.
        sThread = new Thread(sendThread);
        sThread.start();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    public class MyBinder extends Binder {
        public ValriTix getService() {
            return ValriTix.this;
        }
    }

    public class ValriTix_BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast received here is expected to carry a notify extra. Only one whose
            // value, as a string, equals BoardCast_ConnectToDevice starts a connection.
            Bundle bundle = intent.getExtras();
            if (bundle.get("notify").toString().equals(ValriTixInfo.BoardCast_ConnectToDevice)
            ) {
                String address = intent.getStringExtra("address");
                // The current BLE service is closed before the new one is made, so the service
                // holds at most one. The new one reports its events to mHandleBle.
                if (getBleService() != null) {
                    getBleService().disconnect();
                    bleServiceS = null;
                }
                ///连接设备
                bleServiceS = new BleChatService(address, mHandleBle); //发送给handler
                /// 连接
                getBleService().connectDevice();
            }
        }
    }

    private ValriTix_BroadcastReceiver valriTix_broadcastReceiver;

    private static boolean Again_Send;
    /**
     * Sleeps 100 ms on whichever thread runs it, then posts code 8, which broadcasts notify 6. An
     * interrupt during the sleep is rethrown as a RuntimeException, and no message is posted.
     */
    private static Runnable eRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100L);//延时0.1S后发送消息
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Message message1 = Message.obtain();
            message1.what = 8;
            notifyHandler.sendMessage(message1);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(valriTix_broadcastReceiver);
        // Clearing sThread makes the send loop exit after its current pass. The receiver is
        // unregistered first, so no new connect request arrives after this point.
        sThread = null;
        Log.i("ContentValues", "onDestroy()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("ContentValues", "onUnbind()");
        return super.onUnbind(intent);
    }

    //写入SD卡
    public void writeSD(music_info music_info) {

        //使用Gson序列化对象
        Gson gson = new Gson();

        // The JSON is printed to standard output and then passed to writeString2File for the
        // APP_LOG path and fileName, wrapped between ------- and >>>>>> markers.
        String str = gson.toJson(music_info);

        System.out.println("序列化：" + str);
        fileUtils.writeString2File(fileUtils.APP_LOG, fileUtils.fileName,
                "-------" + str + ">>>>>>");

    }


}
