package com.cybebex.soap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a SOAP message: the name and namespace of its body element, and its SOAP
 * action.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Message {

    String name() default "";

    String namespace() default "";

    String action() default "";
}
