/*
 * Stores the chosen language's name as one UTF string in the record store "DefaultLanguageRecord",
 * and reads it back through AppUtils.
 */
package unnamed;

import com.mobile.AppUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LanguageRecord implements Persistable {
	private String languageName;

	public final String getLanguageName() {
		return languageName;
	}

	public final void setLanguageName(String language) {
		this.languageName = language;
	}

	public final void readFrom(DataInputStream dataInputStream) throws IOException {
		languageName = dataInputStream.readUTF();
	}

	/**
	 * Must keep readFrom's field order; writeUTF needs a non-null name of at most 65535 encoded
	 * bytes.
	 */
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeUTF(languageName);
	}

	/**
	 * Unlike the font records, this passes null as the default instead of a new instance.
	 */
	public static LanguageRecord load() {
		return (LanguageRecord) AppUtils.loadFirstRecord("DefaultLanguageRecord", LanguageRecord.class, null);
	}

	public final void save() {
		AppUtils.saveRecord("DefaultLanguageRecord", this);
	}
}
