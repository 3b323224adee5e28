/*
 * Wraps a jar file in a URL class loader built from the jar's path, then loads classes whose names
 * are read from the manifest's main attributes. The argument to loadFromJar is an attribute key,
 * and its value is the class name passed to that loader. If the jar's file does not exist at
 * construction, an error is logged, the loader stays null and every later load throws
 * ClassNotFoundException.
 */
package onyx.framework.utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

public class JarLoader {
	
	/**
	 * Stays null when the jar's path did not exist at construction.
	 */
	private URLClassLoader ucl;

	private JarFile jarFile;

	public JarLoader(JarFile jarFile) throws MalformedURLException {
		this.jarFile = jarFile;
		File file = new File(jarFile.getName());
		if (file.exists()) {
			ucl = URLClassLoader.newInstance(new URL[] {file.toURI().toURL() });
		} else {
			ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") +
					file.getAbsolutePath());
		}
	}

	// Loads the class named by the given main attribute of the jar's manifest
	public Class loadFromJar(String className) throws ClassNotFoundException {
		if (ucl == null) {
			throw new ClassNotFoundException();
		}

		try {
			Manifest manifest = jarFile.getManifest();
			if (manifest == null) {
				return null;
			}
			Attributes attributes = manifest.getMainAttributes();
			// The argument is used as a manifest attribute key; the class name is its value.
			String value = attributes.getValue(className);

			if (value == null) {
				return null;
			} else {
				// Loads and initializes the class through the jar's own loader.
				return Class.forName(value, true, ucl);
			}
		} catch (IOException e) {
			// an unreadable manifest is not a missing attribute
			throw new ClassNotFoundException(className, e);
		}
	}
}
