package app.clean.bridge;

/**
 * What ServiceRegistry maps a name to.
 */
class ServiceEntry {
}
