package com.cybebex.soap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.cybebex.xml.NullStyle;

/**
 * Marks a field of a message class as a part of the SOAP header; read by reflection, as Serialize is.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Header {

    int order() default -1;

    String name() default "";

    String namespace() default "";

    NullStyle nullStyle() default NullStyle.DISALLOW;

    Class<?> itemType() default Object.class;

    String itemName() default "";

    Class<?> enumType() default Object.class;
}
