// Stand-in for the Sina Weibo SDK's access token, as RequestToken gives it and AuthSession reads it.
package com.dorvivia.auth;

public class AccessCredentials {
	private final String token, secret;

	AccessCredentials(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
