// Part of the backend stand-in (see BackendServer): minimal HTML pages for the web screens
// (/wechat/..., /front/..., /activity/..., /public/... pages), placeholder PNG images for every
// image path the store hands out, the app download (/app/download), and the image-code picture.
package standin.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

public class Pages {

    // 3x5 dot patterns of the digits 0-9 for the image code.
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    static void install(BackendServer s) {
        BackendServer.Handler page = new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                String p = req.path.toLowerCase();
                if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
                    return new BackendServer.Reply("image/png", placeholder(p.contains("/banner/") || p.contains("/ad/")));
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + req.path
                        + "</title></head><body><h1>" + req.path + "</h1></body></html>";
                return new BackendServer.Reply("text/html; charset=utf-8", html.getBytes("UTF-8"));
            }
        };
        for (String prefix : new String[]{"/wechat/", "/front/", "/activity/", "/public/"}) {
            s.path(prefix, page);
        }
        s.path("/app/download", new BackendServer.Handler() {
            @Override
            public Object handle(Req req) throws Exception {
                String v = Store.str(req.store().obj("appVersion"), "version");
                return new BackendServer.Reply("application/vnd.android.package-archive",
                        ("zentatix " + v + " installer (stand-in)").getBytes("UTF-8"));
            }
        });
    }

    /** A solid placeholder: banners and adverts wide (3:1), other images square. */
    static byte[] placeholder(boolean wide) throws IOException {
        int w = wide ? 288 : 96;
        BufferedImage img = new BufferedImage(w, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, wide ? 0x9fc5e8 : 0xd8d8d8);
            }
        }
        return png(img);
    }

    /** A PNG of the digits, drawn with 4-pixel dots on a light background with some noise. */
    static byte[] codeImage(String code) throws IOException {
        int w = 8 + code.length() * 16, h = 28;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random r = new Random();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, r.nextInt(12) == 0 ? 0x9999aa : 0xf0f0f0);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String dots = DIGITS[code.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    int x0 = 4 + i * 16 + (d % 3) * 4, y0 = 4 + (d / 3) * 4;
                    for (int y = y0; y < y0 + 4; y++) {
                        for (int x = x0; x < x0 + 4; x++) {
                            img.setRGB(x, y, 0x2050a0);
                        }
                    }
                }
            }
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
