/*
 * Writes bytes and bit fields, most significant bit first, into a PagedByteBuffer at a movable
 * byte position. pendingBits counts the high bits of the byte at pos that are already filled. Each
 * partial write reads that byte, merges in the new bits while keeping the others, writes it back
 * and seeks onto it again. Writing past the buffer's length appends 8192-byte pages and raises
 * length.
 */
package bitstream;

import java.io.IOException;
import java.util.ArrayList;

public final class BitWriter {       
  
  public PagedByteBuffer buffer;
  public long pos;
  /**
   * Ranges from 0 to 7, because every assignment below stores a count under 8; seek resets it to
   * 0.
   */
  public int pendingBits;
  public long flushedPos;
  
  /**
   * Positions before flushedPos are refused. Because pendingBits is cleared here, callers that
   * step back onto a partial byte must set it again after the call.
   */
  public final void seek(long pos) throws IOException {
    if (pos < flushedPos) {
    	throw new IndexOutOfBoundsException("pos < flushedPos!");
    }
    this.pos = pos;
    this.pendingBits = 0;
  }
  
  /**
   * With bits pending, the current byte is first rewritten keeping only its top pendingBits bits,
   * or as 0 if it doesn't exist yet, so data lands on the next position. For example, 3 pending
   * bits keep the mask 0xE0.
   */
  public final void writeByte(int data) throws IOException {
    // Flush the pending partial byte before writing a full one.
    if (pendingBits != 0) {
      int existingData = 0;

      int remain = pendingBits;
      pendingBits = 0;
      
      long position = pos;

      PagedByteBuffer cache = buffer;
      
      
      byte[] b2 = null;
            
      int readb = -1;
      
      if (position < cache.length)
      {
        b2 = cache.getPage(position / 8192);
        
        if (b2 != null) {
          readb = b2[(int) (position % 8192)] & 255;
        }
      } else {
    	 readb = -1;
	   }
      
      if (readb != -1) {
        pos++;
      }
      if (readb < 0) {
    	pendingBits = 0;
      } else {
        // Steps back onto the byte just read, so the recursive write below replaces it instead of
        // the byte after it.
        seek(pos - 1);
        existingData = readb & (-1 << (8 - remain));
      }
      writeByte(existingData);
    }
      
    long position = pos;
    
    
    PagedByteBuffer cache = buffer;
    
    if (position < 0L) {
      cache.getClass();
      throw new ArrayIndexOutOfBoundsException("pos < 0");
    }
    if (position >= cache.length) {
      ArrayList pages = cache.pages;
      
      // Appends enough pages to reach the target page: with one page and position 20000, n = 20000
      // / 8192 - 0 = 2 new pages.
      for (long k = pages.size() - 1L, n = position / 8192 - k, i = 0; i < n;) {
        try {
          pages.add(new byte[8192]);
        } catch (OutOfMemoryError e) {
          throw new IOException("No memory left for cache!");
        } 
        i++;
      } 

      // length stays one past the highest byte written.
      cache.length = position + 1L;
    } 

    byte[] page = cache.getPage(position / 8192);
    
    

    page[(int) (position % 8192)] = (byte)data;
    pos++;
  }
  
  
  
  public final void writeBits(int numBits, long data) throws IOException {
    if (numBits < 0 || numBits > 64) {
    	throw new IllegalArgumentException("Bad value for numBits!");
    }
    if (numBits == 0) return;

    if (pos > 0L || pendingBits > 0) {
      int remain = pendingBits;
      pendingBits = 0;
      
      long position = pos;
      
	
      PagedByteBuffer cache = buffer;
      
      int readb = -1;
      byte[] b2 = null;
      
      if (position < cache.length) {
        b2 = cache.getPage(position / 8192);
        if (b2 != null) {
          readb = b2[(int) (position % 8192)] & 255;
        }
      } 
      
      if (readb != -1) {
        pos++;
      }

      int previousByte = readb;
      if (previousByte == -1) {
    	previousByte = 0;
      } else {
        seek(pos - 1);
      }
      
      // The new bits still fit in this byte: with 3 pending and 2 new bits, shift is 3 and the
      // data fills bits 4 and 3.
      if (numBits + remain < 8) {
        int shift = 8 - (numBits + remain);
        int mask = -1 >>> 32 - numBits;
        previousByte = (int) ((data & mask) << shift | ~(mask << shift) & previousByte);

        writeByte(previousByte);
        seek(pos - 1);
        // Set after the seek, which would otherwise clear it.
        pendingBits = numBits + remain;
        return;
      } else {
        // Otherwise the free low bits are filled from the top of data: 3 pending and 10 new bits
        // write the top 5 bits and leave 5.
        int freeBits = 8 - remain;
        int mask = -1 >>> 32 - freeBits;
        writeByte((int) (data >> numBits - freeBits & mask | ~mask & previousByte));
        numBits -= freeBits;
      } 
    } 

    // Whole bytes, highest first: 12 bits of 0xabc write 0xab and leave 4 bits.
    int extra = numBits % 8;
    for (int numBytes = numBits / 8; numBytes > 0; numBytes--) {
      writeByte((int) (data >> (numBytes - 1) * 8 + extra & 255));
    }

    // The tail goes into the top bits of the next byte, keeping that byte's other bits.
    if (extra != 0) {
      long position = pos;
      int existing = 0;
      if (position < buffer.length) {
        byte[] page = buffer.getPage(position / 8192);
        if (page != null) existing = page[(int) (position % 8192)] & 255;
      }
      int shift = 8 - extra;
      int mask = -1 >>> 32 - extra;
      writeByte((int) ((data & mask) << shift | ~(mask << shift) & existing));
      seek(pos - 1);
      pendingBits = extra;
    }
  }
}
