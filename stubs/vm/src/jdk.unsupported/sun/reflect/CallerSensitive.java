/*
 * Stands in for the Java 8 annotation sun.reflect.CallerSensitive, which Java 17 no longer has. Patched into
 * module jdk.unsupported, which holds package sun.reflect: --patch-module jdk.unsupported=<these classes>.
 */
package sun.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose result depends on the class that calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CallerSensitive {
}
