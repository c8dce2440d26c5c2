package com.dorvivia.douban.dbook;

import com.dorvivia.auth.AccessCredentials;
import com.dorvivia.auth.ApiClient;
import com.dorvivia.auth.RequestToken;

public final class AuthSession {
	private static AuthSession instance = null;
	private static ApiClient client = null;
	private AccessCredentials credentials = null;
	private RequestToken requestToken = null;
	private String accessToken = null, tokenSecret = null;
	
	// Class Constructors
	/**
	 * Constructor. Access level is private to provide methods to retrieve the object.
	 */
	private AuthSession(){
		
	}
	
	/**
	 * Returns an existing object of this class or creates a new one
	 * @return an instance of this class.
	 */
	public static synchronized AuthSession getInstance(){
		// Creation happens under the class lock, so concurrent callers always receive the same
		// instance.
		if(instance == null){
			instance = new AuthSession();
		}
		
		return instance;
	}
	
	/**
	 * Returns the client used in the current session
	 * @return the object of the ApiClient class
	 */
	public static ApiClient getClient(){
		// The client is static and built on first use, so every session shares one ApiClient.
		if(client == null){
			client = new ApiClient();
		}
		
		return client;
	}
	
	// Setter and getter methods	
	/**
	 * Specifies the credentials to use in the current session
	 * @param credentials
	 * 		object of the AccessCredentials class containing access token and secret of the session
	 */
	public void setCredentials(AccessCredentials credentials){
		// Credentials must be non-null. Token and secret are read once here, so the getters
		// reflect the most recent call.
		this.credentials = credentials;
		accessToken = credentials.getToken();
		tokenSecret = credentials.getSecret();
	}
	
	/**
	 * Specifies the request token to use in the current session
	 * @param requestToken
	 * 		a reference to the object containing the request token, as an instance of the RequestToken class           
	 */
	public void setRequestToken(RequestToken requestToken){
		this.requestToken = requestToken;
	}
	
	public RequestToken getRequestToken(){
		return requestToken;
	}
	
	/**
	 * Returns null until setCredentials has been called.
	 */
	public String getAccessToken(){
		return accessToken;
	}
	
	public String getTokenSecret(){
		return tokenSecret;
	}

}
