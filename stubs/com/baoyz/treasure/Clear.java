/* Stand-in for Treasure (com.baoyz.treasure, not served by any registry): only the members this app calls. */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method that removes every stored value. The implementation is the checked-in <Name>Impl class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Clear {
}
