// Small stand-in for the SVG library that can't be had here: reads the plain SVGs of res/raw
// (rect, circle, ellipse, polygon; fill, stroke, stroke-width) into a Picture.
package com.larvalabs.svgandroid;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

public class SVGParser {

    /**
     * Parses a raw SVG resource. A color other than -1 replaces every fill and stroke colour.
     * Keeps no shared state, so several threads may call it at once.
     */
    public static SVG getSVGFromResource(Resources resources, int rawId, int color) {
        InputStream in = null;
        try {
            in = resources.openRawResource(rawId);
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            Picture picture = new Picture();
            Canvas canvas = null;
            for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if (p.getName().equals("svg")) {
                    String box = p.getAttributeValue(null, "viewBox");
                    float[] vb = box == null ? null : numbers(box);
                    float w = number(p, "width", vb == null ? 0 : vb[2]);
                    float h = number(p, "height", vb == null ? 0 : vb[3]);
                    if (vb == null) {
                        vb = new float[] {0, 0, w, h};
                    }
                    canvas = picture.beginRecording(Math.round(w), Math.round(h));
                    canvas.scale(w / vb[2], h / vb[3]);
                    canvas.translate(-vb[0], -vb[1]);
                    canvas.clipRect(vb[0], vb[1], vb[0] + vb[2], vb[1] + vb[3]);
                } else if (canvas != null) {
                    Path path = shape(p);
                    if (path != null) {
                        paint(canvas, path, p.getAttributeValue(null, "fill"), "#000000",
                                Paint.Style.FILL, 0, color);
                        paint(canvas, path, p.getAttributeValue(null, "stroke"), "none",
                                Paint.Style.STROKE, number(p, "stroke-width", 1), color);
                    }
                }
            }
            if (canvas == null) {
                throw new IOException("no <svg> element");
            }
            picture.endRecording();
            return new SVG(picture);
        } catch (Exception e) {
            // Any failure surfaces as IllegalArgumentException in this stub, whereas svgandroid
            // throws its own SVGParseException.
            throw new IllegalArgumentException("Cannot read SVG resource " + rawId, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** The element's outline as a Path, or null for an element that draws nothing. */
    private static Path shape(XmlPullParser p) {
        Path path = new Path();
        switch (p.getName()) {
            case "rect":
                float x = number(p, "x", 0);
                float y = number(p, "y", 0);
                path.addRect(x, y, x + number(p, "width", 0), y + number(p, "height", 0),
                        Path.Direction.CW);
                return path;
            case "circle":
                path.addCircle(number(p, "cx", 0), number(p, "cy", 0), number(p, "r", 0),
                        Path.Direction.CW);
                return path;
            case "ellipse":
                float cx = number(p, "cx", 0);
                float cy = number(p, "cy", 0);
                float rx = number(p, "rx", 0);
                float ry = number(p, "ry", 0);
                path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
                return path;
            case "polygon":
                float[] pts = numbers(p.getAttributeValue(null, "points"));
                for (int i = 0; i + 1 < pts.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(pts[i], pts[i + 1]);
                    } else {
                        path.lineTo(pts[i], pts[i + 1]);
                    }
                }
                path.close();
                return path;
            // Other elements, such as path or line, draw nothing in this stub, unlike svgandroid,
            // which parses them.
            default:
                return null;
        }
    }

    private static void paint(Canvas canvas, Path path, String value, String def,
                              Paint.Style style, float width, int color) {
        if (value == null) {
            value = def;
        }
        if (value.equals("none")) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setColor(color != -1 ? color : Color.parseColor(value));
        canvas.drawPath(path, paint);
    }

    private static float number(XmlPullParser p, String name, float def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : Float.parseFloat(v.replace("px", "").trim());
    }

    /** Numbers separated by commas and/or whitespace. */
    private static float[] numbers(String s) {
        String[] parts = s.trim().split("[\\s,]+");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Float.parseFloat(parts[i]);
        }
        return result;
    }
}
