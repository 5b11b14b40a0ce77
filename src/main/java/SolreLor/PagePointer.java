package SolreLor;

/**
 * A pointer read from a page (source): the address of the page it points to.
 */
class PagePointer {
	private final long address;

	public PagePointer(Page source, long address) {
		this.address = address;
	}

	public long getAddress() {
		return address;
	}
}
