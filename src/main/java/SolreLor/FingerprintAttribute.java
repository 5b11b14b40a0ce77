/*
 * Header element holding a version number and a raw fingerprint buffer. writeBody emits the
 * version as one character and then the fingerprint bytes. readBody reads a one-byte version,
 * clears the buffer and refills it. toString appends both, with the fingerprint in hex, to the
 * base text.
 */
package SolreLor;

class FingerprintAttribute extends HeaderElement {
	private int version;
	private DataBuffer fingerprint;

	public FingerprintAttribute() {
		fingerprint = new DataBuffer();
		init( 33, 4, false );
		version = 4;
		type = 3;

	}

	public byte[] getFingerprintBytes() {
		return fingerprint.getBytes();
	}

	public int getFingerprintLength() {
		return fingerprint.length();
	}

	protected void writeBody( DataBuffer buffer ) throws ComponentException {
		// Only the low 8 bits are kept: a version of 260 would be written as 4.
		buffer.appendChar( (char) ( version & 0xFF ) );
		buffer.appendBytes( fingerprint.getBytes(), fingerprint.length() );
	}

	protected void readBody() throws ComponentException {
		version = readInt( 1 );
		// The buffer is cleared first, so bytes from an earlier read do not stay in front of the
		// new fingerprint.
		fingerprint.clear();
		readInto( fingerprint, -1 );
	}

	public String toString() {
		super.toString();
		text.append( "\r\n\t\t\tVersion: " );
		text.append( version );
		text.append( "\r\n\t\t\tIssuer Fingerprint: " );
		HexFormatter.appendHex( getFingerprintBytes(), getFingerprintLength(), text );
		return text.getText();
	}
}
