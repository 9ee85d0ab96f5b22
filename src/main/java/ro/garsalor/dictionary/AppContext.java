package ro.garsalor.dictionary;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import ro.garsalor.dictionary.alert.ErrorAlert;
import ro.garsalor.dictionary.form.AboutForm;
import ro.garsalor.dictionary.form.HelpForm;
import ro.garsalor.dictionary.form.SettingsForm;
import ro.garsalor.dictionary.form.TranslationForm;
import ro.garsalor.dictionary.item.DelayedSearchField;
import ro.garsalor.dictionary.item.LabelItem;
import ro.garsalor.dictionary.provider.DictionaryProvider;

/**
 * Application context
 */
public final class AppContext {
  // the application midlet
  private Dictionary midlet;

  // the dictionary provider
  private DictionaryProvider dictionaryProvider;

  // the search bar
  private DelayedSearchField searchBar;

  // the result form
  private Form resultForm;

  // the application's display
  private Display display;

  // the translation form
  private TranslationForm translateForm;

  // the settings form
  private SettingsForm settingsForm;

  // the help form
  private HelpForm helpForm;

  // the about form
  private AboutForm aboutForm;

  // the index of the language file used for commands and titles
  private int languageIndex = 1;

  // the index of the selected dictionary
  private int dictionaryIndex = 1;

  // the transparency: 1 transparent, 2 opaque
  private int transparency = 1;

  // the search delay in milliseconds
  private int searchDelay = 500;

  // flag that indicates the items are being loaded
  private boolean loading = false;

  // number of pending update requests
  private int busyCount = 0;

  /**
   * Constructor
   */
  public AppContext(final Dictionary midlet) {
    this.midlet = midlet;
  }

  /**
   * Move in the results
   */
  public final void moveSelection(final int direction) {
    // Any Throwable during a move shows an ErrorAlert and then returns to the result form. An
    // IOException while building the alert is ignored.
    try {
      // display the search bar
      this.showSearchBar();

      // get the selected item
      LabelItem cur = this.getSelectedItem();

      // If nothing is selected, there is nothing to move.
      if (cur == null) {
        return;
      }

      // Zero means up; every other value means down.
      if (direction == 0) { // up
        // Positions are entry indexes from the provider, not form indexes.
        LabelItem newItem = this.findItemByIndex(cur.getPosition() - 1);

        if (newItem == null) {
          // The entry above is not on screen, so its data is copied into the existing labels and
          // the created item is never appended. Example: labels 5,6,7 with 5 selected; moving up
          // gives 4,5,6 with the first selected, and entry 7 drops off.
          if ((newItem = this.createItem(cur.getPosition() - 1)) != null) {
            int number = this.getLastItemNumber();
            // getLastItemNumber returns the ordinal of the last label, so the walk starts at the
            // bottom, and each label takes the entry of the one above it.
            LabelItem updateItem = this.getItemAt(number--);
            LabelItem prevItem;

            // shift the entries one item down
            while ((prevItem = this.getItemAt(number--)) != null && updateItem != null) {
              updateItem.setEntry(prevItem.getText(), prevItem.getSubtitle(), prevItem.getPosition());
              updateItem.setSelected(false);
              updateItem = prevItem;
            }

            // The loop stops on the first label, which receives the new entry.
            updateItem.setSelected(true);
            updateItem.setEntry(newItem.getText(), newItem.getSubtitle(), newItem.getPosition());
            this.resetItems();
          }
        } else {
          newItem.setSelected(true);
          cur.setSelected(false);
          newItem.refresh();
          cur.refresh();
        }
      } else { // down
        LabelItem newItem = this.findItemByIndex(cur.getPosition() + 1);

        if (newItem != null) {
          newItem.setSelected(true);
          cur.setSelected(false);
          newItem.refresh();
          cur.refresh();
        } else if ((newItem = this.createItem(cur.getPosition() + 1)) != null) {
          int number = 0;
          LabelItem updateItem = this.getItemAt(number++);
          LabelItem nextItem;

          // shift the entries one item up
          while ((nextItem = this.getItemAt(number++)) != null && updateItem != null) {
            updateItem.setEntry(nextItem.getText(), nextItem.getSubtitle(), nextItem.getPosition());
            updateItem.setSelected(false);
            updateItem = nextItem;
          }

          // The loop stops on the last label.
          updateItem.setSelected(true);
          updateItem.setEntry(newItem.getText(), newItem.getSubtitle(), newItem.getPosition());
          this.resetItems();
        }
      }
    } catch (Throwable e) {
      try {
        this.getDisplay().setCurrent(new ErrorAlert(this), this.getResultForm());
      } catch (IOException t) {
      }
    }
  }

  /**
   * Requests an update of the results
   */
  public final void refresh() {
    // Each call adds one pending request. If a fill loop is already running, it picks up the
    // request on its next pass, so bursts of calls merge into extra passes instead of nested
    // loops.
    this.beginUpdate();

    if (!this.isLoading()) {
      this.populateItems();
    }
  }

