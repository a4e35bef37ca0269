package app.callerid;

/**
 *
 * An object that exposes a priority and can be compared.
 *
 */
public interface Prioritized<T> extends Comparable<T> {
  /**
   *
   * Retrieves the priority of the object
   *
   * @return an integer representing the priority of the object
   */
  int getPriority();

}
