/*
 * Holds the identity, type, name and byte range of one piece of content, turning an empty etag or
 * file name into null so callers only need to test for null.
 */
package app.callerid;

public final class ContentInfo {
    private long id;
    private String etag;
    private String mimeType;
    private String fileName;
    private long start;
    private long end;
    private long length;

    public ContentInfo(long id, String etag, String mimeType, String fileName, long start, long end, long length) {

        this.id = id;
        this.etag = etag;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.start = start;
        this.end = end;
        this.length = length;
        // With etag "" getEtag() returns null, while "abc" is kept; a null etag stays null.
        if (etag != null && etag.length() == 0) {
            this.etag = null;
        }
        // The same rule applies to the file name: "" becomes null and any other value is kept.
        if (fileName != null && fileName.length() == 0) {
            this.fileName = null;
        }
    }

    public long getId() {
        return this.id;
    }

    public String getEtag() {
        return this.etag;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getEnd() {
        return this.end;
    }

    public long getLength() {
        return this.length;
    }
}
