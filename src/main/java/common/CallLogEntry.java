package common;

/**
 * One row of the explored history: a call from the call log (type 1 incoming, 2 outgoing,
 * 3 missed) or a text message, with the contact photo found for it.
 */
public class CallLogEntry {
    private final long id;
    private final String name;
    private final String number;
    private final int type;
    private final long date;
    private String photoUri;
    private boolean photoChecked;
    private boolean selected;

    /**
     * The last argument is the photo's uri when it is already known.
     */
    public CallLogEntry(long id, String photoUri, String name, String number, int type, long date, String knownPhotoUri) {
        this.id = id;
        this.photoUri = knownPhotoUri != null ? knownPhotoUri : photoUri;
        this.name = name;
        this.number = number;
        this.type = type;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public int getCallType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public long getTimestamp() {
        return date;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getImageUrl() {
        return photoUri;
    }

    public void setImageUrl(String imageUrl) {
        this.photoUri = imageUrl;
    }

    /**
     * Whether the contacts were already asked for a photo.
     */
    public boolean isPhotoChecked() {
        return photoChecked;
    }

    public void setPhotoChecked(boolean photoChecked) {
        this.photoChecked = photoChecked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
