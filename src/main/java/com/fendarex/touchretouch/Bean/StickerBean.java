/*
 * Holds a sticker's name together with the name of its category, both set by the constructor and
 * changeable through setters.
 */
package com.fendarex.touchretouch.Bean;

public class StickerBean {
	
	String CategoryName,StickerName;
	
	public StickerBean(String CatNm,String StickerNm)
	{
		this.CategoryName = CatNm;
		this.StickerName = StickerNm;
	}
	
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String CatNm) {
		this.CategoryName = CatNm;
	}
	
	public String getStickerName() {
		return StickerName;
	}
	public void setStickerName(String StickerNm) {
		this.StickerName = StickerNm;
	}
	
	

}
