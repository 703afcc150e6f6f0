/*
 * Holds a print task's code, image url, pay flag, size and a Dataflag reference as a plain bean
 * whose accessors store and return values without checks.
 */
package com.bellalor.mgt.pojo;

public class Printtask
{
	private String printcode;
	private String printimageurl;
	private String ispay;

	/**
	 * Width and height start at 0 rather than null, but because they are Integer the setters still
	 * accept null, after which the getters return null.
	 */
	private Integer width = 0;
	private Integer height = 0;

	/** dataflag对象信息 */
	private Dataflag dataflag;

	public String getPrintimageurl()
	{
		return this.printimageurl;
	}

	public void setPrintimageurl(String printimageurl)
	{
		this.printimageurl = printimageurl;
	}

	public String getIspay()
	{
		return this.ispay;
	}

	public void setIspay(String ispay)
	{
		this.ispay = ispay;
	}

	public String getPrintcode()
	{
		return this.printcode;
	}

	public void setPrintcode(String printcode)
	{
		this.printcode = printcode;
	}

	public Integer getWidth()
	{
		return this.width;
	}

	public void setWidth(Integer width)
	{
		this.width = width;
	}

	public Integer getHeight()
	{
		return this.height;
	}

	public void setHeight(Integer height)
	{
		this.height = height;
	}

	public Dataflag getDataflag()
	{
		return this.dataflag;
	}

	public void setDataflag(Dataflag dataflag)
	{
		this.dataflag = dataflag;
	}
}
