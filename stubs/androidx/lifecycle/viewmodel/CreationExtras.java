// Stand-in for lifecycle-viewmodel 2.5's CreationExtras (the build keeps the pinned lifecycle 2.3.1,
// whose factories take no extras): the extra values handed to a ViewModel factory, by key.
package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
  protected final Map<Key<?>, Object> map = new LinkedHashMap<>();

  public abstract <T> T get(Key<T> key);

  /** The key of one extra value. */
  public interface Key<T> {}

  /** No extras: what a 2.3 activity gives its factories. */
  public static final class Empty extends CreationExtras {
    public static final Empty INSTANCE = new Empty();

    private Empty() {}

    @Override
    public <T> T get(Key<T> key) {
      return null;
    }
  }
}
