/*
 * Turns an optional properties stream into a ReflectionFactory: with no stream it returns a new
 * DefaultProvider, otherwise it reads the known ConfigKey entries, resolves the
 * REFLECTION_PROVIDER class name through MirrorFactory and casts the created object.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ConfigLoader {

	private final InputStream stream;

	public ConfigLoader(InputStream stream) {
		this.stream = stream;
	}

	public ReflectionFactory load() {
		if (stream == null) {
			return new DefaultProvider();
		}
		Map<ConfigKey, String> propertiesFile = readProperties(stream);
		DefaultProvider config = new DefaultProvider();
		ReflectionFactory factory = (ReflectionFactory)
				new MirrorFactory(config).getMirrorByName(propertiesFile.get(ConfigKey.REFLECTION_PROVIDER))
						.resolve()
						.create()
						.get();
		return factory;
	}

	private Map<ConfigKey, String> readProperties(InputStream propertiesFile) {
		Map<ConfigKey, String> keysMap = new HashMap<>();
		// Seeded first so a file without this key still resolves to DefaultProvider; a key present
		// in the file overwrites it with its trimmed value.
		keysMap.put(ConfigKey.REFLECTION_PROVIDER, DefaultProvider.class.getName());
		try {
			Properties properties = new Properties();
			// Properties.load leaves the stream open, and read failures surface as ConfigException
			// wrapping the IOException.
			properties.load(propertiesFile);
			for (ConfigKey key : ConfigKey.values()) {
				if (properties.containsKey(key.getKey())) {
					keysMap.put(key, properties.getProperty(key.getKey()).trim());
				}
			}
			return keysMap;
		} catch (IOException ex) {
			throw new ConfigException("could not ready file " + propertiesFile, ex);
		}
	}
}
