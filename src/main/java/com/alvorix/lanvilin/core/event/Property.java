package com.alvorix.lanvilin.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names an event method parameter as an event property. An adapter other than PropertyAdapter
 * itself converts the argument before it is sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Property {
    String value();

    Class<? extends PropertyAdapter> adapter() default PropertyAdapter.class;
}
