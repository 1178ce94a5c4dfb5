package concurrent;

import static org.junit.Assert.assertEquals;

import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {
  @Test
  public void namesThreadsInOrderAndRunsThemAtItsPriority() throws Exception {
    NamedThreadFactory factory =
        new NamedThreadFactory("Firebase Background", Process.THREAD_PRIORITY_BACKGROUND, null);
    int[] priority = new int[1];
    Thread first = factory.newThread(() -> priority[0] = Process.getThreadPriority(Process.myTid()));
    Thread second = factory.newThread(() -> {});
    assertEquals("Firebase Background Thread #0", first.getName());
    assertEquals("Firebase Background Thread #1", second.getName());
    first.start();
    first.join();
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
  }
}
