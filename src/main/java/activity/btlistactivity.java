/*
 * Lists nearby BLE devices whose names pass ConBlue and hands the chosen one's address on by
 * broadcast. onCreate sets up the list and scan button, then starts a scan, and each
 * SearchResponse callback adds new matching devices to aListdevices, which backs the adapter.
 * Tapping a row stops scanning, broadcasts the address and closes this screen. onDestroy stops any
 * scan still running.
 */
package activity;

import Valritix.ValriTixInfo;

import adapter.deviceListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import bt.BTScanitem;
import bt.ClientManager;
import bt.bean.BTDevicebean;

import com.dsp.hy.R;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import comon.Common;

import java.util.ArrayList;
import java.util.List;

public class btlistactivity extends Activity{

    private Context mcontext;
    private List<BTDevicebean> aListdevices;
    private ListView newDeviceListView;
    private deviceListAdapter deviceListAdapter;
    private BTScanitem btn_serach;
    public btlistactivity() {
        super();
        aListdevices = new ArrayList();
    }

    // 搜索设备的响应
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            aListdevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {

            // Devices with no name are dropped before ConBlue, which would otherwise call contains
            // on null. A device already listed under the same address returns early, so repeated
            // scan hits add only one row.
            if (device.device.getName() != null && ConBlue(device.device.getName())) {
                for (int i = 0; i < aListdevices.size(); i++) {
                    BTDevicebean device1 = aListdevices.get(i);
                    if (device1.device.getAddress().equals(device.device.getAddress())) {
                        return;
                    }
                }
                //添加到列表中
                aListdevices.add(new BTDevicebean(device.device));
                // Each new device rebuilds the adapter. initClick runs again because the item
                // click listener is registered on the adapter object and would be lost with the
                // old one.
                deviceListAdapter = new deviceListAdapter(mcontext, aListdevices);
                newDeviceListView.setAdapter(deviceListAdapter);
                initClick();
            }
        }

        @Override
        public void onSearchStopped() {
            btn_serach.StopSerach();
        }

        @Override
        public void onSearchCanceled() {
        }
    };

    // 判断蓝牙名称匹配
    private Boolean ConBlue(String deviceName){
        // True when the name holds both DSP_NAME and DSP_BLEAPP, or DSP_NAME2 alone. For example,
        // a name holding only DSP_NAME fails unless it also contains DSP_NAME2.
        return ((deviceName.contains(Common.DSP_NAME) && deviceName.contains(Common.DSP_BLEAPP)) || deviceName.contains(Common.DSP_NAME2));
    }

    private void initClick() {
        /*搜索设备监听*/
        btn_serach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new scan is requested before the list is cleared. onSearchStarted clears it
                // too, and the fresh empty adapter empties the visible list at once.
                searchDevice();
                aListdevices.clear();
                deviceListAdapter = new deviceListAdapter(mcontext, aListdevices);
                newDeviceListView.setAdapter(deviceListAdapter);
                btn_serach.StartSerach();
            }
        });

        // 列表项点击监听
        deviceListAdapter.setOnAdpterOnItemClick(new deviceListAdapter.setAdpterOnItemClick() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAdpterClick(int type, int position,View view) {
                BluetoothDevice bluetoothDevice = aListdevices.get(position).device;
                sendMsgToConnectBluetooth(Common.DSP_NAME,bluetoothDevice);
            }
        });
    }

    private void initView(){
        newDeviceListView = (ListView) findViewById(R.id.deviceRecyclerView);
        deviceListAdapter = new deviceListAdapter(mcontext, aListdevices);
        newDeviceListView.setAdapter(deviceListAdapter);
        // 搜索蓝牙按钮
        btn_serach = findViewById(R.id.button_scan);
        initClick();
    }

    // 搜索蓝牙设备
    private void searchDevice() {
        // Requests a BLE-only scan of 6000 ms, run twice, with results delivered to
        // mSearchResponse.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(6000, 2).build();
        ClientManager.getClient().search(request, mSearchResponse);
    }

    // 发送信息去连接蓝牙服务
    @SuppressLint("MissingPermission")
    private void sendMsgToConnectBluetooth(String ConnectName, BluetoothDevice bluetoothDevice){
        try{
            // Scanning stops first so that no further callbacks rebuild the list during the
            // handoff. Any exception is printed and swallowed, which leaves this screen open.
            ClientManager.getClient().stopSearch();
            Intent intent = new Intent();
            intent.setAction("valriTix_broadcastReceiver");
            intent.putExtra("notify", ValriTixInfo.BoardCast_ConnectToDevice);
            intent.putExtra("address",bluetoothDevice.getAddress());
            mcontext.sendBroadcast(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.clb_device_list);
        // mcontext must be set before initView, which builds the adapter with it.
        mcontext  =  btlistactivity.this;
        // 初始化布局UI
        initView();
        // 开始搜索
        searchDevice();
        btn_serach.StartSerach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放扫描
        ClientManager.getClient().stopSearch();
    }
}
