package ro.garsalor.dictionary.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

import ro.garsalor.dictionary.AppContext;

/**
 * CustomItem used for search results.
 */
public final class LabelItem extends DictionaryItem {
	/**
	 * Index in the result list, set by setEntry and returned unchanged by getPosition.
	 */
	private int position;
	private String text;
	private String subtitle;
	private boolean selected;
	private Form form;
	private AppContext app;
	
	/**
	 * Shared by every label; the content height is this font's height, so changing it resizes all
	 * labels.
	 */
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public LabelItem(AppContext app) {
		super(app, 1);
		this.app = app;
		
		// The width follows the result form's width.
		this.form = app.getResultForm();
		// Forces a line break after each label so that results stack one per row.
		this.setLayout(Item.LAYOUT_NEWLINE_AFTER);		
	}
	
	protected final int getMinContentWidth() {
		// Tracks the result form's current width; the form must already exist when the label is
		// built.
		return this.form.getWidth();
	}
	
	protected final int getMinContentHeight() {
		return LabelItem.font.getHeight();
	}
	
	protected final int getPrefContentWidth(int width) {
		return this.form.getWidth();
	}
	
	protected final int getPrefContentHeight(int height) {
		return font.getHeight();
	}
	
	protected final void paint(Graphics g, int width, int height) {
		// Get the previous font
		Font previousFont = g.getFont();
		int previousColor;
		
		if (this.selected) {
			// If selected, we paint the background with light grey.
			previousColor = g.getColor();
			g.setColor(0xE0E0E0);
			// The highlight covers the preferred size rather than the width and height passed to
			// paint.
			g.fillRoundRect(0, 0,
							this.getPrefContentWidth(0),
							this.getPrefContentHeight(0),
							5, 5);
			
			// Restore the previous color.
			g.setColor(previousColor);
		}
		// Otherwise paint a lighter grey background when the
		// transparency setting is 2 (opaque).
		else if (this.app.getTransparency() == 2) {
			previousColor = g.getColor();
			g.setColor(0xF3F3F3);
			g.fillRoundRect(0, 0,
							this.getPrefContentWidth(0),
							this.getPrefContentHeight(0),
							5, 5);
			
			g.setColor(previousColor);
		}
			
		// Set our font and paint the string, then
		// restore the graphics object's previous font.
		g.setFont(font);
		// Only the text is drawn; the subtitle is stored but never painted here.
		g.drawString(this.getDisplayText(), 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(previousFont);
	}

	/**
	 * Get the text to display, or an empty string if there is none.
	 */
	private String getDisplayText() {
		if (null == this.text) {
			return "";
		}
		return this.text;
	}

	/**
	 * Select or deselect this label.
	 * Selecting will cause the background to change color.
	 */
	public final void setSelected(boolean value) {
		// Only update when the selected state changed.
		if (this.selected != value) {
			this.selected = value;
		}
	}

	/**
	 * Set the text and subtitle to display.
	 */
	public final void setEntry(String text, String subtitle, int position) {
		this.position = position;
		this.text = text;
		this.subtitle = subtitle;
	}

	/**
	 * Refresh the display of this label.
	 */
	public final void refresh() {
		this.repaint();
	}

	/**
	 * Get the position of this label in the list.
	 */
	public final int getPosition() {
		return this.position;
	}

	/**
	 * Get the text to display.
	 */
	public final String getText() {
		return this.text;
	}

	/**
	 * Get the subtitle to display.
	 */
	public final String getSubtitle() {
		return this.subtitle;
	}
	
	/**
	 * Get whether this label is selected.
	 */
	public final boolean isSelected() {
		return this.selected;
	}
}
