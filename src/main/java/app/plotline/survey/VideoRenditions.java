package app.plotline.survey;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sizes a streamed video is offered in: an HLS master playlist's RESOLUTION attributes or a
 * DASH manifest's Representation width and height, in the order the manifest lists them.
 */
public final class VideoRenditions {
    public static final class Rendition {
        public final int width;
        public final int height;

        public Rendition(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static final Pattern HLS = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern DASH = Pattern.compile("<Representation\\b[^>]*>");
    private static final Pattern WIDTH = Pattern.compile("\\bwidth=\"(\\d+)\"");
    private static final Pattern HEIGHT = Pattern.compile("\\bheight=\"(\\d+)\"");

    /** Fetches the manifest at url (blocking) and reads its renditions; throws when it can't be read. */
    public static ArrayList fromUrl(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder manifest = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                manifest.append(line).append('\n');
            }
        } finally {
            connection.disconnect();
        }
        return parse(manifest.toString());
    }

    public static ArrayList parse(String manifest) {
        ArrayList<Rendition> renditions = new ArrayList<>();
        Matcher hls = HLS.matcher(manifest);
        while (hls.find()) {
            renditions.add(new Rendition(Integer.parseInt(hls.group(1)), Integer.parseInt(hls.group(2))));
        }
        Matcher dash = DASH.matcher(manifest);
        while (dash.find()) {
            Matcher width = WIDTH.matcher(dash.group());
            Matcher height = HEIGHT.matcher(dash.group());
            if (width.find() && height.find()) {
                renditions.add(new Rendition(Integer.parseInt(width.group(1)), Integer.parseInt(height.group(1))));
            }
        }
        return renditions;
    }
}
