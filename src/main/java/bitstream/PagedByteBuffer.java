/*
 * Stores bytes as a list of page arrays with a separate logical length; getPage fetches a page by
 * index and rejects indexes beyond int range.
 */
package bitstream;

import java.io.IOException;
import java.util.ArrayList;

public final class PagedByteBuffer {
  public final ArrayList pages = new ArrayList<>();
  public long length = 0L;
  
  public final byte[] getPage(long address) throws IOException {
    if (address > Integer.MAX_VALUE) throw new IOException("Cache addressing limit exceeded!");
    return (byte[]) pages.get((int) address);
  }

}
