/*
 * Collects request parameters as two parallel lists of keys and values, where each value is a
 * String or a File, and turns them into a request body in the order they were added. Both put
 * methods append to the two lists together, so index i always pairs a key with its value. Putting
 * a file also switches the request to multipart. A caller checks isMultipart(). It then either
 * sends getParamString() as a form-urlencoded body or query, or streams writeMultipart() with its
 * own boundary. getParamString() skips file values, so files only travel in multipart bodies.
 */
package com.dravilio.base.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters in the order they were put; a key may repeat (e.g. "image[]" per picture).
 */
public class AjaxParams {

    private final List<String> keys = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    /**
     * Set by put(File) and never cleared by it; setHasFile can change it in either direction.
     */
    private boolean hasFile;

    /**
     * A null value is left out.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            keys.add(key);
            values.add(value);
        }
    }

    /**
     * A null file is left out; a missing one throws.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (key == null || file == null) {
            return;
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        keys.add(key);
        values.add(file);
        hasFile = true;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }

    /**
     * True when the request goes as multipart/form-data: a file was put or setHasFile(true).
     */
    public boolean isMultipart() {
        return hasFile;
    }

    /**
     * The text parameters, form-urlencoded.
     */
    public String getParamString() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            // File values are skipped, so when only files were put the result is an empty string.
            if (values.get(i) instanceof String) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Key and value are encoded separately, e.g. key "a b" with value "x&y" gives
                // "a+b=x%26y".
                sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) values.get(i), "UTF-8"));
            }
        }
        return sb.toString();
    }

    public void writeMultipart(OutputStream out, String boundary) throws IOException {
        for (int i = 0; i < keys.size(); i++) {
            Object v = values.get(i);
            // Each part opens with "--" plus the boundary; the line written after the loop adds a
            // trailing "--" to close the body.
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keys.get(i) + "\"";
            if (v instanceof File) {
                head += "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream";
            }
            out.write((head + "\r\n\r\n").getBytes("UTF-8"));
            if (v instanceof File) {
                // The file is copied in 8 KB chunks and closed even if a write fails.
                InputStream in = new FileInputStream((File) v);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write(((String) v).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
