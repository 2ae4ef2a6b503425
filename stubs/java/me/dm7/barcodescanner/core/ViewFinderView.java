// Stand-in for me.dm7.barcodescanner (barcodescanner-core 1.9.8, not served): the viewfinder frame drawn over the camera preview.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims everything outside a centred framing rectangle and draws its border. The rectangle is 5/8
 * of the width (square when setSquareViewFinder(true)), centred in the view.
 */
public class ViewFinderView extends View implements IViewFinder {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean squareViewFinder;
    private Rect framingRect;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        maskPaint.setColor(0x60000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
    }

    public void setSquareViewFinder(boolean set) {
        squareViewFinder = set;
        updateFramingRect();
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect();
    }

    private synchronized void updateFramingRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            framingRect = null;
            return;
        }
        int width = viewWidth * 5 / 8;
        int height = squareViewFinder ? width : viewHeight * 5 / 8;
        if (height > viewHeight) {
            height = viewHeight;
        }
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
