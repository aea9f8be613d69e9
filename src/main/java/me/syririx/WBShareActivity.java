/*
 * An activity that adds nothing and inherits all of its behavior from WBShareCallBackActivity.
 */
package me.syririx;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
