/*
 * Draws the scanner's viewfinder and then a white text label placed just below the scan frame. The
 * paint is built once in the constructor at 40sp, converted to pixels for the screen, and reused
 * on every draw. The type field drives the switches in both drawing methods, but every type value
 * runs the same drawing steps.
 */
package app.aeps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

public final class TextOverlay extends ViewFinderView {

    public final Paint paint;
    public final int type;

    public TextOverlay(Context context, int type) {
        super(context);
        this.type = type;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // applyDimension turns 40sp into pixels using the display metrics, so at a scaled density
        // of 3 the text is 120 pixels tall.
        float textPixelSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(textPixelSize);
        // Asks the base viewfinder to keep its framing rectangle square.
        setSquareViewFinder(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (type) {
            case 0 :
                // The base frame is drawn first so the label is painted on top of it.
                super.onDraw(canvas);
                drawLabel(canvas);
                break;
            case 1 :
                super.onDraw(canvas);
                drawLabel(canvas);
                break;
            default :
                super.onDraw(canvas);
                drawLabel(canvas);
        }
    }

    public final void drawLabel(Canvas canvas) {
        Paint localPaint = paint;
        switch (type) {
            case 0 : {
                String label = "";
                Rect framingRect = getFramingRect();
                float textX, textY;
                if (framingRect != null) {
                    textX = framingRect.left;
                    // drawText positions text by its baseline, so adding the text size plus 10
                    // pixels keeps the glyphs below the frame; with a frame bottom of 800 and
                    // 120-pixel text the baseline sits at 930.
                    textY = framingRect.bottom + localPaint.getTextSize() + 10;
                } else {
                    textX = canvas.getHeight() - localPaint.getTextSize() - 10;
                    textY = 10;
                }
                canvas.drawText(label, textX, textY, localPaint);
                break;
            }
            case 1 : {
                String label = "";
                Rect framingRect = getFramingRect();
                float textX, textY;
                if (framingRect != null) {
                    textX = framingRect.left;
                    textY = framingRect.bottom + localPaint.getTextSize() + 10;
                } else {
                    textX = canvas.getHeight() - localPaint.getTextSize() - 10;
                    textY = 10;
                }
                canvas.drawText(label, textX, textY, localPaint);
                break;
            }
            default:
                String label = "";
                Rect framingRect = getFramingRect();
                float textX, textY;
                if (framingRect != null) {
                    textX = framingRect.left;
                    textY = framingRect.bottom + localPaint.getTextSize() + 10;
                } else {
                    textX = canvas.getHeight() - localPaint.getTextSize() - 10;
                    textY = 10;
                }
                canvas.drawText(label, textX, textY, localPaint);
                break;
        }
    }
}
