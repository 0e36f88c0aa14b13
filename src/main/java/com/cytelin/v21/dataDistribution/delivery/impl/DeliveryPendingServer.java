package com.cytelin.v21.dataDistribution.delivery.impl;

import java.util.Vector;

import uk.co.calvanex.system.base.server.BasicServer;
import uk.co.calvanex.system.error.VException;
import uk.co.calvanex.system.iface.server.IDatabaseConnection;
import uk.co.calvanex.system.iface.server.IHandle;

/**
 * Server-side bean method implementation (BasicServer class is used as its parent).
 * None of the data access operations are implemented.
 */

public class DeliveryPendingServer extends BasicServer {

  /**
   * Constructor used by the server.  Must be startable without parameters, as
   * instantiation through reflection doesn't permit passing them.
   *
   */

  public DeliveryPendingServer() {
  }

  /**
   * Returns an object based on the key supplied
   *
   * @param className the class to fetch
   * @param key the key values to use for the fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public Object fetchEqual( String className, Object[] key) throws VException {
    return null;
  }

  public String getName() {
    return "DeliveryPending";
  }

  /**
   * Returns a vector of all the objects matching the key supplied
   *
   * @param className the class to fetch
   * @param keyName the key to use for the fetch
   * @param key the value to use for the fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public Vector fetchBy( String className, String keyName, Object key) throws VException {
    return null;
  }

  /**
   * Returns a vector of all the objects of a particular type
   *
   * @param className the class to fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public Vector fetchAll( String className) throws VException {
    return null;
  }

  /**
   * Returns a collection of records based on the condition supplied
   *
   * @param className the class to fetch
   * @param condition the condition to use for the fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchCondition( String className, String condition) throws VException {
    return null;
  }

  /**
   * Returns a collection of records based on the condition supplied
   *
   * @param className the class to fetch
   * @param condition the condition to use for the fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchConditionEx( String className, String condition) throws VException {
    return null;
  }

  /**
   * Returns a collection of records based on the key and condition supplied
   *
   * @param className the class to fetch
   * @param key the value to use for the fetch
   * @param condition the condition to use for the fetch
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchCondition( String className, Object key, String condition) throws VException {
    return null;
  }

  /**
   * Returns a collection of records based on the parameterised condition supplied
   *
   * @param className the class to fetch
   * @param condition the condition to use for the fetch
   * @param params the condition parameters
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchCondition( String className, String condition, String[] params) throws VException {
    return null;
  }

  /**
   * Opens a fetch over all records of a class
   *
   * @param className the class to fetch
   * @param reverse whether to fetch in reverse order
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchOpen( String className, boolean reverse) throws VException {
    return null;
  }

  /**
   * Opens a fetch based on the value supplied
   *
   * @param className the class to fetch
   * @param key the value to use for the fetch
   * @param reverse whether to fetch in reverse order
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchOpen( String className, Object key, boolean reverse) throws VException {
    return null;
  }


  /**
   * Opens a fetch based on the values supplied
   *
   * @param className the class to fetch
   * @param key the values to use for the fetch
   * @param match match setting for the fetch
   * @param exceed exceed setting for the fetch
   * @param reverse whether to fetch in reverse order
   * @return null, not implemented
   * @throws VException Error occurred (with message text)
   */
  public IHandle fetchOpen( String className, Object[] key, int match, int exceed, boolean reverse) throws VException {
    return null;
  }

  /**
   * Returns the database class to use for the query
   *
   * @return null, not implemented
   */
  public String getDatabaseClassName() { return null; }

  /**
   * Sets the server to use for database access; ignored
   *
   * @param server the database server to use
   */
  public void setDatabaseServer( IDatabaseConnection server) {}

  /**
   * Deletes all records from the database; not implemented
   *
   * @throws VException Error occurred (with message text)
   */
  public void deleteAll() throws VException {
  }

  /**
   * Deletes records matching a condition; not implemented
   *
   * @param where the condition to use for the delete
   * @param params the condition parameters
   * @throws VException Error occurred (with message text)
   */
  public void deleteCondition( String where, String[] params ) throws VException {
  }
  /**
   * Deletes a record from the database; not implemented
   *
   * @param record the record to delete
   * @throws VException Error occurred (with message text)
   */
  public void delete( Object record) throws VException {
  }

  /**
   * Updates a record in the database; not implemented
   *
   * @param record the record to update
   * @throws VException Error occurred (with message text)
   */
  public void update( Object record) throws VException {
  }

  /**
   * Inserts a record into the database; not implemented
   *
   * @param record the record to insert
   * @throws VException Error occurred (with message text)
   */
  public void insert( Object record) throws VException {
  }

  /**
   * Posts a record to the database; not implemented
   *
   * @param record the record to post
   * @throws VException Error occurred (with message text)
   */
  public void post( Object record) throws VException {
  }
}
