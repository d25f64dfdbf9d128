/*
 * Checks that CoroutineServiceLoaders yields exactly one exception handler,
 * AndroidExceptionPreHandler, and a dispatcher factory whose first entry is
 * AndroidDispatcherFactory. It also checks that the main dispatcher made by that factory posts
 * work to the main looper instead of running it in place.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineServiceLoadersTest {
    @Test
    public void androidHandlerAndMainLooperDispatcher() {
        Iterator handlers = CoroutineServiceLoaders.loadExceptionHandlers();
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());

        Object factory = CoroutineServiceLoaders.loadDispatcherFactories().next();
        assertTrue(factory instanceof AndroidDispatcherFactory);
        MainCoroutineDispatcher main = ((MainDispatcherFactory) factory).createDispatcher(Collections.emptyList());
        Looper[] ranOn = new Looper[1];
        main.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn[0] = Looper.myLooper());
        // Robolectric's main looper holds the posted block until it is idled, so nothing has run
        // yet and the next idle runs it on the main looper.
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn[0]);
    }
}
