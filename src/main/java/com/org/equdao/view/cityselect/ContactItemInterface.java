package com.org.equdao.view.cityselect;

/**
 * A row of the city list.
 */
public interface ContactItemInterface {

	/** The section the row belongs to: "A".."Z", or "#" for the hot cities and anything else. */
	String getItemForIndex();

	/** The name the row shows, as stored ("#" of a hot city included). */
	String getDisplayInfo();
}
