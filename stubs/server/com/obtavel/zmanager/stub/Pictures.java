package com.obtavel.zmanager.stub;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures served by the stand-in server: a solid-colour square per image name, and the picture
 * code drawn as seven-segment digits with plain lines (no fonts are needed).
 */
final class Pictures {

    /** Lit segments of each digit 0-9; a top, b top right, c bottom right, d bottom, e bottom left, f top left, g middle. */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    static byte[] solid(String name) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        return png(image);
    }

    static byte[] code(String digits) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1E5AA8));
        g.setStroke(new BasicStroke(3));
        for (int i = 0; i < digits.length(); i++) {
            int x = 10 + i * 22, y = 6, w = 14, h = 28;
            for (char s : SEGMENTS[digits.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.drawLine(x, y, x + w, y); break;
                    case 'b': g.drawLine(x + w, y, x + w, y + h / 2); break;
                    case 'c': g.drawLine(x + w, y + h / 2, x + w, y + h); break;
                    case 'd': g.drawLine(x, y + h, x + w, y + h); break;
                    case 'e': g.drawLine(x, y + h / 2, x, y + h); break;
                    case 'f': g.drawLine(x, y, x, y + h / 2); break;
                    default: g.drawLine(x, y + h / 2, x + w, y + h / 2); break;
                }
            }
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
