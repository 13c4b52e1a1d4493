/*
 * Adapts a list of BTDevicebean entries for a list view, showing each device's address and name in
 * an inflated row. Taps on a row's LY view go to an optional setAdpterOnItemClick callback with
 * the view id, position and view.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bt.bean.BTDevicebean;
import bt.bean.BTDeviceinfo;

import com.dsp.hy.R;

import java.util.ArrayList;
import java.util.List;

public class deviceListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<BTDevicebean> mDeviceList = new ArrayList<>();//把传递进来的数据设置到自己的list里面设置好适配器!!
//自己的点击回调
    private setAdpterOnItemClick myAdpterOnclick;

//对列表的数据的赋值
    public deviceListAdapter(Context mContext, List<BTDevicebean> deviceList) {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Keeps the caller's list itself in place of the initial empty one, so count and rows
        // follow that list.
        this.mDeviceList = deviceList;
    }
//列表的项数
    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hashCode, not its position.
        return mDeviceList.get(position).hashCode();
    }


    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, so rows never carry over old
        // state.
        convertView = mLayoutInflater.inflate(R.layout.clb_device_list_item, null);//加载界面控件
        BTDeviceinfo deviceInfo = new BTDeviceinfo(convertView);//获取界面控件设置
        deviceInfo.ID.setText(mDeviceList.get(position).device.getAddress());
        deviceInfo.Name.setText(mDeviceList.get(position).device.getName());
        deviceInfo.LY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Taps before a callback is set do nothing.
                    if (myAdpterOnclick != null) {//回调不为空
                        myAdpterOnclick.onAdpterClick(v.getId(),position,v);//将ID POSITION 和展示对象下发
                    }

            }
        });
        return convertView;
    }


//设置自己的回调
    public void setOnAdpterOnItemClick(setAdpterOnItemClick adpterOnItemClick){
        this.myAdpterOnclick = adpterOnItemClick;
    }




//设置自己的回调接口
    public interface setAdpterOnItemClick{
        void onAdpterClick(int id, int position, View itemView); //点击事件触发
    }
}
