/*
 * Runtime annotation on an item class naming the ItemRenderer that ItemAdapter builds for that
 * class's rows.
 */
package com.solvilix.ui.cview.rv.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BindRenderer {
    Class<? extends ItemRenderer<?, ?>> value();
}
