package barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingResultRegistryTest {
  static final class StatusResult extends BasePendingResult<Status> {
    @Override
    protected Status createFailedResult(Status status) {
      return status;
    }
  }

  @Test
  public void suspendedConnectionFailsPendingEntriesAndCompletedTasksLeave() {
    PendingResultRegistry registry = new PendingResultRegistry();
    StatusResult flagged = new StatusResult();
    StatusResult unflagged = new StatusResult();
    registry.pendingResults.put(flagged, true);
    registry.pendingResults.put(unflagged, false);
    TaskCompletionSource<String> pending = new TaskCompletionSource<>();
    TaskCompletionSource<String> done = new TaskCompletionSource<>();
    registry.addTask(pending, false);
    registry.addTask(done, false);
    done.setResult("ok");
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(registry.pendingTasks.containsKey(done));

    Status lost = new Status(CommonStatusCodes.API_NOT_CONNECTED, "connection lost");
    registry.completeAll(false, lost);
    assertSame(lost, flagged.await());
    assertFalse(unflagged.isReady());
    assertFalse(pending.getTask().isComplete());

    new DelayedCall(new SignInClient(reason -> {}, registry), 1).run();
    assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, unflagged.await().getStatusCode());
    ApiException failure = (ApiException) pending.getTask().getException();
    assertEquals(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL, failure.getStatusCode());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(registry.pendingTasks.isEmpty());
    assertEquals("ok", done.getTask().getResult());
  }
}
