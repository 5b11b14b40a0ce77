package SolreLor;

/**
 * The engine's one profiler.
 */
public class ProfilerFactory {
	private static final Profiler PROFILER = new Profiler();

	public static Profiler getProfiler() {
		return PROFILER;
	}
}
