/*
 * Lets the user choose between transparent and opaque display, then writes the value to both the
 * app context and SettingsStore before returning to the settings form. ChoiceGroup positions are
 * 0-based while the transparency value is 1-based, so show subtracts one and submit adds one.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * The appearance settings form.
 */
public final class AppearanceForm extends BaseForm {

	/** Transparency choice. */
	protected ChoiceGroup transparencyChoice;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public AppearanceForm(AppContext app) {
		super(app, app.getSettingsForm(), "settings-appearance-title");
	}

	public final void show() {
		deleteAll();
		String[] transparencies = {
				Config.translate("settings-appearance-choice-transparent"),
				Config.translate("settings-appearance-choice-opaque") };
		transparencyChoice = new ChoiceGroup(Config
				.translate("settings-appearance-transparency-label"),
				Choice.EXCLUSIVE, transparencies, null);
		// A transparency of 1 selects position 0 (transparent) and 2 selects position 1 (opaque).
		transparencyChoice.setSelectedIndex(app.getTransparency() - 1, true);
		append(transparencyChoice);
		append(new StringItem(Config.translate("note"), Config
				.translate("settings-appearance-note-description")));
		append(new StringItem(Config.translate("warning"), Config
				.translate("settings-appearance-warning-description")));
		app.getDisplay().setCurrent(this);
	}

	public final void submit() {
		int value = transparencyChoice.getSelectedIndex() + 1;
		app.setTransparency(value);
		SettingsStore.setTransparency(value);
		// Passing false means this change alone does not make the settings form refresh the app
		// when it is left.
		app.getSettingsForm().markChanged(false);
		goBack();
	}
}
