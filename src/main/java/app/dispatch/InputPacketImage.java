package app.dispatch;

import android.graphics.Bitmap;

import app.util.StringUtil;

/**
 * Immutable value pairing a packet with a JPEG quality. It gives value-based equality.
 */
public final class InputPacketImage extends JpegEncodeStage.Input {
    public final P.m_2<Bitmap> packet;
    public final int jpegQuality;

    public InputPacketImage(P.m_2<Bitmap> packet, int jpegQuality) {
        // Rejecting null here lets equals, hashCode and toString dereference packet without
        // checks.
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }

    @Override
    public final int jpegQuality() {
        return this.jpegQuality;
    }

    @Override
    public final P.m_2<Bitmap> packet() {
        return this.packet;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JpegEncodeStage.Input) {
            JpegEncodeStage.Input input = (JpegEncodeStage.Input) obj;
            // Equality works through the accessors against any JpegEncodeStage.Input. Different
            // implementations holding the same values are equal.
            return this.packet.equals(input.packet()) && this.jpegQuality == input.jpegQuality();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal inputs hash equally.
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
