/*
 * A JSON scalar that holds one Boolean, Number or String and converts it on demand. Every
 * constructor goes through setValue, which checks the type. The getAs accessors use the stored
 * type directly or parse its string form. Equality and hashing treat all integral types alike by
 * comparing long values, and compare other numbers by double value.
 */
package app.callerid;

import java.io.Serializable;
import java.math.BigInteger;

@SuppressWarnings("serial")
public final class JsonPrimitive extends JsonElement {

    private Object primitiveValue;

    public JsonPrimitive(Boolean bool) {
        setValue(bool);
    }

    public JsonPrimitive(Number number) {
        setValue(number);
    }

    public JsonPrimitive(String string) {
        setValue(string);
    }

    private void setValue(Serializable value) {
        // A Character is stored as a one-character String, so later checks see it as a string.
        if (value instanceof Character) {
            primitiveValue = String.valueOf(((Character)value).charValue());
        }
        else
        {
            // Numbers pass at once. Anything else must be a String or a boxed primitive, or
            // IllegalArgumentException is thrown. A null argument fails with NullPointerException
            // inside isSerializable.
            boolean valid = value instanceof Number || isSerializable(value);

            if(!valid) {
                throw new IllegalArgumentException();
            }
            primitiveValue = value;
        }
    }

    private static final Class<?>[] ACCEPTABLE_PRIMITIVE_TYPES = new Class[] {
            int.class, long.class, short.class, float.class, double.class,
            byte.class, boolean.class, char.class,
            Integer.class, Long.class, Short.class, Float.class, Double.class,
            Byte.class, Boolean.class, Character.class
    };

    private boolean isSerializable(Object obj)
    {
        if (obj instanceof String)
            return true;

        Class<?> classOfObj = obj.getClass();
        for (Class<?> standardPrimitive : ACCEPTABLE_PRIMITIVE_TYPES)
        {
            if (standardPrimitive.isAssignableFrom(classOfObj))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isBoolean() {
        return primitiveValue instanceof Boolean;
    }

    @Override
    Boolean getAsBooleanWrapper() {
        return (Boolean)primitiveValue;
    }

    @Override
    public boolean getAsBoolean() {
        if (isBoolean())
        {
            return getAsBooleanWrapper();
        }
        else
        {

            // Non-boolean values parse their text, so only a case-insensitive "true" gives true.
            // The number 1 gives false.
            return Boolean.parseBoolean(getAsString());
        }
    }

    public boolean isNumber() {
        return primitiveValue instanceof Number;
    }

    @Override
    public Number getAsNumber() {
        Number number = null;
        // A String value is wrapped in a LazilyParsedNumber instead of being parsed here.
        if (primitiveValue instanceof String) {
            number = new LazilyParsedNumber((String)primitiveValue);
        }
        else {
            number = (Number)primitiveValue;
        }

        return number;
    }

    public boolean isString() {
        return primitiveValue instanceof String;
    }

    @Override
    public String getAsString() {
        String string = "";
        if(isNumber())
        {
            string = getAsNumber().toString();
        }
        else if (isBoolean())
        {
            string = getAsBooleanWrapper().toString();
        }
        else
        {
            string =  (String) primitiveValue;
        }

        return string;
    }

    @Override
    public double getAsDouble() {
        if(isNumber())
        {
            return getAsNumber().doubleValue();
        }
        else
        {
            // Non-numbers are parsed from text, so "abc" or a boolean's "true" throws
            // NumberFormatException. The same holds for getAsLong and getAsInt.
            return Double.parseDouble(getAsString());
        }
    }

    @Override
    public long getAsLong() {
        if(isNumber()) {
            return getAsNumber().longValue();
        }
        else {
            return Long.parseLong(getAsString());
        }
    }

    @Override
    public int getAsInt() {
        if(isNumber()) {
            // Numbers are narrowed with intValue, so a long of 4294967301 (2^32 + 5) yields 5.
            return getAsNumber().intValue();
        }
        else
        {
            return Integer.parseInt(getAsString());
        }
    }

    @Override
    public int hashCode() {
        if(this.primitiveValue == null) {
            return 31;
        }

        // Integral values hash by folding the long's high and low halves, so Integer 7 and Long 7L
        // both hash to 7, matching equals.
        if(isIntegral(this)) {
            long value = getAsNumber().longValue();
            return (int)(value ^ (value >>> 32));
        }

        else if (primitiveValue instanceof Number) {
            // Other numbers hash their double bits, so Float 2.5f and Double 2.5 share a hash.
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int)(value ^ (value >>>32));
        }

        return primitiveValue.hashCode();
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if (otherObject == null || getClass() != otherObject.getClass()) {
            return false;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive)otherObject;
        if (this.primitiveValue == null) {
            return jsonPrimitive.primitiveValue == null;
        }
        // Integral pairs compare as longs, so Short 3 equals Long 3L.
        if (isIntegral(this) && isIntegral(jsonPrimitive)) {
            return this.getAsNumber().longValue() ==  jsonPrimitive.getAsNumber().longValue();
        }
        if (primitiveValue instanceof Number && jsonPrimitive.primitiveValue instanceof Number) {

            double a = this.getAsNumber().doubleValue();
            double b = jsonPrimitive.getAsNumber().doubleValue();
            // Other number pairs compare as doubles. Two NaN values count as equal here, unlike
            // with the == operator.
            return a == b || Double.isNaN(a) && Double.isNaN(b);
        }

        return primitiveValue.equals(jsonPrimitive.primitiveValue);
    }

    private static boolean isIntegral(JsonPrimitive primitive)
    {
        if (primitive.primitiveValue instanceof Number) {
            Number number = (Number) primitive.primitiveValue;
            // BigInteger counts as integral, and its longValue keeps only the low 64 bits when
            // compared or hashed.
            return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer)
                    || (number instanceof Short) || (number instanceof Byte);
        }

        return false;
    }
}
