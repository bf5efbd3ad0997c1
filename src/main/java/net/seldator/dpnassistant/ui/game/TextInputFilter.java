/*
 * Rejects any insertion that holds a surrogate char: returning "" drops the whole inserted text,
 * even plain characters pasted with it, while null keeps the input as typed.
 */
package net.seldator.dpnassistant.ui.game;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 评论输入过滤: refuses characters outside the basic plane (emoji), which the comment text
 * cannot carry.
 */
class TextInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isSurrogate(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
