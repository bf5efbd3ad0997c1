package jp.wasabeef.recyclerview.animators.a;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Subclasses must implement a and b; v and w default to no-ops, so overriding them is optional.
 */
public abstract class a extends RecyclerView.ViewHolder {

    protected a() {
        super(null);
    }


    public abstract void a(ViewPropertyAnimatorListener aListener);
    public abstract void b(ViewPropertyAnimatorListener aListener);

    public void v(){};
    public void w(){};

}
