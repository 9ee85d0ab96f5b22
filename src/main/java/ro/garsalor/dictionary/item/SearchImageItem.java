/*
 * Displays a bundled search image as a focusable dictionary item. The constructor loads the image
 * once, and every size and paint method reads from it.
 */
package ro.garsalor.dictionary.item;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ro.garsalor.dictionary.AppContext;

/**
 * CustomItem that displays the search image.
 */
public final class SearchImageItem extends DictionaryItem {
	Image image;
	
	public SearchImageItem(AppContext app) {
		// Focus code 0 is what DictionaryItem reports to the application when this item is
		// traversed.
		super(app, 0);
		
		try {
			image = Image.createImage(this.getClass().getResourceAsStream("/image/search6.jpg"));
		}
		catch (IOException ioe) {}
	}
	
	protected final int getMinContentWidth() {
		return image.getWidth();
	}
	
	protected final int getMinContentHeight() {
		return image.getHeight();
	}
	
	protected final int getPrefContentWidth(int width) {
		// The preferred size is one pixel larger than the image on each axis; for example, a 40x20
		// image asks for 41x21.
		return image.getWidth() + 1;
	}
	
	protected final int getPrefContentHeight(int height) {
		return image.getHeight() + 1;
	}
		
	protected final void paint(Graphics g, int width, int height) {
		g.drawImage(this.image, 0, 0, Graphics.TOP | Graphics.LEFT);	
	}	
}
