/*
 * HeaderElement whose only setup is the init(12, 4) call in its constructor.
 */
package SolreLor;

class TwelveByteHeader extends HeaderElement {
	public TwelveByteHeader() {
		init(12, 4);
	}
}
