package SolreLor;

/**
 * A result that is a document; isUpdate tells a document a statement wrote from one it read.
 */
public interface DocumentResult extends QueryResult {
	boolean isUpdate();
}
