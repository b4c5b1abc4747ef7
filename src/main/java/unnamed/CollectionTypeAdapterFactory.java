/*
 * Builds JSON adapters for any Collection type. The factory declines non-collection types.
 * Otherwise it resolves the element type, looks up that element's adapter from Gson, and gets a
 * constructor for the concrete collection. It wires these into a private adapter that reads a JSON
 * array element by element and writes a collection back as an array.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Adapt a homogeneous collection of objects.
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplies an ObjectConstructor for the requested collection type, so the result has the
     * declared collection class.
     */
    private final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();

        Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson tries other
        // factories.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }

        // The element type comes from the full generic type, so a List<String> yields String as
        // the element type.
        Type elementType = TypeUtils.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
        ObjectConstructor constructor = constructorConstructor.get(typeToken);

        // The adapter is built raw because the element type is known only at runtime; the
        // unchecked cast restores the caller's T.
        @SuppressWarnings({"unchecked", "rawtypes"})
        final TypeAdapter<T> resultCasted = new CollectionTypeAdapter(gson, elementType, elementTypeAdapter, constructor);
        return resultCasted;
    }

    /**
     * Reads and writes one collection type using a single element adapter for every entry.
     */
    private static final class CollectionTypeAdapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementTypeAdapter;
        private final ObjectConstructor<? extends Collection<E>> collectionConstructor;

        public CollectionTypeAdapter(Gson context, Type elementType,
                                     TypeAdapter<E> elementTypeAdapter,
                                     ObjectConstructor<? extends Collection<E>> collectionConstructor) {
            // The runtime-type wrapper lets each element be written with the adapter for its
            // actual class rather than only the declared element type.
            this.elementTypeAdapter =
                    new TypeAdapterRuntimeTypeWrapper<E>(context, elementTypeAdapter, elementType);
            this.collectionConstructor = collectionConstructor;
        }

        @Override
        public Collection<E> read(JsonReader in) {
          try {
            // A JSON null becomes a null collection, and the token is consumed so the reader
            // advances past it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // A fresh collection is made per read, so results are never shared between calls.
            Collection<E> collection = collectionConstructor.construct();
            in.beginArray();
            // Elements are added in array order; an empty array gives an empty collection.
            while (in.hasNext()) {
                E instance = elementTypeAdapter.read(in);
                collection.add(instance);
            }
            in.endArray();
            return collection;
          } catch (IOException e) {
            // read declares no checked exceptions, so IOException is rethrown wrapped in the
            // unchecked EngineException.
            throw new EngineException(e);
          }
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            // A null collection is written as JSON null, mirroring how read treats null.
            if (collection == null) {
                out.nullValue();
                return;
            }

            out.beginArray();
            for (E element : collection) {
                elementTypeAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
