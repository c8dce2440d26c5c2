// Stand-in for the Sina Weibo SDK's access token, under the name RequestToken.b returns.
package com.dorvivia.a;

import com.dorvivia.auth.AccessCredentials;

public class a_2 implements AccessCredentials {
	private final String token, secret;

	public a_2(String token, String secret) {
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
