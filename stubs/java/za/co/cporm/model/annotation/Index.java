// Stand-in for CPOrm (za.co.cporm, not on Maven Central): one index of a table, on the named columns.
package za.co.cporm.model.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Index {
    String indexName();

    String[] indexColumns();
}
