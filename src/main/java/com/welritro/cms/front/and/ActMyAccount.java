package com.welritro.cms.front.and;

/** Stand-in screen (see ActPlaceholder) titled by its PAGETITLE extra. */
public class ActMyAccount extends ActPlaceholder {

	@Override
	protected CharSequence pageTitle() {
		String title = getIntent().getStringExtra("PAGETITLE");
		return title != null ? title : getTitle();
	}
}
