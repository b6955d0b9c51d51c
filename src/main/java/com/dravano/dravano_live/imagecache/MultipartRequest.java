/*
 * Volley request that sends a multipart/form-data body and hands the raw NetworkResponse to a
 * listener. getBody writes each text field from getParams, then each file part from getByteData,
 * opens every part with the same boundary, and ends with the closing boundary line. Subclasses
 * supply the data by overriding getParams and getByteData.
 */
package com.dravano.dravano_live.imagecache;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed when the request is built, so getBodyContentType and getBody use the same value; at
     * time 1000 the header says boundary=dravano-1000 and each part opens with --dravano-1000.
     */
    private final String boundary = "dravano-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Returns null, which getBody treats as no file parts; a subclass overrides this to map each
     * form field name to a DataPart.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // A text field named a with value 1 is written as --boundary, CRLF,
            // Content-Disposition: form-data; name="a", a blank line, then 1 and CRLF.
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n"
                            + p.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> d : data.entrySet()) {
                    DataPart part = d.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + d.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"\r\nContent-Type: " + part.getType() + "\r\n\r\n");
                    // The content bytes go in unchanged, with no encoding, between the part
                    // headers and the trailing CRLF.
                    out.write(part.getContent());
                    write(out, "\r\n");
                }
            }
            // Written even when both maps are null, so a request with no fields still ends with
            // --boundary--.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() { return fileName; }
        public byte[] getContent() { return content; }
        public String getType() { return type; }
    }
}
