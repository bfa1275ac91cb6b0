/*
 * Builds a JDK dynamic proxy for the handler interface and sends each call on to the handler beans
 * found at call time, so beans registered later are still reached. The proxy works only after
 * setApplicationContext has run.
 */
package io.lanrara.common.extension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Calls the handler beans of type H. Each call of the proxy goes to every handler bean, and
 * answers HANDLED when one of them did, else NOT_HANDLED (also when there is no handler bean).
 */
public class ExtensionManager<H extends ExtensionHandler> implements ApplicationContextAware {

    private final Class<H> handlerType;

    private final H proxy;

    private ApplicationContext applicationContext;

    public ExtensionManager(Class<H> handlerType) {
        this.handlerType = handlerType;
        this.proxy = handlerType.cast(Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType}, this::call));
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public H getProxy() {
        return proxy;
    }

    private Object call(Object self, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString run on the manager itself, not on the handlers.
            return method.invoke(this, args);
        }
        ExtensionResultStatusType status = ExtensionResultStatusType.NOT_HANDLED;
        for (H handler : applicationContext.getBeansOfType(handlerType).values()) {
            try {
                // Any return other than HANDLED, including null, leaves the status unchanged, and
                // the later handlers still run.
                if (method.invoke(handler, args) == ExtensionResultStatusType.HANDLED) {
                    status = ExtensionResultStatusType.HANDLED;
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the handler's own exception; the
                // remaining handlers are skipped.
                throw e.getCause();
            }
        }
        return status;
    }
}
