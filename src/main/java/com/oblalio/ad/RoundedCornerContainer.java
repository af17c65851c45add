/*
 * A RelativeLayout that rounds its four corners by erasing them after its content is drawn. Draw
 * lets the layout render first, then fills each corner's outer wedge with a DST_OUT paint. That
 * paint clears the already drawn pixels wherever the path is filled. Each corner path is built on
 * its first draw from the current width, height and radius, then kept in a field and reused. A
 * shared RectF holds each corner's arc bounds while its path is built. In edit mode, init and the
 * corner drawing are skipped.
 */
package com.oblalio.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblalio.ad.ui.WemeAdResources;
import com.oblalio.ad.util.ResourceUtils;

public class RoundedCornerContainer extends RelativeLayout {

    private int radius;

    private Paint mPaint;

    private RectF roundedRect;

    private Path topLeftPath;
    private Path topRightPath;
    private Path bottomLeftPath;
    private Path bottomRightPath;

    public RoundedCornerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // In the layout editor, init is skipped and the paint stays null, so draw also checks
        // isInEditMode before drawing.
        if (isInEditMode()) {
            return ;
        }
        init();
    }
    
    private void init() {
        // 圆角大小
        radius = ResourceUtils.dp2px(getContext(), WemeAdResources.Dimens.RADIUS);
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setAntiAlias(true); // 抗锯齿
        // 核心语句
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        roundedRect = new RectF();
    }

    public RoundedCornerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor does not chain to the two-argument one, so it repeats the edit-mode check
     * before init.
     */
    public RoundedCornerContainer(Context context) {
        super(context);

        if (isInEditMode()) {
            return ;
        }
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The corner paths are built again for the new size on the next draw.
        topRightPath = bottomLeftPath = bottomRightPath = null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Children and background are drawn first; the corner erasing must follow so it applies to
        // that content.
        super.draw(canvas);
        if (isInEditMode()) {
            return ;
        }
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
    }

    /**
     * 绘制左下角
     *
     * @param canvas
     */
    private void drawBottomLeft(Canvas canvas) {
        // 左下角
        if (bottomLeftPath == null) {
            // Built on the first draw from the current size and cached until the size changes.
            bottomLeftPath = new Path();
            // Example with height 400 and radius 20: the path runs (0,380) to (0,400) to (20,400).
            // It then arcs from 90 to 180 degrees on the box (0,360)-(40,400) back to (0,380),
            // enclosing the wedge outside the curve.
            bottomLeftPath.moveTo(0, getHeight() - radius);
            bottomLeftPath.lineTo(0, getHeight());
            bottomLeftPath.lineTo(radius, getHeight());
            roundedRect.set(0, getHeight() - radius * 2, radius * 2, getHeight());
            bottomLeftPath.arcTo(roundedRect, 90, 90);
            bottomLeftPath.close();//封闭
        }
        canvas.drawPath(bottomLeftPath, mPaint);
    }

    /**
     * 绘制右下角
     *
     * @param canvas
     */
    private void drawBottomRight(Canvas canvas) {
        // 右下角
        if (bottomRightPath == null) {
            bottomRightPath = new Path();
            // Bottom-right mirror of the same wedge. The arc starts at 0 degrees, the right point
            // (width, height-radius), and sweeps 90 degrees to the bottom point (width-radius,
            // height).
            bottomRightPath.moveTo(getWidth() - radius, getHeight());
            bottomRightPath.lineTo(getWidth(), getHeight());
            bottomRightPath.lineTo(getWidth(), getHeight() - radius);
            roundedRect.set(getWidth() - radius * 2, getHeight() - radius * 2, getWidth(), getHeight());
            bottomRightPath.arcTo(roundedRect, 0, 90);
            bottomRightPath.close();//封闭
        }
        canvas.drawPath(bottomRightPath, mPaint);
    }

    /**
     * 绘制左上角
     *
     * @param canvas
     */
    private void drawTopLeft(Canvas canvas) {
        // 左上角
        if (topLeftPath == null) {
            topLeftPath = new Path();
            // Top-left corner: the path goes from (0,radius) up to the origin and across to
            // (radius,0). The arc then starts at -90 degrees, the top of the box, and sweeps -90
            // to its left point (0,radius).
            topLeftPath.moveTo(0, radius);
            topLeftPath.lineTo(0, 0);
            topLeftPath.lineTo(radius, 0);
            roundedRect.set(0, 0, radius * 2, radius * 2);
            topLeftPath.arcTo(roundedRect, -90, -90);
            topLeftPath.close();//封闭
        }
        canvas.drawPath(topLeftPath, mPaint);
    }

    private void drawTopRight(Canvas canvas) {
        // 右上角
        if (topRightPath == null) {
            topRightPath = new Path();
            // Top-right corner: the arc starts at 0 degrees, the right point (width,radius), and
            // sweeps -90 to the top point (width-radius,0).
            topRightPath.moveTo(getWidth() - radius, 0);
            topRightPath.lineTo(getWidth(), 0);
            topRightPath.lineTo(getWidth(), radius);
            roundedRect.set(getWidth() - radius * 2, 0, getWidth(), radius * 2);
            topRightPath.arcTo(roundedRect, 0, -90);
            topRightPath.close();//封闭
        }
        canvas.drawPath(topRightPath, mPaint);
    }
}
