package app.client;

/**
 * The options that a per-package registry serves to its clients.
 */
public interface ClientHost {
}
