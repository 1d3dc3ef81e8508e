// Stand-in for the img.ly SDK's lazily computed value holder (ly.img.android.pesdk.utils.LazyInit),
// which is not in this tree. The value is computed on first read, unless it was set before.
package ly.img.android.pesdk.utils;

import kotlin.jvm.functions.Function0;

public class LazyInit<T> {
    private final Function0<? extends T> initializer;
    private boolean initialized;
    private T value;

    public LazyInit(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    public synchronized T getValue() {
        if (!initialized) {
            value = initializer.invoke();
            initialized = true;
        }
        return value;
    }

    public synchronized void setValue(T value) {
        this.value = value;
        this.initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
