package h3tmp;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class H3TmpTest {
    @Test public void token() {
        String a = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(FirebaseMessaging.getInstance().getToken().isComplete());
        assertEquals(a, FirebaseMessaging.getInstance().getToken().getResult());
        System.out.println("TOKEN " + a);
    }
}
