/*
 * Stand-in for an unidentified library that App.onCreate initialises as com.a.a.b_2.a(this): its
 * name was shortened by a shrinker, and no registry serves it. Only the one call is kept; it has
 * nothing to set up here.
 */
package com.a.a;

import android.content.Context;

public class b_2 {

    public static void a(Context context) {
    }
}
