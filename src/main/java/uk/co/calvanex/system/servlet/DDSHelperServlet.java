/*
 * Serves XML over HTTP GET to report and change the state of pending DDS deliveries. At init it
 * looks up this host's org unit (by host name, then by dotted IPv4 address, then from an init
 * parameter) and reads that unit's distributionNode setting. It then starts one static daemon
 * thread that repeatedly caches the latest delta and cache ids for each store in a static
 * Hashtable keyed by store code. The status mode answers from that cache, while the list and
 * update modes query the database through a connection factory created on first use. The thread
 * runs until the static shutdown flag is set.
 */
package uk.co.calvanex.system.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import uk.co.calvanex.system.engine.server.NetworkConfig;
import uk.co.calvanex.system.error.VException;
import uk.co.calvanex.system.iface.IDebug;
import uk.co.calvanex.system.iface2.ILogHandler;
import uk.co.calvanex.system.util.DatabaseManager;
import uk.co.calvanex.util.DebugThread;

/**
 * Provides support for checking the progress of DDS deliveries, and
 * updating the status of a delivery.
 */
public class DDSHelperServlet extends GeneralServletNoEJBEx implements Runnable {
    /**
     * Expiry offset in milliseconds for the Expires header; init replaces it with httpTimeToLive,
     * which is given in seconds.
     */
    private long timeToLive = 60000; //1 minute
    /**
     * Seconds between poll cycles; run sleeps one second at a time, so a shutdown request is seen
     * within about a second.
     */
    private int pollInterval = 60; // 60 seconds
    /**
     * Shared by every instance: the poll thread writes it and request threads read it, and
     * Hashtable's synchronized get and put keep single lookups consistent. Entries are replaced
     * but never removed, so a store missing from a later cycle keeps its last values.
     */
    private static Hashtable<String,StoreChange> hash = new Hashtable<String,StoreChange>();
    /**
     * Static, so only the first instance whose init finds it null starts polling; later instances
     * reuse that thread.
     */
    private static Thread thread;
    /**
     * Built by getConnection on first use and then kept for this instance.
     */
    private ConnectionFactory factory = null; // JDBC connection factory to gain access to CDB

    /**
     * Static, so one call to shutdown stops the shared poll thread; nothing here clears it again.
     */
    protected static boolean shutdown = false;

    /** Log handler for this servlet */
    protected static ILogHandler log = IDebug.debug.getLogHandler(DDSHelperServlet.class.getName());
    /**
     * Set during init before the poll thread starts, because run reads it to pick the device type
     * constant.
     */
    protected boolean distributionNode;

