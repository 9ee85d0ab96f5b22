package ro.garsalor.dictionary.form;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;

/**
 * About form.
 */
public final class AboutForm extends Form implements CommandListener {

	/** Application context. */
	private AppContext app;
	/** Back command. */
	private Command backCommand;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 */
	public AboutForm(AppContext app) {
		// The empty title is only a placeholder, because initialize sets the translated title
		// right after app is stored.
		super("");
		this.app = app;
		initialize();
	}

	/** Initializes this form; runs again after a language change. */
	public final void initialize() {
		setTitle(Config.translate("about-title"));
		// The old command is removed before a new one is added so a repeated initialize does not
		// leave two back commands; on the first call the field is still null.
		if (backCommand != null) {
			removeCommand(backCommand);
		}
		backCommand = new Command(Config.translate("back"), Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/** Shows this form. */
	public final void show() {
		// Clearing first lets show be called many times without appending duplicate items.
		deleteAll();
		StringItem desc1 = new StringItem(null, Config
				.translate("about-decription1"));
		desc1.setLayout(StringItem.LAYOUT_CENTER);
		append(desc1);
		// If the image cannot be loaded, only the picture is skipped and the remaining text items
		// are still appended.
		try {
			ImageItem image = new ImageItem(null, Image
					.createImage("/image/splash.jpg"),
					StringItem.LAYOUT_CENTER, null);
			append(image);
		} catch (IOException e) {
		}
		StringItem internet = new StringItem(null, Config
				.translate("about-internet"));
		internet.setLayout(StringItem.LAYOUT_CENTER);
		append(internet);
		StringItem mail = new StringItem(null, Config
				.translate("about-mail"));
		mail.setLayout(StringItem.LAYOUT_CENTER);
		append(mail);
		StringItem desc2 = new StringItem(null, Config
				.translate("about-decription2"));
		desc2.setLayout(StringItem.LAYOUT_CENTER);
		append(desc2);
		StringItem desc3 = new StringItem(null, Config
				.translate("about-decription3"));
		desc3.setLayout(StringItem.LAYOUT_CENTER);
		append(desc3);
		StringItem copyright = new StringItem(null, Config
				.translate("copyright"));
		copyright.setLayout(StringItem.LAYOUT_CENTER);
		append(copyright);
		app.getDisplay().setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// The identity check matches only the command object created by the latest initialize.
		if (c == backCommand) {
			app.showSearchBar();
		}
	}
}
