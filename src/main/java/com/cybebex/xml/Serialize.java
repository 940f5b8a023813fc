/*
 * Runtime-visible annotation read by reflection on classes and fields to control XML
 * serialization: element name and namespace, ordering, null handling, and the item, enum and known
 * types of the value.
 */
package com.cybebex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target ({
    ElementType.TYPE,
    ElementType.FIELD
})
public @interface Serialize {
    
    int order() default -1;
    
    String name() default "";
    
    String namespace() default "";
    
    NullStyle nullStyle() default NullStyle.DISALLOW;
    
    Class<?>[] knownTypes() default {};

    Class<?> itemType() default Object.class;
    
    String itemName() default "";
    
    
    Class<?> enumType() default Object.class;
    
}
