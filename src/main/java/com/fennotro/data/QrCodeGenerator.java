/*
 * Renders a string as a QR code bitmap sized to a fraction of the screen. The constructor fixes
 * the pixel size from the display metrics. The public fields content, margin and
 * errorCorrectionLevel are then set before generateBitmap encodes them with ZXing and copies the
 * module matrix into an ARGB bitmap.
 */
package com.fennotro.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator {
    
    public static QrCodeGenerator instance;

    public final int height;
    public final int width;

    public String content;

    public int margin;

    public ErrorCorrectionLevel errorCorrectionLevel;

    public QrCodeGenerator(Context context) {
        // Size is taken from the screen: a 1080 by 2400 display gives width 1080 / 1.3 = 830 after
        // truncation and height 2400 / 2.4 = 1000.
        this.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 2.4);
        this.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.3);
        Log.e("Dimension = %s",height+"");
        Log.e("Dimension = %s",width+"");
    }

    public Bitmap generateBitmap() {
        Bitmap bitmap = null;
        final int height = this.height;
        final int width = this.width;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, this.errorCorrectionLevel);
        hints.put(EncodeHintType.MARGIN, this.margin);
        try {
            final com.google.zxing.common.BitMatrix result =  new com.google.zxing.qrcode.QRCodeWriter().encode(this.content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major pixel buffer, so the module at (x, y) goes to index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // set modules are drawn white, the rest in 0x282946
                    pixels[offset + x] = result.get(x, y) ? -1 : 0xFF282946;
                }
            }

            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }catch (WriterException e){
            e.printStackTrace();
        }
        // Null when encoding throws WriterException.
        return bitmap;
    }
}
