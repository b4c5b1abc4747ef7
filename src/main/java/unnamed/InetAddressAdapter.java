package unnamed;

import java.io.IOException;
import java.net.InetAddress;

final class InetAddressAdapter extends TypeAdapter<InetAddress> {
  @Override
  public InetAddress read(JsonReader in) {
    try {
      // A JSON null is consumed and becomes a null address.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      // regardless of string format, return based on hostname
      return InetAddress.getByName(in.nextString());
    } catch (Throwable e) {
      // Every failure, including a checked UnknownHostException from the lookup, propagates
      // unwrapped even though read declares no exceptions.
      throw sneakyThrow(e);
    }
  }

  @Override
  public void write(JsonWriter out, InetAddress value) throws IOException {
    // Writes the numeric address text, so a hostname that was read comes back out as its resolved
    // address.
    out.value(value == null ? null : value.getHostAddress());
  }

  // rethrows the original exception, checked or not, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
