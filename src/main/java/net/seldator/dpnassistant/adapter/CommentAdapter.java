/*
 * Shows comments in a RecyclerView, one item_comment row per entry. The framework callbacks
 * delegate to public helpers: one inflates the row into a CommentViewHolder, the other fills it
 * from the comment at that position, formatting the nickname through PhoneUtils, the content
 * through InputValidator, the add time as relative text, the score as a star rating and the avatar
 * via the shared ImageLoader. The constructor initialises the image loader so binding can use it.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.CommentEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;
import net.seldator.dpnassistant.util.InputValidator;
import net.seldator.dpnassistant.util.PhoneUtils;
import net.seldator.dpnassistant.util.TimeUtil;

public class CommentAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<CommentEntity> comments;

  public CommentAdapter(Context context, List<CommentEntity> comments) {
    this.context = context;
    this.comments = comments;

    ImageLoaderUtil.initImageLoader(this.context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCommentViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Assumes every holder came from createCommentViewHolder; any other holder type fails this
    // cast.
    bindCommentView((CommentViewHolder) holder, position);
  }

  public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
    // parent's layout params still apply.
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_comment, parent, false);
    return new CommentViewHolder(this, view);
  }

  public void bindCommentView(CommentViewHolder commentViewHolder, int position) {
    PhoneUtils.setPhoneText(comments.get(position).getNickname(), commentViewHolder.nickname);
    commentViewHolder.content.setText(InputValidator.formatText(comments.get(position).getContent()));
    commentViewHolder.time.setText(TimeUtil.getTimeAgo(comments.get(position).getAddtime()));

    // An empty score shows zero stars; otherwise the string must parse as a float, e.g. "3.5"
    // gives three and a half stars, and a non-numeric value makes parseFloat throw
    // NumberFormatException.
    if (!InputValidator.isEmpty(comments.get(position).getScore())) {
      commentViewHolder.ratingBar.setRating(Float.parseFloat(comments.get(position).getScore()));
    } else {
      commentViewHolder.ratingBar.setRating(0);
    }
    // An empty string or the one fixed URL compared here gets the bundled default avatar without
    // any network load; equals is called on the value, so it must not be null.
    String avatar = comments.get(position).getAvatar();
    if (avatar.equals("") || avatar.equals("http://cdn.example/photo1.png")) {
      commentViewHolder.avatar.setImageResource(R.drawable.avatar);
    } else {
      ImageLoader.getInstance()
          .displayImage(avatar, commentViewHolder.avatar, ImageOptions.createDisplayOptions(true,
              true));
    }
  }

  @Override
  public int getItemCount() {
    return comments.size();
  }

  /**
   * Ids are just positions, so they do not follow an item when the list changes.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }
}
