package ro.garsalor.dictionary.item;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

import ro.garsalor.dictionary.AppContext;

/**
 * A generic CustomItem for the dictionary.
 */
public class DictionaryItem extends CustomItem {
	private AppContext app;
	// Code passed to the application when the item is traversed.
	private int focusCode;
	
	public DictionaryItem(AppContext app, int focusCode) {
		super(null);
		this.app = app;
		this.focusCode = focusCode;
	}
	
	/**
	 * These 1-pixel defaults apply to subclasses that do not override the sizes.
	 */
	protected int getMinContentWidth() {
		return 1;
	}
	
	protected int getMinContentHeight() {
		return 1;
	}
	
	protected int getPrefContentWidth(int width) {
		return 1;
	}
	
	protected int getPrefContentHeight(int height) {
		return 1;
	}
	
	protected void paint(Graphics g, int width, int height) {
	}
	
	/**
	 * Called on every traversal attempt, including repeated ones while the item already has focus,
	 * so moveSelection may run more than once.
	 */
	protected boolean traverse(int dir, int w, int h, int[] visRect_inout) {
		// Tell the application which item gained focus.
		this.app.moveSelection(this.focusCode);
	
		return super.traverse(dir, w, h, visRect_inout);
	}
	
	protected void traverseOut() {
		super.traverseOut();
	}
}
