package com.fendarex.touchretouch.Bean;

/**
 * One background image: its category (the server and storage folder) and its file name.
 */
public class BackgroundBean {

	String CategoryName,ImageName;

	/**
	 * Values are stored as given, without trimming or null checks.
	 */
	public BackgroundBean(String CatNm,String ImageNm)
	{
		this.CategoryName = CatNm;
		this.ImageName = ImageNm;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public String getImageName() {
		return ImageName;
	}
}
