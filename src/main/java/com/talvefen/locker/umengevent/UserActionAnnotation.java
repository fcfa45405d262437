/*
 * Marks tracker methods for the proxy handler; runtime retention lets it be read reflectively, and
 * needUpload defaults to true.
 */
package com.talvefen.locker.umengevent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface UserActionAnnotation {
	boolean needUpload() default true;
}
