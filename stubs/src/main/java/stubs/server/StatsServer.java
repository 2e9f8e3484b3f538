package stubs.server;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the stats server of com.lenovo.stats: takes the JSON posts of the trans info
 * (useractive), the event batches (events) and the app usage (appusage), answering 200 to a JSON
 * object and 400 to anything else. The posts stay readable through {@link StubServer#requests(String)}.
 */
public class StatsServer implements HttpHandler {

	/** Routes the stats pages of the given server here. */
	public static StatsServer register(StubServer server) {
		StatsServer stats = new StatsServer();
		for (String page : new String[] { "/useractive", "/events", "/appusage" }) {
			server.route(page, stats);
		}
		return stats;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			new JSONObject(StubServer.body(exchange));
			StubServer.reply(exchange, 200, "{\"result\":0}");
		} catch (JSONException e) {
			StubServer.reply(exchange, 400, "");
		}
	}
}
