/*
 * Mutable holder of seven public int fields, each starting at zero.
 */
package app.callerid;

public final class IntRecord {
  public int value1;
  public int value2;
  public int value3;
  public int value4;
  public int value5;
  public int value6;
  public int value7;
}
