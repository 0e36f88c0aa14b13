package uk.co.calvanex.system.servlet;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServlet;

/**
 * Base of the system's servlets: calls the servlet's shutdown hook when the
 * container takes it out of service.
 */
public abstract class GeneralServletNoEJBEx extends HttpServlet {

    public abstract void shutdown(String host);

    public void destroy() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            host = "localhost";
        }
        shutdown(host);
        super.destroy();
    }
}
