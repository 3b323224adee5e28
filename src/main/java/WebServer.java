import java.net.BindException;
import java.net.ServerSocket;

import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;

/** Jetty Web Server.
  * Serves the following parts:
  * / - entire webapp
 **/
public class WebServer
{
    public static void main(String[] args) throws Exception
    {
	// Create the server
	Server server = new Server();
	int listenPort=80;
	// The first argument overrides port 80; a non-numeric value throws NumberFormatException,
	// which the BindException catch below does not handle.
	if (args.length>0)
	    listenPort=Integer.valueOf(args[0]);
	try {
	    // Probe the port; throws if it is already taken
	    ServerSocket s = new ServerSocket(listenPort);
	    // Closed at once so the listener below can bind the same port.
	    s.close();

	    // Create a port listener
	    SocketListener listener = new SocketListener();
	    listener.setPort(listenPort);
	    server.addListener(listener);
	    
	    // Add web application packaged as a WAR
	    server.addWebApplication("/",".\\app.war");
	    
	    // Start the server
	    server.start();
	} catch (BindException e) {System.out.println("Port "+listenPort+" is already in use.  HTTP service did not start");}
    }
}
