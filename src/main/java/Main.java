/*
 * Runs one job chosen by the first command-line word, parsing the words after it by position into
 * that job's parameters. An empty argument list or an unknown word prints the usage text instead.
 */
import org.slf4j.LoggerFactory;

/**
 * Starts one job by its first argument, passing on the rest.
 */
public class Main {

	static final String USAGE = "Usage: one of\n"
			+ "  metasync <platformId> <databaseId> <taskId> <uniqueId>   (-1 for all)\n"
			+ "  createqueries <fileName> <tableId> <taskId> <attemptNum> <filePath>\n"
			+ "  loaddata <tableId> <taskId> <attemptNo>\n"
			+ "  extract <tableName> <destinationPath> <tableId>\n"
			+ "  executeupdatequeries";

	public static void main(String[] args) throws Exception {
		// No arguments select the empty string, which reaches the default case. Too few words
		// after a known command throw ArrayIndexOutOfBoundsException, and non-numeric ids throw
		// NumberFormatException.
		switch (args.length > 0 ? args[0] : "") {
		case "metasync":
			MetaSync.run(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
			break;
		case "createqueries":
			CreateQueries.run(args[1], Integer.valueOf(args[2]), Integer.valueOf(args[3]), Integer.parseInt(args[4]), args[5],
					LoggerFactory.getLogger("jdbc"), LoggerFactory.getLogger("file"));
			break;
		case "loaddata":
			LoadData.run(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
			break;
		case "extract":
			ExtractFromSource.run(args[1], args[2], Integer.parseInt(args[3]));
			break;
		case "executeupdatequeries":
			ExecuteUpdateQueries.run();
			break;
		default:
			System.out.println(USAGE);
		}
	}
}
