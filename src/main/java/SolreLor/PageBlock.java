package SolreLor;

/**
 * A block of a page, starting at an offset.
 */
class PageBlock {
	private final Page page;
	private final int offset;

	public PageBlock(Page page, int offset) {
		this.page = page;
		this.offset = offset;
	}
}
