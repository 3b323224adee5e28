/*
 * Kept at run time and allowed only on types, so ResourceProvider can read it through
 * getAnnotation; value is a bundle base name.
 */
package onyx.framework.localization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the resource bundle that holds the texts of a class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LanguageResourceKey
{
	String value();
}
