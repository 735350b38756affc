/*
 * Produces a blurred copy of a bitmap with the RenderScript blur intrinsic, working on a 0.4-scale
 * copy, so the result is smaller than the input. For example, a 1000x500 source yields a 400x200
 * blurred bitmap.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

	public static Bitmap blur(Context context, Bitmap src) {
		//使用了RenderScript，所以只能支持4.2以上系统
		// 先缩小到原图的0.4倍再模糊
		final float scaleFactor = 0.4f;
		// From here src refers to the scaled copy, so the recycle at the end frees only that copy
		// and leaves the caller's bitmap usable.
		src = Bitmap.createScaledBitmap(src,
				Math.round(src.getWidth() * scaleFactor),
				Math.round(src.getHeight() * scaleFactor), false);

		Bitmap out = Bitmap.createBitmap(src);
		RenderScript rs = RenderScript.create(context);

		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, src);
		Allocation tmpOut = Allocation.createFromBitmap(rs, out);
		// 25 is the largest radius the blur intrinsic accepts.
		theIntrinsic.setRadius(25.f);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(out);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		src.recycle();

		return out;
	}
}
