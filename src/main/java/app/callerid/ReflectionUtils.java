/*
 * Reflection helpers that read and write fields, load and instantiate classes, and inspect class
 * hierarchies and generic type arguments. Each reflective failure is rethrown as an unchecked
 * IllegalArgumentException, so callers handle no checked exceptions. setFieldValue also logs
 * details of the failed assignment before rethrowing. getGenericTypeArguments resolves its classes
 * through classForName.
 */
package app.callerid;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ReflectionUtils {


    /**
     * Primitive fields are read with the matching typed getter and autoboxed, so an int field
     * yields an Integer; all other fields use get. No setAccessible call is made here, so an
     * inaccessible field surfaces as an IllegalArgumentException.
     */
    public static Object getFieldValue(DataObject o, Field f) {
        Object fieldValue = null;
        Class<?> type = f.getType();
        try {
            if (type == boolean.class) {
                fieldValue = f.getBoolean(o);
            } else if (type == int.class) {
                fieldValue = f.getInt(o);
            } else if (type == long.class) {
                fieldValue = f.getLong(o);
            } else if (type == float.class) {
                fieldValue = f.getFloat(o);
            } else if (type == double.class) {
                fieldValue = f.getDouble(o);
            } else if (type == byte.class) {
                fieldValue = f.getByte(o);
            } else if (type == short.class) {
                fieldValue = f.getShort(o);
            } else if (type == char.class) {
                fieldValue = f.getChar(o);
            } else {
                fieldValue = f.get(o);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return fieldValue;
    }

    /**
     * For a primitive field, v must be exactly the matching wrapper. An Integer for a long field
     * fails the (Long) cast, and a null for any primitive field fails on unboxing; both failures
     * are caught, logged and rethrown.
     */
    public static void setFieldValue(Object o, Field f, Object v) {
        Class<?> type = f.getType();
        try {
            if (type == boolean.class) {
                f.setBoolean(o, (Boolean) v);
            } else if (type == int.class) {
                f.setInt(o, (Integer) v);
            } else if (type == long.class) {
                f.setLong(o, (Long) v);
            } else if (type == float.class) {
                f.setFloat(o, (Float) v);
            } else if (type == double.class) {
                f.setDouble(o, (Double) v);
            } else if (type == byte.class) {
                f.setByte(o, (Byte) v);
            } else if (type == short.class) {
                f.setShort(o, (Short) v);
            } else if (type == char.class) {
                f.setChar(o, (Character) v);
            } else {
                f.set(o, v);
            }
        } catch (Exception e) {
            // Placeholder class name used in the log message when v is null.
            String wrongClass = "?";
            if (v != null) {
                wrongClass = v.getClass().getSimpleName();
            }
            Object[] args = {wrongClass, v, f.getType().getSimpleName(), o.getClass().getSimpleName(), f.getName(),
                    e.getMessage()};
            // log at level 5 only when the logger's level allows it
            if (5 >= AppLogger.getLogLevel()) {
                AppLogger.log(5, "Error assigning <%s> %s to (%s) field %s#%s: %s.", args);
            }
            throw new IllegalArgumentException(e);
        }
    }

    public static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Needs an accessible no-argument constructor; exceptions thrown by that constructor are
     * wrapped as well.
     */
    public static <T> T newInstance(Class<T> cls) {
        T instance = null;
        try {
            instance = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return instance;
    }

    /**
     * Returns the classes root first, because each one is inserted at index 0. The walk stops just
     * after it leaves a run of org.droidparts classes and keeps that first outside class. Example:
     * MyModel extends Model extends Object, with Model under org.droidparts; the walk adds
     * MyModel, then Model, then Object and breaks, giving [Object, Model, MyModel]. Without such
     * classes the walk runs up to Object.
     */
    public static ArrayList<Class<?>> getClassHierarchy(Class<?> cls) {
        ArrayList<Class<?>> result = new ArrayList<Class<?>>();
        boolean isDataObj = false;
        do {
            result.add(0, cls);
            boolean isObjNow = cls.getName().startsWith("org.droidparts");
            if (isDataObj && !isObjNow) {
                break;
            }
            isDataObj = isObjNow;
            cls = cls.getSuperclass();
        } while (cls != null);
        return result;
    }

    /**
     * Primitive array classes map directly to their element type. Any other cls must be a
     * one-dimensional object array whose name has the form [Lname;, so dropping the first two
     * characters and the last one leaves the element name; for example, [Ljava.lang.String; gives
     * java.lang.String.
     */
    public static Class<?> toElementClass(Class<?> cls) {
        if (cls == byte[].class) {
            return byte.class;
        } else if (cls == short[].class) {
            return short.class;
        } else if (cls == int[].class) {
            return int.class;
        } else if (cls == long[].class) {
            return long.class;
        } else if (cls == float[].class) {
            return float.class;
        } else if (cls == double[].class) {
            return double.class;
        } else if (cls == boolean[].class) {
            return boolean.class;
        } else if (cls == char[].class) {
            return char.class;
        } else {
            String clsName = cls.getName();
            String elName = clsName.substring(2, clsName.length() - 1);
            return classForName(elName);
        }
    }

    /**
     * For a parameterized field, returns one class per type argument, using the raw type for
     * nested parameterized arguments, so List<Map<String, Integer>> gives [Map]. A Class prints as
     * "class x" or "interface x", so the last space-separated token is its binary name. Type
     * variables and wildcards print without a class name, so classForName throws on them. A field
     * that is not parameterized gives an empty array.
     */
    public static Class<?>[] getGenericTypeArguments(Field field) {
        Type fieldType = field.getGenericType();
        if (fieldType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) fieldType).getActualTypeArguments();
            Class<?>[] classes = new Class<?>[types.length];
            for (int i = 0; i < types.length; i++) {
                Type t = types[i] instanceof ParameterizedType ? ((ParameterizedType) types[i]).getRawType() : types[i];
                String[] strs = t.toString().split(" ");
                classes[i] = ReflectionUtils.classForName(strs[strs.length - 1]);
            }
            return classes;
        } else {
            return new Class<?>[]{};
        }
    }

}
