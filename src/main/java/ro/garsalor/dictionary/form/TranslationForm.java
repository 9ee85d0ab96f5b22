/*
 * Shows the word selected in the app context together with its translation, and its back command
 * returns to the result form rather than the search bar. initialize can be run again to reload the
 * title and back label. show replaces the content only when an item is selected.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;
import ro.garsalor.dictionary.item.LabelItem;
import ro.garsalor.dictionary.util.StringUtil;

/**
 * Translation view form.
 */
public final class TranslationForm extends Form implements CommandListener {

	/** Application context. */
	private AppContext app;
	/** Back command. */
	private Command backCommand;

	public TranslationForm(AppContext app) {
		super("");
		this.app = app;
		initialize();
	}

	public final void initialize() {
		setTitle(Config.translate("title-translate"));
		if (backCommand != null) {
			removeCommand(backCommand);
		}
		backCommand = new Command(Config.translate("back"), Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void show() {
		LabelItem item = app.getSelectedItem();
		// With no selected item, the earlier content stays and the form is still made current.
		if (item != null) {
			deleteAll();
			append(Config.translate("word") + ":\n" + item.getText() + "\n");
			// replaceChars is called to turn each '|' in the subtitle into a newline, so a
			// subtitle of a|b shows on two lines.
			append(Config.translate("translation") + ":\n"
					+ StringUtil.replaceChars(item.getSubtitle(), '|', '\n'));
		}
		app.getDisplay().setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			// Back goes to the result form that was current before.
			app.getDisplay().setCurrent(app.getResultForm());
		}
	}
}
