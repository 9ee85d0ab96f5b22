package ro.garsalor.dictionary.record;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Saves and loads int settings in the record management system.
 */
public final class SettingsStore {
	/**
	 * Save an integer to the record management system.
	 * Errors are ignored.
	 */
	private static void saveInt(String name, int value) {
		RecordStore rs = null;
		try {
		    rs = RecordStore.openRecordStore(name, true);
	
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    DataOutputStream dos = new DataOutputStream(baos);
		    // The record is the 4-byte big-endian int written by DataOutputStream.
		    dos.writeInt(value);
		    byte[] record = baos.toByteArray();
		    dos.close();
		    baos.close();
	
		    // The record that loadInt reads is replaced; the first save adds it.
		    RecordEnumeration re = rs.enumerateRecords(null, null, false);
		    if (re.hasNextElement()) {
		    	rs.setRecord(re.nextRecordId(), record, 0, record.length);
		    }
		    else {
		    	rs.addRecord(record, 0, record.length);
		    }
		    re.destroy();
		}
		catch (Exception e) {
		}
		finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Load an integer from record management system.
	 * Reads the first record of the enumeration; errors are ignored.
	 */
	private static int loadInt(String name, int defaultValue) {
		int result = defaultValue;
		
		try {
			// Opening with create=true makes a missing store empty, so the default is returned.
			RecordStore rs = RecordStore.openRecordStore(name, true);
		    // With no comparator, the enumeration order is not defined, so "first" means whichever
		    // record it yields first.
		    RecordEnumeration re = rs.enumerateRecords(null, null, false);
		    
		    // Only read this one if there's a value at all.
		    if (re.hasNextElement()) {
		    	byte[] record = re.nextRecord();
		    	
		    	// Read the int from the record store
		    	DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
		    	result = dis.readInt();
		    	dis.close();
		    }
		    re.destroy();
		    rs.closeRecordStore();
		}
		catch (Exception e) {
		}
		
		return result;		
	}
	
	/**
	 * Set the transparency: 1 transparent, 2 opaque.
	 */
	public static void setTransparency(int value) {
		SettingsStore.saveInt("PSDictionary-Transparency", value);
	}
	
	/**
	 * Get the transparency: 1 transparent, 2 opaque.
	 */
	public static int getTransparency(int defaultValue) {
		return SettingsStore.loadInt("PSDictionary-Transparency", defaultValue);
	}
	
	/**
	 * Set the dictionary choice.
	 */
	public static void setChoice(int value) {
		SettingsStore.saveInt("PSDictionary-Choice", value);
	}
	
	/**
	 * Get the dictionary choice.
	 */
	public static int getChoice(int defaultValue) {
		return SettingsStore.loadInt("PSDictionary-Choice", defaultValue);
	}
	
	/**
	 * Set the menu language.
	 */
	public static void setMenuLang(int value) {
		SettingsStore.saveInt("PSDictionary-MenuLang", value);
	}
	
	/**
	 * Get the menu language.
	 */
	public static int getMenuLang(int defaultValue) {
		return SettingsStore.loadInt("PSDictionary-MenuLang", defaultValue);
	}
	
	/**
	 * Set the search automatic delay.
	 */
	public static void setSearchDelay(int value) {
		SettingsStore.saveInt("PSDictionary-SearchDelay", value);
	}
	
	/**
	 * Get the search automatic delay.
	 */
	public static int getSearchDelay(int defaultValue) {
		return SettingsStore.loadInt("PSDictionary-SearchDelay", defaultValue);
	}
}
