package com.lenovo.pay.service;

/**
 * Holds one reply body, which is null when the stream could not be read.
 */
public final class HttpResponse {

	private String body;

	public HttpResponse(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body;
	}
}
