/* Stand-in for SimplifySpan (cn.iwgang:simplifyspan, not served by any registry): only the members this app calls. */
package cn.iwgang.simplifyspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import cn.iwgang.simplifyspan.unit.SpecialImageUnit;

/** Builds styled text piece by piece: plain text and inline images. */
public class SimplifySpanBuild {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SimplifySpanBuild() {
    }

    public SimplifySpanBuild append(String text) {
        if (!TextUtils.isEmpty(text)) {
            mBuilder.append(text);
        }
        return this;
    }

    public SimplifySpanBuild append(SpecialImageUnit unit) {
        if (unit != null) {
            int start = mBuilder.length();
            mBuilder.append(SpecialImageUnit.PLACEHOLDER);
            mBuilder.setSpan(unit.createSpan(), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }
}
