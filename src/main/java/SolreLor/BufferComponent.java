package SolreLor;

/**
 * A component that works on blocks of blockSize bytes, up to a capacity that is a whole number of blocks.
 */
public class BufferComponent {
	protected final int blockSize;
	protected int capacity;

	/** owner and configurationStore: the component this one belongs to and its settings (not read here). */
	public BufferComponent(Object owner, Object configurationStore, int blockSize) {
		this.blockSize = blockSize;
		this.capacity = blockSize;
	}

	public void setCapacity(int capacity) throws ComponentException {
		if (capacity <= 0 || capacity % blockSize != 0)
			throw new ComponentException(3201, "Capacity must be a multiple of " + blockSize + ": " + capacity);
		this.capacity = capacity;
	}
}
