package unnamed;

import h.a.l1.l_2;
import h.a.t;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

// Lists the coroutine service providers directly instead of looking them up
public final class CoroutineServiceLoaders {
    /**
     * Returns a fixed single-provider list. Any failure while building it is rethrown as
     * ServiceConfigurationError, the same error type ServiceLoader raises for a broken provider.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new t[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new l_2[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

}
