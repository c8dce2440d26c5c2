// Stand-in for the Sina Weibo SDK's request token, with no OAuth server behind it. Its
// authorization URL is where the real page redirects once access is granted: the callback with
// oauth_token and a fresh oauth_verifier.
package com.dorvivia.auth;

import com.dorvivia.a.a_2;
import com.dorvivia.a.m;

import java.util.UUID;

public class RequestToken {
	private final String callback;
	private final String token = UUID.randomUUID().toString(), verifier = UUID.randomUUID().toString();

	RequestToken(String callback) {
		this.callback = callback;
	}

	public String getAuthorizationUrl() {
		return callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
	}

	/** Exchanges this token's verifier for an access token; any other verifier is refused. */
	public a_2 b(String verifier) throws m {
		if (!this.verifier.equals(verifier)) {
			throw new m("invalid oauth_verifier");
		}
		return new a_2(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}
}
