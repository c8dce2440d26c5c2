// Stand-in for the Sina Weibo SDK's exception.
package com.dorvivia.auth;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
