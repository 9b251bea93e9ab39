/*
 * Blurs a bitmap with a RenderScript intrinsic blur at radius 20. The work is done on a mutable
 * ARGB_8888 copy, and that copy is returned.
 */
package com.example.newcode.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {

    // Returns a blurred copy; needs API 17+ (ScriptIntrinsicBlur).
    public static Bitmap blur(Context context, Bitmap image) {
        // U8_4 matches ARGB_8888's four bytes per pixel, and the mutable copy lets copyTo write
        // the result back.
        Bitmap output = image.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, output);
        Allocation out = Allocation.createTyped(rs, in.getType());
        script.setRadius(20f);
        script.setInput(in);
        script.forEach(out);
        out.copyTo(output);
        // Frees the RenderScript context that was created for this one call.
        rs.destroy();
        return output;
    }
}
