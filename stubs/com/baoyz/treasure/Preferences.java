/* Stand-in for Treasure (com.baoyz.treasure, not served by any registry): only the members this app calls. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface whose getters and setters are stored in SharedPreferences. The implementation is the checked-in <Name>Impl class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {
}
