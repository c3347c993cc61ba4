/*
 * Wraps StringTable for text lookup and tracks the active language name, restoring it from a
 * stored LanguageRecord or saving a new choice before loading that language's table.
 */
package unnamed;

public final class Language {
	private static String currentLanguage = null;

	public static String translate(String text) {
		return StringTable.lookup(text);
	}

	public static String format(String key, Object value) {
		return StringTable.format(key, new Object[] { value });
	}

	public static boolean loadLanguage() {
		LanguageRecord record = LanguageRecord.load();
		// With no stored record, currentLanguage stays unchanged, no table is loaded, and callers
		// get false.
		if (record == null) {
			return false;
		}
		currentLanguage = record.getLanguageName();
		StringTable.load(record.getLanguageName());
		return true;
	}

	public static void saveLanguage(String language) {
		LanguageRecord record = new LanguageRecord();
		record.setLanguageName(language);
		record.save();
		currentLanguage = language;
		StringTable.load(language);
	}
}
