package com.welritro.cms.front.and;

import android.support.v4.app.Fragment;

/** Stand-in screen: see ActPlaceholder. */
public class ActDownloads extends ActPlaceholder {

	/** The downloads screen's tab page. */
	public static class TabsFragment extends Fragment {
	}
}
