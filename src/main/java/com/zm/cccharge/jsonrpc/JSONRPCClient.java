/*
 * Sends each call as one JSON-RPC 2.0 request in an HTTP POST to the URL fixed at creation, then
 * reads the reply as JSON. An error member, or any failure in building, sending or parsing,
 * becomes a JSONRPCException. Timeouts and encoding set on the client apply to every later call.
 * The same encoding is used for the request body, its Content-Type and reading the answer.
 */
package com.zm.cccharge.jsonrpc;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * JSON-RPC client over HTTP POST: one request object per call, its result or error read back.
 */
public class JSONRPCClient {
	private final String mUrl;
	private final DefaultHttpClient mHttpClient = new DefaultHttpClient();
	private String mEncoding = "UTF-8";
	private boolean mDebug = false;
	/**
	 * Incremented before each request, so the first call sends id 1; the answer's id is never
	 * compared with it.
	 */
	private int mRequestId = 0;

	private JSONRPCClient(String url) {
		mUrl = url;
	}

	/** VERSION_2 is the one version there is. */
	public static JSONRPCClient create(String url, JSONRPCParams.Versions version) {
		return new JSONRPCClient(url);
	}

	public void setConnectionTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(mHttpClient.getParams(), timeout);
	}

	public void setSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(mHttpClient.getParams(), timeout);
	}

	public void setEncoding(String encoding) {
		mEncoding = encoding;
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	/** The call's result as a string; an error answer or a failed exchange throws. */
	public String callString(String method, Object params) throws JSONRPCException {
		try {
			JSONObject request = new JSONObject();
			request.put("jsonrpc", "2.0");
			request.put("id", ++mRequestId);
			request.put("method", method);
			request.put("params", params);
			HttpPost post = new HttpPost(mUrl);
			post.setHeader("Content-Type", "application/json; charset=" + mEncoding);
			post.setEntity(new StringEntity(request.toString(), mEncoding));
			if (mDebug) {
				Log.d("json-rpc", "request: " + request);
			}
			HttpResponse response = mHttpClient.execute(post);
			String body = EntityUtils.toString(response.getEntity(), mEncoding);
			if (mDebug) {
				Log.d("json-rpc", "response: " + body);
			}
			JSONObject answer = new JSONObject(body);
			// A present but null error member counts as no error, so the result is read.
			if (!answer.isNull("error")) {
				throw new JSONRPCException(answer.get("error").toString(), null);
			}
			// A missing result member makes get throw, and the generic catch below wraps that.
			return answer.get("result").toString();
		} catch (JSONRPCException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONRPCException("JSON-RPC call " + method + " failed", e);
		}
	}
}
