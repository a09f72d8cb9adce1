package com.welritro.cms.front.and;

/** Stand-in screen: see ActPlaceholder. */
public class ActUserRegForm extends ActPlaceholder {
}
