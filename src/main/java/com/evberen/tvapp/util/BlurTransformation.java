package com.evberen.tvapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs with RenderScript at radius 10. One RenderScript context is
 * created per instance and reused for every transform.
 */
public class BlurTransformation extends BitmapTransformation {

	private RenderScript rs;

	public BlurTransformation(Context context) {
		super();
		rs = RenderScript.create(context);
	}

	/**
	 * Blurs a mutable ARGB_8888 copy. The U8_4 blur element expects four 8-bit channels, and the
	 * result is copied back into that copy. outWidth and outHeight are not used, so the result
	 * keeps the source size.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

		// Create another bitmap that will hold the results of the filter.
		Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

		// Allocate memory for Renderscript to work with
		Allocation input = Allocation.createFromBitmap(
				rs,
				blurredBitmap,
				Allocation.MipmapControl.MIPMAP_FULL,
				Allocation.USAGE_SHARED);
		Allocation outputFrameBitmapAllocation = Allocation.createTyped(
				rs, input.getType());

		// Load up an instance of the specific script that we want to use.
		ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		script.setInput(input);

		// Set the blur radius
		script.setRadius(10);

		// Start the ScriptIntrinsicBlur
		script.forEach(outputFrameBitmapAllocation);

		// Copy the output to the blurred bitmap
		outputFrameBitmapAllocation.copyTo(blurredBitmap);

		input.destroy();
		outputFrameBitmapAllocation.destroy();
		script.destroy();

		// The source stays owned by the image loader and is not recycled here. The blurred copy is
		// the only result.

		return blurredBitmap;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {

	}
}
