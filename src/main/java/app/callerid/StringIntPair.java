/*
 * Pairs a string key with an int count in two final public fields.
 */
package app.callerid;

public final class StringIntPair
{
	public final String              key;
	public final int                 count;
	public StringIntPair(final String key, final int count)
	{
		this.key = key;
		this.count = count;
	}
}
