// Stand-in for com.google.myjson.annotations.SerializedName (Gson's API under another package):
// com.google.myjson.Gson reads it to name the field in JSON.
package com.google.myjson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
