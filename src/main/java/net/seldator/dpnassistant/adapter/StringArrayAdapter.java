/*
 * Shows an array of strings as text rows, reusing recycled row views through a StringViewHolder
 * kept in each view's tag and passing each string through InputValidator.formatText before
 * display.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.InputValidator;

public class StringArrayAdapter extends BaseAdapter {
  private Context context;
  private String[] names;

  public StringArrayAdapter(Context context, String[] names) {
    this.context = context;
    this.names = names;
  }

  @Override
  public int getCount() {
    // The array is kept by reference, so its length is read on every call.
    return this.names.length;
  }

  @Override
  public Object getItem(int position) {
    return this.names[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    StringViewHolder holder = null;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_only_text, null);
      holder = new StringViewHolder(this);
      holder.nameView = (TextView) convertView.findViewById(R.id.text);
      convertView.setTag(holder);
    } else {
      holder = (StringViewHolder) convertView.getTag();
    }
    String name = names[position];
    holder.nameView.setText(InputValidator.formatText(name));

    return convertView;
  }
}
