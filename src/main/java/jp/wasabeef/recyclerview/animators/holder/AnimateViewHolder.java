/*
 * Base for RecyclerView holders that run their own add and remove animations, with optional hooks
 * that run before each one.
 */
package jp.wasabeef.recyclerview.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Subclasses must implement animateAddImpl and animateRemoveImpl; preAnimateAddImpl and
 * preAnimateRemoveImpl default to no-ops, so overriding them is optional.
 */
public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {

    protected AnimateViewHolder() {
        super(null);
    }


    public abstract void animateAddImpl(ViewPropertyAnimatorListener listener);
    public abstract void animateRemoveImpl(ViewPropertyAnimatorListener listener);

    /**
     * The empty bodies do nothing, and the trailing semicolons are empty member declarations that
     * change nothing.
     */
    public void preAnimateAddImpl(){};
    public void preAnimateRemoveImpl(){};

}
