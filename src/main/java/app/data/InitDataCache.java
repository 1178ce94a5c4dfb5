/*
 * Row caching the init JSON with its time-to-live and save time.
 */
package app.data;

public final class InitDataCache {
    public int id;
    public String data;
    public Long ttl;
    public Long timestamp;
}
