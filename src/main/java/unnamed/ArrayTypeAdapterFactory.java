/*
 * Builds an adapter for array types by looking up the component type's adapter from the Gson
 * instance and pairing it with the component's raw class.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/**
 * Creates type adapters for arrays of objects or native types.
 */
final class ArrayTypeAdapterFactory implements AdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        final Type type = typeToken.getType();
        // Only generic array types or Class objects that are arrays pass this check; every other
        // type gets null.
        if (!(type instanceof GenericArrayType) &&
                (!(type instanceof Class) || !((Class<?>) type).isArray())) {
            return null;
        }

        final Type componentType = TypeUtils.getArrayComponentType(type);
        final TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
        return new ArrayAdapter2(gson, componentTypeAdapter, TypeUtils.getRawType(componentType));
    }
}
