/*
 * Shows five centered, translated help paragraphs with one back command that returns to the search
 * bar. The constructor runs initialize once, and initialize can run again to reload the title and
 * back label. show rebuilds the content on every call and makes the form current.
 */
package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;

/**
 * Help form.
 */
public final class HelpForm extends Form implements CommandListener {

	/** Application context. */
	private AppContext app;
	/** Back command. */
	private Command backCommand;

	public HelpForm(AppContext app) {
		// The empty title is replaced by the translated one in initialize.
		super("");
		this.app = app;
		initialize();
	}

	public final void initialize() {
		setTitle(Config.translate("help-title"));
		// Removing the previous back command keeps a second initialize from adding a duplicate; it
		// is null on the first call.
		if (backCommand != null) {
			removeCommand(backCommand);
		}
		backCommand = new Command(Config.translate("back"), Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final void show() {
		// Clearing first keeps repeated show calls from stacking copies of the paragraphs.
		deleteAll();
		StringItem desc1 = new StringItem(null,
				Config.translate("help-decription1"));
		desc1.setLayout(StringItem.LAYOUT_CENTER);
		append(desc1);
		StringItem desc2 = new StringItem(null, Config
				.translate("help-decription2"));
		desc2.setLayout(StringItem.LAYOUT_CENTER);
		append(desc2);
		StringItem desc3 = new StringItem(null, Config
				.translate("help-decription3"));
		desc3.setLayout(StringItem.LAYOUT_CENTER);
		append(desc3);
		StringItem desc4 = new StringItem(null, Config
				.translate("help-decription4"));
		desc4.setLayout(StringItem.LAYOUT_CENTER);
		append(desc4);
		StringItem desc5 = new StringItem(null, Config
				.translate("help-decription5"));
		desc5.setLayout(StringItem.LAYOUT_CENTER);
		append(desc5);
		app.getDisplay().setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// Only the command created by the latest initialize is matched, by identity.
		if (c == backCommand) {
			app.showSearchBar();
		}
	}
}
