package unnamed;

import java.io.IOException;

/**
 * Uses the given serializer or deserializer for the direction it covers, and for the missing
 * direction falls back to a delegate obtained from the context.
 */
public final class DelegatingTypeAdapter<T> extends Xe<T> {
    private final Re<T> serializer;
    private final Ie<T> deserializer;
    final De context;
    private final Ug<T> typeToken;
    private final Ye factory;
    private final SerializationHelper helper = new SerializationHelper();
    private Xe<T> delegate;

    public DelegatingTypeAdapter(Re<T> serializer, Ie<T> deserializer, De context, Ug<T> typeToken, Ye factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.context = context;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    // Resolved lazily, skipping this adapter's own factory.
    private Xe<T> getDelegate() {
        // The delegate is cached only once the lookup returns non-null; a null result means the
        // lookup runs again on the next call.
        Xe delegate = this.delegate;
        if (delegate == null) {
            delegate = this.context.a(this.factory, this.typeToken);
            this.delegate = delegate;
        }
        return delegate;
    }

    @Override
    public T a(Wg reader) {
        if (this.deserializer == null) {
            return getDelegate().a(reader);
        }
        // The whole input is parsed first, so the deserializer never sees a value for which i() is
        // true; that case yields null.
        Je value = Ef.a(reader);
        if (value.i()) {
            return null;
        }
        return this.deserializer.a(value, this.typeToken.b(), this.helper);
    }

    @Override
    public void a(Yg writer, T value) throws IOException {
        Re<T> localSerializer = this.serializer;
        if (localSerializer == null) {
            getDelegate().a(writer, value);
        } else if (value == null) {
            // A null value is written through writer.v() and never reaches the serializer.
            writer.v();
        } else {
            Ef.a(localSerializer.a(value, this.typeToken.b(), this.helper), writer);
        }
    }

    public static Ye newFactory(Ug<?> typeToken, Object typeAdapter) {
        // Reference comparison: exactMatch is true only when b() and a() return the same object.
        boolean exactMatch = typeToken.b() == typeToken.a();
        return new SingleTypeFactory(typeAdapter, typeToken, exactMatch, null);
    }

    private final class SerializationHelper
            implements Qe, He {
    }

    private static final class SingleTypeFactory implements Ye {
        private final Re<?> serializer;
        private final Ie<?> deserializer;
        private final Ug<?> typeToken;
        private final boolean exactMatch;
        private final Class<?> hostClass;

        SingleTypeFactory(Object typeAdapter, Ug<?> typeToken, boolean exactMatch, Class<?> hostClass) {
            this.serializer = (typeAdapter instanceof Re) ? (Re) typeAdapter : null;
            this.deserializer = (typeAdapter instanceof Ie) ? (Ie) typeAdapter : null;
            // The object must implement Re, Ie or both; one implementing both serves both
            // directions.
            df.a((this.serializer != null) || (this.deserializer != null));
            this.typeToken = typeToken;
            this.exactMatch = exactMatch;
            this.hostClass = hostClass;
        }

        @Override
        public <T> Xe<T> a(De context, Ug<T> typeToken) {
            if (this.typeToken != null) {
                // Exact token match, or a raw-type match when the registered token is not generic.
                boolean matches = (this.typeToken.equals(typeToken)) || ((this.exactMatch) && (this.typeToken.b() == typeToken.a()));
                if (!matches) {
                    return null;
                }
            } else if (!(this.hostClass.isAssignableFrom(typeToken.a()))) {
                return null;
            }
            // Passing this lets the new adapter skip this factory when it looks up its delegate.
            return new DelegatingTypeAdapter(this.serializer, this.deserializer, context, typeToken, this);
        }
    }
}
