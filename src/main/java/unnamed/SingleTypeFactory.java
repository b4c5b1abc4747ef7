package unnamed;

/**
 * Adapter factory bound to one class: create returns the stored adapter only when the requested
 * raw type is that exact class, compared by identity, so subclasses and other types get null.
 */
final class SingleTypeFactory implements AdapterFactory {
        final Class type;
        final TypeAdapter adapter;

        SingleTypeFactory(Class type, TypeAdapter adapter) {
            this.type = type;
            this.adapter = adapter;
        }

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return type.getRawType() == this.type?adapter:null;
        }

        @Override
        public String toString() {
            return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
        }
    }
