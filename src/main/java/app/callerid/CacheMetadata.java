/*
 * Immutable record of one cached file: when it was stored, for which package and version, and its
 * path and size.
 */
package app.callerid;

public final class CacheMetadata {

    private long timestamp;
    private int version;
    private String packageName;
    private String path;
    private long size;
    private String checksum;

    /**
     * The chunks argument is what gets stored as checksum; the arguments are kept as given,
     * without checks.
     */
    public CacheMetadata(long time, int ver, String packName, String filePath, long fileSize, String chunks) {
        timestamp = time;
        version = ver;
        packageName = packName;
        path = filePath;
        size = fileSize;
        checksum = chunks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
