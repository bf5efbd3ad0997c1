/*
 * Lists device strings as rows, decoding each one with AddressUtils into a number and a name and
 * building the row's label from them. Row views are reused through a WifiDeviceViewHolder kept in
 * the view's tag, created and filled with the icon, label and status views on first inflation.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;

public class WifiDeviceAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<String> items;

  public WifiDeviceAdapter(Context context, ArrayList<String> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int pos) {
    return items.get(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int pos, View view, ViewGroup viewGroup) {
    WifiDeviceViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.item_wifi_device, null);
      holder = new WifiDeviceViewHolder();
      holder.icon = (ImageView) view.findViewById(R.id.device_icon);
      holder.label = (TextView) view.findViewById(R.id.device_label);
      holder.statusIcon = (ImageView) view.findViewById(R.id.device_status);
      view.setTag(holder);
    } else {
      holder = (WifiDeviceViewHolder) view.getTag();
    }
    // decodeAddress must return at least two entries, index 0 the number and index 1 the name, or
    // the next lines throw ArrayIndexOutOfBoundsException.
    String[] addr = AddressUtils.decodeAddress(items.get(pos));
    String no = addr[0];
    String name = addr[1];
    // The label is set only when the name has no "X"; otherwise it is left empty.
    if (!name.contains("X")) {
      // The label is the fixed prefix, the number, a dash and the name, e.g. number 3 and name
      // Room give the prefix followed by 3-Room.
      holder.label.setText("Lumo" + no + "-" + name);
    } else {
      holder.label.setText("");
    }

    return view;
  }

}