    /**
     * The order matters: timing parameters are read first, then the org unit and distributionNode
     * are resolved, and only then is the thread started, so run never sees an unset
     * distributionNode.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init( config);
        String s = config.getInitParameter("httpTimeToLive");
        if (s!=null) {
            // For example, httpTimeToLive "120" gives 120000 ms; the 1000L literal keeps the
            // product in long arithmetic. A non-numeric value throws NumberFormatException out of
            // init.
            timeToLive = Integer.parseInt(s)*1000L;
        }
        s = config.getInitParameter("cachePollInterval");
        if (s!=null) {
            pollInterval = Integer.parseInt(s);
        }
        try {
            // A missing address parameter makes getOrguId use the local host.
            BigDecimal orguId = getOrguId(config.getInitParameter("address"));
            if (orguId==null) {
                s = config.getInitParameter("organisationalUnitId");
                try {
                    // Fallback used only when no device row matches the host; if the text does not
                    // parse, init fails with a ServletException.
                    orguId = new BigDecimal(s);
                } catch (NumberFormatException nfe) {
                    throw new ServletException("Error occurred getting org unit unit from string: " + s, nfe);
                }
            }
            // A database failure in either lookup arrives as a VException and is wrapped so the
            // container sees init fail.
            distributionNode = getDistributionNode(orguId);
        } catch (VException e) {
            throw new ServletException(e);
        }
        // Passing this as the Runnable means the first initialised instance's pollInterval,
        // distributionNode and factory govern polling for all instances. A daemon thread does not
        // keep the JVM alive.
        if (thread==null) {
            thread = new DebugThread( this);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Tries the host name first and falls back to the dotted address; it returns null when neither
     * matches, and init then falls back to the init parameter.
     */
    private BigDecimal getOrguId(String address) throws VException {
        try {
            InetAddress localInet;
            if (address==null) {
                // Resolving the local address text yields an InetAddress whose getHostName below
                // is looked up from that address.
                localInet = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress());
            } else {
                localInet = InetAddress.getByName(address);
            }
            log.logTrace("Device ID is "+localInet.getHostName());
            // Trimmed and lowercased before it is compared with DEVC_HARDWARE_ID.
            String hostName = localInet.getHostName().trim().toLowerCase();
            BigDecimal orguId = getOrguIdFromDB(hostName);
            if (orguId!=null) {
                return orguId;
            }
            // Java bytes are signed, so each octet below 0 has 256 added; for example a byte of
            // -64 prints as 192.
            byte addr[] = localInet.getAddress();
            int b0=addr[0];
            int b1=addr[1];
            int b2=addr[2];
            int b3=addr[3];
            String ip = "" + (b0<0 ? b0+256 : b0) + "."
                    + (b1<0 ? b1+256 : b1) + "."
                    + (b2<0 ? b2+256 : b2) + "."
                    + (b3<0 ? b3+256 : b3);
            // The result may still be null, which the caller treats as no match.
            orguId = getOrguIdFromDB(ip);
            return orguId;
        } catch (UnknownHostException e) {
            throw new VException("Error getting local address", e);
        }
    }

    /**
     * Returns the ORGU_ID of the first row whose device hardware id matches and whose org type
     * constant is one of the two bound values, or null when no row matches.
     */
    private BigDecimal getOrguIdFromDB(String hardwareid) throws VException {
        try {
            Connection conn = null;
            try {
                conn = getConnection();
                PreparedStatement stmt = conn.prepareStatement("SELECT ORG_UNIT.ORGU_ID FROM DEVICE, ORG_UNIT, ORG_TYPE WHERE DEVICE.ORGU_ID=ORG_UNIT.ORGU_ID AND ORG_TYPE.ORGT_TYPE_ID=ORG_UNIT.ORGT_TYPE_ID AND DEVC_HARDWARE_ID=? AND ORGT_TYPE_CONST in (?, ?)");
                stmt.setString(1, hardwareid);
                stmt.setInt(2, 1024);
                stmt.setInt(3, 2);
                ResultSet res = stmt.executeQuery();
                BigDecimal orguId=null;
                if (res.next()) {
                    orguId = res.getBigDecimal(1);
                }
                res.close();
                stmt.close();
                return orguId;
            } finally {
                if (conn != null) {
                    // When auto-commit is off, the commit ends the read transaction before the
                    // connection is closed; every database method in this class closes connections
                    // this way.
                    if (!conn.getAutoCommit()) {
                        conn.commit();
                    }
                    conn.close();
                }
            }
        } catch (SQLException e) {
            throw new VException("Error getting org unit", e);
        }
    }

    /**
     * Reads the distributionNode subsystem parameter for the org unit and returns false when no
     * row exists; the driver's getBoolean converts the stored value.
     */
    private boolean getDistributionNode(BigDecimal orguId) throws VException {
        try {
            Connection conn = null;
            try {
                conn = getConnection();
                PreparedStatement stmt = conn.prepareStatement("SELECT ASPV_VALUE FROM APP_SUBSYS_PARMVAL, APP_SUBSYS_PARAM WHERE APP_SUBSYS_PARMVAL.ASSP_ID=APP_SUBSYS_PARAM.ASSP_ID AND APP_SUBSYS_PARMVAL.ORGU_ID=? AND APP_SUBSYS_PARAM.ASSP_NAME='distributionNode'");
                stmt.setBigDecimal(1, orguId);
                ResultSet res = stmt.executeQuery();
                boolean distributionNode=false;
                if (res.next()) {
                    distributionNode = res.getBoolean(1);
                }
                res.close();
                stmt.close();
                return distributionNode;
            } finally {
                if (conn != null) {
                    if (!conn.getAutoCommit()) {
                        conn.commit();
                    }
                    conn.close();
                }
            }
        } catch (SQLException e) {
            throw new VException("Error getting org unit", e);
        }
    }

    /** Answer one request. */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        // Every response, including the unknown response, carries an Expires time timeToLive ms
        // ahead of now.
        response.setDateHeader("Expires",System.currentTimeMillis()+timeToLive);
        String mode = request.getParameter("mode");
        // Sent unchanged when mode is missing or unrecognised, or when the chosen branch throws,
        // since each branch swallows its exception.
        String responseMessage = "<unknown></unknown>";
        if (mode!=null) {
            if (mode.equals("status")) {
                try {
                    // status reads only the in-memory table, with no database access; an unknown
                    // store code gives a null entry and an empty body after the XML declaration.
                    String storeCode = request.getParameter("param1");
                    StoreChange sc = hash.get(storeCode);
                    responseMessage = getStatusResponse(storeCode,sc);
                } catch (Exception e) {
                }
            }
            if (mode.equals("list")) {
                String deviceId = request.getParameter("param1");
                try {
                    // A missing or non-numeric param1 throws here, so the reply stays unknown.
                    BigDecimal device = new BigDecimal(deviceId);
                    responseMessage = getDeliveryList(device);
                } catch (Exception e) {
                }
            }
            if (mode.equals("update")) {
                String param1 = request.getParameter("param1");
                String param2 = request.getParameter("param2");
                String param3 = request.getParameter("param3");
                try {
                    // Any param1 other than "delta" (case ignored) selects the cache table. For
                    // example, param1=DELTA, param2=42, param3=4 sets DEDE_STATUS to 4 where
                    // DEDE_ID is 42. A missing parameter throws and leaves the unknown reply.
                    boolean delta = param1.equalsIgnoreCase("delta");
                    BigDecimal id = new BigDecimal(param2);
                    int status = Integer.parseInt(param3);
                    responseMessage = updateStatus(delta, id, status);
                } catch (Exception e) {
                }
            }
        }
        sendResponseMessage(responseMessage, response);
    }

    /**
     * Sets the content type before getWriter is called, writes the XML declaration and then the
     * body, and closes the writer, which ends the response.
     */
    private void sendResponseMessage(String responseMessage, HttpServletResponse response) throws IOException {
        response.setContentType( "text/xml");
        PrintWriter out = response.getWriter();

        out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        out.println(responseMessage);

        out.flush();
        out.close();
    }

    /**
     * Returns an empty string when the store has no entry; otherwise each id is printed with
     * intValue, and an id that is null (no matching rows) leaves out its element.
     */
    private String getStatusResponse(String storeCode, StoreChange sc) {
        StringBuffer response = new StringBuffer();
        if (sc==null) {
            // Just return a blank response
            return response.toString();
        }
        response.append("<pendingDelivery>").append("\n");
        response.append("<storeCode>" + escapeXml(storeCode) + "</storeCode>").append("\n");
        if (sc.deliveryDeltaId!=null) {
            response.append("<deliveryDeltaId>" + sc.deliveryDeltaId.intValue() + "</deliveryDeltaId>").append("\n");
        }
        if (sc.deliveryCacheId!=null) {
            response.append("<deliveryCacheId>" + sc.deliveryCacheId.intValue() + "</deliveryCacheId>").append("\n");
        }
        response.append("</pendingDelivery>");
        return response.toString();
    }

    /**
     * Returns null unchanged, and replaces the five XML special characters with entities; for
     * example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeXml(String s) {
        if (s == null) {
            return s;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    // Stops the background polling thread
    public void shutdown(String host)
    {
        // The host argument is ignored; the thread exits after finishing its current database
        // cycle or within a second of sleeping.
        shutdown = true;
    }

    /**
     * Each cycle reads every store, fills the table, releases the connection and then sleeps; a
     * failed cycle is logged and the next one still runs.
     */
    public void run() {
        while (!shutdown) {
            try {
                Connection conn = null;
                try {
                    conn = getConnection();
                    if (log.isLogTraceEnabled()) {
                        log.logTrace("Construct table of latest delta/cache update per store");
                    }
                    // Device type constant differs when running on a distribution node
                    int deviceType = 1301;
                    if (distributionNode) {
                        deviceType = 1305;
                    }
                    // The three statements are prepared once per cycle, and stmt2 and stmt3 are
                    // re-bound for each store row from stmt1.
                    PreparedStatement stmt1 = conn.prepareStatement("SELECT ORGU_ID, ORGU_CODE FROM ORG_UNIT,ORG_TYPE WHERE ORG_UNIT.ORGT_TYPE_ID=ORG_TYPE.ORGT_TYPE_ID AND ORG_TYPE.ORGT_TYPE_CONST=2");
                    PreparedStatement stmt2 = conn.prepareStatement("SELECT MAX(DELS_ID) FROM DELIVERY_DELTA,DEVICE,DEVICE_TYPE,VALIDATION_CODE WHERE DELIVERY_DELTA.DEVC_ID=DEVICE.DEVC_ID AND DEVICE.ORGU_ID=? AND DEVICE.DVTP_ID=DEVICE_TYPE.DVTP_ID AND DEVICE_TYPE.VALC_ID_DEVC_TYPE=VALIDATION_CODE.VALC_ID AND VALIDATION_CODE.VALC_CONST=? AND DEVC_DISTRIBUTE_TO!=0");
                    PreparedStatement stmt3 = conn.prepareStatement("SELECT MAX(CACH_ID) FROM DELIVERY_CACHE,DEVICE,DEVICE_TYPE,VALIDATION_CODE WHERE DELIVERY_CACHE.DEVC_ID=DEVICE.DEVC_ID AND DEVICE.ORGU_ID=? AND DEVICE.DVTP_ID=DEVICE_TYPE.DVTP_ID AND DEVICE_TYPE.VALC_ID_DEVC_TYPE=VALIDATION_CODE.VALC_ID AND VALIDATION_CODE.VALC_CONST=? AND DEVC_DISTRIBUTE_TO!=0");
                    ResultSet res1 = stmt1.executeQuery();
                    while (res1.next()) {
                        BigDecimal orguId = res1.getBigDecimal(1);
                        String storeCode = res1.getString(2);
                        // A new object per store, so readers never see a half-updated entry. MAX
                        // over no rows still returns one row holding null, so either id can stay
                        // null.
                        StoreChange c = new StoreChange();
                        stmt2.setBigDecimal(1, orguId);
                        stmt2.setInt(2, deviceType);
                        ResultSet res2 = stmt2.executeQuery();
                        if (res2.next()) {
                            c.deliveryDeltaId = res2.getBigDecimal(1);
                        }
                        res2.close();
                        stmt3.setBigDecimal(1, orguId);
                        stmt3.setInt(2, deviceType);
                        ResultSet res3 = stmt3.executeQuery();
                        if (res3.next()) {
                            c.deliveryCacheId = res3.getBigDecimal(1);
                        }
                        res3.close();
                        if (log.isLogTraceEnabled()) {
                            log.logTrace("Store " + storeCode + " latest delta " + c.deliveryDeltaId + " latest cache " + c.deliveryCacheId);
                        }
                        // Replaces the previous entry in one put; a concurrent status request sees
                        // either the old or the new values.
                        hash.put(storeCode,c);
                    }
                    res1.close();
                    stmt1.close();
                    stmt2.close();
                    stmt3.close();
                } finally {
                    if (conn != null) {
                        if (!conn.getAutoCommit()) {
                            conn.commit();
                        }
                        conn.close();
                        conn = null;
                    }
                }
            } catch (SQLException e) {
                // The table keeps its previous contents when a cycle fails.
                log.logError("Unable to read delta/cache updates",e);
            }
            // With pollInterval 60 this makes up to 60 one-second sleeps and stops early once
            // shutdown is set; interruptions are ignored.
            for (int i = 0; i < pollInterval && !shutdown; i++) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Lists the device's deliveries whose status is one of four bound values, deltas first and
     * then caches. On an SQLException the partial list is dropped and the unknown reply is
     * returned instead.
     */
    private String getDeliveryList(BigDecimal deviceId) {
       StringBuffer deliveryList = new StringBuffer();
       deliveryList.append("<deliveryList>").append("\n");
       try {
            Connection conn = null;
            try {
                conn = getConnection();
                if (log.isLogTraceEnabled()) {
                    log.logTrace("Get list of delta/caches for device: " + deviceId);
                }
                String deltaStatement = "select DEDE_ID, DEDE_DATE_TIME, DEDE_STATUS, DELS_ID, DEDE_LAST_EXCEPT, DEDE_DELIVERY_SEQ from DELIVERY_DELTA where DEVC_ID = ? and (DEDE_STATUS = ? or DEDE_STATUS = ? or DEDE_STATUS = ? or DEDE_STATUS = ?)";
                PreparedStatement stmt1 = conn.prepareStatement(deltaStatement);
                stmt1.setBigDecimal(1, deviceId);
                stmt1.setInt(2, 3);
                stmt1.setInt(3, 15);
                stmt1.setInt(4, 4);
                stmt1.setInt(5, 16);
                ResultSet res1 = stmt1.executeQuery();
                while (res1.next()) {
                    deliveryList.append("<delta>").append("\n");
                    deliveryList.append("<deviceId>").append(deviceId).append("</deviceId>").append("\n");
                    deliveryList.append("<id>").append(res1.getBigDecimal(1)).append("</id>").append("\n");
                    // The date is the driver's string form of the column, with no formatting or
                    // escaping here.
                    deliveryList.append("<date>").append(res1.getString(2)).append("</date>").append("\n");
                    deliveryList.append("<status>").append(res1.getBigDecimal(3)).append("</status>").append("\n");
                    deliveryList.append("<deltaId>").append(res1.getBigDecimal(4)).append("</deltaId>").append("\n");
                    // Only this text column is escaped. A null column appends the text "null",
                    // because escapeXml passes null through and StringBuffer appends null as
                    // "null"; the same holds for null numeric columns.
                    deliveryList.append("<lastException>").append(escapeXml(res1.getString(5))).append("</lastException>").append("\n");
                    deliveryList.append("<deliverySequence>").append(res1.getBigDecimal(6)).append("</deliverySequence>").append("\n");
                    deliveryList.append("</delta>").append("\n");
                }
                res1.close();
                stmt1.close();
                String cacheStatement = "select DELC_ID, DELC_DATE_TIME, DELC_STATUS, CACH_ID, DELC_LAST_EXCEPT, DELC_DELIVERY_SEQ from DELIVERY_CACHE where DEVC_ID = ? and (DELC_STATUS = ? or DELC_STATUS = ? or DELC_STATUS = ? or DELC_STATUS = ?)";
                PreparedStatement stmt2 = conn.prepareStatement(cacheStatement);
                stmt2.setBigDecimal(1, deviceId);
                stmt2.setInt(2, 3);
                stmt2.setInt(3, 15);
                stmt2.setInt(4, 4);
                stmt2.setInt(5, 16);
                ResultSet res2 = stmt2.executeQuery();
                while (res2.next()) {
                    deliveryList.append("<cache>").append("\n");
                    deliveryList.append("<deviceId>").append(deviceId).append("</deviceId>").append("\n");
                    deliveryList.append("<id>").append(res2.getBigDecimal(1)).append("</id>").append("\n");
                    deliveryList.append("<date>").append(res2.getString(2)).append("</date>").append("\n");
                    deliveryList.append("<status>").append(res2.getBigDecimal(3)).append("</status>").append("\n");
                    deliveryList.append("<cacheId>").append(res2.getBigDecimal(4)).append("</cacheId>").append("\n");
                    deliveryList.append("<lastException>").append(escapeXml(res2.getString(5))).append("</lastException>").append("\n");
                    deliveryList.append("<deliverySequence>").append(res2.getBigDecimal(6)).append("</deliverySequence>").append("\n");
                    deliveryList.append("</cache>").append("\n");
                }
                res2.close();
                stmt2.close();
            } finally {
                if (conn != null) {
                    if (!conn.getAutoCommit()) {
                        conn.commit();
                    }
                    conn.close();
                    conn = null;
                }
            }
        } catch (SQLException e) {
            log.logError("Unable to read delta/cache updates",e);
            return "<unknown></unknown>";
        }
        deliveryList.append("</deliveryList>").append("\n");
        return deliveryList.toString();
    }

    /**
     * Updates one row by id in the table chosen by delta and reports the number of rows changed.
     * On an SQLException the count element is left out, so the reply is an empty updated element.
     */
    private String updateStatus(boolean delta, BigDecimal id, int status) {
        StringBuffer response = new StringBuffer();
        response.append("<updated>").append("\n");
        try {
            Connection conn = null;
            try {
                conn = getConnection();
                if (log.isLogTraceEnabled()) {
                    log.logTrace("Updating status of "+(delta?"delta ":"cache ")+id+" to "+status);
                }
                String statement;
                if (delta) {
                    statement = "UPDATE DELIVERY_DELTA SET DEDE_STATUS=? WHERE DEDE_ID=?";
                } else {
                    statement = "UPDATE DELIVERY_CACHE SET DELC_STATUS=? where DELC_ID=?";
                }
                PreparedStatement stmt = conn.prepareStatement(statement);
                stmt.setInt(1, status);
                stmt.setBigDecimal(2, id);
                // The count is 0 when no row has the given id.
                int count = stmt.executeUpdate();
                if (log.isLogTraceEnabled()) {
                    log.logTrace("Updated " + count +" row(s)");
                }
                stmt.close();
                response.append("<count>" + count + "</count>").append("\n");
            } finally {
                if (conn != null) {
                    if (!conn.getAutoCommit()) {
                        conn.commit();
                    }
                    conn.close();
                }
            }
        } catch (SQLException e) {
            log.logError("Unable to update delta/cache status",e);
        }
        response.append("</updated>");
        return response.toString();
    }

    /**
     * Used by init, by request threads and by the poll thread; the factory for beanstore index 0
     * is created only on the first call.
     */
    protected Connection getConnection() throws SQLException {
        if (factory == null) {
            factory = new ConnectionFactory( 0);
        }
        return factory.getConnection();
    }

    /**
     * Inner class holding the latest delivery delta and cache ids
     * known for a store
     */
    static class StoreChange {
        BigDecimal deliveryDeltaId;
        BigDecimal deliveryCacheId;
    }

    /**
     * Inner class to wrap the database manager
     */
    static class ConnectionFactory {
        private String url;
        private String user;
        private String password;

        /**
         * Constructs a connection factory from the beanstore parameters in the network configuration.
         * @param index   index of the beanstore to use when multiple databases are configured
         * @throws SQLException
         */
        ConnectionFactory(int index) throws SQLException {
            // With multipleDatabases set and index 0 the name becomes Corporate0, so keys are read
            // as beanstore.Corporate0.driver and so on.
            String dbname = "Corporate";
            if (NetworkConfig.getBoolean("beanstore.server.multipleDatabases")) {
                dbname = dbname + index;
            }
            String className = NetworkConfig.getString("beanstore." + dbname + ".driver", null);
            // With neither key set the url becomes jdbc:jndi:jdbc/CDB.
            url = "jdbc:" + NetworkConfig.getString("beanstore." + dbname + ".protocol", "jndi") + ":"
                + NetworkConfig.getString("beanstore." + dbname + ".dbname", "jdbc/CDB");
            user = NetworkConfig.getString("beanstore." + dbname + ".user", "pcms_data_manager");
            password = NetworkConfig.getString("beanstore." + dbname + ".password", "DB_PASSWORD_PLACEHOLDER");
            // Registers the driver under this name before any connection is requested.
            DatabaseManager.setDriver(dbname, url, className);
        }

        /**
         * Each call gets a connection from DatabaseManager, and the caller must close it.
         */
        Connection getConnection() throws SQLException {
            return DatabaseManager.getConnection(url, user, password);
        }
    }

}
