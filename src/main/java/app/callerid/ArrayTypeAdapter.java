/*
 * Converts Java arrays, including generic arrays such as T[], to and from JSON arrays. The factory
 * accepts only array types, looks up an adapter for the component type and builds an
 * ArrayTypeAdapter around it. Reading collects the elements in a list, because the length is not
 * known until the closing bracket, then copies them into an array of the raw component class.
 */
package app.callerid;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter<E> extends JsonAdapter<Object> {
    public static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        @Override
        public <T> JsonAdapter<T> create(JsonContext gson, TypeInfo<T> type) {
            Type typeOf = type.type;
            // A GenericArrayType such as List<String>[] and a Class whose isArray() is true both
            // count as arrays; any other type gets null from this factory.
            if (!(typeOf instanceof GenericArrayType || (typeOf instanceof Class && ((Class<?>) typeOf).isArray()))) {
                return null;
            }

            Type componentType = GenericTypes.getArrayComponentType(typeOf);
            JsonAdapter<?> componentTypeAdapter = gson.getAdapter(new TypeInfo<Object>(componentType));
            return new ArrayTypeAdapter(
                    gson, componentTypeAdapter, GenericTypes.getRawType(componentType));
        }
    };

    private final Class<E> componentType;
    private final JsonAdapter<E> elementAdapter;

    public ArrayTypeAdapter(JsonContext context, JsonAdapter<E> componentTypeAdapter, Class<E> componentType) {
        // Each element that is read or written goes through this wrapper, built from the component
        // adapter and the declared component class.
        this.elementAdapter = new RuntimeTypeAdapterWrapper<>(context, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public Object read(JsonTokenReader in) {
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }

        List<E> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            E instance = elementAdapter.read(in);
            list.add(instance);
        }
        in.endArray();

        // Array.newInstance creates an array of the raw component class, so int.class gives an
        // int[], and Array.set unwraps each boxed element into that array.
        Object array = Array.newInstance(componentType, list.size());
        for (int i = 0; i < list.size(); i++) {
            Array.set(array, i, list.get(i));
        }
        return array;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonTokenWriter out, Object array) throws IOException {
        if (array == null) {
            out.nullValue();
            return;
        }

        out.beginArray();
        for (int i = 0, length = Array.getLength(array); i < length; i++) {
            E value = (E) Array.get(array, i);
            elementAdapter.write(out, value);
        }
        out.endArray();
    }

}
