package com.welritro.cms.front.and.core;

/**
 * The signed-in user's state, shared by the screens. getUserStatus fills activeSubList and
 * userRegd; the CG page's language switch sets userLanguage.
 */
public class VCMSUser {

	public static String userLanguage = "en";
	// null until a user status has arrived; "" when the user has no active subscription
	public static String activeSubList = null;
	// 0 when the user is not registered
	public static int userRegd = 0;
}
