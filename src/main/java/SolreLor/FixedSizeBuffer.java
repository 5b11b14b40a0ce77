/*
 * BufferComponent that passes 8 to its base constructor and then sets its capacity to 192.
 */
package SolreLor;

public class FixedSizeBuffer extends BufferComponent {

	public FixedSizeBuffer(Object owner, Object configurationStore) {
		super(owner, configurationStore, 8);
		setCapacity(192);
	}
}
