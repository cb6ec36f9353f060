/*
 * Fetches one URL on its own thread and calls the Receiver once, from that thread: failure with
 * the exception's text, or received with the buffered body.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads a URL in a thread of its own and hands the whole body, or the failure, to the receiver.
 */
public class InternetConnection implements Runnable 
{
    String url;
    Receiver receiver;

    public InternetConnection(String url, Receiver receiver) 
    {
	this.url = url;
	this.receiver = receiver;
	// The thread starts after both fields are set, so run sees them, and the constructor returns
	// before the download begins or ends.
	new Thread(this).start();
    }

    public void run() 
    {
	ByteArrayOutputStream body = new ByteArrayOutputStream();
	try { 
	    HttpConnection conn = (HttpConnection)Connector.open(url);
	    try { 
		int status = conn.getResponseCode();
		// A non-200 status takes the same failure path as a network error.
		if (status != HttpConnection.HTTP_OK) { 
		    throw new IOException("HTTP " + status);
		}
		InputStream stream = conn.openInputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = stream.read(buf)) > 0) { 
		    body.write(buf, 0, n);
		}
		stream.close();
	    } finally { 
		conn.close();
	    }
	} catch (IOException x) {
	    receiver.failure(x.toString());
	    return;
	}
	receiver.received(url, body.toByteArray(), body.size());
    }
}
