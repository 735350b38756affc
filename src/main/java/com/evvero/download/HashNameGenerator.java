/*
 * Turns a key into a file name: the base-16 CRC-64 of the key, plus an optional suffix.
 */
package com.evvero.download;

public class HashNameGenerator implements KeyResolver {

	private String suffix;
	
	public HashNameGenerator(String suffix) {
		this.suffix = suffix;
	}
	@Override
	public String toKey(String originKey) {
		String s = Crc64.crc64Hex(originKey);		
		// A null or blank suffix is left off, so "x" gives just the hash.
		if(null != suffix && 0 < suffix.trim().length()){
		    s += suffix;
		}
		return s; 
	}

}
