package com.dorraria.comm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the fields of a response bean whose values the server sends encoded; ResponseCallback
 * decodes them before parsing. mode[i] true keeps field i a string, otherwise it is parsed as JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteGroup {
    /**
     * Field names, matched by index with mode.
     */
    String[] value();

    /**
     * Lined up with value by index; empty by default.
     */
    boolean[] mode() default {};
}
