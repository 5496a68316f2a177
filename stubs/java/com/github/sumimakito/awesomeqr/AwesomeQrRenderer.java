/*
 * Stand-in for AwesomeQR's renderer (com.github.sumimakito.awesomeqr; no registry serves it):
 * encodes the content with zxing and draws the modules as squares, inside a border of the
 * background colour.
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.sumimakito.awesomeqr.option.RenderOption;
import com.github.sumimakito.awesomeqr.option.color.Color;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes the content with zxing at one matrix cell per module and paints each dark module as a
 * square dot, scaled by patternScale, on a light area inside the background-coloured border;
 * unlike AwesomeQR, it never draws a background image or logo.
 */
public final class AwesomeQrRenderer {

    private AwesomeQrRenderer() {
    }

    public static RenderResult render(RenderOption option) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        // size 0: one matrix cell per module
        BitMatrix matrix = new QRCodeWriter().encode(option.getContent(), BarcodeFormat.QR_CODE, 0, 0, hints);

        int size = option.getSize();
        int border = option.getBorderWidth();
        float module = (size - 2f * border) / matrix.getWidth();
        float dot = module * option.getPatternScale();
        float inset = (module - dot) / 2;
        Color color = option.getColor();

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color.getBackground());
        Paint paint = new Paint();
        paint.setColor(color.getLight());
        canvas.drawRect(border, border, size - border, size - border, paint);
        paint.setColor(color.getDark());
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    float left = border + x * module + inset;
                    float top = border + y * module + inset;
                    canvas.drawRect(left, top, left + dot, top + dot, paint);
                }
            }
        }
        return new RenderResult(bitmap);
    }
}
