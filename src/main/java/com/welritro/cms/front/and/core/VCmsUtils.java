package com.welritro.cms.front.and.core;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class VCmsUtils {

	/**
	 * Makes the toolbar the activity's action bar, with the Up button shown.
	 */
	public static void setCommonActionBar(AppCompatActivity activity, Toolbar toolbar) {
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
