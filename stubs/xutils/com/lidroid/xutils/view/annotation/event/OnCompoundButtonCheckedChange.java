/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: ViewUtils.inject makes
 * a checked change of each of these compound buttons call the annotated method with the button
 * and its new state.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
    /**
     * Real xUtils 2 also declares parentId().
     */
    int[] value();
}
