/*
 * Supplies the Android coroutine exception pre-handler and main dispatcher factory as iterators,
 * each over a one-element list holding an instance created on the spot.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Lists the coroutine service providers directly instead of looking them up
public final class CoroutineServiceLoaders {
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            // A failure while constructing the provider is rethrown as ServiceConfigurationError,
            // the error ServiceLoader itself raises, so callers written for loader iteration
            // handle it unchanged.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

}
