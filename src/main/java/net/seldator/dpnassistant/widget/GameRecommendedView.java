/*
 * Compound view that inflates the game recommendation layout into itself. It exposes the image,
 * title, type and download views through getters, and through setters that write text or an image
 * resource directly into them.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.seldator.dpnassistant.R;

public class GameRecommendedView extends LinearLayout {

    private ImageView imageView;
    private TextView title;
    private TextView type;
    private TextView download;

    public GameRecommendedView(Context context) {
        // Delegates to the two-argument constructor with null attributes, so both paths inflate
        // the layout.
        this(context, null);

    }

    public GameRecommendedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated layout as children of this LinearLayout, so the
        // findViewById calls below search inside it.
        inflater.inflate(R.layout.vlayout_gamerecommded_views, this, true);
        imageView = (ImageView) findViewById(R.id.gamebg);
        title = (TextView) findViewById(R.id.title);
        type = (TextView) findViewById(R.id.type);
        download = (TextView) findViewById(R.id.download);


    }

    public TextView getDownload() {
        return download;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getType() {
        return type;
    }

    public void setDownload(String download) {
        this.download.setText(download);
    }

    public void setImageResource(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setType(String type) {
        this.type.setText(type);
    }
}
