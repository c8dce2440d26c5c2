// Stand-in for the Sina Weibo SDK's client type, under the name the app keeps it by. No real
// consumer key: a and b are placeholders.
package com.dorvivia.a;

import com.dorvivia.auth.RequestToken;

public interface l {
	String a = "doubook-consumer-key", b = "doubook-consumer-secret";

	RequestToken requestToken(String callback);

	/** Sets the access token and secret that later posts are made with. */
	void a(String token, String secret);

	/** Posts a status; throws m when no access token is set. */
	void a(String status) throws m;
}
