/*
 * Annotation for classes that names a Renderer class; RUNTIME retention lets code read it by
 * reflection while the app runs.
 */
package com.talvobex.speaking.base.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import renderer.Renderer;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindRenderer {
    Class<? extends Renderer<?, ?>> value();
}
