/*
 * Edits the search delay with an interactive gauge that counts in steps of 100 ms. It writes the
 * value to the app context and SettingsStore, then returns to the settings form without asking for
 * a refresh.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * The search delay settings form.
 */
public final class SearchDelayForm extends BaseForm {

	/** Search delay gauge. */
	protected Gauge delayGauge;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public SearchDelayForm(AppContext app) {
		super(app, app.getSettingsForm(), "settings-searchDelay-title");
	}

	public final void show() {
		deleteAll();
		// The gauge runs from 0 to 30, so at most 3000 ms can be set. A stored 1500 shows as level
		// 15, and a remainder below 100, as in 1550, is dropped.
		delayGauge = new Gauge(Config.translate("settings-searchDelay-label"),
				true, 30, app.getSearchDelay() / 100);
		append(delayGauge);
		append(new StringItem(Config.translate("note"), Config
				.translate("settings-searchDelay-note-description")));
		append(new StringItem(Config.translate("warning"), Config
				.translate("settings-searchDelay-warning-description")));
		app.getDisplay().setCurrent(this);
	}

	public final void submit() {
		// Gauge level 15 becomes a 1500 ms delay.
		int value = delayGauge.getValue() * 100;
		app.setSearchDelay(value);
		SettingsStore.setSearchDelay(value);
		// False leaves any earlier refresh request as it was.
		app.getSettingsForm().markChanged(false);
		goBack();
	}
}
