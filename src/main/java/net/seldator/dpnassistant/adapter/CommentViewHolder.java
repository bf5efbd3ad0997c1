/*
 * Caches the five views of one comment row, namely avatar, nickname, content, time and rating bar,
 * looked up by id once when the holder is created so CommentAdapter can bind them without repeated
 * searches.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import net.seldator.dpnassistant.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
  final CommentAdapter owner;
  public ImageView avatar;
  public TextView nickname;
  public TextView content;
  public TextView time;
  RatingBar ratingBar;

  public CommentViewHolder(CommentAdapter owner, View view) {
    super(view);
    this.owner = owner;

    avatar = (ImageView) view.findViewById(R.id.avatar);
    nickname = (TextView) view.findViewById(R.id.nickname);
    content = (TextView) view.findViewById(R.id.content);
    time = (TextView) view.findViewById(R.id.time);
    ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
  }
}
