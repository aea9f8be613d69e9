/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Click binding; the checked-in binders attach the listeners. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value() default { -1 };
}
