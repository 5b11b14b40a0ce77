/*
 * Protocol settings preset to level 3 with fixed configure arguments.
 */
package SolreLor;

class SslSettings extends ProtocolSettings{
	public SslSettings(){
		configure(24, 1, false);
		level = 3;
	}
}
