package stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Hex;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for S3: an HTTPS server on 127.0.0.1 at "s3.port" of stubs.properties, with the key that
 * stubs/setup.sh made with keytool. It stores each PUT /bucket/key body under "s3.folder" as
 * bucket/key and answers with its ETag, the hex MD5 of the body.
 */
public class S3Server {

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("S3 stand-in is listening on port " + Settings.get("s3.port"));
	}

	public static HttpsServer start() throws Exception {
		char[] password = Settings.get("s3.password").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream input = new FileInputStream(Settings.get("s3.keystore"))) {
			keyStore.load(input, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(Settings.get("s3.port"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			try (InputStream body = exchange.getRequestBody()) {
				// Only PUT is served, unlike S3, which also serves GET, HEAD and DELETE; other
				// methods get 405.
				if (!"PUT".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(405, -1);
					return;
				}
				byte[] content = body.readAllBytes();
				// No signature or bucket check here, unlike S3, which rejects unsigned requests
				// and unknown buckets.
				Path target = Paths.get(Settings.get("s3.folder"), exchange.getRequestURI().getPath()).normalize();
				Files.createDirectories(target.getParent());
				Files.write(target, content);
				String md5 = Hex.encodeHexString(MessageDigest.getInstance("MD5").digest(content));
				exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
				exchange.sendResponseHeaders(200, -1);
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
