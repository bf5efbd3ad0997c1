/*
 * Wraps one game image row; its image field stays null until GameImageAdapter sets it after
 * inflation.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class GameImageViewHolder extends RecyclerView.ViewHolder {
  ImageView image;

  public GameImageViewHolder(View view) {
    super(view);
  }
}
