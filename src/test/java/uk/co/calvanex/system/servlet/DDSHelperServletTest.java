/*
 * Drives DDSHelperServlet against its database with mocked requests, responses and config. The CDB
 * schema and test rows are loaded once, and then a unit 1 servlet that polls every second is
 * started. Tests cover how startup picks the organisational unit and distribution-node flag,
 * per-store status, the list and update modes, bad requests, and SQL failures while the database
 * is locked. No test undoes its inserts or updates, so later tests see them.
 */
package uk.co.calvanex.system.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class DDSHelperServletTest {
    static final String XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
    /**
     * Set by start, or by DDSHelperServletDistributionNodeTest in its own JVM, and used by get,
     * execute and queryInt.
     */
    static DDSHelperServlet servlet;

    @BeforeClass
    public static void start() throws Exception {
        loadCdb();
        servlet = init(null, "1");
    }

    /** Loads the shipped CDB schema and the test rows into the servlet's database. */
    static void loadCdb() throws Exception {
        // A servlet that has not been initialised can already open a connection, so the schema is
        // in place before any init runs.
        try (Connection conn = new DDSHelperServlet().getConnection()) {
            // RUNSCRIPT is an H2 command, and these paths are relative to the working directory,
            // so the tests must run from the project root.
            conn.createStatement().execute("RUNSCRIPT FROM 'src/main/sql/cdb.sql'");
            conn.createStatement().execute("RUNSCRIPT FROM 'src/test/resources/cdb-rows.sql'");
        }
    }

    /** Initialises a servlet as web.xml does, with a one-second poll and, when given, an address. */
    static DDSHelperServlet init(String address, String organisationalUnitId) throws ServletException {
        ServletConfig config = mock(ServletConfig.class);
        when(config.getInitParameter("httpTimeToLive")).thenReturn("120");
        when(config.getInitParameter("cachePollInterval")).thenReturn("1");
        when(config.getInitParameter("address")).thenReturn(address);
        when(config.getInitParameter("organisationalUnitId")).thenReturn(organisationalUnitId);
        DDSHelperServlet s = new DDSHelperServlet();
        // init throws ServletException for unit "x" when no device row matches, as the startup
        // test expects.
        s.init(config);
        return s;
    }

    /** Sends a GET with the given name, value pairs and answers the body. */
    static String get(String... params) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        // Parameters come as name, value pairs; any name that is not stubbed answers null from the
        // mock, so get() sends a request with no mode.
        for (int i = 0; i < params.length; i += 2) {
            when(request.getParameter(params[i])).thenReturn(params[i + 1]);
        }
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter body = new StringWriter();
        when(response.getWriter()).thenReturn(new PrintWriter(body));
        long now = System.currentTimeMillis();
        servlet.doGet(request, response);
        ArgumentCaptor<Long> expires = ArgumentCaptor.forClass(Long.class);
        verify(response).setDateHeader(eq("Expires"), expires.capture());
        // Expires must be now plus 120000 ms, which is the 120-second time to live, give or take 5
        // seconds for the request and the clock reading.
        assertTrue(Math.abs(expires.getValue() - now - 120000) < 5000);
        verify(response).setContentType("text/xml");
        return body.toString();
    }

    /** Asks the status of a store until the poll thread has put the answer in. */
    static void awaitStatus(String storeCode, String answer) throws Exception {
        String body = null;
        // Polls every 100 ms, at most 100 times or about 10 seconds, until the body is the prolog,
        // the answer and a newline; on timeout the assert below shows the last body.
        for (int i = 0; i < 100 && !(XML + answer + "\n").equals(body); i++) {
            Thread.sleep(100);
            body = get("mode", "status", "param1", storeCode);
        }
        assertEquals(XML + answer + "\n", body);
    }

    static void execute(String sql) throws Exception {
        try (Connection conn = servlet.getConnection()) {
            conn.createStatement().execute(sql);
        }
    }

    static int queryInt(String sql) throws Exception {
        try (Connection conn = servlet.getConnection()) {
            ResultSet res = conn.createStatement().executeQuery(sql);
            res.next();
            return res.getInt(1);
        }
    }

    @Test
    public void startFindsOrgUnitByHostNameThenIpThenParameter() throws Exception {
        assertFalse(servlet.distributionNode);
        assertThrows(ServletException.class, () -> init("127.0.0.1", "x"));
        assertTrue(init("127.0.0.1", "2").distributionNode);
        // A device row for the IP now outranks parameter 2 and yields a servlet that is not a
        // distribution node.
        execute("INSERT INTO DEVICE VALUES (901, 1, 3, '127.0.0.1', 0)");
        assertFalse(init("127.0.0.1", "2").distributionNode);
        String hostName = InetAddress.getByName("127.0.0.1").getHostName().toLowerCase();
        // A row for the host name, lower-cased, outranks both the IP row and parameter 1.
        execute("INSERT INTO DEVICE VALUES (902, 2, 3, '" + hostName + "', 0)");
        assertTrue(init("127.0.0.1", "1").distributionNode);
    }

    @Test
    public void pollFindsLatestDeltaAndCacheOfEachStoreEveryInterval() throws Exception {
        awaitStatus("S001", "<pendingDelivery>\n<storeCode>S001</storeCode>\n<deliveryDeltaId>501</deliveryDeltaId>\n"
                + "<deliveryCacheId>81</deliveryCacheId>\n</pendingDelivery>");
        // Inserting a further delta row makes a later poll report 502, so each poll rereads the
        // table rather than caching it once.
        execute("INSERT INTO DELIVERY_DELTA VALUES (7, 101, 502, NULL, 1, NULL, 4)");
        awaitStatus("S001", "<pendingDelivery>\n<storeCode>S001</storeCode>\n<deliveryDeltaId>502</deliveryDeltaId>\n"
                + "<deliveryCacheId>81</deliveryCacheId>\n</pendingDelivery>");
    }

    @Test
    public void statusOfUnknownStoreIsBlank() throws Exception {
        awaitStatus("S002", "<pendingDelivery>\n<storeCode>S002</storeCode>\n<deliveryDeltaId>510</deliveryDeltaId>\n"
                + "<deliveryCacheId>85</deliveryCacheId>\n</pendingDelivery>");
        // Waiting for S002 first ensures a poll has run; an unknown store then answers only the
        // prolog and an empty line.
        assertEquals(XML + "\n", get("mode", "status", "param1", "S999"));
    }

    @Test
    public void listAnswersDeltasAndCachesOfDeviceInListedStatuses() throws Exception {
        // param1 is the device id; deltas are listed before caches, a null lastException prints as
        // null, and exception text is XML-escaped.
        String body = get("mode", "list", "param1", "101");
        assertTrue(body, body.startsWith(XML + "<deliveryList>\n"));
        assertTrue(body, body.contains("<delta>\n<deviceId>101</deviceId>\n<id>1</id>\n<date>2026-12-01 10:00:00</date>\n"
                + "<status>3</status>\n<deltaId>500</deltaId>\n<lastException>null</lastException>\n"
                + "<deliverySequence>1</deliverySequence>\n</delta>\n"));
        assertTrue(body, body.contains("<id>2</id>"));
        assertTrue(body, body.contains("<lastException>Timed out &lt;retry&gt;</lastException>"));
        assertTrue(body, body.contains("<cache>\n<deviceId>101</deviceId>\n<id>1</id>\n<date>2026-12-01 09:00:00</date>\n"
                + "<status>15</status>\n<cacheId>80</cacheId>\n<lastException>null</lastException>\n"
                + "<deliverySequence>1</deliverySequence>\n</cache>\n</deliveryList>\n"));
        assertFalse(body, body.contains("<id>3</id>") || body.contains("<cacheId>81</cacheId>"));
    }

    @Test
    public void updateSetsStatusOfDeltaOrCache() throws Exception {
        // param1 picks delta or cache, param2 the row id and param3 the new status; the answer
        // counts the rows changed, and delta 4 keeps status 3.
        assertEquals(XML + "<updated>\n<count>1</count>\n</updated>\n", get("mode", "update", "param1", "delta", "param2", "6", "param3", "5"));
        assertEquals(5, queryInt("SELECT DEDE_STATUS FROM DELIVERY_DELTA WHERE DEDE_ID=6"));
        assertEquals(XML + "<updated>\n<count>1</count>\n</updated>\n", get("mode", "update", "param1", "cache", "param2", "4", "param3", "7"));
        assertEquals(7, queryInt("SELECT DELC_STATUS FROM DELIVERY_CACHE WHERE DELC_ID=4"));
        assertEquals(3, queryInt("SELECT DEDE_STATUS FROM DELIVERY_DELTA WHERE DEDE_ID=4"));
    }

    @Test
    public void missingOrUnknownModeOrBadParameterIsUnknown() throws Exception {
        String unknown = XML + "<unknown></unknown>\n";
        // A missing mode, an unknown mode, a non-numeric device id and a non-numeric status all
        // answer unknown.
        assertEquals(unknown, get());
        assertEquals(unknown, get("mode", "other"));
        assertEquals(unknown, get("mode", "list", "param1", "abc"));
        assertEquals(unknown, get("mode", "update", "param1", "delta", "param2", "6", "param3", "x"));
    }

    @Test
    public void listAndUpdateThatCannotReachCdbLogTheSqlErrorAndAnswerNoResult() throws Exception {
        long testThread = Thread.currentThread().getId();
        List<String> errors = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                // Keeps only records from this thread that carry an SQLException, so failures the
                // poll thread logs while the database is locked are not counted.
                if (r.getLongThreadID() == testThread && r.getThrown() instanceof SQLException) {
                    errors.add(r.getMessage());
                }
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(DDSHelperServlet.class.getName());
        logger.addHandler(handler);
        try (Connection conn = servlet.getConnection()) {
            // H2's SET EXCLUSIVE 1 gives this connection sole use of the database, so the
            // servlet's own connections fail until it closes.
            conn.createStatement().execute("SET EXCLUSIVE 1");
            assertEquals(XML + "<unknown></unknown>\n", get("mode", "list", "param1", "101"));
            // A failed update still answers an updated element, only without a count.
            assertEquals(XML + "<updated>\n</updated>\n", get("mode", "update", "param1", "delta", "param2", "6", "param3", "5"));
        } finally {
            logger.removeHandler(handler);
        }
        // Exactly one message per failed request, in request order.
        assertEquals(Arrays.asList("Unable to read delta/cache updates", "Unable to update delta/cache status"), errors);
    }
}
