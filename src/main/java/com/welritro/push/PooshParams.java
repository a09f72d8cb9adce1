/*
 * Serializable holder for a map of client parameters; the map is null until assigned.
 */
package com.welritro.push;

import java.io.Serializable;
import java.util.HashMap;

public class PooshParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public HashMap<String, String> clientParams = null;
}
