package app.data;

import androidx.annotation.NonNull;

/**
 * One attributes row: an attribute name and its value as text.
 */
public final class UserAttribute {
    @NonNull
    public String key;

    public String value;
}
