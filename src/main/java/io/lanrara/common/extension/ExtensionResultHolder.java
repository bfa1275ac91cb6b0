package io.lanrara.common.extension;

/**
 * Carries a value a handler hands back to the service.
 */
public class ExtensionResultHolder<T> {

    private T result;

    /**
     * Returns the holder, so creating and filling it fit in one expression.
     */
    public ExtensionResultHolder<T> withResult(T result) {
        this.result = result;
        return this;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
