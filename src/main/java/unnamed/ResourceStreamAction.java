/*
 * Privileged action that opens a named resource stream through the loader's classLoader when set,
 * otherwise through the system class loader.
 */
package unnamed;

import java.io.InputStream;
import java.security.PrivilegedAction;

class ResourceStreamAction implements PrivilegedAction<InputStream> {
    final ResourceLoader loader;
    final String name;
    
    ResourceStreamAction(ResourceLoader loader, String name) {
        this.loader = loader;
        this.name = name;
    }
    
    @Override
    public InputStream run() {
        return loader.classLoader != null ? loader.classLoader
                .getResourceAsStream(name) : ClassLoader
                .getSystemResourceAsStream(name);
    }
}
