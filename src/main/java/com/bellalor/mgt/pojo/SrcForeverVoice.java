package com.bellalor.mgt.pojo;

/**
 * 永久语音素材.
 */
public class SrcForeverVoice {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
