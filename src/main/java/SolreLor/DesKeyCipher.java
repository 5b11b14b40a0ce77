/*
 * Block cipher over 8-byte blocks that expands the key once at construction. Each block runs
 * through DesEngine's forward transform for the two encrypt actions and its reverse transform for
 * any other action.
 */
package SolreLor;

class DesKeyCipher extends BlockCipher {
	private int[] keyWords;

	DesKeyCipher( byte[] key, byte[] data, int action, int padding,
			int paddingMethod ) {
		super( data, 8, 8, action, padding, paddingMethod );
		keyWords = DesEngine.expandKey( key );
		keyed = true;
		chained = true;
	}

	@Override
	protected void processBlock() throws Exception {
		if ( action == ENCRYPT_CBC || action == ENCRYPT_ECB ) {
			DesEngine.transformForward( block, keyWords );
		} else {
			DesEngine.transformReverse( block, keyWords );
		}
	}
}
