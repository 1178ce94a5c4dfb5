package pigeon.dispatch;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.OptionalProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentHolderTest {
  @Test
  public void crashlyticsEventsReachAnalyticsOnlyOnceTheConnectorIsThere() {
    OptionalProvider<AnalyticsConnector> deferred = new OptionalProvider<>();
    ComponentHolder holder = new ComponentHolder(deferred);
    List<String> logged = new ArrayList<>();
    Bundle params = new Bundle();
    params.putString("fatal", "1");

    holder.logStorage.logEvent("_ae", params);
    deferred.set(() -> (origin, name, bundle) -> logged.add(origin + " " + name + " " + bundle.getString("fatal")));
    holder.logStorage.logEvent("_ae", params);

    assertEquals(Collections.singletonList("clx _ae 1"), logged);
  }
}
