/*
 * Stand-in for Umeng share's Weibo callback screen (Umeng share is not served, and sharing is not
 * rebuilt): a screen that closes at once, as no Weibo app ever calls back here.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
