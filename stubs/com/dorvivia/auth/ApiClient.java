// Stand-in for the Sina Weibo SDK's client, with no server behind it: request tokens come from
// RequestToken, and each post is printed and kept in posts. No real consumer key: CONSUMER_KEY and
// CONSUMER_SECRET are placeholders.
package com.dorvivia.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiClient {
	public static final String CONSUMER_KEY = "doubook-consumer-key", CONSUMER_SECRET = "doubook-consumer-secret";
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	private String token;

	public RequestToken requestToken(String callback) {
		return new RequestToken(callback);
	}

	/** Sets the access token and secret that later posts are made with. */
	public void setToken(String token, String secret) {
		this.token = token;
	}

	/** Posts a status; throws ApiException when no access token is set. */
	public void updateStatus(String status) throws ApiException {
		if (token == null || token.equals("")) {
			throw new ApiException("no access token");
		}
		System.out.println("weibo: " + status);
		posts.add(status);
	}
}
