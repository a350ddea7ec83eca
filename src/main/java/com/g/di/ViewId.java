/*
 * Marks a field for BaseViewHolder to fill with the view whose id is viewId; runtime retention
 * lets reflection read it.
 */
package com.g.di;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewId {

    int viewId();
}
