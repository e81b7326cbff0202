package com.seldafen.mobileapp.util.dataobject;

import java.io.Serializable;

/**
 * Placeholder so that util.event.Event compiles on this branch; the full class comes from the
 * data2 branch.
 */
public class YHTComment implements Serializable {
	private static final long serialVersionUID = 1L;
}
