package app.callerid;

/**
 * A section title in the settings list.
 */
public final class SettingHeader {
    private final String title;

    public SettingHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
