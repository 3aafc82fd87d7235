/*
 * Plain JVM tests without Robolectric for the pure helpers: positive-integer checking, a string
 * built from char codes, MD5 of bytes and files, reflective lookups, and HTTP GET against a local
 * server.
 */
package cn.altenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilsTest {

    /**
     * A fixture with one boxed Integer field and one String field for the type-based field lookup.
     */
    public static class Holder {
        public Integer count = 3;
        public String name = "名字";
    }

    @Test
    public void digitsCheckerAcceptsOnlyPositiveIntegers() {
        assertTrue(DigitsChecker.isPositiveInteger("42"));
        // Zero, a leading zero, a sign, empty text and a decimal point must all fail; each input
        // doubles as the assert message.
        for (String input : new String[]{"0", "012", "-5", "", "4.2"}) {
            assertFalse(input, DigitsChecker.isPositiveInteger(input));
        }
    }

    @Test
    public void intArrayStringsFromCodes() {
        // 72 and 105 are the char codes of 'H' and 'i'.
        assertEquals("Hi", IntArrayStrings.fromCodes(new int[]{72, 105}));
    }

    @Test
    public void md5OfBytesAndFiles() throws Exception {
        byte[] data = "a".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), data);

        // Bytes and file must give the same digest, the standard MD5 of the single letter a.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.toMd5Hex(data));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.getFileMD5(file));
        // A missing file yields null, not an exception.
        assertNull(Md5Utils.getFileMD5(new File(file.getPath() + ".missing")));
    }

    @Test
    public void reflectUtilFindsMethodsAndFieldValues() throws Exception {
        assertEquals(String.class.getMethod("substring", int.class), ReflectUtil.findMethod(String.class, "substring", int.class));
        assertNull(ReflectUtil.findMethod(String.class, "missing"));
        // Lookup goes by field type: String matches name, while int.class matches nothing because
        // count is a boxed Integer.
        assertEquals("名字", ReflectUtil.findFieldValue(new Holder(), String.class));
        assertNull(ReflectUtil.findFieldValue(new Holder(), int.class));
    }

    @Test
    public void httpGetReturnsBodyAndThrowsOnRedirect() throws Exception {
        // Port 0 picks a free port; the bound port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = "line1\nline2".getBytes(StandardCharsets.UTF_8);
            // Every path except /ok answers 302 with the same body.
            exchange.sendResponseHeaders(ok ? 200 : 302, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Lines are joined with no separator, so the two-line body comes back as line1line2.
            assertEquals("line1line2", HttpUtil.httpGet(base + "/ok", 0));
            try {
                HttpUtil.httpGet(base + "/moved", 2000);
                fail();
            } catch (Exception e) {
                // The exception message must end with the status code.
                assertTrue(e.getMessage(), e.getMessage().endsWith("302"));
            }
        } finally {
            // stop(0) shuts the server down at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
