/*
 * Holds one display entry: a label, subtitle, description, link, an enabled flag and a TextSpan.
 * Every field is final and set once by the constructor, with no checks.
 */
package app.callerid;

public final class ContactRecord
{
    public final String label;
    public final String subtitle;
    public final String description;
    public final String url;
    public final boolean enabled;
    public final TextSpan listener;

    public ContactRecord(String label, String subtitle, String description, String url,
			 boolean enabled,
			 TextSpan listener)
    {
	this.label = label;
	this.subtitle = subtitle;
	this.description = description;
	this.url = url;
	this.enabled = enabled;
	this.listener = listener;
    }
}
