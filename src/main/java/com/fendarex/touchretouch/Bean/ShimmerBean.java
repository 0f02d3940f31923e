/*
 * Holds a named category with its directory name, an ID, a string flag and an optional list of
 * child entries of the same type, so instances can form a nested tree.
 */
package com.fendarex.touchretouch.Bean;

import java.util.ArrayList;

public class ShimmerBean
{
	/**
	 * flag is a string, not a boolean, and holds "false" unless a constructor sets it.
	 */
	String CategoryName,DirName, flag = "false", ID;
	ArrayList <ShimmerBean> arrayList;

	/**
	 * With this constructor ID and arrayList stay null.
	 */
	public ShimmerBean(String CatNm, String DirNm)
	{
		this.CategoryName = CatNm;
		this.DirName = DirNm;

	}
	public ShimmerBean(String ID,String CatNm,String DirNm,String flag)
	{
		this.ID = ID;
		this.CategoryName = CatNm;
		this.DirName = DirNm;
		this.flag = flag;

	}
	public ShimmerBean(String ID,String CatNm,String DirNm,String flag, ArrayList <ShimmerBean> arrayList)
	{
		this.ID = ID;
		this.CategoryName = CatNm;
		this.DirName = DirNm;
		this.flag = flag;
		this.arrayList = arrayList;

	}

	public ArrayList <ShimmerBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList <ShimmerBean> arrayList) {
		this.arrayList = arrayList;
	}

	public String getID(){
		return ID;
	}
	public void setID(String ID){
		this.ID = ID;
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

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}


}
