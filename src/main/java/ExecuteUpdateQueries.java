/**
 * Static run() entry point whose body performs no work when called.
 */
public class ExecuteUpdateQueries {

	public static void run() {
	}
}
