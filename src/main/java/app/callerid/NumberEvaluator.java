package app.callerid;

/**
 * This evaluator can be used to perform type interpolation between float
 * values.
 */
public final class NumberEvaluator implements Evaluator {

    /**
     * This function returns the result of linearly interpolating the start and
     * end values, with <code>fraction</code> representing the proportion
     * between the start and end values. The calculation is done on the float
     * values of the given Numbers.
     * 
     * @param fraction The fraction from the starting to the ending values
     * @param startValue The start value; should be of type Number but cannot be
     *            due to erasure
     * @param endValue The end value; should be of type Number but cannot be due
     *            to erasure
     * @return A linear interpolation between the start and end values, given the
     *         <code>fraction</code> parameter.
     */
    @Override
    public Number evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Numbers, otherwise a ClassCastException is thrown. A null value
        // throws NullPointerException.
        Number startNumber = (Number) startValue;
        Number endNumber = (Number) endValue;
        float result = startNumber.floatValue();
        // start + fraction * (end - start). For example, fraction 0.25 from 10 to 30 gives 15.
        // Fractions outside 0..1 extrapolate.
        result += fraction * (endNumber.floatValue() - result);
        // Autoboxed to Float, so integer inputs come back as Float.
        return result;
    }
}
