/*
 * Lets a JsonSerializer and/or JsonDeserializer stand in for a Gson TypeAdapter. Any direction
 * without a callback falls back to the next adapter Gson would pick for the same type. newFactory
 * builds a SingleTypeFactory, which decides in create whether a requested TypeToken matches and
 * then builds the adapter, passing itself along so the fallback lookup skips it. Callbacks receive
 * SerializationHelper as their context, which sends nested values back through the same Gson
 * instance. The fallback adapter is looked up once and then kept in a field.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class DelegatingTypeAdapter<T> extends TypeAdapter<T> {
    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    final Gson context;
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory factory;
    /**
     * One helper object serves as both the serialization and the deserialization context; as an
     * inner class it reaches the enclosing context field.
     */
    private final SerializationHelper helper = new SerializationHelper();
    /**
     * Null until getDelegate first runs; it is only needed for a direction with no callback.
     */
    private TypeAdapter<T> delegate;

    public DelegatingTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson context, TypeToken<T> typeToken, TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.context = context;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    // Resolved lazily, skipping this adapter's own factory.
    private TypeAdapter<T> getDelegate() {
        TypeAdapter delegate = this.delegate;
        if (delegate == null) {
            delegate = this.context.getDelegateAdapter(this.factory, this.typeToken);
            this.delegate = delegate;
        }
        return delegate;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        // With no deserializer the delegate handles the whole read, null tokens included.
        if (this.deserializer == null) {
            return getDelegate().read(reader);
        }
        // The whole input is parsed first, so the deserializer never sees a value for which isJsonNull() is
        // true; that case yields null.
        JsonElement value = Streams.parse(reader);
        if (value.isJsonNull()) {
            return null;
        }
        // The callback gets the full generic type from the token, e.g. List<String> rather than
        // List.
        return this.deserializer.deserialize(value, this.typeToken.getType(), this.helper);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        JsonSerializer<T> localSerializer = this.serializer;
        // With no serializer the delegate writes everything, including a null value.
        if (localSerializer == null) {
            getDelegate().write(writer, value);
        } else if (value == null) {
            // A null value is written through writer.nullValue() and never reaches the serializer.
            writer.nullValue();
        } else {
            // The serializer returns a JsonElement tree, and Streams.write then emits that tree to
            // the writer.
            Streams.write(localSerializer.serialize(value, this.typeToken.getType(), this.helper), writer);
        }
    }

    /**
     * typeAdapter must implement JsonSerializer, JsonDeserializer or both. For
     * TypeToken.get(String.class) the type and raw type are the same object, so exactMatch is
     * true; for a List<String> token the type is a ParameterizedType, so it is false.
     */
    public static TypeAdapterFactory newFactory(TypeToken<?> typeToken, Object typeAdapter) {
        // Reference comparison: exactMatch is true only when getType() and getRawType() return the same object.
        boolean exactMatch = typeToken.getType() == typeToken.getRawType();
        return new SingleTypeFactory(typeAdapter, typeToken, exactMatch, null);
    }

    private final class SerializationHelper
            implements JsonSerializationContext, JsonDeserializationContext {
        @Override
        public JsonElement serialize(Object src) {
            // With no explicit type, Gson picks the adapter from the runtime class of src.
            return context.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return context.toJsonTree(src, typeOfSrc);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <R> R deserialize(JsonElement json, Type typeOfT) {
            // The cast is unchecked, so a mismatched R surfaces as a ClassCastException where the
            // caller assigns the result.
            return (R) context.fromJson(json, typeOfT);
        }
    }

    /**
     * Matches requested types against one registered token or host class and wraps the callbacks
     * for each match.
     */
    private static final class SingleTypeFactory implements TypeAdapterFactory {
        private final JsonSerializer<?> serializer;
        private final JsonDeserializer<?> deserializer;
        private final TypeToken<?> typeToken;
        private final boolean exactMatch;
        /**
         * Consulted only when typeToken is null; newFactory always passes a token and a null
         * hostClass.
         */
        private final Class<?> hostClass;

        SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean exactMatch, Class<?> hostClass) {
            this.serializer = (typeAdapter instanceof JsonSerializer) ? (JsonSerializer) typeAdapter : null;
            this.deserializer = (typeAdapter instanceof JsonDeserializer) ? (JsonDeserializer) typeAdapter : null;
            // The object must implement JsonSerializer, JsonDeserializer or both; one implementing both serves both
            // directions.
            $Gson$Preconditions.checkArgument((this.serializer != null) || (this.deserializer != null));
            this.typeToken = typeToken;
            this.exactMatch = exactMatch;
            this.hostClass = hostClass;
        }

        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
            if (this.typeToken != null) {
                // Exact token match, or a raw-type match when the registered token is not generic.
                boolean matches = (this.typeToken.equals(typeToken)) || ((this.exactMatch) && (this.typeToken.getType() == typeToken.getRawType()));
                if (!matches) {
                    return null;
                }
            } else if (!(this.hostClass.isAssignableFrom(typeToken.getRawType()))) {
                return null;
            }
            // Passing this factory lets getDelegateAdapter skip it, so the fallback is never this
            // same adapter.
            return new DelegatingTypeAdapter(this.serializer, this.deserializer, context, typeToken, this);
        }
    }
}
