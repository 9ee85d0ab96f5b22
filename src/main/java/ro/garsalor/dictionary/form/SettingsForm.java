/*
 * Main settings screen with four full-width button items that open the dictionary, menu language,
 * appearance and search delay sub-forms. Each sub-form saves its own value and reports through
 * markChanged whether a refresh is needed. The form has no parent and no cancel command, so
 * leaving it always goes through submit. submit reloads settings, shows the search bar and
 * refreshes the app only if a flagged change was reported. The changed flag is the state shared
 * with the sub-forms, and only initialize clears it.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;

/**
 * The settings form.
 */
public final class SettingsForm extends BaseForm {

	/** Item font. */
	public static Font itemFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/** Dictionary choice item. */
	protected StringItem dictionaryChoiceItem;
	/** Language item. */
	protected StringItem languageItem;
	/** Appearance item. */
	protected StringItem appearanceItem;
	/** Search delay item. */
	protected StringItem searchDelayItem;
	/** True when settings has changed. */
	protected boolean changed = false;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public SettingsForm(AppContext app) {
		// A null parent sends goBack from this form to the search bar.
		super(app, null, "settings-list-title");
	}

	public final void initialize() {
		// Clears any pending refresh each time initialize runs, before the commands are rebuilt.
		changed = false;
		super.initialize();
	}

	public final void show() {
		deleteAll();
		dictionaryChoiceItem = new StringItem(null,
				Config.translate("settings-dictionaryChoice-title"),
				Item.BUTTON);
		dictionaryChoiceItem.setFont(itemFont);
		// Using the form width with an unlocked height of -1 makes each button take a full row.
		dictionaryChoiceItem.setPreferredSize(getWidth(), -1);
		languageItem = new StringItem(null, Config
				.translate("settings-menuLanguage-title"), Item.BUTTON);
		languageItem.setFont(itemFont);
		languageItem.setPreferredSize(getWidth(), -1);
		appearanceItem = new StringItem(null, Config
				.translate("settings-appearance-title"), Item.BUTTON);
		appearanceItem.setFont(itemFont);
		appearanceItem.setPreferredSize(getWidth(), -1);
		searchDelayItem = new StringItem(null, Config
				.translate("settings-searchDelay-title"), Item.BUTTON);
		searchDelayItem.setFont(itemFont);
		searchDelayItem.setPreferredSize(getWidth(), -1);
		append(dictionaryChoiceItem);
		append(languageItem);
		append(appearanceItem);
		append(searchDelayItem);
		String goToText = Config.translate("settings-goto");
		// Each item gets its own Command with the same label, and setting it as the default makes
		// selecting the item trigger the listener.
		dictionaryChoiceItem.setDefaultCommand(new Command(goToText,
				Command.ITEM, 1));
		dictionaryChoiceItem.setItemCommandListener(new ItemCommandListener() {
			public final void commandAction(Command c, Item item) {
				// A new sub-form is built on each selection, and its constructor takes this form,
				// through app.getSettingsForm, as its parent.
				new DictionaryChoiceForm(app).show();
			}
		});
		languageItem.setDefaultCommand(new Command(goToText, Command.ITEM, 1));
		languageItem.setItemCommandListener(new ItemCommandListener() {
			public final void commandAction(Command c, Item item) {
				new LanguageForm(app).show();
			}
		});
		appearanceItem.setDefaultCommand(new Command(goToText, Command.ITEM, 1));
		appearanceItem.setItemCommandListener(new ItemCommandListener() {
			public final void commandAction(Command c, Item item) {
				new AppearanceForm(app).show();
			}
		});
		searchDelayItem.setDefaultCommand(new Command(goToText, Command.ITEM, 1));
		searchDelayItem.setItemCommandListener(new ItemCommandListener() {
			public final void commandAction(Command c, Item item) {
				new SearchDelayForm(app).show();
			}
		});
		app.getDisplay().setCurrent(this);
	}

	public final void submit() {
		// The sub-forms have already written through SettingsStore, so settings are reloaded
		// before the search bar is shown.
		Config.loadSettings();
		app.showSearchBar();
		// Only the dictionary and language forms pass true; appearance and search delay changes
		// skip the refresh.
		if (changed) {
			app.refresh();
		}
	}

	/**
	 * Marks form as changed.
	 * 
	 * @param changed
	 *            True when form was changed, false otherwise.
	 */
	public final void markChanged(boolean changed) {
		// OR makes the flag sticky: a true followed by a false still leaves it true until
		// initialize runs.
		this.changed |= changed;
	}

	protected final boolean showsCancel() {
		// No cancel command means the back command, which calls submit, is the only way out.
		return false;
	}
}
