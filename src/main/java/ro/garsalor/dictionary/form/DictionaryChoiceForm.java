/*
 * Lists the configured dictionaries by their translated names and saves the chosen one as a
 * 1-based index to the app context and SettingsStore. It then flags the settings form for a
 * refresh and returns to it.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * Dictionary chooser.
 */
public final class DictionaryChoiceForm extends BaseForm {

	/** Dictionary choice. */
	protected ChoiceGroup dictionaryChoice;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public DictionaryChoiceForm(AppContext app) {
		super(app, app.getSettingsForm(), "settings-dictionaryChoice-title");
	}

	public final void show() {
		deleteAll();
		int length = Config.getDictionaryCount();
		String[] dictionaries = new String[length];
		for (int i = 0; i < length; i++) {
			// Names come from numbered keys: with three dictionaries, positions 0, 1 and 2 use
			// keys ending in 1, 2 and 3.
			dictionaries[i] = Config.translate("settings-dictionaryChoice-name"
					+ (i + 1));
		}
		dictionaryChoice = new ChoiceGroup(Config
				.translate("settings-dictionaryChoice-label"), Choice.EXCLUSIVE,
				dictionaries, null);
		// A stored index of 2 selects position 1.
		dictionaryChoice.setSelectedIndex(app.getDictionaryIndex() - 1, true);
		append(dictionaryChoice);
		app.getDisplay().setCurrent(this);
	}

	public final void submit() {
		int value = dictionaryChoice.getSelectedIndex() + 1;
		app.setDictionaryIndex(value);
		SettingsStore.setChoice(value);
		// True makes leaving the settings form call app.refresh.
		app.getSettingsForm().markChanged(true);
		goBack();
	}
}
