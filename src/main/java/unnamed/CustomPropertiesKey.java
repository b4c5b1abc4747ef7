/*
 * Implements a one-method interface by returning a fixed string literal.
 */
package unnamed;

final class CustomPropertiesKey implements com.google.android.gms.drive.metadata.internal.f.a {
    @Override
    public String a() {
        return "customPropertiesExtraHolder";
    }
}
