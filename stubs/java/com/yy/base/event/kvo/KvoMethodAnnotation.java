package com.yy.base.event.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the app's KVO (outside code, not served): marks a method taking a KvoEventIntent,
 * called when the field `name` of a bound source of class sourceClass (or a subclass) changes.
 * thread is kept for the callers; this stand-in delivers on the calling thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KvoMethodAnnotation {
    String name();

    Class<?> sourceClass();

    int thread() default 0;
}
