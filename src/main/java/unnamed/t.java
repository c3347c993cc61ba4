package unnamed;

import com.mobile.RecordStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// The class name is looked up by string in load(), so it must stay "t".
public class t implements Persistable {
	private String languageName;

	private static Class recordClass = null;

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

	public static t load() {
		// The Class is resolved once and then reused from recordClass.
		return (t) RecordStorage.loadFirstRecord("DefaultLanguageRecord",
				recordClass == null ? (recordClass = classForName("t")) : recordClass,
				null);
	}

	public final void save() {
		RecordStorage.saveRecord("DefaultLanguageRecord", this);
	}

	private static Class classForName(String s0) {
		try {
			return Class.forName(s0);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error so load() declares no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
