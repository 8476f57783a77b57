package app.timing;

import java.util.Locale;

/**
 * Class for measuring elapsed time.
 * <p>
 * A timer counts in milliseconds. The result of the timing can be obtained at
 * any time by calling toString().
 */
public class Stopwatch {

	/// Time that the timer was started
	public long startTime;

	/// Milliseconds that elapsed in earlier runs
	public long accumulatedTime;

	/// Indicates if this timer is currently running
    public boolean running;

	/**
	 * Get the number of milliseconds that elapsed, including the current run
	 * if the stop watch is running.
	 *
	 * @return Elapsed milliseconds
	 */
	public final long getElapsedTime() {
		// All three fields are read under one lock so the sum is one consistent snapshot.
		synchronized (this) {
			// For example, 500 accumulated plus 200 in the current run gives 700.
			return accumulatedTime + ((running) ? (System.currentTimeMillis() - startTime) : 0);
		}
	}

	@Override
	public String toString() {
		// Formats with the default locale, so 700 becomes "700 millis".
		return String.format(Locale.getDefault(),"%d millis", getElapsedTime());
	}
}
