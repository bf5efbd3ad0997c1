/*
 * Draws a ring-shaped progress indicator: a light grey full circle, a turquoise arc clockwise from
 * the top covering progress/maxProgress of the circle, and the percentage text inside. setProgress
 * only stores the value, so callers must request a redraw to see a change.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条.
 */
public class CircleProgress extends View {
    private Paint paint;

    private Context context;

    private float density;

    /**
     * 画笔宽度
     */
    private float strokeWidth;

    // 矩形，在此矩形内画弧形
    private RectF arcRect;
    // 进度
    private int progress;
    // 最大进度
    private int maxProgress = 100;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        paint = new Paint();
        density = this.context.getResources().getDisplayMetrics().density;
        // The ring width is 4dp, converted to pixels with the screen density.
        strokeWidth = 4 * density;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iWidth = getWidth();
        int iHeight = getHeight();
        int length = 0;
        int radius = 0;
        // For a non-square view both extents become the smaller side, so a 200x120 view draws in a
        // 120x120 box at the top left. Here radius is the box width, not a true radius.
        if (iWidth != iHeight) {
            radius = length = Math.min(iWidth, iHeight);
        } else {
            length = iHeight;
            radius = iWidth;
        }
        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(Color.rgb(233, 233, 233));

        // 清除画布颜色
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        // 取得矩形
        arcRect.left = strokeWidth / 2; // 左上角x
        // Each edge of the arc box is inset by half the stroke, because the stroke is centred on
        // the arc path and would otherwise be clipped.
        arcRect.top = strokeWidth / 2; // 左上角y
        arcRect.right = radius - strokeWidth / 2; // 右下角x
        arcRect.bottom = length - strokeWidth / 2;// 右下角y
        canvas.drawArc(arcRect, -90, 360, false, paint); // 画背景圆环
        paint.setColor(Color.parseColor("#48D1CC"));
        // With progress 25 and maxProgress 100 the arc sweeps 90 degrees, from twelve to three
        // o'clock. The float cast keeps the division from truncating to zero.
        float drawAngle = 360 * ((float) getProgress() / maxProgress);
        canvas.drawArc(arcRect, -90, drawAngle, false, paint); // 根据进度画圆弧

        paint.setStrokeWidth(strokeWidth - 5);
        String text = getProgress() + "%";
        // The text size is a quarter of the box height, for example 30px in a 120px box.
        int textHeight = length / 4;
        paint.setTextSize(textHeight);
        int textWidth = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        // Centres the text from its measured width, shifted right by 2dp. pointY is the baseline,
        // placed half the text size below the centre.
        float pointX = radius / 2 - textWidth / 2 + 2 * density;
        float pointY = length / 2 + textHeight / 2;
        canvas.drawText(text, pointX, pointY,
                paint);

    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
