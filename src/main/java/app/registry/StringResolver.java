/*
 * Declares one method that maps a string to another string.
 */
package app.registry;

public interface StringResolver {
    String resolve(String str);
}
