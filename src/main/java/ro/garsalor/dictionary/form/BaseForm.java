package ro.garsalor.dictionary.form;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ro.garsalor.dictionary.AppContext;
import ro.garsalor.dictionary.Config;

/**
 * Base class for all forms.
 */
public abstract class BaseForm extends Form implements CommandListener {

	/** Title resource key. */
	protected String titleKey;
	/** Application context. */
	protected AppContext app;
	/** Parent form. */
	private Form parent;
	/** "Back" command. */
	protected Command backCommand;
	/** "Cancel" command. */
	protected Command cancelCommand;

	/**
	 * Constructor.
	 * 
	 * @param app
	 *            Application context.
	 * @param parent
	 *            Parent form or <code>null</code> if this form has no parent.
	 * @param titleKey
	 *            Title resource key.
	 */
	public BaseForm(AppContext app, Form parent, String titleKey) {
		// The title is set from titleKey in initialize().
		super(null);
		this.app = app;
		this.parent = parent;
		this.titleKey = titleKey;
		// This calls the overridable showsCancel() while subclass fields are still unset, so
		// overrides must not depend on them.
		initialize();
	}

	/** Initializes form items. */
	public void initialize() {
		// Can run again to retranslate. Old commands are removed before new ones are added so none
		// are doubled.
		setTitle(Config.translate(titleKey));
		if (backCommand != null) {
			removeCommand(backCommand);
		}
		backCommand = new Command(Config.translate("back"), Command.BACK, 1);
		addCommand(backCommand);
		if (showsCancel()) {
			if (cancelCommand != null) {
				removeCommand(cancelCommand);
			}
			cancelCommand = new Command(Config.translate("cancel"),
					Command.CANCEL, 1);
			addCommand(cancelCommand);
		}
		setCommandListener(this);
	}

	/** Returns <code>true</code> to show "Cancel" command, <code>false</code> 
	 * to show only "Back" command. To be overridden. 
	 * @return <code>true</code> to show "Cancel" command, <code>false</code> 
	 * to show only "Back" command. Default implementation always returns
	 * <code>true</code>. */
	protected boolean showsCancel() {
		return true;
	}

	/** Shows this form. */
	public abstract void show();

	/** Called when submitting form. */
	public abstract void submit();

	/** Returns to parent form. */
	public final void goBack() {
		// A BaseForm parent is shown again, so its items are rebuilt with current values.
		if (parent != null) {
			app.getDisplay().setCurrent(parent);
			if (parent instanceof BaseForm) {
				((BaseForm) parent).show();
			}
		} else {
			app.showSearchBar();
		}
	}

	/**
	 * Back saves through submit(), while Cancel leaves without saving.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			submit();
		} else if (c == cancelCommand) {
			goBack();
		}
	}
}
