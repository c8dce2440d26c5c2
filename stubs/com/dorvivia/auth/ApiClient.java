// Stand-in for the Sina Weibo SDK's client, with no server behind it: request tokens come from
// RequestToken, and each post is printed and kept in posts.
package com.dorvivia.auth;

import com.dorvivia.a.l;
import com.dorvivia.a.m;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiClient implements l {
	public final List<String> posts = new CopyOnWriteArrayList<String>();
	private String token;

	public RequestToken requestToken(String callback) {
		return new RequestToken(callback);
	}

	public void a(String token, String secret) {
		this.token = token;
	}

	public void a(String status) throws m {
		if (token == null || token.equals("")) {
			throw new m("no access token");
		}
		System.out.println("weibo: " + status);
		posts.add(status);
	}
}
