package uk.co.calvanex.system.iface.server;

/**
 * Database server that a server bean uses for its data access.
 */
public interface IDatabaseConnection {
}
