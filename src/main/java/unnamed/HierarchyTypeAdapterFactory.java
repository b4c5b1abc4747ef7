package unnamed;

/**
 * Type adapter factory that creates a hierarchy type adapter for every requested type
 * assignable to the hierarchy type.
 */
final class HierarchyTypeAdapterFactory implements AdapterFactory {
    final Class hierarchyType;
    final TypeAdapter adapter;

    HierarchyTypeAdapterFactory(Class hierarchyType, TypeAdapter adapter) {
        this.hierarchyType = hierarchyType;
        this.adapter = adapter;
    }

    @Override
    public <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> type) {
        Class<? super T2> requestedType = type.getRawType();
        // Types not assignable to hierarchyType get null, so only hierarchyType itself and its
        // subtypes are served by this factory.
        if (!hierarchyType.isAssignableFrom(requestedType)) {
            return null;
        }

        return new HierarchyTypeAdapter(this, requestedType);
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + hierarchyType.getName() + ",adapter=" + adapter + "]";
    }
}
