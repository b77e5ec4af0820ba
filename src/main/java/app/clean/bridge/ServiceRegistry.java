/*
 * Package-private holder of a string-keyed map of ServiceEntry values, with no methods.
 */
package app.clean.bridge;

import java.util.HashMap;
import java.util.Map;

class ServiceRegistry {
	Map<String, ServiceEntry> entries = new HashMap<>();
}
