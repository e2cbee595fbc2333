// Stand-in for CPOrm (za.co.cporm, not on Maven Central): a field stored as a column; required columns are NOT NULL.
package za.co.cporm.model.annotation.Column;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean required() default true;
}
