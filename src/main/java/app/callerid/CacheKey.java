/*
 * Immutable key pairing a string with a boolean flag, for hash-based lookups.
 */
package app.callerid;

final class CacheKey {
    public final String key;
    public final boolean flag;

    CacheKey(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CacheKey cacheKey = (CacheKey) o;

        if (flag != cacheKey.flag) return false;
        // Two null keys count as equal; both key and flag must match.
        if (key != null ? !key.equals(cacheKey.key) : cacheKey.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * keyHash + (1 or 0 for the flag); a null key with flag true hashes to 1.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (flag ? 1 : 0);
        return result;
    }
}