  /**
   * Populates the form
   */
  private void populateItems() {
    this.setLoading(true);

    try {
      // One pass runs per pending request. endUpdate sits in finally, so a failing pass still
      // lowers the count.
      while (this.getBusyCount() > 0) {
        try {
          // focus the search bar if the result form is shown
          this.ensureCurrent();

          // search for the text of the search bar
          this.dictionaryProvider.search(this.searchBar.getString(), 15);

          // get the next page of terms
          int lineIndex = 0;
          int pageHeight = 0;

          // fill the current page
          for (int i = 0; i < this.resultForm.size(); i++) {
            Item item = this.resultForm.get(i);

            if (item instanceof LabelItem) {
              String[] data;

              if ((data = this.dictionaryProvider.getEntry(lineIndex)) != null) {
                ((LabelItem) item).setEntry(data[0], data[1], lineIndex++);
                ((LabelItem) item).setSelected(false);
              } else {
                ((LabelItem) item).setEntry(null, null, -1);
                ((LabelItem) item).setSelected(false);
              }
            }

            // Every item counts here, including the search image and the search field, plus one
            // pixel of spacing each.
            pageHeight += item.getPreferredHeight() + 1;
          }

          // Example: form height 300 and font height 20 give a maxHeight of 280. New labels are
          // then appended while pageHeight stays below 260.
          final int maxHeight = this.resultForm.getHeight() - LabelItem.font.getHeight();

          // fill page, if there are enough entries
          LabelItem newItem;

          while ((pageHeight + LabelItem.font.getHeight() < maxHeight) &&
              (newItem = this.createItem(lineIndex)) != null) {
            this.resultForm.append(newItem);
            lineIndex++;
            pageHeight += LabelItem.font.getHeight() + 1;
          }

          // make sure that at least one item is selected
          LabelItem cur = this.findItemByIndex(0);

          // All labels were deselected above, so after a refresh the first entry is selected, if
          // there is one.
          if (cur != null) {
            cur.setSelected(true);
          }
        } catch (Throwable e) {
          try {
            this.getDisplay().setCurrent(new ErrorAlert(this), this.getResultForm());
          } catch (IOException t) {
          }
        } finally {
          // finished updating
          this.endUpdate();
        }
      }
    } finally {
      // reset the items
      this.resetItems();
      this.setLoading(false);
    }
  }

  /**
   * Reset items
   */
  private void resetItems() {
    for (int i = 0; i < this.resultForm.size(); i++) {
      Item item = this.resultForm.get(i);

      if (item instanceof LabelItem) {
        ((LabelItem) item).refresh();
      }
    }
  }

  /**
   * Focuses the search bar when the result form is shown
   */
  private void ensureCurrent() {
    // Focus is taken only when the result form is shown or nothing is shown, so another form on
    // screen keeps its focus.
    if (this.resultForm.equals(this.display.getCurrent()) ||
        this.display.getCurrent() == null) {
      this.showSearchBar();
    }
  }

  /**
   * Moves the focus to the search bar
   */
  public final void showSearchBar() {
    // setCurrentItem alone doesn't show the form on every host. Showing the form that is already
    // current would make some hosts drop the focus of the search bar.
    if (!this.resultForm.equals(this.display.getCurrent())) {
      this.display.setCurrent(this.resultForm);
    }
    this.display.setCurrentItem(this.searchBar);
  }

  /**
   * Begins an update cycle
   */
  private void beginUpdate() {
    synchronized (this) {
      // A count below zero restarts at 1, so an extra decrement cannot swallow a new request.
      this.busyCount = (this.busyCount <= 0 ? 1 : this.busyCount + 1);
    }
  }

  /**
   * Ends an update cycle
   */
  private void endUpdate() {
    synchronized (this) {
      this.busyCount--;
    }
  }

  /**
   * Returns the busyCount
   */
  private int getBusyCount() {
    synchronized (this) {
      return this.busyCount;
    }
  }

  /**
   * Getter for `loading`
   */
  private boolean isLoading() {
    synchronized (this) {
      return this.loading;
    }
  }

  /**
   * Setter for `loading`
   */
  private void setLoading(final boolean loading) {
    synchronized (this) {
      this.loading = loading;
    }
  }

  /**
   * Finds the item using the given id
   */
  private LabelItem findItemByIndex(final int index) {
    // A negative index never matches, not even the -1 on blank labels.
    if (index < 0) {
      return null;
    }

    for (int i = 0; i < this.resultForm.size(); i++) {
      Item item = this.resultForm.get(i);

      if (item instanceof LabelItem) {
        if (((LabelItem) item).getPosition() == index) {
          return (LabelItem) item;
        }
      }
    }

    return null;
  }

  /**
   * Returns the number of the last label item in the result form (-1 if there is none)
   */
  private int getLastItemNumber() {
    // Three labels give 2; no labels give -1.
    int itemCount = -1;

    for (int i = 0; i < this.resultForm.size(); i++) {
      Item item = this.resultForm.get(i);

      if (item instanceof LabelItem) {
        itemCount++;
      }
    }

    return itemCount;
  }

