// Stand-in for me.dm7.barcodescanner.zxing.ZXingScannerView (barcodescanner 1.9.8, not served): decodes a bitmap with zxing core and hands the Result to the handler.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/**
 * As in the library, the handler gets one result and is then cleared: call
 * resumeCameraPreview(handler) to scan again. A frame (scanBitmap) is decoded only while the
 * preview runs (startCamera) and a handler is set.
 */
public class ZXingScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
        initMultiFormatReader();
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMultiFormatReader();
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initMultiFormatReader();
    }

    public Collection<BarcodeFormat> getFormats() {
        if (formats == null) {
            List<BarcodeFormat> all = new ArrayList<>();
            for (BarcodeFormat format : BarcodeFormat.values()) {
                all.add(format);
            }
            return all;
        }
        return formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        super.resumeCameraPreview();
    }

    private void initMultiFormatReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        multiFormatReader.setHints(hints);
    }

    /**
     * One camera frame: decodes the bitmap and, when a code is found, clears the handler and hands
     * it the result. Returns the result, or null when nothing was decoded or nothing was waiting.
     */
    public Result scanBitmap(Bitmap bitmap) {
        if (!isPreviewing() || resultHandler == null || bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result rawResult;
        try {
            rawResult = multiFormatReader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            multiFormatReader.reset();
        }
        ResultHandler handler = resultHandler;
        resultHandler = null;
        stopCameraPreview();
        handler.handleResult(rawResult);
        return rawResult;
    }
}
