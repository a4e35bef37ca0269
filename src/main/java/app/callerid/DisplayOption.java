/*
 * Holds one display choice made up of a title, a subtitle, primary and secondary flags and an
 * integer priority. Title, primary and priority are fixed by the constructor, while subtitle and
 * secondary can be changed afterwards through their setters.
 */
package app.callerid;

public final class DisplayOption
{
    private String title;
    private String subtitle;
    private boolean primary;
    private boolean secondary;
    /**
     * Stored as given; nothing in this class orders options by it.
     */
    private int priority;
    
    public DisplayOption(final String title, final String subtitle, final boolean primary, final boolean secondary, final int priority) {
        this.title = title;
        this.subtitle = subtitle;
        this.primary = primary;
        this.secondary = secondary;
        this.priority = priority;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }
    
    public boolean isPrimary() {
        return this.primary;
    }
    
    public boolean isSecondary() {
        return this.secondary;
    }
    
    public void setSecondary(final boolean secondary) {
        this.secondary = secondary;
    }
    
    public int getPriority() {
        return this.priority;
    }
}
