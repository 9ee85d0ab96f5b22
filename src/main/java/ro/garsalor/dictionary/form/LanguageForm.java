/*
 * Lists the menu languages by their translated names and stores the chosen 1-based index in the
 * app context and SettingsStore. It then flags the settings form for a refresh and goes back to
 * it.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * The menu language settings form.
 */
public final class LanguageForm extends BaseForm {

	/** Language choice. */
	protected ChoiceGroup languageChoice;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public LanguageForm(AppContext app) {
		super(app, app.getSettingsForm(), "settings-menuLanguage-title");
	}

	public final void show() {
		deleteAll();
		int length = Config.getLanguageCount();
		String[] languages = new String[length];
		// With two languages, positions 0 and 1 read keys ending in 1 and 2.
		for (int i = 0; i < length; i++) {
			languages[i] = Config
					.translate("settings-menuLanguage-name" + (i + 1));
		}
		languageChoice = new ChoiceGroup(Config
				.translate("settings-menuLanguage-label"), Choice.EXCLUSIVE,
				languages, null);
		// A stored language index of 1 selects position 0.
		languageChoice.setSelectedIndex(app.getLanguageIndex() - 1, true);
		append(languageChoice);
		app.getDisplay().setCurrent(this);
	}

	public final void submit() {
		int value = languageChoice.getSelectedIndex() + 1;
		app.setLanguageIndex(value);
		SettingsStore.setMenuLang(value);
		// True asks the settings form to call app.refresh when it is left.
		app.getSettingsForm().markChanged(true);
		goBack();
	}
}
