// Stand-in for the Sina Weibo SDK's request token, with no OAuth server behind it. Its
// authorization URL is where the real page redirects once access is granted: the callback with
// oauth_token and a fresh oauth_verifier.
package com.dorvivia.auth;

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
	public AccessCredentials getAccessToken(String verifier) throws ApiException {
		if (!this.verifier.equals(verifier)) {
			throw new ApiException("invalid oauth_verifier");
		}
		return new AccessCredentials(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}
}
