/*
 * Holds a sticker category: its name, directory name and ID, a string selection flag, a separate
 * download flag and the list of stickers it contains.
 */
package com.fendarex.touchretouch.Bean;

import java.util.ArrayList;

public class StickerCategoryBean
{
	/**
	 * flag holds the string "false" unless a constructor sets it; DownloadFlag stays null unless
	 * the six-argument constructor is used.
	 */
	String CategoryName,DirName, DownloadFlag, flag = "false";
    public String ID;
	ArrayList <StickerBean> arrayList;

	/**
	 * Only the name is set; ID, DirName, DownloadFlag and the sticker list stay null.
	 */
	public StickerCategoryBean(String CatNm)
	{
		this.CategoryName = CatNm;

	}
	public StickerCategoryBean(String ID, String CatNm,String DirNm,String flag)
	{
		this.ID = ID;
		this.CategoryName = CatNm;
		this.DirName = DirNm;
		this.flag = flag;

	}
	public StickerCategoryBean(String ID, String CatNm,String DirNm,String flag,String DownloadFlag, ArrayList <StickerBean> arrayList)
	{
		this.ID = ID;
		this.CategoryName = CatNm;
		this.DirName = DirNm;
		this.flag = flag;
		this.DownloadFlag = DownloadFlag;
		this.arrayList = arrayList;

	}

	public String getDownloadFlag() {
		return DownloadFlag;
	}
	public void setDownloadFlag(String DownloadFlag) {
		this.DownloadFlag = DownloadFlag;
	}

	public ArrayList <StickerBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList <StickerBean> arrayList) {
		this.arrayList = arrayList;
	}

	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String CatNm) {
		this.CategoryName = CatNm;
	}


	public String getDirName() {
		return DirName;
	}
	public void setDirName(String DirNm) {
		this.DirName = DirNm;
	}


	public String getID(){
		return ID;
	}
	public void setID(String ID){
		this.ID = ID;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFlag() {
		return flag;
	}


}
