package com.welritro.cms.front.and;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.viva.barahain.store.R;
import com.welritro.cms.front.and.core.VCmsUtils;

/**
 * Stand-in for the app's screens that are outside this part: an action bar and a label, both
 * showing the screen's title (its manifest label unless pageTitle says otherwise). Up closes it.
 */
public class ActPlaceholder extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_placeholder);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(pageTitle());
		VCmsUtils.setCommonActionBar(this, toolbar);
		((TextView) findViewById(R.id.placeholder_label)).setText(pageTitle());
	}

	protected CharSequence pageTitle() {
		return getTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
