/*
 * Mutable holder pairing a request with its response in public fields.
 */
package com.evvero.phone.util;

public class Pair2<Req, Resp> {
	public Pair2() {
	}

	public Pair2(Req r, Resp s) {
		this.request = r;
		this.response = s;
	}

	public Req request;
	public Resp response;

}
