/*
 * EditText with an eye icon on the right that switches the text between masked password dots and
 * plain text. Each toggle flips passwordMode and sets the matching icon and transformation method.
 * init runs one toggle, so a new field starts masked with the open-eye icon. A release inside the
 * rightmost 80 pixels of the field's visible area triggers a toggle, and the event still goes on
 * to normal EditText handling.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import net.seldator.dpnassistant.R;

/**
 *
 * 一个显示密码图标的EditText
 */
public class LineEditText extends EditText {


    /**
     * init passes this value to setStatus, which stores it and schedules a redraw.
     */
    private int status = 2;

    private Drawable eyeOpenDrawable;
    private Drawable eyeClosedDrawable;

    private boolean passwordMode;
    private Context context;

    public LineEditText(Context context) {
        super(context);
        passwordMode = false;
        this.context = context;
        init();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        passwordMode = false;
        this.context = context;
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        passwordMode = false;
        this.context = context;
        init();
    }

    private void init() {

        setStatus(status);

        // Both drawables must be loaded before the toggle below, because it installs one of them
        // as the right compound drawable.
        eyeOpenDrawable = context.getResources().getDrawable(R.drawable.mm_login_icon_show);
        eyeClosedDrawable = context.getResources().getDrawable(R.drawable.mm_login_icon_hidden);

        togglePasswordVisibility();
    }

    private void togglePasswordVisibility() {
        // passwordMode true means the text is currently masked; this branch shows the plain text
        // and the closed-eye icon.
        if (passwordMode) {
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    eyeClosedDrawable, null);
            setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            passwordMode = false;
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    eyeOpenDrawable, null);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordMode = true;
        }

    }

    private void setStatus(int status) {
        this.status = status;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Makes the field focusable again on every touch.
        this.setFocusable(true);
        if (eyeClosedDrawable != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are used because the hit area below comes from the global visible
            // rectangle, not view-local bounds.
            int eventX = (int) motionEvent.getRawX();
            int eventY = (int) motionEvent.getRawY();

            // 点击右侧80像素内的图标时切换密码显示
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // Example: a field whose visible area spans x 40 to 680 gets a hit zone from 600 to
            // 680. The 80 is in pixels, not dp.
            rect.left = rect.right - 80;
            if (rect.contains(eventX, eventY))
                togglePasswordVisibility();

        }
        return super.onTouchEvent(motionEvent);
    }
}
