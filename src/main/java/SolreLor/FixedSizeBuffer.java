package SolreLor;

public class FixedSizeBuffer extends BufferComponent {

	public FixedSizeBuffer(Object setOwner, Object configurationStore) {
		super(setOwner, configurationStore, 8);
		setCapacity(192);
	}
}
