/*
 * Sends a POST whose multipart/form-data body is assembled by hand from text parameters and binary
 * file parts, and hands the raw network response to the caller. When Volley sends the request it
 * calls getBodyContentType and getBody. getBody writes the text parts from getParams, then the
 * file parts from the subclass's getFileParams, then the closing delimiter. Every part is
 * separated by the per-instance boundary that the content type announces, so both must use the
 * same string. On success parseNetworkResponse passes the NetworkResponse itself through, and
 * deliverResponse gives it to the response listener.
 */
package com.fennotro.data;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MultipartRequest extends Request {

    /**
     * Fixed from the current time in milliseconds when the request is created; it appears in the
     * content type and in every part delimiter.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();

    public final ErrorListener errorListener;
    public final Listener responseListener;

    public MultipartRequest(String url, Listener responseListener, ErrorListener errorListener) {
        // Method code 1 is Volley's POST.
        super(1, url, errorListener);
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverResponse(Object response) {
        NetworkResponse response1 = (NetworkResponse) response;
        responseListener.onResponse(response1);
    }

    @Override
    public final void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {

        try {
            // Cache metadata comes from the response headers, and the body is not parsed; any
            // exception here becomes a ParseError.
            Cache.Entry info = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(response, info);
        } catch (Exception e) {

            ParseError error = new ParseError(e);
            return Response.error(error);
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            Map<String, String> textParams = getParams();
            // getParams is expected to return a HashMap or null; a null or empty result skips the
            // text parts entirely.
            if (textParams != null && ((HashMap<String, String>) textParams).size() > 0) {
                writeTextParams(dos, (HashMap<String, String>)textParams);
            }

            // Write file parameters
            HashMap<String, NamedBytes> fileParams = getFileParams();
            // getFileParams must not return null, since size() is called on its result.
            if (fileParams.size() > 0) {
                writeFileParts(dos, fileParams);
            }

            // End multipart
            dos.writeBytes("--" + boundary + "--\r\n");
            return bos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while writing yields a null body after the stack trace is printed.
            return null;
        }
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Adds no extra headers; the multipart type reaches the request through
        // getBodyContentType.
        return Collections.emptyMap();
    }

    // 📂 Child class should return binary data
    public abstract HashMap<String, NamedBytes> getFileParams();

    public final void writeTextParams(DataOutputStream dos, HashMap<String, String> textParams) throws IOException {
        try {
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                writeTextPart(dos, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is an IOException, so it is caught here and rethrown
            // unchecked instead of reaching the caller.
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }

    public final void writeFileParts(DataOutputStream dos, HashMap<String, NamedBytes> fileParams) throws IOException {
        int maxBufferSize = 2*1024*1024;

        for (Map.Entry<String, NamedBytes> entry : fileParams.entrySet()) {
            NamedBytes filePart = entry.getValue();
            String fieldName = entry.getKey();

            dos.writeBytes("--" + boundary + "\r\n");
            // writeBytes keeps only the low byte of each char, so the field and file names go
            // through UTF-8 to survive non-ASCII text.
            dos.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + filePart.name + "\"\r\n").getBytes("UTF-8"));
            String contentType = filePart.type;
            // A null or blank type leaves the Content-Type line out of this part.
            if (contentType != null && !contentType.trim().isEmpty()) {
                dos.writeBytes("Content-Type: " + contentType + "\r\n");
            }
            dos.writeBytes("\r\n");

            // Write file data
            ByteArrayInputStream bis = new ByteArrayInputStream(filePart.data);
            // Data is copied in chunks of at most 2 MiB, e.g. 5 MiB goes out as 2, 2 and 1 MiB.
            // Empty data writes nothing because read returns -1.
            int bytesAvailable = Math.min(bis.available(), maxBufferSize);
            byte[] buffer = new byte[bytesAvailable];
            int bytesRead;
            while ((bytesRead = bis.read(buffer, 0, bytesAvailable)) > 0) {
                dos.write(buffer, 0, bytesRead);
                bytesAvailable = Math.min(bis.available(), maxBufferSize);
            }
            // A CRLF ends the part's data before the next delimiter or the closing one.
            dos.writeBytes("\r\n");
        }
    }

    public final void writeTextPart(DataOutputStream dos, String name, String value) throws IOException {
        // Names and values are encoded as UTF-8.
        dos.writeBytes("--" + boundary + "\r\n");
        dos.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes("UTF-8"));
        dos.writeBytes("\r\n");
        // The value plus a CRLF completes the part, e.g. "--boundary", the disposition line, a
        // blank line, then "v".
        dos.write((value + "\r\n").getBytes("UTF-8"));
    }

}
