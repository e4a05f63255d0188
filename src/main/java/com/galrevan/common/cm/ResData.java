/*
 * Carries a result code (1 by default), a source id (-1 by default) and a list of integer ids.
 * clear restores those defaults but keeps the same list instance. setResId copies the elements
 * into the owned list, so later changes to the argument do not show here, while getResId returns
 * the live list.
 */
package com.galrevan.common.cm;

import java.util.ArrayList;

public class ResData {
	private int Res;
	private int SrcId;
	private ArrayList<Integer> ResId;
	
	public ResData()
	{
		init();
	}
	
	public void init()
	{
		Res=1;
		SrcId=-1;
		ResId=new ArrayList<Integer>();
	}
	
	public void clear()
	{
		Res=1;
		SrcId=-1;
		ResId.clear();
	}
	
	public int getRes()
	{
		return Res;
	}
	public void setRes(int res)
	{
		Res=res;
	}
	
	public int getSrcId()
	{
		return SrcId;
	}
	
	public void setSrcId(int srcId)
	{
		SrcId=srcId;
	}
	
	public ArrayList<Integer> getResId()
	{
		return ResId;
	}
	
	public void setResId(ArrayList<Integer> resId)
	{
		ResId.clear();
		ResId.addAll(resId);
	}
	

}
