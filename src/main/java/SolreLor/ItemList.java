package SolreLor;

import java.util.ArrayList;

/**
 * An ordered list of statement items, such as the columns of a select list.
 */
@SuppressWarnings("serial")
public class ItemList<T> extends ArrayList<T> {
}
