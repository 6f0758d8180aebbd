package com.edm.internal.model;

/**
 * Stand-in for the maker's API response: carries the data of one call.
 */
public class OdppJanusResponse {

	private final Object data;

	public OdppJanusResponse(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
