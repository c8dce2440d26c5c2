// Stand-in for the Sina Weibo SDK's access credentials, as AuthSession reads them.
package com.dorvivia.auth;

public interface AccessCredentials {
	String getToken();

	String getSecret();
}
