/*
 * Builds JSON adapters for any Collection type by pairing an adapter for the element type with a
 * provider of the concrete collection. create rejects raw types that are not Collections, resolves
 * the element type and fetches both pieces. The nested adapter then reads a JSON array into a
 * collection from the provider, or writes a collection out as a JSON array.
 */
package app.callerid;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

public final class CollectionTypeAdapterFactory implements JsonAdapterFactory {
    private final ConstructorRegistry constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorRegistry constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> JsonAdapter<T> create(JsonContext gson, TypeInfo<T> typeToken) {
        Type type = typeToken.type;
        Class<? super T> rawType = typeToken.rawType;

        // isAssignableFrom accepts Collection itself and every subtype such as List or Set; Map is
        // not a Collection, so it gets null here.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        Type elementType = GenericTypes.getCollectionElementType(type, rawType);
        JsonAdapter<?> elementTypeAdapter = gson.getAdapter(new TypeInfo<Object>(elementType));
        // read calls this provider once per JSON array and adds every decoded element to the
        // collection it returns.
        Provider constructor = constructorConstructor.get(typeToken);

        JsonAdapter<T> result = new CollectionTypeAdapter(gson, elementType, elementTypeAdapter, constructor);
        return result;
    }

    static final class CollectionTypeAdapter<E> extends JsonAdapter<Collection<E>> {
        private final JsonAdapter<E> elementAdapter;
        private final Provider<? extends Collection<E>> collectionConstructor;

        public CollectionTypeAdapter(JsonContext context, Type elementType,
                                           JsonAdapter<E> elementTypeAdapter,
                                           Provider<? extends Collection<E>> collectionConstructor) {
            this.elementAdapter =
                    new RuntimeTypeAdapterWrapper<>(context, elementTypeAdapter, elementType);
            this.collectionConstructor = collectionConstructor;
        }

        @Override
        public Collection<E> read(JsonTokenReader in) {
            // A JSON null reads as a Java null, not an empty collection; write mirrors this by
            // emitting null for a null collection.
            if (in.peek() == JsonTokenType.NULL) {
                in.nextNull();
                return null;
            }

            Collection<E> collection = collectionConstructor.get();
            in.beginArray();
            while (in.hasNext()) {
                E instance = elementAdapter.read(in);
                collection.add(instance);
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonTokenWriter out, Collection<E> collection) throws IOException {
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            // Elements are written in the collection's iteration order, so a List keeps its order
            // while a HashSet uses whatever order it iterates in.
            for (E element : collection) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
