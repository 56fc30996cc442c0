// Part of the backend stand-in (see BackendServer).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads stubs/server/seed.json from the classpath; "${server}" in it stands for the server's own
 * root URL, so links in the data point at this server wherever it listens.
 */
final class Seed {

    private Seed() {
    }

    static JsonObject load(String serverRoot) throws IOException {
        String text = new String(file("seed.json"), StandardCharsets.UTF_8).replace("${server}", serverRoot);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** A file kept beside the seed, such as the one picture that the image fields point at. */
    static byte[] file(String name) throws IOException {
        try (InputStream in = Seed.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is not on the classpath");
            }
            return in.readAllBytes();
        }
    }
}
