package bt.bean;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * The views of one clb_device_list_item row: the device address, its name and the clickable row.
 */
public class BTDeviceinfo {
    public TextView ID;
    public TextView Name;
    public LinearLayout LY;

    public BTDeviceinfo(View view){
        ID = view.findViewById(R.id.id_device_address);
        Name = view.findViewById(R.id.id_device_name);
        LY = view.findViewById(R.id.id_device_item);
    }
}
