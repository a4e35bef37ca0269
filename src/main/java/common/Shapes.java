package common;

/**
 * The shapes an overlay can cut out.
 */
public final class Shapes {

    public enum Type {
        circle,
        rectangle
    }
}
