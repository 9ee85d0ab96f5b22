package ro.garsalor.dictionary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

import ro.garsalor.dictionary.form.AboutForm;
import ro.garsalor.dictionary.form.HelpForm;
import ro.garsalor.dictionary.form.SettingsForm;
import ro.garsalor.dictionary.form.TranslationForm;
import ro.garsalor.dictionary.item.DelayedSearchField;
import ro.garsalor.dictionary.item.SearchImageItem;
import ro.garsalor.dictionary.provider.DictionaryProvider;
import ro.garsalor.dictionary.record.SettingsStore;

/**
 * MIDlet entry point. The constructor calls Config.setContext first because that creates the
 * property map, and Config.translate dereferences the map, so no translation can run before it.
 */
public class Dictionary extends MIDlet implements CommandListener {
  // the application context
  private AppContext context = new AppContext(this);

  // the dictionary access provider
  private DictionaryProvider provider;

  // commands
  private Command translateCommand;
  private Command translateAltCommand;
  private Command settingsCommand;
  private Command helpCommand;
  private Command aboutCommand;
  private Command exitCommand;

  /**
   * Constructor
   */
  public Dictionary() {
    // set the configuration context
    Config.setContext(this.context);

    // create the translation form
    TranslationForm translateForm = new TranslationForm(this.context);

    // create the settings form
    SettingsForm settingsForm = new SettingsForm(this.context);

    // create the help form
    HelpForm helpForm = new HelpForm(this.context);

    // create the about form
    AboutForm aboutForm = new AboutForm(this.context);

    // set the forms
    this.context.setTranslateForm(translateForm);
    this.context.setSettingsForm(settingsForm);
    this.context.setHelpForm(helpForm);
    this.context.setAboutForm(aboutForm);

    // set the application display
    this.context.setDisplay(Display.getDisplay(this));

    // create the dictionary provider
    this.provider = new DictionaryProvider(this.context);
    this.context.setDictionaryProvider(this.provider);

    // create the main form
    Form resultForm = new Form("");
    this.context.setResultForm(resultForm);

    // create and set the search field
    DelayedSearchField searchField = new DelayedSearchField(this.context);
    this.context.setSearchBar(searchField);

    // capture when the translate command is selected for the search field
    searchField.setItemCommandListener(new ItemCommandListener() {
      public final void commandAction(final Command command, final Item item) {
        // The command fields are read when the event arrives, so this identity check matches the
        // objects that refreshCommands most recently created.
        if (command == translateCommand || command == translateAltCommand) {
          // With no selected label, for example an empty result list, the command does nothing.
          if (context.getSelectedItem() != null) {
            // show the translation form
            context.getTranslateForm().show();
          }
        }
      }
    });

    // capture when a command is selected for the main form
    resultForm.setCommandListener(this);

    // add the search bar image to the main form
    resultForm.append(new SearchImageItem(this.context));

    // add the search bar to the main form
    resultForm.append(searchField);
  }

  /**
   * Recreates the commands in the current language
   */
  public final void refreshCommands() {
    // remove current commands
    Form resultForm = this.context.getResultForm();
    // Each language change creates new Command objects. The old ones are removed first so that
    // commands in the previous language don't stay next to the new ones, and so that a repeated
    // startApp doesn't add duplicates.
    DelayedSearchField searchField = this.context.getSearchBar();
    // On the first call there are no commands yet.
    if (this.translateCommand != null) {
      resultForm.removeCommand(this.translateAltCommand);
      resultForm.removeCommand(this.settingsCommand);
      resultForm.removeCommand(this.helpCommand);
      resultForm.removeCommand(this.aboutCommand);
      resultForm.removeCommand(this.exitCommand);
      searchField.removeCommand(this.translateCommand);
    }

    // refresh the commands
    this.translateCommand = new Command(Config.translate("translate"), Command.BACK, 1);
    // The search field gets a BACK-type translate command and the form gets a SCREEN-type one.
    // Both listeners treat either of them as translate.
    this.translateAltCommand = new Command(Config.translate("translate"), Command.SCREEN, 1);
    this.settingsCommand = new Command(Config.translate("settings"), Command.SCREEN, 2);
    this.helpCommand = new Command(Config.translate("help"), Command.SCREEN, 3);
    this.aboutCommand = new Command(Config.translate("about"), Command.SCREEN, 4);
    this.exitCommand = new Command(Config.translate("exit"), Command.SCREEN, 5);

    // set the form title
    resultForm.setTitle(Config.translate("title"));

    // add the commands to the main form
    resultForm.addCommand(this.translateAltCommand);
    resultForm.addCommand(this.settingsCommand);
    resultForm.addCommand(this.helpCommand);
    resultForm.addCommand(this.aboutCommand);
    resultForm.addCommand(this.exitCommand);

    // add the commands to the search bar
    searchField.addCommand(this.translateCommand);

    // select the translate pop-up as default
    searchField.setDefaultCommand(this.translateCommand);

    // start the search field
    this.context.getSearchBar().start();

    // refresh the forms
    this.context.getTranslateForm().initialize();
    this.context.getSettingsForm().initialize();
    this.context.getHelpForm().initialize();
    this.context.getAboutForm().initialize();
  }

  /**
   * Midlet start-up
   */
  public void startApp() {
    // initialize
    refreshCommands();

    // load the last dictionary used
    int value = SettingsStore.getChoice(1);
    // The stored choice goes into dictionaryIndex and is checked against the dictionary count. Any
    // value outside 1..count, including 0 or a negative, falls back to 1.
    this.context.setDictionaryIndex((value > 0 && value <= Config.getDictionaryCount()) ?
        value : 1);

    // load the last language selected
    value = SettingsStore.getMenuLang(1);
    // The stored value goes into languageIndex and is checked against the language count. If the
    // value differs, the property files reload and the commands are rebuilt again in that
    // language.
    this.context.setLanguageIndex((value > 0 && value <= Config.getLanguageCount()) ?
        value : 1);

    // load the transparency
    value = SettingsStore.getTransparency(1);
    // Only 1 and 2 are accepted; anything else becomes 1.
    this.context.setTransparency((value == 1 || value == 2) ? value : 1);

    // load the search delay
    value = SettingsStore.getSearchDelay(600);
    // A negative value becomes 600; zero is kept.
    this.context.setSearchDelay(value < 0 ? 600 : value);

    // display the loaded items
    this.context.refresh();
  }

  /**
   * Midlet paused
   */
  public void pauseApp() {
  }

  /**
   * Midlet destroyed
   */
  public void destroyApp(final boolean unconditional) {
    // stop the search field
    this.context.getSearchBar().stop();

    // destroy the dictionary provider
    this.provider = null;

    // destroy the application context
    this.context = null;

    // garbage collection
    System.gc();
  }

  /**
   * Capture when a command is executed
   */
  public void commandAction(final Command command, final Displayable displayable) {
    if (command == this.exitCommand) {
      // notifyDestroyed does not call destroyApp, so cleanup runs here first. After it the context
      // is null and the midlet must not handle further events.
      this.destroyApp(true);
      this.notifyDestroyed();
    } else if (command == this.translateCommand || command == this.translateAltCommand) {
      if (this.context.getSelectedItem() != null) {
        // show the translation form
        this.context.getTranslateForm().show();
      }
    } else if (command == this.settingsCommand) {
      // show the settings form
      this.context.getSettingsForm().show();
    } else if (command == this.helpCommand) {
      // show the help form
      this.context.getHelpForm().show();
    } else if (command == this.aboutCommand) {
      // show the about form
      this.context.getAboutForm().show();
    }
  }
}
