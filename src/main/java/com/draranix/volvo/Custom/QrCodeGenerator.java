/*
 * Turns a string into a black-on-white QR bitmap with zxing's QRCodeWriter, copying the BitMatrix
 * into pixels one by one. Coupon.Builder gathers the contents and size, then hands them to the
 * package-private static generate. When there is nothing to encode or encoding fails, generate
 * returns a blank white bitmap of the clamped size instead.
 */
package com.draranix.volvo.Custom;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.draranix.volvo.Global.L;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps, drawn black on white with zxing.
 */
public class QrCodeGenerator {

    /**
     * Encodes contents into a width x height bitmap. Empty or unencodable contents give a blank
     * white bitmap of that size, so callers always get a bitmap to show and recycle.
     */
    static Bitmap generate(String contents, int width, int height) {
        // Sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero or negative
        // sizes, so the blank fallback still works for a Builder left at its 0 defaults.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        if (contents == null || contents.length() == 0) {
            return blank(width, height);
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // MARGIN is the quiet zone around the code, counted in modules; 1 keeps that border
            // narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix can be larger than the requested size, because zxing enlarges it to fit
            // the code's module count, so the bitmap takes the matrix's own size rather than width
            // and height.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Row-major layout: pixel (x, y) sits at y * w + x, which matches the stride w
                // passed to setPixels.
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            L.e(e);
            return blank(width, height);
        }
    }

    private static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /**
     * The QR code of an i-coupon, which encodes the coupon's hash code.
     */
    public static class Coupon {

        public static class Builder {
            private String hashCode = null;
            private int width = 0;
            private int height = 0;

            public Builder() {
            }

            public Builder hashCode(String hashCode) {
                this.hashCode = hashCode;
                return this;
            }

            public Builder width(int width) {
                this.width = width;
                return this;
            }

            public Builder height(int height) {
                this.height = height;
                return this;
            }

            /**
             * Fields that were never set pass null and 0, which generate turns into a 1 x 1 blank
             * bitmap.
             */
            public Bitmap generate() {
                return QrCodeGenerator.generate(hashCode, width, height);
            }
        }
    }
}
