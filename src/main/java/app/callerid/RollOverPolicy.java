package app.callerid;

/**
 * Declares two methods for implementers: rollFileOver, which returns a boolean, and
 * cancelTimeBasedFileRollOver.
 */
public interface RollOverPolicy
{
	public abstract boolean rollFileOver();

	public abstract void cancelTimeBasedFileRollOver();

}
