/*
 * Method annotation kept at runtime, so reflection can read its array of GroundyTask classes while
 * the program runs.
 */
package unnamed;

import com.telly.groundy.GroundyTask;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GroundyTasks {
    Class<? extends GroundyTask>[] value();
}
