package SolreLor;

/**
 * Counts what the engine does (1 selects, 2 writes, 4 rows given or written, 8 rows read) and logs each
 * running total at Verbosity 3.
 */
public class Profiler {
	private final long[] totals = new long[16];

	public synchronized void record(SessionContext context, int counter, long amount) {
		totals[counter] += amount;
		context.log(3, LogCategory.PROFILER, "Profiler: counter {0} = {1}", String.valueOf(counter), String.valueOf(totals[counter]));
	}
}
