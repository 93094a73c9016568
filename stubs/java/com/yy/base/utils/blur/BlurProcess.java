package com.yy.base.utils.blur;

import android.graphics.Bitmap;

/** Stand-in for the app's blur helper (outside code, not served): a two-pass box blur. */
public class BlurProcess {

    /** canReuseInBitmap: blur a mutable input in place instead of a copy. */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        Bitmap bmp = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bmp;
        }
        int[] px = new int[w * h];
        int[] tmp = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        pass(px, tmp, w, h, radius, 1, w);
        pass(tmp, px, h, w, radius, w, 1);
        bmp.setPixels(px, 0, w, 0, 0, w, h);
        return bmp;
    }

    /** Averages each pixel over [i-r, i+r] along `lines` lines of `len` pixels, edges clamped. */
    private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            long[] sum = new long[4];
            for (int k = -r; k <= r; k++) {
                add(sum, in[base + clamp(k, len) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16
                        | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                add(sum, in[base + clamp(i - r, len) * step], -1);
                add(sum, in[base + clamp(i + r + 1, len) * step], 1);
            }
        }
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xff);
        sum[2] += sign * (c >> 8 & 0xff);
        sum[3] += sign * (c & 0xff);
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
