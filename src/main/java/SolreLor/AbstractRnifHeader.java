/*
 * Parses and writes one named header through the FieldParser base class. parseHeader loads the raw
 * text and hands it to the subclass's parseBody, optionally followed by base validation. The field
 * helpers select a named field before its value is read, so writing code depends on extractField
 * having just made that selection. Parsing clears the written flag and writeValue sets it. Parsing
 * and field lookup both hold the shared lock.
 */
package SolreLor;

abstract public class AbstractRnifHeader extends FieldParser {

	protected String headerValue = "";
	protected boolean written = false;
	private String headerName = "";
	private int version = 1;

	public AbstractRnifHeader(Object owner, String headerName) {
		super(null, owner);
		this.headerName = headerName;
	}

	protected int getVersion() throws ComponentException {
		validateVersion();
		return version;
	}
	
	/**
	 * Only versions 0 and 1 pass; any other value, such as 2 or -1, throws error 3004.
	 */
	private void validateVersion() throws ComponentException {
		if (version < 0 || version >= 2)
			throw new ComponentException(3004,
					"Invalid RNIF version value.");
	}

	/**
	 * Under the lock, the steps run in order: reset, parsing mode, store raw text, load,
	 * parseBody, then validation if requested. written is cleared last, so a parse that throws
	 * leaves the flag as it was.
	 */
	public void parseHeader(String header, boolean validate) throws ComponentException {
		synchronized (lock) {
			reset();
			setParsing(true);
			this.headerValue = header;
			load(header);
			parseBody();
			if (validate) {
				super.validate();
			}
			this.written = false;
		}
	}

	/**
	 * When the field is present it is selected and the method returns true. When it is absent the
	 * method returns false, or, if required, throws 3007 with a message naming both the header and
	 * the field.
	 */
	protected boolean extractField(String name, boolean required)
			throws ComponentException {
		synchronized (lock) {
			if (hasField(name)) {
				selectField(name);
				return true;
			}

			if (required) {
				String msg = headerName + " header is missing the required"
						+ " field \"" + name + "\".";
				throw new ComponentException(3007, msg);
			}
			return false;
		}
	}

	protected void writeField(DataBuffer writer, String name, boolean required)
			throws ComponentException {
		// An absent optional field is written as an empty string, so the writer still gets one
		// entry for every call.
		writer.appendString(extractField(name, required) ? getFieldValue() : "");
	}

	/**
	 * After the child field is written, the parent field is selected again and must exist, so
	 * later reads continue from the parent.
	 */
	protected void writeRequiredField(DataBuffer writer, String name, String parentFieldName, boolean required) throws ComponentException {
		writeField(writer, name, required);
		extractField(parentFieldName, true);
	}

	/**
	 * Only this path, and writeYesNo through it, sets written; writeField does not.
	 */
	protected void writeValue(DataBuffer writer, String value) {
		writer.appendString(value);
		written = true;
	}

	protected void writeYesNo(DataBuffer writer, boolean yes) {
		writeValue(writer, (yes) ? "Yes" : "No");
	}

	protected abstract void parseBody() throws ComponentException;
}
