/*
 * Paints the navigation bar's background as a filled shape whose top edge dips into a smooth notch
 * at the horizontal centre. The constructor makes the normal background transparent and sets up a
 * faint_gray fill paint. onSizeChanged rebuilds the shape's path from the current width and
 * height, and onDraw fills it. All notch sizes are raw pixels, not scaled for screen density.
 */
package com.fennotro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fennotro.rechargedrive.R;

import androidx.core.content.ContextCompat;

public class CustomBottomNavigationView extends BottomNavigationView {

    public final Point notchLeft = new Point();
    public final Point notchCenter = new Point();
    public final Point curveControl1 = new Point();
    public final Point curveControl2 = new Point();
    public Point centerPoint = new Point();
    public final Point notchRight = new Point();
    public final Point curveControl3 = new Point();
    public final Point curveControl4 = new Point();

    private int notchWidth = 128;
    private int notchDepth = 80;
    /**
     * Computed once from notchWidth when the fields are initialised, giving 64. Changing
     * notchWidth later does not update it.
     */
    private int notchRadius = notchWidth / 2;
    private int notchStartPadding = 21;
    private int notchEndPadding = notchStartPadding;
    public int width;
    public int height;
    public Path path = new Path();
    public Paint fillPaint;

    public CustomBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        int navViewBackgroundColor = ContextCompat.getColor(getContext(), R.color.faint_gray);
        fillPaint.setColor(navViewBackgroundColor);

        setBackgroundColor(Color.TRANSPARENT);
        setElevation(10);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The path is filled after super.onDraw. The menu items are child views drawn after
        // onDraw, so they stay on top of the shape.
        super.onDraw(canvas);

        // Draw the custom background path
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        width = getWidth();
        height = getHeight();

        // Define points for the notch on the top edge
        notchLeft.set(width / 2 - notchWidth - notchStartPadding, 0);
        // Example at width 1080: notchLeft is (391, 0), notchCenter is (540, 80) and notchRight is
        // (689, 0), so the notch is 298 px wide and 80 px deep.
        notchCenter.set(width / 2, notchDepth);
        // Makes centerPoint the same object as notchCenter, so the right-hand curve starts exactly
        // where the left-hand one ends.
        centerPoint = notchCenter;
        notchRight.set(width / 2 + notchWidth + notchEndPadding, 0);

         /* Define control points for cubic Bézier curves. Controls how much space is between curve points */
        curveControl1.set(notchLeft.x + notchWidth / 2 + 16, notchLeft.y);
        curveControl2.set(notchCenter.x - notchRadius, notchCenter.y);
        curveControl3.set(centerPoint.x + notchRadius, centerPoint.y);
        // The outer control points sit 80 px in from the notch ends: notchWidth / 2 + 16 on the
        // left and a literal 80 on the right. The inner control points sit 64 px either side of
        // the bottom. At width 1080 this gives (471, 0), (476, 80), (604, 80) and (609, 0). The
        // notch stays mirror-symmetric only while notchWidth / 2 + 16 equals 80.
        curveControl4.set(notchRight.x - 80, notchRight.y);


        // Reset because the size can change more than once. The path runs from the top-left corner
        // to the notch, through both curves, then along the right, bottom and left edges before
        // closing.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(notchLeft.x, notchLeft.y);
        path.cubicTo(curveControl1.x, curveControl1.y, curveControl2.x, curveControl2.y, notchCenter.x, notchCenter.y);
        path.cubicTo(curveControl3.x, curveControl3.y, curveControl4.x, curveControl4.y, notchRight.x, notchRight.y);

        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
    }
}
