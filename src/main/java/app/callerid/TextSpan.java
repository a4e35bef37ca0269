/*
 * Holds a string together with start and end positions, all fixed at construction.
 */
package app.callerid;

final class TextSpan {
  public final String text;

  public final int start;

  public final int end;

  public TextSpan(String text, int start, int end) {
    this.text = text;
    this.start = start;
    this.end = end;
  }
}
