/*
 * Wraps a JSON type adapter so that reading or writing can be skipped. Reading skips the value and
 * yields null; writing emits a JSON null. Otherwise the call goes to a delegate adapter that is
 * created on first use and reused after that.
 */
package unnamed;

import java.io.IOException;

class SkippableAdapter extends TypeAdapter {
  private TypeAdapter delegateAdapter;
  final boolean skipDeserialize;
  final boolean skipSerialize;
  final TypeToken type;
  final Gson factory;
  final FieldExcluder owner;

  SkippableAdapter( FieldExcluder excluder, 
      boolean skipSer, boolean skipDeser, Gson ctx, TypeToken tt) {
    this.owner = excluder;
    this.skipDeserialize = skipSer;
    this.skipSerialize = skipDeser;
    this.factory = ctx;
    this.type = tt;
  }

  /**
   * Looks up the delegate from the factory on the first call and caches it. Adapters for skipped
   * directions never trigger the lookup. The cache field is not synchronized, so concurrent first
   * calls may each create one.
   */
  private TypeAdapter resolveDelegate() {
    TypeAdapter del = this.delegateAdapter;
    if (del == null) {
      del = this.factory.create(this.owner, this.type);
      delegateAdapter = del;
    }
    return del;
  }

  
  @Override
  public Object read(JsonReader reader) {
    // skipValue consumes the whole value, including any nested object or array, so the reader
    // stays positioned on the next token.
    if (skipDeserialize) {
      reader.skipValue();
      return null;
    } else {
      return resolveDelegate().read(reader);
    }
  }

  
  @Override
  public void write(JsonWriter writer, Object value) throws IOException {
    // Writes an explicit JSON null rather than omitting the value, so the output keeps a value in
    // this slot.
    if (skipSerialize) {
      writer.nullValue();
      return;
    }
    resolveDelegate().write(writer, value);
  }

}
