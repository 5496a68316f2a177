/*
 * Stand-in for AwesomeQR's RenderResult (no registry serves AwesomeQR): the rendered QR bitmap.
 */
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;

public final class RenderResult {

    private final Bitmap bitmap;

    RenderResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
