/*
 * Stand-in for the dictionary server www.dictionary.example, which does not exist here. It serves
 * the volume files under stubs/ by the request's path (/Dictionary/volume.1 is
 * stubs/Dictionary/volume.1) over HTTP on 127.0.0.1, and answers 404 for a volume it lacks.
 * Run it from the project's folder: java stubs/DictionaryServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DictionaryServer 
{
    public static void main(String[] args) throws Exception 
    {
	HttpServer server = HttpServer.create
	    (new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
	server.createContext("/", (HttpExchange exchange) -> { 
	    File file = new File("stubs", exchange.getRequestURI().getPath());
	    if (file.isFile()) { 
		byte[] data = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, data.length);
		exchange.getResponseBody().write(data);
	    } else { 
		exchange.sendResponseHeaders(404, -1);
	    }
	    exchange.close();
	});
	server.start();
    }
}
