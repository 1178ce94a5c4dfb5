/*
 * Immutable pairing of a Bitmap packet with a JPEG quality value, used as input for
 * Bitmap2JpegBytes. equals, hashCode and toString cover both fields.
 */
package app.dispatch;

import android.graphics.Bitmap;

import androidx.camera.core.imagecapture.Bitmap2JpegBytes;
import androidx.camera.core.processing.Packet;

import app.util.StringUtil;

public final class InputPacketImage extends Bitmap2JpegBytes.In {
    public final Packet<Bitmap> packet;
    public final int jpegQuality;

    public InputPacketImage(Packet<Bitmap> packet, int jpegQuality) {
        // packet must be non-null because equals and hashCode call it directly; jpegQuality is not
        // range-checked.
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }

    @Override
    public final int getJpegQuality() {
        return this.jpegQuality;
    }

    @Override
    public final Packet<Bitmap> getPacket() {
        return this.packet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Bitmap2JpegBytes.In) {
            Bitmap2JpegBytes.In input = (Bitmap2JpegBytes.In) obj;
            // Equality works through the accessors against any Bitmap2JpegBytes.In. Different
            // implementations holding the same values are equal.
            return this.packet.equals(input.getPacket()) && this.jpegQuality == input.getJpegQuality();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: a packet hash p and quality 90 give ((p ^ 1000003) * 1000003) ^ 90, with int
        // overflow wrapping.
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.jpegQuality;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("In{packet=");
        sb.append(this.packet);
        sb.append(", jpegQuality=");
        return StringUtil.concat(sb, this.jpegQuality, "}");
    }
}
