package com.welritro.cms.front.and.ui;

/**
 * One content item as the lists show it.
 */
public class ActiWid {

	public String sID = "";
	public String sTitle = "";
	public String sCtype = "";
	public String sSmallImg = "";
	public String sURL = "";
}
