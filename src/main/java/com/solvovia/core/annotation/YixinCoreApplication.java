/*
 * Runtime, inherited class-level marker: AbstractCondition reads its exclude list to switch off
 * the configuration classes named there. The list is empty by default.
 */
package com.solvovia.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface YixinCoreApplication {
    Class<?>[] exclude() default {};

}
