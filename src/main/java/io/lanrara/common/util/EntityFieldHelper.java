/*
 * Copies bean properties by reflection. For each public instance setter of the target that takes
 * one argument, it looks up a get or is method for the same property on the source, and copies the
 * value when the types fit.
 */
package io.lanrara.common.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ReflectionUtils;

public class EntityFieldHelper {

    /**
     * Copies every property the source can read into the same-named property the target can
     * write, where the types fit, and returns the target.
     */
    public static <T> T parse(T target, Object source) {
        for (Method setter : target.getClass().getMethods()) {
            // A method named just set is skipped because it names no property.
            if (Modifier.isStatic(setter.getModifiers()) || setter.getParameterCount() != 1
                || !setter.getName().startsWith("set") || setter.getName().length() == 3) {
                continue;
            }
            // setLoginName gives LoginName, which is looked up as getLoginName and then
            // isLoginName on the source class.
            Method getter = getter(source.getClass(), StringUtils.capitalize(setter.getName().substring(3)));
            // The check uses the raw classes, so a Long getter feeds a Number setter, but an int
            // getter does not feed an Integer setter, because primitives are not boxed here.
            if (getter != null && setter.getParameterTypes()[0].isAssignableFrom(getter.getReturnType())) {
                ReflectionUtils.invokeMethod(setter, target, ReflectionUtils.invokeMethod(getter, source));
            }
        }
        return target;
    }

    private static Method getter(Class<?> type, String property) {
        // get is tried first, so when a source has both getActive and isActive, getActive wins.
        for (String prefix : new String[]{"get", "is"}) {
            Method method = ReflectionUtils.findMethod(type, prefix + property);
            if (method != null && method.getReturnType() != void.class && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }
}
