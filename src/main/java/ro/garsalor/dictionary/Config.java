package ro.garsalor.dictionary;

import java.io.InputStream;

import ro.garsalor.dictionary.util.PropertyMap;

/**
 * Holds the properties in one static instance. properties stays null until the first loadSettings,
 * so setContext must run before translate.
 */
public final class Config {
  // properties
  PropertyMap properties;

  // current instance
  public static Config instance = new Config();

  // the application context
  public static AppContext context;

  /**
   * Sets the application context
   */
  public static void setContext(final AppContext context) {
    Config.context = context;

    Config.loadSettings();
  }

  /**
   * Load all of the properties for the selected application
   */
  public static void loadSettings() {
    // A fresh map is created each time, so keys from a previous language file don't linger.
    instance.createProperties();
    instance.loadResource("/settings.properties");
    // Example: index 2 looks up the key "languageFile2". If that key is missing, the key itself is
    // used as the path.
    instance.loadResource(Config.translate("languageFile" + context.getLanguageIndex()));
  }

  /**
   * Translate the given key
   */
  public static String translate(final String key) {
    // A missing key returns the key itself.
    return instance.lookup(key);
  }

  /**
   * Returns the number of available dictionaries
   */
  public static int getDictionaryCount() {
    // parseInt throws NumberFormatException when the key is missing or not numeric.
    return Integer.parseInt(instance.lookup("numberOfDictionaries"));
  }

  /**
   * Returns the number of available languages
   */
  public static int getLanguageCount() {
    return Integer.parseInt(instance.lookup("numberOfLanguages"));
  }

  /**
   * Constructor
   */
  private Config() {
  }

  /**
   * Looks up the given key
   */
  private String lookup(final String key) {
    return this.properties.getProperty(key, key);
  }

  /**
   * Create a new property object
   */
  private void createProperties() {
    // create a new map
    this.properties = new PropertyMap();
  }

  /**
   * Loads a resource at the given pathname
   */
  private void loadResource(final String pathname) {
    InputStream stream = this.getClass().getResourceAsStream(pathname);

    try {
      // Any failure, including a missing resource, is ignored and the map keeps what was already
      // loaded.
      this.properties.load(stream);
      stream.close();
    } catch (Throwable e) {
    }
  }
}
