/*
 * ComponentException subtype carrying an error number and description, with an optional cause; its
 * constructors only pass these to the base class.
 */
package SolreLor;

@SuppressWarnings("serial")
class DetailedException extends ComponentException {
	DetailedException( int number, String description ) {
		super( number, description );
	}
	
	DetailedException( Throwable cause, int number, String description ) {
		super( cause, number, description );
	}
}
