package com.bellalor.mgt.pojo;

/**
 * 永久视频素材.
 */
public class SrcForeverVideo {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
