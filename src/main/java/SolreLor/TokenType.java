package SolreLor;

/**
 * The kinds of token the SQL tokenizer reads.
 */
public enum TokenType {
	Word, Quoted, Text, Number, Parameter, Operator, Comma, Open, Close, End
}
