// Stand-in for cn.magicwindow.mlink.annotation.MLinkRouter (third-party deep link library): marks
// an activity with the link keys that open it.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {
    String[] keys();
}
