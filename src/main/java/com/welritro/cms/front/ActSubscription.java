package com.welritro.cms.front;

import com.welritro.cms.front.and.ActPlaceholder;

/**
 * Billing stand-in: the subscription screen and its store are outside this part. It only shows
 * its title; no purchase can be made here, so the user stays unpaid.
 */
public class ActSubscription extends ActPlaceholder {
}
