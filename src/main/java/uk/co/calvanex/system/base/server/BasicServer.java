/*
 * Declares the operations that a server bean subclass must supply to the code that creates it: a
 * name, the database class name and connection, fetches of one record, of lists or of open
 * handles, and record writes. Single-record and list fetches answer an Object or a Vector, and
 * condition and open fetches answer an IHandle. The fetch and write methods declare VException.
 */
package uk.co.calvanex.system.base.server;

import java.util.Vector;

import uk.co.calvanex.system.error.VException;
import uk.co.calvanex.system.iface.server.IDatabaseConnection;
import uk.co.calvanex.system.iface.server.IHandle;

/**
 * Parent of the server beans: the bean methods through which the bean server
 * calls a server bean that it has created by reflection.
 */
public abstract class BasicServer {

  public abstract String getName();

  /**
   * The key is an array of values, and an answer may be null, as the DeliveryPending bean gives
   * for key 1.
   */
  public abstract Object fetchEqual( String className, Object[] key) throws VException;

  public abstract Vector fetchBy( String className, String keyName, Object key) throws VException;

  public abstract Vector fetchAll( String className) throws VException;

  public abstract IHandle fetchCondition( String className, String condition) throws VException;

  public abstract IHandle fetchConditionEx( String className, String condition) throws VException;

  public abstract IHandle fetchCondition( String className, Object key, String condition) throws VException;

  public abstract IHandle fetchCondition( String className, String condition, String[] params) throws VException;

  public abstract IHandle fetchOpen( String className, boolean reverse) throws VException;

  public abstract IHandle fetchOpen( String className, Object key, boolean reverse) throws VException;

  public abstract IHandle fetchOpen( String className, Object[] key, int match, int exceed, boolean reverse) throws VException;

  public abstract String getDatabaseClassName();

  public abstract void setDatabaseServer( IDatabaseConnection server);

  public abstract void deleteAll() throws VException;

  public abstract void deleteCondition( String where, String[] params ) throws VException;

  public abstract void delete( Object record) throws VException;

  public abstract void update( Object record) throws VException;

  public abstract void insert( Object record) throws VException;

  public abstract void post( Object record) throws VException;
}