  /**
   * Finds the item at the given number in the list
   */
  private LabelItem getItemAt(final int number) {
    if (number < 0) {
      return null;
    }

    // Only LabelItems are counted, so the search image and the field are skipped; 0 is the first
    // label.
    int itemCount = -1;

    for (int i = 0; i < this.resultForm.size(); i++) {
      Item item = this.resultForm.get(i);

      if (item instanceof LabelItem) {
        itemCount++;

        if (itemCount == number) {
          return (LabelItem) item;
        }
      }
    }

    return null;
  }

  /**
   * Returns the selected item
   */
  public final LabelItem getSelectedItem() {
    // Returns the first selected label, or null when none is selected.
    for (int i = 0; i < this.resultForm.size(); i++) {
      Item item = this.resultForm.get(i);

      if (item instanceof LabelItem) {
        if (((LabelItem) item).isSelected()) {
          return (LabelItem) item;
        }
      }
    }

    return null;
  }

  /**
   * Creates an item using the specified ID
   */
  private LabelItem createItem(final int index) throws IOException {
    String[] data = this.dictionaryProvider.getEntry(index);

    // A null from the provider means there is no entry at this index, so no item is created.
    if (data == null) {
      return null;
    } else {
      LabelItem item = new LabelItem(this);
      item.setEntry(data[0], data[1], index);

      return item;
    }
  }

  /**
   * Returns a reference to the search bar
   */
  public final DelayedSearchField getSearchBar() {
    return this.searchBar;
  }

  /**
   * Returns a reference to the result form
   */
  public final Form getResultForm() {
    return this.resultForm;
  }

  /**
   * Returns the current display
   */
  public final Display getDisplay() {
    return this.display;
  }

  /**
   * Setter for `dictionaryProvider`
   */
  public final void setDictionaryProvider(final DictionaryProvider dictionaryProvider) {
    this.dictionaryProvider = dictionaryProvider;
  }

  /**
   * Setter for `searchBar`
   */
  public final void setSearchBar(final DelayedSearchField searchBar) {
    this.searchBar = searchBar;
  }

  /**
   * Setter for `resultForm`
   */
  public final void setResultForm(final Form resultForm) {
    this.resultForm = resultForm;
  }

  /**
   * Setter for `display`
   */
  public final void setDisplay(final Display display) {
    this.display = display;
  }

  /**
   * Getter for `translateForm`
   */
  public final TranslationForm getTranslateForm() {
    return this.translateForm;
  }

  /**
   * Setter for `translateForm`
   */
  public final void setTranslateForm(final TranslationForm translateForm) {
    this.translateForm = translateForm;
  }

  /**
   * Getter for `settingsForm`
   */
  public final SettingsForm getSettingsForm() {
    return this.settingsForm;
  }

  /**
   * Setter for `settingsForm`
   */
  public final void setSettingsForm(final SettingsForm settingsForm) {
    this.settingsForm = settingsForm;
  }

  /**
   * Getter for `helpForm`
   */
  public final HelpForm getHelpForm() {
    return this.helpForm;
  }

  /**
   * Setter for `helpForm`
   */
  public final void setHelpForm(final HelpForm helpForm) {
    this.helpForm = helpForm;
  }

  /**
   * Getter for `aboutForm`
   */
  public final AboutForm getAboutForm() {
    return this.aboutForm;
  }

  /**
   * Setter for `aboutForm`
   */
  public final void setAboutForm(final AboutForm aboutForm) {
    this.aboutForm = aboutForm;
  }

  /**
   * Getter for `languageIndex`
   */
  public final int getLanguageIndex() {
    return this.languageIndex;
  }

  /**
   * Setter for `languageIndex`
   */
  public final void setLanguageIndex(final int languageIndex) {
    // Reloads only on change. The language file path depends on this index, so the properties
    // reload and the commands are rebuilt in the new language.
    if (this.languageIndex != languageIndex) {
      this.languageIndex = languageIndex;
      Config.loadSettings();
      this.midlet.refreshCommands();
    }
  }

  /**
   * Getter for `dictionaryIndex`
   */
  public final int getDictionaryIndex() {
    return this.dictionaryIndex;
  }

  /**
   * Setter for `dictionaryIndex`
   */
  public final void setDictionaryIndex(final int dictionaryIndex) {
    // A changed dictionary reloads the properties and requests new results.
    if (this.dictionaryIndex != dictionaryIndex) {
      this.dictionaryIndex = dictionaryIndex;
      Config.loadSettings();
      this.refresh();
    }
  }

  /**
   * Getter for `searchDelay`
   */
  public final int getSearchDelay() {
    return this.searchDelay;
  }

  /**
   * Setter for `searchDelay`
   */
  public final void setSearchDelay(final int searchDelay) {
    // The value is only stored; nothing is refreshed.
    this.searchDelay = searchDelay;
  }

  /**
   * Getter for `transparency`
   */
  public final int getTransparency() {
    return this.transparency;
  }

  /**
   * Setter for `transparency`
   */
  public final void setTransparency(final int transparency) {
    if (this.transparency != transparency) {
      this.transparency = transparency;
      // Existing labels are redrawn in place.
      this.resetItems();
    }
  }
}
