package uk.co.calvanex.system.iface.server;

/**
 * Handle on a collection of records opened by a server bean fetch.
 */
public interface IHandle {
}
