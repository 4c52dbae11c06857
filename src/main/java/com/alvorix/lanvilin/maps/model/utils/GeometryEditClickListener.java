package com.alvorix.lanvilin.maps.model.utils;

/**
 * A Listener which fires when some geometry has started being edited
 */
public interface GeometryEditClickListener {
	/**
	 * Carries no arguments, so implementers must find out for themselves which geometry is being
	 * edited.
	 */
	void onGeometryEdit();
}
