/*
 * Holds the width and height that Gson fills from a Qiniu imageInfo response.
 */
package com.bellalor.mgt.common.util.qinuelastic;

/**
 * 七牛 imageInfo 的结果（图片宽高）
 */
public class ImageInfoRes {

	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
