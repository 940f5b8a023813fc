/*
 * Saved gallery position: the URL list and the one-based number of the image on screen.
 */
package com.cybebex.property24.activities.search;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize
public class ImageState {
	@Serialize(order = 1, nullStyle = NullStyle.OMIT, itemName = "url", itemType = String.class)
	public ArrayList<String> urls;
	@Serialize(order = 2)
	public int imageNumber = 1;
}
