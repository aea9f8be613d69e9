/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** ButterKnife 7 field binding; the checked-in $$ViewBinder classes do the work. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
