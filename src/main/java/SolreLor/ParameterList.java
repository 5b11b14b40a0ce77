package SolreLor;

import java.util.ArrayList;

/**
 * The parameters given for one execution of a statement.
 */
@SuppressWarnings("serial")
public class ParameterList extends ArrayList<Parameter> {
}
