// Stand-in for the Sina Weibo SDK's exception.
package com.dorvivia.a;

public class m extends Exception {
	public m(String message) {
		super(message);
	}
}
