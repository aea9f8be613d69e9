package me.syririx.common;

import android.content.Context;

import com.c.a.l;
import com.c.a.m;

public class GlideConfiguration implements com.c.a.f.a_2 {

    @Override
    public void a(Context context, m builder) {
        // Bitmaps are decoded as ARGB_8888, at 4 bytes per pixel.
        builder.a(com.c.a.d.a_2.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, l registry) {
    }
}
