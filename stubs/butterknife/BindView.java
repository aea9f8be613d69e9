/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** ButterKnife 8 field binding; the checked-in _ViewBinding classes do the work. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
