/*
 * Exercises BitWriter writing into a PagedByteBuffer. written() copies buffer.length bytes back
 * out of the buffer's 8192-byte pages. The tests check that bit fields are packed high bit first
 * across byte edges and that a whole byte written after partial bits starts at the next byte. They
 * also check that seek rewrites only the bits written, that seeking before flushedPos is refused,
 * and that writes cross a page edge while a width over 64 is rejected.
 */
package bitstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class BitWriterTest {
  private final BitWriter writer = new BitWriter();

  {
    // The instance initializer runs once per test instance, so each test starts with an empty
    // buffer.
    writer.buffer = new PagedByteBuffer();
  }

  private byte[] written() throws IOException {
    // Byte i lives on page i / 8192 at offset i % 8192. For example, byte 8192 is offset 0 of page
    // 1.
    byte[] out = new byte[(int) writer.buffer.length];
    for (int i = 0; i < out.length; i++) out[i] = writer.buffer.getPage(i / 8192)[i % 8192];
    return out;
  }

  private static byte[] bytes(int... values) {
    byte[] out = new byte[values.length];
    for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
    return out;
  }

  @Test
  public void writesBitsAtAnyOffset() throws IOException {
    writer.writeBits(3, 0b101);
    // The 3 bits fill the top of the first byte, 1010 0000 = 0xa0, and the partly filled byte
    // already counts in the length.
    assertArrayEquals(bytes(0xa0), written());
    writer.writeBits(7, 0b1111111);
    writer.writeBits(14, 0x2abc);
    // 101 1111111 10101010111100 = 1011 1111 1110 1010 1011 1100
    assertArrayEquals(bytes(0xbf, 0xea, 0xbc), written());
  }

  @Test
  public void bitsAfterAWholeByteAndBytesAfterPartialBits() throws IOException {
    writer.writeByte(0xff);
    writer.writeBits(12, 0xabc);
    // 0xabc in 12 bits is 1010 1011 1100. It fills 0xab, then 1100 padded with zeros gives 0xc0.
    assertArrayEquals(bytes(0xff, 0xab, 0xc0), written());
    // The byte lands at index 3, not in the four free low bits of 0xc0, which stay zero.
    writer.writeByte(0x11);
    assertArrayEquals(bytes(0xff, 0xab, 0xc0, 0x11), written());
  }

  @Test
  public void seekOverwritesAndKeepsTheOtherBits() throws IOException {
    for (int i = 0; i < 3; i++) writer.writeByte(0xff);
    writer.seek(1);
    // Four zero bits at byte 1 clear only its high nibble, 0xff becoming 0x0f, while byte 2 stays
    // 0xff.
    writer.writeBits(4, 0);
    assertArrayEquals(bytes(0xff, 0x0f, 0xff), written());
    writer.flushedPos = 2;
    assertThrows(IndexOutOfBoundsException.class, () -> writer.seek(1));
  }

  @Test
  public void growsAcrossPages() throws IOException {
    // Position 8191 is the last byte of page 0, so 0x12 ends page 0 and 0x34 starts page 1 at
    // 8192.
    writer.seek(8191);
    writer.writeBits(16, 0x1234);
    byte[] out = written();
    assertArrayEquals(bytes(0x12, 0x34), Arrays.copyOfRange(out, 8191, 8193));
    // A width of 65 is expected to throw IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> writer.writeBits(65, 0));
  }
}
