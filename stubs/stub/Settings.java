package stub;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in support: reads the stand-ins' settings, stubs.properties on the class path.
 */
public class Settings {

	private static Properties properties;

	public static synchronized String get(String name) {
		if (properties == null) {
			properties = new Properties();
			try (InputStream input = Settings.class.getClassLoader().getResourceAsStream("stubs.properties")) {
				properties.load(input);
			} catch (Exception e) {
				throw new IllegalStateException("Could not read stubs.properties", e);
			}
		}
		return properties.getProperty(name);
	}
}
