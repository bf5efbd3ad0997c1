/*
 * Feeds a grid with one cell per DeviceEntity, each showing the machine id after an "M2-" prefix.
 * The list is kept by reference and swapped through setDevices, which also asks the attached grid
 * to redraw.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.DeviceEntity;

public class DeviceAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceEntity> devices; // 数据源

    public DeviceAdapter(Context context, List<DeviceEntity> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setDevices(List<DeviceEntity> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the adapter can be built with null or reset to it.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, whether or not a convertView is offered.
        View deviceView = View.inflate(context, R.layout.view_config_device_gridview_item, null);
        TextView deviceName = (TextView) deviceView.findViewById(R.id.tv_name);
        // The id is appended as text, e.g. a machine id of 7 shows as "M2-7".
        deviceName.setText("M2-" + devices.get(position).getMachineid());
        return deviceView;
    }
}
