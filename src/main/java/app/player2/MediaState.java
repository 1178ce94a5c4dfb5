/*
 * Holds a MediaPlayer, its source URL and a playing flag. hasVideo walks a FieldContext tree
 * depth-first, returns true at the first node of type VIDEO, and returns false for null or when no
 * such node exists.
 */
package app.player2;

import android.media.MediaPlayer;

import app.journey.FieldContext;

import java.util.Iterator;

public final class MediaState {
    public MediaPlayer mediaPlayer;
    public String sourceUrl;
    public boolean isPlaying = false;

    public static Boolean hasVideo(FieldContext fieldContext) {
        if (fieldContext == null) {
            return Boolean.FALSE;
        }
        if (fieldContext.type.equals("VIDEO")) {
            return Boolean.TRUE;
        }
        Iterator it = fieldContext.children.iterator();
        while (it.hasNext()) {
            if (hasVideo((FieldContext) it.next()).booleanValue()) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
