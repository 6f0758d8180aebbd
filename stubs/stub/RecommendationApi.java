package stub;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import com.edm.internal.DbUtil;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the recommendation API: at the url of apiconnect.properties it answers a POST of
 * {"attributeList":[names],"uniqueAttribute":u} with, for each name, the global attributes of
 * bdi_tbl_1144 whose name equals it ignoring case and whose unique attribute is u.
 */
public class RecommendationApi {

	private static final String FIND = "SELECT bdi_attrib_6000 FROM bdi_tbl_1144 WHERE UPPER(bdi_attrib_6001) = UPPER(?) "
			+ "AND bdi_attrib_56 = ? ORDER BY bdi_attrib_6000";

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Recommendation API stand-in is listening");
	}

	public static HttpServer start() throws Exception {
		Properties settings = new Properties();
		try (InputStream input = RecommendationApi.class.getClassLoader().getResourceAsStream("apiconnect.properties")) {
			settings.load(input);
		}
		URL url = new URL(settings.getProperty("url"));
		String auth = "Basic " + Base64.getEncoder().encodeToString(
				(settings.getProperty("username") + ":" + settings.getProperty("password")).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			JSONObject answer = new JSONObject();
			int code = 200;
			try (InputStream body = exchange.getRequestBody()) {
				if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					code = 401;
					answer.put("status", 401).put("errorMessage", "not authorised");
				} else {
					JSONObject request = new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8));
					JSONArray data = new JSONArray();
					for (Object name : request.getJSONArray("attributeList")) {
						LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
						params.put(1, name.toString());
						params.put(2, request.optString("uniqueAttribute", null));
						JSONArray ids = new JSONArray();
						for (Map<String, Object> row : DbUtil.getQueryResult(null, FIND, params)) {
							ids.put(new JSONObject().put("globalAttributeId", row.get("bdi_attrib_6000")));
						}
						data.put(new JSONObject().put(name.toString(), ids));
					}
					answer.put("status", 200).put("data", data);
				}
			} catch (Exception e) {
				code = 500;
				answer.put("status", 500).put("errorMessage", String.valueOf(e));
			}
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
