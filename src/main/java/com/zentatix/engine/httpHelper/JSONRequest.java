/*
 * Volley POST request whose body is params serialized to JSON by Gson. The reply is parsed into
 * clazz with Gson the same way as in GsonRequest. The listener receives the object on success, and
 * parse errors reach errorListener.
 */
package com.zentatix.engine.httpHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST 请求，params 以 json 作为请求体，返回的 json 由 Gson 解析为 clazz。
 */
public class JSONRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Map<String, Object> params;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public JSONRequest(String url, Map<String, Object> params, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        // This content type tells the server to read the body as UTF-8 JSON rather than as form
        // fields.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // Example: a map holding opt = "1" becomes the body {"opt":"1"}, encoded as UTF-8
            // bytes.
            return gson.toJson(params).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // A null body means the request goes out with no body. UTF-8 is a charset every Java
            // platform must support, so this branch should not be reached.
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // A bad charset or malformed JSON becomes a ParseError for errorListener, and the charset
        // falls back to UTF-8 when the headers give none.
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
