package com.welritro.cms.front.and.ui;

/**
 * A subscription licence; slicPromote is "true" for one the subscribe banner offers.
 */
public class LicenseType {

	public String slicPromote = "";
	public String sText = "";
}
