/*
 * Gathers IndexInfo entries in the order they are added; toArray copies them into a new array, so
 * later adds do not change an array already returned.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the columns of indexes.
 */
public class IndexInfoList {
	private final List<IndexInfo> indexes = new ArrayList<IndexInfo>();

	public void add(IndexInfo index) {
		indexes.add(index);
	}

	public IndexInfo[] toArray() {
		return indexes.toArray(new IndexInfo[0]);
	}
}
