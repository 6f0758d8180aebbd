import com.edm.internal.DBConnectionFactory;
import com.edm.internal.DbUtil;
import com.edm.internal.Decrypt;
import com.edm.internal.JsonToMapConveter;
import com.edm.internal.LogBack;
import com.edm.internal.MongoApi;
import com.edm.internal.OdppJanus;
import com.edm.internal.model.OdppJanusResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    // declare variables used throughout the class
    static final String _delimiter = "\\|@\\|\\|~\\|";
    private static String dbURL = "";
    private static String username = "";
    private static String password = "";

    // query to get the encrypted connection credentials of the database the table belongs to

    private static final String FIND_QUERY_TYPE = "SELECT bdi_attrib_224 from bdi_tbl_20 t1 left join bdi_tbl_71 t2 on t1.bdi_attrib_223 = t2.bdi_attrib_1767 where t2.bdi_attrib_1100 = ";
    private static final String FIND_DATABASES = "SELECT bdi_attrib_1767 from bdi_tbl_71 where bdi_attrib_1100=";

    /**
     * create a factory to grab the database connection
     */
    private static final DBConnectionFactory dbConnectionFactory = DBConnectionFactory.getInstance();

    private static LinkedHashSet<DMDataDao> listDataTables = new LinkedHashSet<>();
    private static LinkedHashSet<DMDataDao> listDataColumns = new LinkedHashSet<>();

    private static LinkedHashSet<DMDataDao> removedDataColumns = new LinkedHashSet<>();
    private static PreparedStatement psDataTable = null;
    private static DataStore newDataStore = new DataStore();
    private static DataStore oldColumnDataStore = new DataStore();
    private static DataStore newDataColumnDataStore = new DataStore();
    private static final String pattern = "yyyy-MM-dd HH:mm:ss";
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    private static final Date date = new Date();
    private static HashMap<String, DataStore> hashmapDataTables = new HashMap<>();
    private static HashMap<String, String> credentials = new HashMap<String, String>();
    private static Set<String> compareOldSet = new LinkedHashSet<>();
    private static Set<String> compareNewSet = new LinkedHashSet<>();
    private static Connection connection = null;
    private static HashMap<String, DataStore> hashmapDataColumns;
    private static Boolean checkFlag = false;
    private static int globalPlatformId = -1;
    private static Connection dbMetaData = null;
    public static int updatedId = 0;

    private static HashMap<String,DMDataDao> hmapDataTables = null;
    private static DMDataDao dmOldDataTableDao = null;
    private static Connection conn = null;
    private static DMDataDao dmNewDataTableDao = null;
    private static LinkedHashSet<DMDataDao> removedDataTables = null;
    private static HashMap<String, DMDataDao> hmapDataColumns = null;
    private static DMDataDao dmOldDataColumnDao = null;
    private static Set<String> set = new HashSet<>();
    private static DMDataDao dmNewDataColumnDao = null;

    
    static List<String> getTableAttributes(int tableId, LogBack logger) {
        String query = "select bdi_attrib_911 from bdi_tbl_49 a left join bdi_tbl_43 b on a.bdi_attrib_871=b.bdi_attrib_871 " +
                "left join bdi_tbl_44 c on b.bdi_attrib_871=c.bdi_attrib_871 " +
                "where a.bdi_attrib_1100 = " + tableId;
        List<String> attributes = new ArrayList<>();
        List<Map<String, Object>> results = DbUtil.querySQL(logger, query);

        for (Map<String, Object> map : results) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                attributes.add(entry.getValue().toString());
            }
        }
        logger.info("Returning attributes " + attributes.toString());
        return attributes;
    }

    static List<JSONObject> executeSelectQuery(String table, List<String> attributes, List<String> extractList, List<String> filters, int tableId, LogBack logger) {
        //generate select query for attributes
        String query = generateSelectQuery(table, attributes, filters);


        //execute query and store results in table
        logger.info(String.format("Executing select query -> %s", query));
        Statement stmt = null;
        ResultSet rs = null;

        List<JSONObject> results = new ArrayList<>();
        Connection conn = null;
        try {
            conn = connect(tableId, logger);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (String attribute : extractList) {
                    //TODO: support all data types through dynamic casting
                    row.put(attribute, rs.getString(attribute));
                }
                results.add(row);
            }
            stmt.close();
            rs.close();
            conn.close();
            return results;
        } catch (Exception e) {
            logger.error(String.format("Could not execute query -> %s", query));
            logger.stackTrace(e);
            DBConnectionFactory.closeConnection(conn);
        }
        return new ArrayList<>();
    }

    static void executeQuery(String query, int tableId, LogBack logger) {
        logger.info(String.format("Executing query -> %s", hideKeys(query)));
        Statement stmt = null;
        Connection conn = null;
        try {
            conn = connect(tableId, logger);
            stmt = conn.createStatement();
            stmt.executeUpdate(query);
            stmt.close();
            conn.close();
        } catch (SQLException e) {
            logger.error(String.format("Could not execute query %s", hideKeys(query)));
            logger.stackTrace(e);
            DBConnectionFactory.closeConnection(conn);
        } catch (JSONException j) {
            logger.error(String.format("Could not execute because of JSONException query %s", hideKeys(query)));
            logger.stackTrace(j);
        }
    }

    static String generateSelectQuery(String tableName, List<String> attributes, List<String> filters) {
        StringBuilder query = new StringBuilder("select ");
        for (String attribute : attributes) {
            query.append(attribute).append(',');
        }
        query.deleteCharAt(query.length() - 1);
        query.append(" from ").append(tableName).append(" ");
        for (String filter : filters) {
            query.append(filter).append(" ");
        }
        return query.toString();
    }

    static void updateSQLStatus(int statusCode, int taskId, String errorMsg, LogBack logger) {
        int serviceId = 5150;
        int columnsNumber = 0;

        // query to update the status of the bdi_task listener
        String sql ="update bdi_tbl_34 set bdi_attrib_511 = " + serviceId + ", bdi_attrib_568=now(), bdi_attrib_569=" + statusCode + ",bdi_attrib_572=? , bdi_attrib_578="
                + columnsNumber + " where bdi_attrib_560=" + taskId;
        LinkedHashMap<Integer, Object> params = new LinkedHashMap<>();
        params.put(1, String.valueOf(errorMsg));
        logger.info(String.format("Updating status : %s", sql));
        DbUtil.execUpdateSQL(logger, sql, params);
    }

    // the query with the values of its S3 keys masked, for printing
    static String hideKeys(String query) {
        return query.replaceAll("(aws_access_key_id|aws_secret_access_key)=[^;']*", "$1=***");
    }

    // takes in a delimiter, and then converts it to a regex string to be used with Pattern and matcher
    static String parseDelimiter(String delimiter, LogBack logger) {
        switch (delimiter) {
            case "comma":
                return ",";
            case "pipe":
                return "|";
            case "tilde":
                return "~";
            case "tab":
                return "\\t";
            default:
                logger.error(String.format("Could not parse delimiter %S", delimiter));
                return "";
        }
    }

    static Map<String, Integer> getAttributeLengths(int tableId, LogBack logger) {
        Map<String, Integer> lengthsOfAttributes = new HashMap<>();
        String query = "select bdi_attrib_1371 ,bdi_attrib_1364 from bdi_tbl_57 where bdi_attrib_1100 = " + tableId;
        List<Map<String, Object>> attributesLengths = DbUtil.querySQL(logger, query);
        for (Map<String, Object> attributes : attributesLengths) {

            // We get the name and length of each attribute in the table return a hashmap
            lengthsOfAttributes.put(attributes.get("bdi_attrib_1364").toString(), (Integer) attributes.get("bdi_attrib_1371"));
        }
        return lengthsOfAttributes;
    }

    /*
     * Get the database connection values
     *
     */
    private static void fetchConnectionDetails(int tableId, LogBack logger) throws JSONException {
        System.out.println(tableId);
        String encryptedJSON = DbUtil.querySQL(logger, FIND_QUERY_TYPE + tableId).get(0).get("bdi_attrib_224").toString();
        JSONObject creds = new JSONObject(Decrypt.getDeciphered(encryptedJSON));
        logger.info("Fetched the connection details for the table " + tableId);
        dbURL = String.format("jdbc:redshift://%s:%s/%s", creds.getString("host"), creds.getString("port"),
                creds.getString("dbname"));
        username = creds.getString("login");
        password = creds.getString("pwd");
    }

    public static String getRedShiftCode(int tableId, LogBack logger) {
        return DbUtil.querySQL(logger, FIND_DATABASES + tableId).get(0).get("bdi_attrib_1767").toString();
    }


    /**
     * Establishes a connection to redshift using the parameters and returns
     * that connection for use in other methods
     *
     * @return The connection to the Redshift database
     * @throws SQLException
     * @throws JSONException
     */
    private static Connection connect(int tableId, LogBack logger) throws SQLException, JSONException {
        logger.info("Attempting to establish a connection to redshift");
        fetchConnectionDetails(tableId, logger);
        Connection conn = null;
        Properties props = new Properties();
        props.setProperty("user", username);
        props.setProperty("password", password);
        logger.info(username);
        conn = DriverManager.getConnection(dbURL, props);
        logger.info("Successfully connected");
        return conn;
    }


    public static Set<String> isDeleted(Set<String> oldInput, Set<String> newInput) {
        Set<String> deleted = new HashSet<>(oldInput);
        deleted.removeAll(newInput);
        return deleted;
    }

    public static String normalizedDataType(String dataType) {
        dataType = dataType.toUpperCase();
        String rtnValue = null;

        Pattern varchar = Pattern.compile("VARCHAR");
        Pattern charPattern = Pattern.compile("CHAR");
        Pattern timestamp = Pattern.compile("(TIMESTAMP)|(DATETIME)");
        Pattern datePattern = Pattern.compile("DATE");
        Pattern interval = Pattern.compile("INTERVAL");
        Pattern integer = Pattern.compile("^(INT)|^(INTEGER)");
        Pattern smallint = Pattern.compile("(SMALLINT)|(SHORT)");
        Pattern tinyint = Pattern.compile("TINY");
        Pattern bigint = Pattern.compile("(BIGINT)|(LONG)");
        Pattern floatPattern = Pattern.compile("FLOAT");
        Pattern doublePattern = Pattern.compile("DOUBLE");
        Pattern decimal = Pattern.compile("DECIMAL");
        Pattern numeric = Pattern.compile("(NUMBER)|(NUMERIC)");
        Pattern string = Pattern.compile("(CLOB)|(BLOB)|(ROW)|(HSBLKVALARY)|(RAW)|(TEXT)");
        Pattern booleanPattern = Pattern.compile("BOOL");
        Pattern binary = Pattern.compile("BINAR");

        if (varchar.matcher(dataType).find())
            rtnValue = "VARCHAR";
        else if (charPattern.matcher(dataType).find())
            rtnValue = "CHAR";
        else if (timestamp.matcher(dataType).find())
            rtnValue = "TIMESTAMP";
        else if (datePattern.matcher(dataType).find())
            rtnValue = "DATE";
        else if (interval.matcher(dataType).find())
            rtnValue = "INTERVAL";
        else if (integer.matcher(dataType).find())
            rtnValue = "INT";
        else if (smallint.matcher(dataType).find())
            rtnValue = "SMALLINT";
        else if (tinyint.matcher(dataType).find())
            rtnValue = "TINYINT";
        else if (bigint.matcher(dataType).find())
            rtnValue = "BIGINT";
        else if (floatPattern.matcher(dataType).find())
            rtnValue = "FLOAT";
        else if (doublePattern.matcher(dataType).find())
            rtnValue = "DOUBLE";
        else if (decimal.matcher(dataType).find())
            rtnValue = "DECIMAL";
        else if (numeric.matcher(dataType).find())
            rtnValue = "NUMERIC";
        else if (string.matcher(dataType).find())
            rtnValue = "STRING";
        else if (booleanPattern.matcher(dataType).find())
            rtnValue = "BOOLEAN";
        else if (binary.matcher(dataType).find())
            rtnValue = "BINARY";
        else
            rtnValue = null;
        return rtnValue;
    }

    /**
     * Takes in the name of the table and returns the creation date of the table as a string
     *
     * @param tableName name of the table
     * @return The creation date of the table as a string
     */
    public static String getTableCreationTime(String tableName) {
        PreparedStatement tableCreationTime = null;
        ResultSet rs = null;
        String creationDate = "";
        try {

            System.out.println("✅ Redshift table creation | " +
                    Constants.REDSHIFT_TABLE_CREATION_DATE_V2 +
                    tableName);

            String prepQuery = Constants.REDSHIFT_TABLE_CREATION_DATE_V2;
            tableCreationTime = connection.prepareStatement(prepQuery);
            tableCreationTime.setString(1, tableName);
            rs = tableCreationTime.executeQuery();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to prepare query");
        }
        try {
            if (rs.next()) {
                creationDate = rs.getString("relcreationtime");
            }
        } catch (Exception e) {
            System.out.println("No matches");
        }
        System.out.println("creationDate " + creationDate);
        return creationDate;
    }


    /**
     * Takes in the name of the table and returns the total number of rows in that table
     *
     * @param tableName name of the table
     * @return returns the total number of rows in that table
     */
    public static int getTableRowCount(String tableName) {
        int count = 0;

        //total number of rows for the specific table
        try {
            System.out.println("✅ REDSHIFT_GET_TABLE_ROWCOUNT | " +
                    Constants.REDSHIFT_GET_TABLE_ROWCOUNT + tableName);
            ResultSet rowRs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM \"" + tableName.replace("\"", "\"\"") + "\"");
            while (rowRs.next()) {
                count = rowRs.getInt(1);
                newDataStore.setTable_rows(rowRs.getInt(1));
            }
            rowRs.close();
        } catch (Exception e) {
            System.out.println("Failed to get total row count");
            return -1;
        }
        return count;
    }
    
    public static Properties getApiCredentials() throws Exception {
        InputStream input = Utils.class.getClassLoader().getResourceAsStream("apiconnect.properties");
        Properties credentials = new Properties();
        credentials.load(input);
        return credentials;
    }

    public static HttpURLConnection getRecommendationApiConnection(Properties apiCredentials) throws Exception {
        URL url = new URL(apiCredentials.get("url").toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        return connection;
    }


    /**
     * This method encodes the credentials of the api to base64 encoding
     *
     * @param apiCredentials This variable contains all the api credentials
     * @return Returns the encoded string of the username and password for the api authentication
     */
    public static String getApiAuthentication(Properties apiCredentials) throws Exception {
        String auth = apiCredentials.getProperty("username").toString() + ":" + apiCredentials.getProperty("password");
        byte[] encodedAuth = Base64.encodeBase64(
                auth.getBytes());
        String authStringEnc = new String(encodedAuth);
        return authStringEnc;
    }
    
    
    /**
     * This method calls the api which gives the corresponding global attribute id for the
     * column name passed as the input to it
     * @param inputPayload
     * @return
     * @throws Exception
     */
    public static org.json.simple.JSONObject callApiforGlobalId(org.json.simple.JSONObject inputPayload) throws Exception {
        //get api connection from the properties
        Properties apiCredentials = getApiCredentials();
        HttpURLConnection connection = getRecommendationApiConnection(apiCredentials);
        connection.setRequestProperty("Authorization", "Basic " + getApiAuthentication(apiCredentials));

        // send a request to the api
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(inputPayload.toString());
        writer.close();

        // read response from api
        InputStream input = new BufferedInputStream(connection.getInputStream());
        String outputPayload = getApiResponse(input);

        // parse the output as per the requirement for the corresponding global attributes
        return parseOutputPayload(outputPayload);

    }



    /**
     * This method parses the recommendation api response output and returns a string which contains the
     * corresponding Ids for the column names
     *
     * @param outPayload This variable contains the output payload of the recommendation api
     * @return
     * @throws Exception
     */
    public static org.json.simple.JSONObject parseOutputPayload(String outPayload) throws Exception {
        System.out.println("The payload send by the api is " + outPayload);
        JSONParser jsonParser = new JSONParser();
        org.json.simple.JSONObject parsedPayload = new org.json.simple.JSONObject();
        org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject) jsonParser.parse(outPayload);
        if (Integer.parseInt(jsonObject.get("status").toString()) == 200) {
            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
            for (Object object : jsonArray) {
                org.json.simple.JSONObject parse = (org.json.simple.JSONObject) object;
                for (Object key : parse.keySet()) {
                    JSONArray jsonWithGlobalAttribute = (JSONArray) parse.get(key.toString());
                    if (jsonWithGlobalAttribute.size() > 0) {
                        parsedPayload.put(key.toString().toUpperCase(), jsonWithGlobalAttribute);
                    } else {
                        System.out.println("No recommendation id for the column name " + key.toString());
                    }
                }
            }
        } else {
            throw new Exception("Error occurred while calling the column global api " + jsonObject.get("errorMessage"));
        }
        System.out.println(parsedPayload.toString());
        return parsedPayload;
    }


    /**
     * This method sends the column names to the recommendation api and collects the recommended
     * global attribute ids for them
     *
     * @param columns The columns for which the global attribute ids are needed
     * @return Returns the json which maps the upper case column names to their recommended global ids
     * @throws Exception
     */
    public static org.json.simple.JSONObject getCorrespondingGlobalId(Set<DMDataDao> columns) throws Exception {
        JSONArray jsonArray = new JSONArray();
        org.json.simple.JSONObject inputPayload = new org.json.simple.JSONObject();
        org.json.simple.JSONObject outpayload = new org.json.simple.JSONObject();
        int count = 0;
        // the column names are sent to the api in batches of 15
        for (DMDataDao column : columns) {
            jsonArray.add(column.getColumn_name());
            count++;
            if (count % 15 == 0) {
                inputPayload.put("attributeList", jsonArray);
                inputPayload.put("uniqueAttribute", MetaSync.uniqueId);
                outpayload.putAll(callApiforGlobalId(inputPayload));
                inputPayload.remove("attributeList");
                inputPayload.remove("uniqueAttribute");
                jsonArray.clear();
            } else if (columns.size() == count) {
                // the last batch with less than 15 columns
                inputPayload.put("attributeList", jsonArray);
                inputPayload.put("uniqueAttribute", MetaSync.uniqueId);
                outpayload.putAll(callApiforGlobalId(inputPayload));
                inputPayload.remove("attributeList");
                inputPayload.remove("uniqueAttribute");
                jsonArray.clear();
            }
        }
        return outpayload;
    }


    /**
     * This method gets the global column ids already assigned to the columns of the universal table
     *
     * @param universalTableId takes in the universal table id
     * @return Returns the map of the column name to its global column id
     * @throws Exception Throws in custom exception
     */
    public static HashMap<String, Integer> getAllGlobalColumnId(int universalTableId) throws Exception {
        HashMap<String, Integer> globalIds = new HashMap<>();
        try {
            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res;
            String query = Constants.GET_ALL_GLOBAL_COLUMNS_ID;
            query = query.replaceFirst("\\?", "" + universalTableId);
            res = janus.getMasterClientApiResponse(1100, query);
            List<Map<String, Object>> rows = JsonToMapConveter.getObject(res.getData());
            if (rows.size() == 0) {
                return globalIds;
            }
            for (Map<String, Object> row : rows) {
                String names = row.get("bdi_attrib_911") != null ? ((String) row.get("bdi_attrib_911")).toUpperCase() : null;
                int ids = row.get("bdi_attrib_6000") != null ? (Integer) row.get("bdi_attrib_6000") : null;
                globalIds.put(names, ids);
            }
            return globalIds;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Could not get all the column global Ids associated with the table");
        }
    }

    
    /**
     * This method determines if the column id passed in as the parameter is a new global id
     * or is already associated to different column in the current table
     *
     * @param columnName           name of the column to be given a global Id
     * @param type                 type of column for which global id need to be assigned to
     * @param columnJson           json which has columnNames mapping to their ids which can be assigned to the column based on global id recommendation
     * @param globalIdsFromTable   obtained from the universal table for the specific table, already assigned global ids of the table
     * @param addedGlobalIds       addedGlobalIds which are freshly added in this cycle
     * @param oldGlobalIds         oldGlobal ids which are already in the universal table
     * @return returns the global id which is to be assigned to the column
     * @throws Exception Throws exception in such cases which cannot be handled in the method and any of the janus apis are not working
     */
    public static int parseGlobalId(String columnName, String type, org.json.simple.JSONObject columnJson, HashMap<String, Integer> globalIdsFromTable,ArrayList<Integer> addedGlobalIds, ArrayList<Integer> oldGlobalIds) throws Exception {
        int globalId = 0;
        System.out.println("For column name " + columnName);
        // check if the global id is present in the table
        if (globalIdsFromTable.containsKey(columnName.toUpperCase())) {
            System.out.println("The global column id is already present in the table, retrieving it from the table");
            return globalIdsFromTable.get(columnName.toUpperCase());
        } else {
            // the globla id is not indside the table
            // check if the mapping is present inside the recommendation json
           if (columnJson.containsKey(columnName.toUpperCase())) {
                // there are column gloabl attribute ids present in the api response
                JSONArray values = (JSONArray) columnJson.get(columnName.toUpperCase());
                // loop through all the global ids
                for (Object eachValue : values) {
                    org.json.simple.JSONObject innerObject = (org.json.simple.JSONObject) eachValue;
                    int retreivedGlobalId = Integer.parseInt(innerObject.get("globalAttributeId").toString());
                    // check if the global id retreived from the api response is not already mapped to other column in the table
                    if (!addedGlobalIds.contains(retreivedGlobalId) && !oldGlobalIds.contains(retreivedGlobalId)) {
                        //   it is a new global id return the  newly obtained global id
                        return retreivedGlobalId;
                    } else {
                        System.out.println("The global id " + retreivedGlobalId + " is already mapped to the old columns");
                        //   continue the loop and check for other global ids in the inner json
                    }
                }
                System.out.println("All the global ids for the columns are already mapped, inserting as new gloabal Id");
                //   All the globalattributes are exhausted and they are all associated with the old columns
                //   Create a new global attribute id for the column
                globalId = insertIntoTableGetTableId(columnName,type);
                return globalId;
            } else {
                // cannot find the column name, no mapping present
                // insert the column name and data type into the database and get a corresponding global id for that column name
                globalId = insertIntoTableGetTableId(columnName,type);
                return globalId;
            }
        }
    }


    /**
     * This method generates a new global id by including the column and returns back the newly added global id
     * @param columnName name of the column which is being added
     * @param type data type of the column which is being added
     * @return returns back the newly added global attribute id
     * @throws Exception throws in the custom exception if the functionality does not work properly
     */
    public static int insertIntoTableGetTableId(String columnName, String type) throws Exception {
        int globalId=0;
        System.out.println("Could not find any recommendation for the column: " + columnName );
        // generate a new globalId and add column name and data type into the table and get the unique ID associated with it
        OdppJanus selectJanus = new OdppJanus();
        OdppJanus insertJanus = new OdppJanus();
         try{
             String q14 = Constants.INSERT_GLOBAL_COLUMN;
             q14 = bindFirst(q14, sqlText(columnName));
             q14 = bindFirst(q14, sqlText(columnName));
             q14 = bindFirst(q14, sqlText(type));
             q14 = bindFirst(q14, sqlText(MetaSync.uniqueId));
             insertJanus.getMasterClientApiResponse(1100, q14);
             System.out.println(q14);
             String q15 = "select bdi_attrib_6000 from bdi_tbl_1144 ORDER BY bdi_attrib_6000 DESC LIMIT 1;";
             OdppJanusResponse res15;
             res15 = selectJanus.getMasterClientApiResponse(1100, q15);
             System.out.println("q15 ran succesfully");

             List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res15.getData());
             System.out.println("res15 data is" + dataPrepResult);
             globalId = dataPrepResult.get(0).get("bdi_attrib_6000")!=null ? ( Integer) dataPrepResult.get(0).get("bdi_attrib_6000") : 0;
             return globalId;
         }catch (Exception e){
             e.printStackTrace();
             throw new Exception("Could not update the status of the deleted tables");
         }
    }


    /**
     * Takes in the list of columns belonging to a table and
     * inserts them into the bdi_tbl_1145 table
     *
     * @param listDataColumns   The set of columns belonging to the specified table
     * @param platform_id       The ID of the platform
     * @param table_name        The name of the table
     * @param deleted
     * @param numberofAttribues
     * @param universalId       The universal id of the table, whose attribute total is updated
     * @param tableGlobalId     The global id of the table, whose attribute total is updated
     */
    public static void insertNewDataColumns(Set<DMDataDao> listDataColumns, int platform_id, String table_name, ArrayList<String> deleted, int numberofAttribues, int updatedId, int universalId, int tableGlobalId) throws Exception {
        System.out.println("Inserting the data columns into the tables");
        String sqlInsertDataColumns = Constants.INSERT_DATA_COLUMNS;

        try {
            // create a json object containing the name of the column, 
            // first check if global id for the column is already present, if the global id is already present get that global id
            // if the global id is not present in the universal table query the recommendation engine and get the global id

            org.json.simple.JSONObject globalIdColumnJson = getCorrespondingGlobalId(listDataColumns);
            try {
                System.out.println("The insert column query is " + sqlInsertDataColumns);
                
                OdppJanus janus = new OdppJanus();
                HashMap<String, Integer> globalColumnIdsFromTable = getAllGlobalColumnId(universalId);
                ArrayList<Integer> oldGlobalIds = new ArrayList<>();
                for (String columnName : globalColumnIdsFromTable.keySet()) {
                    oldGlobalIds.add(globalColumnIdsFromTable.get(columnName));
                }
                ArrayList<Integer> newglobalColumnIds = new ArrayList<>();

                for (DMDataDao dmDataColumnDao : listDataColumns) {
                    String q14 = Constants.INSERT_DATA_COLUMNS;
                    q14 = q14.replaceFirst("\\?","" + dmDataColumnDao.getTable_id());
                    // Geting the global column id from the recommendation engine
                    // check if the global column id handed back from the api is present inside the table, or it is already mapped to an old column
                    int globalId = parseGlobalId(dmDataColumnDao.getColumn_name(),dmDataColumnDao.getData_type(),globalIdColumnJson,globalColumnIdsFromTable,newglobalColumnIds,oldGlobalIds);
                    newglobalColumnIds.add(globalId);
                    System.out.println("The recommendation id for the " + dmDataColumnDao.getColumn_name() + " is " + globalId);
                    q14 = bindFirst(q14, "" + globalId);
                    q14 = bindFirst(q14, sqlText(dmDataColumnDao.getColumn_name()));

                    String desc = dmDataColumnDao.getColumn_desc();
                    if(desc == null || desc.isEmpty()) {
                        desc = "''";
                    }else{
                        desc = sqlText(desc);
                    }
                    q14 = bindFirst(q14, sqlText(dmDataColumnDao.getData_type()));
                    q14 = bindFirst(q14, "" + desc);
                    q14 = bindFirst(q14, "" + (dmDataColumnDao.getIs_nullable() != null ? dmDataColumnDao.getIs_nullable() : 1));
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getColumn_key());
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getData_type_length());
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getData_precision());
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getOrdinal_position());
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getColumnId());
                    q14 = bindFirst(q14, dmDataColumnDao.getRemarks() != null ? sqlText(dmDataColumnDao.getRemarks()) : "null");
                    q14 = bindFirst(q14, "" + null);
                    q14= bindFirst(q14, sqlText(dmDataColumnDao.getCreationtime()));
                    q14 = bindFirst(q14, "" + updatedId);
                    q14 = bindFirst(q14, "" + updatedId);
                    q14 = bindFirst(q14, dmDataColumnDao.getData_type().toLowerCase().equals("timestamp")
                            || dmDataColumnDao.getData_type().toLowerCase().equals("datetime")
                            || dmDataColumnDao.getData_type().toLowerCase().equals("datetime2") ? "'1'" : "'0'");
                     q14 = bindFirst(q14, sqlText(MetaSync.uniqueId));

                    // values for the update part of the query
                    q14 = bindFirst(q14, sqlText(dmDataColumnDao.getData_type()));
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getColumn_key());
                    q14 = bindFirst(q14, "" + (dmDataColumnDao.getIs_nullable() != null ? dmDataColumnDao.getIs_nullable() : 1));
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getData_type_length());
                    q14 = bindFirst(q14, sqlText(dmDataColumnDao.getStatus()));
                    q14 = bindFirst(q14, sqlText(dmDataColumnDao.getRemarks()));
                    q14 = bindFirst(q14, dmDataColumnDao.getData_type().toLowerCase().equals("timestamp")
                            || dmDataColumnDao.getData_type().toLowerCase().equals("datetime")
                            || dmDataColumnDao.getData_type().toLowerCase().equals("datetime2") ? "'1'" : "'0'");
                    q14 = bindFirst(q14, "" + dmDataColumnDao.getOrdinal_position());
                    q14 = bindFirst(q14, "" + updatedId);

                    janus.getMasterClientApiResponse(1100, q14);
                }

                updateTotalAttributes(universalId, tableGlobalId, numberofAttribues);
            }  catch (Exception e) {
                e.printStackTrace();
                throw new Exception(e);
            } 
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }
    
    
    private static String sqlText(Object value) {
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
    }

    private static String bindFirst(String query, String value) {
        boolean quoted = false;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (quoted && c == '\\') {
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '?') {
                return query.substring(0, i) + value + query.substring(i + 1);
            }
        }
        return query;
    }

    public static void updateTotalAttributes(int universalTableId, int globalTableId, int numberofAttributes) throws Exception{
        System.out.println("Updating the universal tables");
        String q21 = Constants.UPDATE_TOTAL_ATTRIBUTES;
        String q22 = Constants.UPDATE_TOTAL_ATTRIBUTES2;
        OdppJanus janus = new OdppJanus();
        try{
           
            q21 = q21.replaceFirst("\\?", ""+numberofAttributes);
            q21 = q21.replaceFirst("\\?",""+universalTableId);
            janus.getMasterClientApiResponse(1100, q21);

            q22 = q22.replaceFirst("\\?", ""+numberofAttributes);
            q22 = q22.replaceFirst("\\?",""+globalTableId);
            janus.getMasterClientApiResponse(1100, q22);

        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not update the total number of attributes in the tables");
        }


    }

    /**
     * Returns true if the table already exists within the bdi_tbl_43 table and
     * false otherwise
     *
     * @param tableName The name of the table being checked for its existence
     * @return A boolean value indicating if the table exists or not
     */
    private static boolean doesTableExist(String tableName) {
        PreparedStatement checkTable = null;
        Connection connection = null;

        connection = dbConnectionFactory.getDBConnection();
        ResultSet sqlResults = null;
        try {
            checkTable = connection.prepareStatement(Constants.CHECK_TABLE_EXISTS);
            checkTable.setString(1, tableName);
            checkTable.setInt(2, globalPlatformId);
            sqlResults = checkTable.executeQuery();
            int size = 0;
            if (sqlResults != null) {
                sqlResults.last();
                size = sqlResults.getRow();
            }
            if (size != 0) { // If table exists
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Takes in the list of tables of the database and inserts the information of
     * the tables into the global, universal and raw data tables
     *
     * @param listDataTables List of tables from all different types of databases
     * @param platform_id    ID of the platform
     * @param hostname       The host name of the database
     * @param username       The username for accessing the database
     * @param password       The password for accessing the database
     * @param dbName         The name of the database
     * @param databaseId
     */
    public static ArrayList<HashMap<String,Integer>> insertNewDataTable(HashSet<DMDataDao> listDataTables, int platform_id, String hostname, String username, String password, String dbName,int databaseId, int updatedId) throws Exception {
        // make a hashpmap for keeping the table name and the corresponding global and universal ids  in it
        ArrayList<HashMap<String, Integer>> tableNameIds = new ArrayList<>();
        // first update the global table - > then get the global ids for the tables from the global table
        // using that update the universal table -> using both of them update the raw table
        HashMap<String, Integer> globalIdMap = updateGlobalTable(listDataTables,platform_id);
        tableNameIds.add(globalIdMap);
        // update the universal table
        HashMap<String, Integer> universalIdMap = updateUniversalTable(listDataTables, globalIdMap,databaseId);
        tableNameIds.add(universalIdMap);
        // update the raw data table
        OdppJanus janus = new OdppJanus();
        try {
            for (DMDataDao dmDataDao : listDataTables) {
                if (dmDataDao.getStatus().equals("N")) {
                    String q7 = Constants.INSERT_1043_TABLE;
                    q7 = bindFirst(q7, "" + universalIdMap.get(dmDataDao.getTable_name()));
                    q7 = bindFirst(q7, "" + (int) dmDataDao.getTable_rows());
                    q7 = bindFirst(q7, "'I'");
                    q7 = bindFirst(q7, sqlText(simpleDateFormat.format(date)));
                     q7 = bindFirst(q7, sqlText(dmDataDao.getCreationtime()));
                    q7 = bindFirst(q7, "" + updatedId);
                    q7 = bindFirst(q7, "" + 0);
                    q7 = bindFirst(q7, sqlText(MetaSync.uniqueId));
                    janus.getMasterClientApiResponse(1100, q7);
                } else {
                    //the same raw table is already in the universal table , so now we can do a inner just update in the raw table
                    String q8 = Constants.UPDATE_1043_TABLE;
                    q8 = q8.replaceFirst("\\?", "" + (int) dmDataDao.getTable_rows());
                    q8 = q8.replaceFirst("\\?", "" +(int) dmDataDao.getRecords_diff());
                    q8 = q8.replaceFirst("\\?", "" + updatedId);
                    q8 = q8.replaceFirst("\\?", "" + dmDataDao.getTable_id());
                    janus.getMasterClientApiResponse(1100, q8);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Could not insert the data into the tables");
        }
        return tableNameIds;

    }


    /**
     * Takes in the name of the table and updates the rows
     *
     * @param tableName name of the table
     */
    private static void updateRowCount(String tableName) {
        // Get the logger instance
        LogBack logger = new LogBack();
        System.out.println("i am in updateRowCount with tablename: " + tableName);
        String query = Constants.UPDATE_ROW_COUNT_V2;
        query = String.format(query, getTableRowCount(tableName), globalPlatformId, tableName);

        // Variable passing in values
        LinkedHashMap<Integer, Object> lhs = new LinkedHashMap<Integer, Object>();
        lhs.put(1, getTableRowCount(tableName));
        lhs.put(2, globalPlatformId);
        lhs.put(3, tableName);
        try {
            DbUtil.execUpdateSQL(logger, Constants.UPDATE_ROW_COUNT_V2, lhs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This function retrieves the column information about the columns of every table
     */
    public static void getDataColumns(int platform_id, String hostname, String username, String password,
                                      String driverName, String dbName, Set<DMDataDao> listDataTables,
                                      boolean chkFlg, String catalog, String schema, String[] tableTypes, String dbtype,
                                      ArrayList<HashMap<String,Integer>> tablenameIds,
                                       ArrayList<Integer> mongodbPresent, int updatedId) throws Exception {
        System.out.println("Grabbing column Information for the tables");
        Connection conNewCols = null;
        Connection conOldCols = null;
        DatabaseMetaData dbMetaDataCol = null;
        ResultSet rsNewColumns = null;
        ResultSet rsTableId = null;
        ResultSet rsPrimaryId = null;
        PreparedStatement psGetTableId = null;
        // get the global and the universal id maps
        HashMap<String,Integer> globalIds = tablenameIds.get(0);
        System.out.println("The global ids map obtained for the columns are : "+ globalIds.toString());
        HashMap<String,Integer> universalIds = tablenameIds.get(1);
        System.out.println("The universal ids map obtained for the columns are : "+ universalIds.toString());
        compareOldSet = new LinkedHashSet<String>();
        compareNewSet = new LinkedHashSet<String>();
        String remarks = null;
        HashSet<DMDataDao> listUpdateDataTables = new HashSet<>();
        boolean chngFlg = true;
        int tableId = 0;
        try {
            for(DMDataDao dmTableId : listDataTables) {
                System.out.println("************************************************************");
                System.out.println("Grabbing Column Information for the table "+ dmTableId.getTable_name());
                hmapDataColumns = new HashMap<>();
                listDataColumns = new LinkedHashSet<>();
                compareOldSet = new LinkedHashSet<String>();
                compareNewSet = new LinkedHashSet<String>();
                conOldCols  = dbConnectionFactory.getDBConnection();
                try {
                    try {
                        String q12 = Constants.DATA_COLUMN_QUERY;
                        q12 = q12.replaceFirst("\\?",""+universalIds.get(dmTableId.getTable_name()));
                        // getting results from the dataprep
                        OdppJanus janus = new OdppJanus();
                        OdppJanusResponse res12;
                        res12 = janus.getMasterClientApiResponse(1100, q12);
                        List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res12.getData());
                        for (Map<String, Object> row : dataPrepResult) {
                            dmOldDataColumnDao = new DMDataDao();
                            dmOldDataColumnDao.setColumnId((Integer) row.get("bdi_attrib_6190"));
                            dmOldDataColumnDao.setTable_id((Integer) row.get("bdi_attrib_8000"));
                            dmOldDataColumnDao.setGlobalId((Integer) row.get("bdi_attrib_6000"));
                            dmOldDataColumnDao.setTable_name(dmTableId.getTable_name());
                            dmOldDataColumnDao.setColumn_name((String) row.get("bdi_attrib_911"));
                            System.out.println("The old columns obtained for the " + row.get("bdi_attrib_911") + " for the table name "+dmTableId.getTable_name());
                            dmOldDataColumnDao.setData_type((String) row.get("bdi_attrib_912"));
                            dmOldDataColumnDao.setColumn_desc((String) row.get("bdi_attrib_914"));
                            dmOldDataColumnDao.setStatus("Old");
                            dmOldDataColumnDao.setColumn_key((Integer) row.get("bdi_attrib_918"));
                            dmOldDataColumnDao.setData_type_length(row.get("bdi_attrib_921") != null ? (Integer) row.get("bdi_attrib_921") : 0);
                            if (row.get("bdi_attrib_922") != null && (Integer) row.get("bdi_attrib_922") >= 0) {
                                dmOldDataColumnDao.setData_precision((Integer) row.get("bdi_attrib_922"));
                            } else {
                                dmOldDataColumnDao.setData_precision(0);
                            }
                            dmOldDataColumnDao.setOrdinal_position(Integer.parseInt((String) row.get("bdi_attrib_920")));
                            dmOldDataColumnDao.setIs_nullable((int) row.get("bdi_attrib_916"));
                            dmOldDataColumnDao.setTable_schema(dbName);
                            dmOldDataColumnDao.setRemarks(row.get("bdi_attrib_924") != null ? (String) row.get("bdi_attrib_924") : "");
                            compareOldSet.add((String) row.get("bdi_attrib_911"));
                            hmapDataColumns.put((String) row.get("bdi_attrib_911"), dmOldDataColumnDao);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        throw new Exception(e1);
                    }
                } finally {

                }
                conOldCols.close();
                conNewCols = getConnection(hostname, username, password, driverName, dbName);
                try {
                    dbMetaDataCol = conNewCols.getMetaData();
                    rsNewColumns = dbMetaDataCol.getColumns(null, null, dmTableId.getTable_name(), null);
                    Set<String> pks= new HashSet<>();
                    String defSchema = null;
                    try {
                        if (dbtype.equalsIgnoreCase("SQL Server")) {
                            String fetchDefaultschema = "SELECT SCHEMA_NAME()";
                            Statement st = conNewCols.createStatement();
                            ResultSet rs = st.executeQuery(fetchDefaultschema);
                            rs.next();
                            defSchema = rs.getString(1);
                            System.out.println(defSchema);
                        }
                        rsPrimaryId = dbMetaDataCol.getPrimaryKeys(dbName, null, dmTableId.getTable_name());
                        System.out.println("Entering the primary key territory");
                        while (rsPrimaryId.next()) {
                            System.out.println("The primary keys are: "+rsPrimaryId.getString(4));
                            pks.add(rsPrimaryId.getString(4));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(e);
                    }
                    finally {
                        if(rsPrimaryId != null) {
                            rsPrimaryId.close();
                        }
                    }
                    int numberofAttribues = 0;
                    set.clear();
                    while (rsNewColumns.next()) {
                        dmNewDataColumnDao = new DMDataDao();
                        String dataType = rsNewColumns.getString(6);
                        if (dbtype.equalsIgnoreCase("SQL Server") && dataType.contains("identity")) {
                            dataType = dataType.replace("identity", "");
                        }else {
                            if(pks.contains(rsNewColumns.getString(4))){
                                dmNewDataColumnDao.setColumn_key(1);
                            }
                        }
                        dmNewDataColumnDao.setTable_id(universalIds.get(dmTableId.getTable_name()));
                        dmNewDataColumnDao.setGlobalId(globalIds.get(dmTableId.getTable_name()));
                        dmNewDataColumnDao.setPlatform_id(platform_id);
                        dmNewDataColumnDao.setTable_name(rsNewColumns.getString(3));
                        dmNewDataColumnDao.setColumn_name(rsNewColumns.getString(4));
                        System.out.println("The obtained column names for the table " +dmNewDataColumnDao.getTable_name() +" with the column name " + dmNewDataColumnDao.getColumn_name());
                        set.add(dmNewDataColumnDao.getColumn_name());
                        dmNewDataColumnDao.setData_type(dataType);
                        dmNewDataColumnDao.setData_type_length(rsNewColumns.getInt(7));
                        String col_dataType = rsNewColumns.getString(6);
                        if (dbtype.equalsIgnoreCase("ORACLE")) {
                            if (col_dataType.contains("TIMESTAMP")) {
                                dmNewDataColumnDao.setData_precision(0);
                            } else {
                                dmNewDataColumnDao.setData_precision(rsNewColumns.getInt(9));
                            }
                        } else {
                            dmNewDataColumnDao.setData_precision(rsNewColumns.getInt(9));
                        }
                        dmNewDataColumnDao.setIs_nullable(rsNewColumns.getInt(11));
                        dmNewDataColumnDao.setColumn_desc(rsNewColumns.getString(12));
                        if(dbtype.equalsIgnoreCase("ORACLE")){
                            dmNewDataColumnDao.setColumn_comment("");
                        }else{
                            dmNewDataColumnDao.setColumn_comment(rsNewColumns.getString(13));
                        }
                        dmNewDataColumnDao.setOrdinal_position(rsNewColumns.getInt(17));
                        System.out.println("The column position is "+dmNewDataColumnDao.getOrdinal_position());
                        dmNewDataColumnDao.setTable_schema(dbName);
                        dmNewDataColumnDao.setNormalizedDatatypes(normalizedDataType(rsNewColumns.getString(6))!=null?normalizedDataType(rsNewColumns.getString(6)):rsNewColumns.getString(6));
                        dmNewDataColumnDao.setCreationtime(dmTableId.getCreationtime());
                        compareNewSet.add(rsNewColumns.getString(4));
                        DMDataDao keyMatch = hmapDataColumns.get(rsNewColumns.getString(4));
                        if(keyMatch != null) {
                            dmNewDataColumnDao.setColumnId(keyMatch.getColumnId());
                            if (keyMatch.equals(dmNewDataColumnDao)) {

                                chkFlg = true;
                            } else {
                                remarks = keyMatch.getChanges(dmNewDataColumnDao);
                                dmNewDataColumnDao.setRemarks(remarks);
                                dmNewDataColumnDao.setStatus("CH");
                                listDataColumns.add(dmNewDataColumnDao);
                                System.out.println("The columns "+ dmNewDataColumnDao.getColumn_name() + " has been changed with the remarks "+ dmNewDataColumnDao.getRemarks());
                                dmTableId.setUpdateTimestamp(simpleDateFormat.format(date));
                                dmTableId.setTable_id(tableId);
                                listUpdateDataTables.add(dmTableId);
                                chngFlg = false;
                            }

                        }else{
                            dmNewDataColumnDao.setStatus("N");
                            listDataColumns.add(dmNewDataColumnDao);
                            dmTableId.setUpdateTimestamp(simpleDateFormat.format(date));
                            dmTableId.setTable_id(tableId);
                            listUpdateDataTables.add(dmTableId);
                            chngFlg = false;
                        }

                    }
                    numberofAttribues = set.size();
                    System.out.println("#####numberofAttribues  " + numberofAttribues);
                    Set<String> deleted = isDeleted(compareOldSet, compareNewSet);
                    DMDataDao keyDeleted = null;
                    if (deleted.size() != 0) {
                        ArrayList<String> column_message = new ArrayList<>();
                        removedDataColumns = new LinkedHashSet();
                        for (String temp : deleted) {
                            keyDeleted = hmapDataColumns.get(temp);
                            if (keyDeleted != null && !keyDeleted.getStatus().equals("D")) {
                                if (!keyDeleted.getStatus().equals("D")) {
                                    column_message.add(keyDeleted.getColumn_name());
                                }
                                keyDeleted.setStatus("D");
                                keyDeleted.setRemarks("Column deleted");
                                removedDataColumns.add(keyDeleted);
                                dmTableId.setUpdateTimestamp(simpleDateFormat.format(date));
                                dmTableId.setTable_id(tableId);
                                listUpdateDataTables.add(dmTableId);
                            }
                        }
                        updateDeleteColumnStatus(removedDataColumns);
                    }
                    insertNewDataColumns(listDataColumns, platform_id, dmTableId.getTable_name(), null, numberofAttribues, updatedId,
                            universalIds.get(dmTableId.getTable_name()), globalIds.get(dmTableId.getTable_name()));
                    System.out.println("The table ids are "+ dmTableId);
                    System.out.println("The mongo ids ids are "+ mongodbPresent);
                    System.out.println("The universal ids are "+ universalIds);
                    System.out.println("The global ids are "+ globalIds);
                    System.out.println("The num of attribs ids are "+ numberofAttribues);
                    updateMongoInformation(dmTableId, mongodbPresent, universalIds, globalIds, numberofAttribues);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e);
                } finally {
                    try {
                        if (rsNewColumns != null) {
                            rsNewColumns.close();
                        }
                        if(rsPrimaryId!=null){
                            rsPrimaryId.close();
                        }
                        if (rsTableId != null) {
                            rsTableId.close();
                        }
                        DBConnectionFactory.closeConnection(conNewCols);
                    } catch (Exception e) {
                        System.out.println("Could not close the connection, connection already closed");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            DBConnectionFactory.closeConnection(conNewCols);
        }
    }

    public static ArrayList<Integer> getDatabases(int platformId, int databaseId) throws Exception{
        ArrayList databaseIds = new ArrayList();
        if(platformId == -1 && databaseId == -1){
            System.out.println("Both platfrom id and database id is not present, doing ingestion the for all the platform present");
            databaseIds = getAllPlatformDatabaseId();
        }else if(platformId != -1 && databaseId == -1){
            System.out.println("The platform id exists but not the database id");
            databaseIds = getAllDatabaseIdForPlatform(platformId);
        }else if(platformId == -1 && databaseId != -1){
            System.out.println("The database id  exists but not the platform id");
            databaseIds.add(databaseId);
        }else if(platformId != -1 && databaseId != -1){
            System.out.println("Both the database id and platform id exists using the databaseId for metadatasync");
            databaseIds.add(databaseId);
        }


        return databaseIds;
    }



    public static HashMap<String, Integer> updateUniversalTable(HashSet<DMDataDao> updatingTables, HashMap<String, Integer> globalIdMap, int databaseId) throws Exception {
        // update the universal table and return the map of the table names to their universal ids

        HashMap<String, Integer> universalIdMap = new HashMap<>();
        // check if it is a new table or if it is an old table
        // if it is a new table insert into table
        // the universal table
        try{
            OdppJanus janus = new OdppJanus();
            for(DMDataDao dmDataDao: updatingTables){
                if(dmDataDao.getStatus().equals("N")){
                    String q11 = Constants.INSERT_UNIVERSAL_TABLE;
                    q11 = bindFirst(q11, "" +globalIdMap.get(dmDataDao.getTable_name()));
                    q11 = bindFirst(q11, "" +dmDataDao.getPlatform_id());
                    q11 = bindFirst(q11, "" +databaseId);
                    q11 = bindFirst(q11, sqlText(dmDataDao.getTable_name()));
                    q11 = bindFirst(q11, sqlText(dmDataDao.getTable_desc()));
                    q11 = bindFirst(q11, sqlText(MetaSync.uniqueId));
                    janus.getMasterClientApiResponse(1100, q11);
                    System.out.println("q11 ran succesfully");
                    System.out.println(q11);
                    universalIdMap.put(dmDataDao.getTable_name(), getNewestId("bdi_tbl_1161", "bdi_attrib_8000", "bdi_attrib_8003"));
                }else{
                    universalIdMap.put(dmDataDao.getTable_name(), dmDataDao.getTable_id());
                }
            }
            System.out.println("The universal id map are "+ universalIdMap.toString());
            return universalIdMap;
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not update the universal table");
        }
    }

    private static ArrayList<Integer> getAllPlatformDatabaseId() throws Exception {
        ArrayList<Integer> databaseId = new ArrayList<>();
        try{
            String getdistinctDbs = Constants.GET_ALL_PLATFORM_DATABASEID;
            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res;
            res = janus.getMasterClientApiResponse(1100, getdistinctDbs);
            List<Map<String, Object>> rows = JsonToMapConveter.getObject(res.getData());
            for(Map<String, Object> row: rows){
                databaseId.add((int)row.get("bdi_attrib_223"));
            }
            return databaseId;
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not obtain the all the databases id");
        }
    }

    private static ArrayList<Integer> getAllDatabaseIdForPlatform(int platfromId) throws Exception {
       ArrayList<Integer> databaseId = new ArrayList<>();
       try{
           String getDbs = Constants.GET_DATABASEID +platfromId;
           OdppJanus janus = new OdppJanus();
           OdppJanusResponse res;
           res = janus.getMasterClientApiResponse(1100, getDbs);
           List<Map<String, Object>> rows = JsonToMapConveter.getObject(res.getData());
           for(Map<String, Object> row: rows){
               databaseId.add((int)row.get("bdi_attrib_223"));
           }
       }catch (Exception e){
           e.printStackTrace();
           throw new Exception("Could not obtain the database id for the platform id: " + platfromId);
       }
       if(databaseId.size() == 0){
           throw new Exception("Could not obtain the database id for the platform id: " + platfromId);
       }else{
           return databaseId;
       }
    }



    /**
     * This function retrieves the database name from the dynamic pattern
     * @param name This variable contains the database name
     * @param pattern This variable contains the dynamic database pattern
     * @param indicator This variable tells the presence or absence of the indicator
     * @return Returns the database name parsed from the dynamic pattern
     * @throws Exception
     */
    public static String retrieveDatabaseName(String name, String pattern, int indicator) throws Exception{
        String retrieved_name = null;

        try{
            if (indicator !=0 && pattern!=null && !pattern.isEmpty()){
                retrieved_name="";
                org.json.JSONArray jsonarray = new org.json.JSONArray(pattern);

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj = jsonarray.getJSONObject(i);
                    String type = obj.getString("type");     //contains what if  is is fixed text or date format
                    String value = obj.getString("value");
                    String delim = obj.get("delimiter") != "null" ? obj.get("delimiter").toString() : "";
                    System.out.println(type);
                    System.out.println(value);
                    System.out.println(delim);

                    if (type.equalsIgnoreCase("fixed text")){
                        if (delim.equalsIgnoreCase("null") || delim.equalsIgnoreCase("No delimiter")){
                            retrieved_name += value;
                        }
                        else{
                            retrieved_name += value+delim;
                        }
                    }
                    else if (type.equalsIgnoreCase("date format")){

                        if (value.equals("DD")){
                            value = "dd";
                        }

                        DateFormat df = new SimpleDateFormat(value);
                        Date dateobj = new Date();
                        System.out.println(df.format(dateobj));
                        if (delim.equalsIgnoreCase("null") || delim.equalsIgnoreCase("No delimiter")){
                            retrieved_name += df.format(dateobj);
                        }
                        else {
                            retrieved_name += df.format(dateobj)+delim;
                        }
                    }
                    else{
                        System.out.println("Unknown type for the dynamic name pattern " + type);
                        return null;
                    }
                }
                System.out.println("Parsed database name is: " +retrieved_name);
            }
            else{
                retrieved_name = name;
                System.out.println("Parsed database name is: " +retrieved_name);
            }
            return retrieved_name;
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("Could not parse the dynamic table name. Error occured");
            throw new Exception("Could not parse the dynamic table name. Error occured");
        }
    }


    /**
     * This function checks the database connection given the encrypted credentials and returns its url
     * @param encryptedCredentials This variable contains the encrypted credentials of the database
     * @param databaseType This variable contains the type of the database
     * @param dbName This variable contains the database name
     * @return Returns the connection url of the database
     * @throws Exception
     */
    public static String getConnectionUrl(String encryptedCredentials,String databaseType, String dbName) throws Exception {
        Connection databaseConnection = null;
        String connectionUrl= null;
        try {
            String decryptedJsonCredential = Decrypt.getDeciphered(encryptedCredentials); //getting decrypted credentials
            JSONParser jsonParser = new JSONParser();
            org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject)jsonParser.parse(decryptedJsonCredential);
            
                Class.forName("com.amazon.redshift.jdbc42.Driver");
                connectionUrl = "jdbc:redshift://" + jsonObject.get("host") + ":" + jsonObject.get("port") + "/" + dbName;
                System.out.println("Connection url: " + connectionUrl);
                databaseConnection=DriverManager.getConnection(connectionUrl, jsonObject.get("login").toString(), jsonObject.get("pwd").toString());

            if (databaseConnection == null) {
                throw new Exception("Could not get the database connection");
            } else {
                databaseConnection.close();
                return connectionUrl;
            }

        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Could not get the connection with the database");
            throw new Exception("Could not get the connection with the database");
        }
    }

    /**
     * This method takes the encrypted credentials and database name as an input to return back the parsed credentials
     * in order to establish the secure connection to the database
     * @param encryptedCredentails This variable contains the encrypted credentials of the database
     * @param databaseName This variable contains the database name
     * @return Returns in the parsed credentials if it executes the method without any problems
     * @throws Exception
     */
    public static String[] getConnectionParameters(String encryptedCredentails, String databaseName) throws Exception {
        JSONParser jsonParser = new JSONParser();
        String[] parsedJson = new String[15];
        org.json.simple.JSONObject decryptJsonCredential = (org.json.simple.JSONObject)jsonParser.parse(Decrypt.getDeciphered(encryptedCredentails));
        HashMap<String, String> credentialsMap = new HashMap<String, String>(decryptJsonCredential);
        parsedJson[0] = credentialsMap.get("host") + ":" + credentialsMap.get("port");
        System.out.println("parsed json 0: "+parsedJson[0]);
        parsedJson[1]= credentialsMap.get("login");
        System.out.println("parsed json 1: " + parsedJson[1]);
        parsedJson[2]= credentialsMap.get("pwd");
        parsedJson[3] =  databaseName;
        parsedJson[4] = credentialsMap.get("host");
        parsedJson[5] = credentialsMap.get("port");
        if (credentialsMap.containsKey("db_type")) {
            parsedJson[6] = credentialsMap.get("db_type");
        }
        if (credentialsMap.containsKey("schema") && (credentialsMap.get("schema") != null)) {
            parsedJson[5] = credentialsMap.get("schema");
        }
        if (credentialsMap.containsKey("sid") && (credentialsMap.get("sid") != null)) {
            parsedJson[4] = credentialsMap.get("sid");
        } else if (credentialsMap.containsKey("servicename") && (credentialsMap.get("servicename") != null)) {
            parsedJson[4] = credentialsMap.get("servicename");
        }
        System.out.println("Completed this");
        System.out.println(parsedJson.toString());
        return parsedJson;
    }

    // syncs the table and column metadata of the source database
    public static void getDataTables(int platformId, String hostname, String username, String password,
                                     String driverName, String dbName, String catalog, String schema, String[] tableTypes,
                                     String dbtype, int taskId, int databaseId) throws Exception {
        System.out.println("Inside get data table method");
        ResultSet dataTableResultSet = null;
        ResultSet newTableResultSet = null;
        PreparedStatement psDataTable = null;
        DatabaseMetaData dbMetaData = null;
        boolean chkFlg = true;
        ArrayList<Integer> mongodbPresent = new ArrayList<>();
        ArrayList<Integer> mongodbDelete = new ArrayList<>();
        compareOldSet = new LinkedHashSet<String>();
        compareNewSet = new LinkedHashSet<String>();

        // get the task id from the task table and get the updatedId from it for inserting into the other tables, its a parent table
        String q4 = Constants.GETCREATEDID.replaceFirst("\\?",""+taskId);
        OdppJanus taskJanus = new OdppJanus();
        OdppJanusResponse res4 = taskJanus.getMasterClientApiResponse(1100, q4);
        List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res4.getData());
        updatedId = (int)dataPrepResult.get(0).get("bdi_attrib_47");


        // first get all tables already present for the platform and database, along with their universal table_id, and global table_id
        hmapDataTables = new HashMap<String, DMDataDao>();

        try {
            String q1 = Constants.DATA_TABLE_QUERY.replaceFirst("\\?",""+platformId);
            q1 = q1.replaceFirst("\\?",""+databaseId);
            OdppJanus tableJanus = new OdppJanus();
            OdppJanusResponse res1 = tableJanus.getMasterClientApiResponse(1100, q1);
            List<Map<String, Object>> dataTableRows = JsonToMapConveter.getObject(res1.getData());
            System.out.println("Running the following query to grab the information about the table: " + Constants.DATA_TABLE_QUERY);
            for (Map<String, Object> row : dataTableRows) {
                chkFlg = false;
                dmOldDataTableDao = new DMDataDao();
                dmOldDataTableDao.setTable_id((int) row.get("bdi_attrib_8000"));
                mongodbPresent.add((int) row.get("bdi_attrib_8000"));
                dmOldDataTableDao.setTable_name((String) row.get("bdi_attrib_8003"));
                System.out.println("The old table name obtained "+row.get("bdi_attrib_8003"));

                dmOldDataTableDao.setTable_desc((String) row.get("bdi_attrib_8004"));
                dmOldDataTableDao.setPlatform_id (platformId);
                dmOldDataTableDao.setTable_schema(dbName);
                dmOldDataTableDao.setTable_rows((int)row.get("bdi_attrib_875"));
                dmOldDataTableDao.setCreationtime((String) row.get("bdi_attrib_891"));
                dmOldDataTableDao.setStatus("OldTable");
                dmOldDataTableDao.setGlobalId((int) row.get("bdi_attrib_6160"));
                compareOldSet.add((String) row.get("bdi_attrib_8003"));
                hmapDataTables.put((String) row.get("bdi_attrib_8003"), dmOldDataTableDao);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Error occurred while grabing the information about the existing table in the platfom");
        }

        // getting connection to the  database that is passed in the function, new table information
        connection = getConnection(hostname, username, password, driverName, dbName); // connecting to the database the actual connection got created
        if(connection == null){
            throw new Exception("Could not connect to the source database");
        }

        try {
            listDataTables = new LinkedHashSet<>();
           
            String schema_query = Constants.REDSHIFT_GET_TABLES;
            
            psDataTable = connection.prepareStatement(schema_query);
            newTableResultSet = psDataTable.executeQuery();

            while (newTableResultSet.next()) { //looping throug the tables fetched from the database connection
                System.out.println("Grabbing information for the table: " + newTableResultSet.getString("TABLE_NAME"));
                dmNewDataTableDao = new DMDataDao();
                dmNewDataTableDao.setPlatform_id (platformId);// getting all the info about the table
                dmNewDataTableDao.setTable_name(newTableResultSet.getString("TABLE_NAME"));
                System.out.println("Table name is: "+newTableResultSet.getString("TABLE_NAME"));
                System.out.println("The table name obtained from the metasync is " + newTableResultSet.getString("TABLE_NAME"));
                dmNewDataTableDao.setCreationtime(getTableCreationTime(newTableResultSet.getString("table_name")));//Creation time
                int rowCount = getTableRowCount(newTableResultSet.getString("TABLE_NAME"));
                if (rowCount != -1) {
                    dmNewDataTableDao.setTable_rows(rowCount); // Row Count
                } else {
                    dmNewDataTableDao.setTable_rows(0);
                }
                dmNewDataTableDao.setRow_length(0); // Row Length
                compareNewSet.add(newTableResultSet.getString("TABLE_NAME")); //storing all the table name
                DMDataDao keyMatch = null;
                DMDataDao recMatch = null;

                if ((recMatch = hmapDataTables.get(dmNewDataTableDao.getTable_name())) != null) {
                    double records_diff = dmNewDataTableDao.getTable_rows() - (recMatch.getTable_rows());
                    dmNewDataTableDao.setRecords_diff(records_diff);
                } else {
                    dmNewDataTableDao.setRecords_diff(dmNewDataTableDao.getTable_rows());
                }
                if ((keyMatch = hmapDataTables.get(dmNewDataTableDao.getTable_name())) != null) {
                    keyMatch.setTable_rows(dmNewDataTableDao.getTable_rows());
                    keyMatch.setRow_length(dmNewDataTableDao.getRow_length());
                    keyMatch.setRecords_diff(dmNewDataTableDao.getRecords_diff());

                    listDataTables.add(keyMatch); // all the tables that matches the condition
                } else {
                    dmNewDataTableDao.setStatus("N");
                    listDataTables.add(dmNewDataTableDao);//*** listDataTables - raw table
                }
            }

            Set<String> deleted = isDeleted(compareOldSet, compareNewSet);
            DMDataDao keyDeleted = null;
            if (deleted.size() != 0) {
                removedDataTables = new LinkedHashSet();
                for (String temp : deleted) {
                    keyDeleted = hmapDataTables.get(temp);
                    if (keyDeleted != null) {
                        if (keyDeleted.getStatus() !=null && !keyDeleted.getStatus().equals("D")) {
                            keyDeleted.setStatus("D");
                            removedDataTables.add(keyDeleted);
                            mongodbDelete.add(keyDeleted.getGlobalId());
                        }
                        listDataTables.remove(keyDeleted);
                    }
                }
                updateDeleteTableStatus(removedDataTables);
                updateMongoDeleteStatus(mongodbDelete);
            }
            // insert all the table information
            ArrayList<HashMap<String,Integer>> tablenameIds = insertNewDataTable(listDataTables, platformId, hostname, username, password, dbName, databaseId, updatedId);
            getDataColumns(platformId, hostname, username, password, driverName, dbName, listDataTables, chkFlg, catalog, schema, tableTypes, dbtype, tablenameIds, mongodbPresent,updatedId);
        } catch (Exception e1) {
            e1.printStackTrace();
            System.out.println(e1.getLocalizedMessage());
            System.out.println("EXITING from here");
            throw new Exception(e1);
        } finally {
            try {
                if (connection != null){
                    connection.close();
                }
                if (newTableResultSet != null){
                    newTableResultSet.close();
                }
                if (psDataTable != null){
                    psDataTable.close();
                }
            } catch (Exception e) {
                System.out.println("Could not close the connection, connection already closed");
            }
        }

    }

    public static Connection getConnection(String hostname, String username, String password, String driverName, String dbName) {
        try {
            if (!(driverName == null))
                Class.forName(driverName);
            conn = DriverManager.getConnection(hostname, username, password);
        } catch (ClassNotFoundException | SQLException sqlex) {
            conn = null;
            sqlex.printStackTrace();
        }
        return conn;
    }

    public static void updateDeleteTableStatus(HashSet<DMDataDao> removedTables) throws Exception{
        String q5 = Constants.UPDATE_DELETE_TABLE_STATUS;
        try{
            OdppJanus janus = new OdppJanus();
            for(DMDataDao dmDataDao: removedTables){
                String query = q5.replaceFirst("\\?", "" +dmDataDao.getTable_id());
                janus.getMasterClientApiResponse(1100, query);
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not update the status of the deleted tables");
        }
    }


    public static void updateDeleteColumnStatus(HashSet<DMDataDao> removedColumns) throws Exception{
        String q6 = Constants.UPDATE_DELETE_COLUMN_STATUS;
        try{
            OdppJanus janus = new OdppJanus();
            for(DMDataDao dmDataDao: removedColumns){
                System.out.println("The column "+ dmDataDao.getColumn_name() +" has been delete from the " + dmDataDao.getTable_name());
                String query = q6.replaceFirst("\\?", "" +dmDataDao.getColumnId());
                janus.getMasterClientApiResponse(1100, query);
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not update the status of the deleted tables");
        }
    }

    public static HashMap<String, Integer> updateGlobalTable(HashSet<DMDataDao> allPlatfromTables, int platformId) throws Exception {
        System.out.println("Updating the global tables");
        // need to update/insert into global table
        HashMap<String, String> platformInformation = getPlatformInformation(platformId);
        HashMap<String, Integer> globalIdMap = new HashMap<>();

        try {
            OdppJanus janus = new OdppJanus();
            OdppJanus updateJanus = new OdppJanus();
            OdppJanusResponse res;
            for (DMDataDao individualDmDataDao : allPlatfromTables) {
                if (individualDmDataDao.getStatus().equals("N")) {
                    String remarks = individualDmDataDao.getTable_desc();
                    if (remarks == null || remarks.isEmpty()) {
                        remarks = "''";
                    } else {
                        remarks = sqlText(remarks);
                    }
                    String q9 = Constants.INSERT_GLOBAL_TABLE;
                    q9 = bindFirst(q9, sqlText(individualDmDataDao.getTable_name()));
                    q9 = bindFirst(q9, "" + remarks);
                    q9 = bindFirst(q9, sqlText(individualDmDataDao.getTable_name()));
                    q9 = bindFirst(q9, sqlText(platformInformation.get("name")));
                    q9 = bindFirst(q9, sqlText(platformInformation.get("external")));
                    q9 = bindFirst(q9, sqlText(MetaSync.uniqueId));
                    res = janus.getMasterClientApiResponse(1100, q9);
                    System.out.println("the res data is" + res);
                    System.out.println("q9 ran succesfully");
                    globalIdMap.put(individualDmDataDao.getTable_name(), getNewestId("bdi_tbl_1153", "bdi_attrib_6160", "bdi_attrib_6172"));
                } else {
                    String q10 = Constants.UPDATE_GLOBAL_TABLE;
                    q10 = bindFirst(q10, sqlText(individualDmDataDao.getTable_name()));
                    q10 = bindFirst(q10, sqlText(individualDmDataDao.getTable_desc()));
                    q10 = bindFirst(q10, sqlText(individualDmDataDao.getTable_name()));
                    q10 = bindFirst(q10, sqlText(platformInformation.get("name")));
                    q10 = bindFirst(q10, sqlText(platformInformation.get("external")));
                    q10 = bindFirst(q10, "" + individualDmDataDao.getGlobalId());
                    System.out.println(q10);
                    updateJanus.getMasterClientApiResponse(1100, q10);

                    System.out.println("q10 ran succesfully");
                    globalIdMap.put(individualDmDataDao.getTable_name(), individualDmDataDao.getGlobalId());
                }
            }
            System.out.println("The global map variable is "+ globalIdMap.toString());
            return globalIdMap;
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not update all the global tables");
        }
    }

    public static HashMap<String, String> getPlatformInformation(int platformId) throws Exception {
        HashMap<String, String> platformInfo = new HashMap<>();
        try{
            // first get all the information from the table
            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res;

            String query = Constants.GET_PLATFORM_INFO;
            query += platformId;

            System.out.println(query);

            res = janus.getMasterClientApiResponse(1100, query);
            List<Map<String, Object>> rows = JsonToMapConveter.getObject(res.getData());
            // get the uniqueId present inside the row
            String names = rows.get(0).get("bdi_attrib_201")!=null?Integer.toString((int) rows.get(0).get("bdi_attrib_201")):null;
            String externals = rows.get(0).get("bdi_attrib_172")!=null?(String) rows.get(0).get("bdi_attrib_172"):null;
            platformInfo.put("name", names);
            platformInfo.put("external", externals);
            return platformInfo;
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception("Could not get the platform Information for the table");
        }

    }

    public static int getNewestId(String tableName,String idColumn, String tableNameColumn) throws Exception {
        int globalId = 0;
        // get the maximum id from the table

        String query = "select " + idColumn + ", " + tableNameColumn + " from " + tableName + " ORDER BY " + idColumn + " DESC LIMIT 1";
        OdppJanus janus = new OdppJanus();
        OdppJanusResponse res14;
        res14 = janus.getMasterClientApiResponse(1100, query);
        System.out.println("q14 ran succesfully");
        List<Map<String, Object>> rows = JsonToMapConveter.getObject(res14.getData());
        System.out.println("res14 data is" + rows);
        int ids = 0;
        if(idColumn == "bdi_attrib_6160"){
            ids = rows.get(0).get("bdi_attrib_6160")!=null?(int)rows.get(0).get("bdi_attrib_6160") : 0;
        }else if(idColumn=="bdi_attrib_8000"){
            ids = rows.get(0).get("bdi_attrib_8000")!=null?(int)rows.get(0).get("bdi_attrib_8000") : 0;
        }

        if(ids!=0){
            return ids;
        }else{
            if(globalId!=0){
                return globalId;
            }else{
                throw new Exception("Could not find the global id for table name " + tableName);
            }
        }
    }

    public static void updateMongoDeleteStatus(ArrayList<Integer> deletedIds) throws Exception {
        String collection = "UtmMongoMapping";
        for(Integer deletedId : deletedIds){
            System.out.println("The table to be deleted from the mongodb: " + deletedId);
            JSONObject updateField = new JSONObject();
            JSONObject setQuery = new JSONObject();
            updateField.put("changeStatus", "D");
            setQuery.put("$set", updateField);
            JSONObject criteria = new JSONObject();
            criteria.put("globalTableId",deletedId);
            MongoApi.updateMongo(setQuery,criteria, collection, "mongo_dev");
            System.out.println("Updated the deleted table "+ deletedId+ "with the status D");
        }
    }

    public static void addMongo(org.json.JSONArray insertData, String collection) throws Exception {
        OdppJanusResponse resp = MongoApi.addMongo(insertData, collection,"mongo_dev");
        System.out.println("The response of add mongo api is" + resp.getData());
    }

    public static void updateMongo(JSONObject updateData, JSONObject criteria, String collection) throws Exception{
        MongoApi.updateMongo(updateData, criteria, collection, "mongo_dev");
    }

    public static org.json.JSONArray searchMongo(JSONObject queryData, JSONObject fields, String collection) throws Exception{
        OdppJanusResponse resp = MongoApi.searchMongo(queryData, fields, collection, "mongo_dev");
        Object outputPayload = resp.getData();
        ObjectMapper mapper = new ObjectMapper();
        String jsonStr = mapper.writeValueAsString(outputPayload);
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject jsonObject1 =  jsonObject.getJSONObject("mongoResult");
        if(Integer.parseInt(jsonObject1.get("odpStatusCode").toString()) == 200){
            org.json.JSONArray output = jsonObject1.getJSONArray("results");
            return output;
        }else{
            throw new Exception("Error occurred while calling the mongo api");
        }
    }

    public String callMongoApi(JSONObject inputPayload, String method, String endpoint) throws Exception {
        HttpURLConnection connection = getApiConnection(endpoint, method);
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(inputPayload.toString());
        writer.close();

        // read response from api
        InputStream input = new BufferedInputStream(connection.getInputStream());
        String outputPayload = getApiResponse(input);
        return outputPayload;

    }

    public HttpURLConnection getApiConnection(String connectionUrl, String method) throws Exception {
        java.net.URL url = new URL(connectionUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * This function reads the output stream from the api
     *
     * @param input
     * @return
     * @throws Exception
     */
    public static String getApiResponse(InputStream input) throws Exception {
        InputStreamReader isr = new InputStreamReader(input);
        char[] charArray = new char[1024]; // input buffer
        StringBuffer sb = new StringBuffer();
        int numCharsRead;
        while ((numCharsRead = isr.read(charArray)) > 0) {
            sb.append(charArray, 0, numCharsRead);
        }
        isr.close();
        return sb.toString();

    }


    /**
     * This function checks if the api got executed succesfully and throws an exception otherwise
     *
     * @param outPayload
     * @throws Exception
     */
    public void checkSuccess(String outPayload) throws Exception {
        System.out.println("The payload send by the api is " + outPayload);
        JSONParser jsonParser = new JSONParser();
        org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject) jsonParser.parse(outPayload);
        if(Integer.parseInt(jsonObject.get("status").toString()) == 200){
        }else{
            throw new Exception("Error occurred while calling the mongo api");
        }
    }

    public Properties getMongoCredentials() throws Exception {
        InputStream input = getClass().getClassLoader().getResourceAsStream("config/mongodb.properties");
        Properties credentials = new Properties();
        credentials.load(input);
        return credentials;
    }

    /**
     * This method generates the json for the authentication of the api
     *
     * @param authentication This variable contains the details and the credentials to call the mongo api
     * @param collection This variable contains the collection in which the data needs to be inserted
     * @return Returns the authentication json object
     */
    public JSONObject makeAuthenticationJson(Properties authentication, String collection){
        JSONObject authenticationJSON = new JSONObject();
        authenticationJSON.put("username", authentication.getProperty("username"));
        authenticationJSON.put("password", authentication.getProperty("password"));
        authenticationJSON.put("host", authentication.getProperty("host"));
        authenticationJSON.put("port", authentication.getProperty("port"));
        authenticationJSON.put("database", authentication.getProperty("database"));
        authenticationJSON.put("collection", collection);
        return authenticationJSON;
    }

    public void updateMongoInformationHive(ArrayList<Integer> mongodbPresent, Integer universalId, int globalId, int numberOfAttributes) throws Exception {
        DMDataDao tableInfo = getTableInfo(universalId, globalId);
        HashMap universalIdsHash = new HashMap();
        universalIdsHash.put(tableInfo.getTable_name(), universalId);
        HashMap globalIdsHash = new HashMap();
        globalIdsHash.put(tableInfo.getTable_name(), globalId);
        updateMongoInformation(tableInfo, mongodbPresent, universalIdsHash, globalIdsHash, numberOfAttributes);
    }

    public static void updateMongoInformation(DMDataDao dmTableId, ArrayList<Integer> mongodbPresent, HashMap<String, Integer> universalIds, HashMap<String, Integer> globalIds, int numberofAttribues) throws Exception {
        int universalId = universalIds.get(dmTableId.getTable_name());
        int gloabalId = globalIds.get(dmTableId.getTable_name());
        JSONObject data = getJsonMongo(dmTableId, universalId, gloabalId);
        data.put("attributes", numberofAttribues);
        org.json.JSONArray dataTableAccessParams = getDataTableAccessParams();
        data.put("dataTableAccessParam", dataTableAccessParams);
        org.json.JSONArray columnInformation = getColumnInformation(dmTableId, universalId, data.get("platformName").toString(), data.get("technology").toString());
        data.put("attributesDetails", columnInformation);

        // if the universal id is not present in the array, the table is new table, so have to add it new, else have to just update it
        if (!mongodbPresent.contains(universalId)) {
            data.put("noOfReplication", 1);
            data.put("replicationDetails", getReplicationDetails(columnInformation, data, numberofAttribues, true));
            data.put("eventMapped", JSONObject.NULL);
            data.put("eventMappedTo", JSONObject.NULL);
        } else {
            // update the replication details
            updateReplicationDetails(getReplicationDetails(columnInformation, data, numberofAttribues, false), gloabalId);
        }
        data.remove("totalRecords");
        if (mongodbPresent.contains(universalId)) {
            JSONObject criteria = new JSONObject();
            criteria.put("globalTableId", data.get("globalTableId"));
            JSONObject setQuery = new JSONObject();
            setQuery.put("$set", data);
            updateMongo(setQuery, criteria, "UtmMongoMapping");
        } else {
            data.put("_id", Integer.toString(gloabalId));
            org.json.JSONArray toAdd = new org.json.JSONArray();
            toAdd.put(data);
            addMongo(toAdd, "UtmMongoMapping");
        }
        System.out.println("Added the record for table with the id " + universalId + " in mongodb");
    }


    /*
     * This function gets the column information and makes an array of json objects with the column details to be inserted into the mongodb
     *
     * @param universalId the universal id of the table whose columns are read
     * @return Returns the array of json objects which contains the column information
     * @throws Exception
     */
    public static org.json.JSONArray getColumnInformation(DMDataDao dmTableId, int universalId, String platformName, String technology) throws Exception{
        try{
            org.json.JSONArray columnsArray = new org.json.JSONArray();
            System.out.println("Running the following query to grab the information about the table: " + Constants.GET_COLUMNS_INFORMATION);
            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res;
            String query = Constants.GET_COLUMNS_INFORMATION;
            query = query.replaceFirst("\\?", ""+universalId);
            System.out.println("the q1 is " + query );
            res = janus.getMasterClientApiResponse(1100, query);
            List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res.getData());
            for (Map<String, Object> row : dataPrepResult) {
                JSONObject data = new JSONObject();
                data.put("columnName",row.get("bdi_attrib_911"));
                data.put("mappingKey",row.get("bdi_attrib_6190"));
                data.put("globalAttributeId",row.get("bdi_attrib_6000"));
                data.put("storageName",recommendationColumnName((int)row.get("bdi_attrib_6000")));
                data.put("ordinalNo", row.get("bdi_attrib_920"));
                data.put("columnDesc",row.get("bdi_attrib_914"));
                data.put("columnDataType",row.get("bdi_attrib_912"));
                data.put("piiAttributeMap",row.get("bdi_attrib_925"));
                data.put("dateFormat",row.get("bdi_attrib_913"));
                data.put("columnDataPrecision",row.get("bdi_attrib_922"));
                data.put("columnDataLength",row.get("bdi_attrib_921"));
                data.put("columnNullable",row.get("bdi_attrib_916"));
                data.put("mandatoryFlag",row.get("bdi_attrib_6159"));
                data.put("timestampKey",row.get("bdi_attrib_928"));
                data.put("platformName",platformName);
                data.put("technology",technology);
                data.put("tableType","Raw_source");
                data.put("tableName", dmTableId.getTable_name());
                data.put("createdById", row.get("bdi_attrib_47"));
                data.put("position",row.get("bdi_attrib_920"));
                data.put("updateById",row.get("bdi_attrib_927"));
                data.put("uniqueKeyFlag",row.get("bdi_attrib_918"));
                data.put("attributeName", row.get("bdi_attrib_911"));
                data.put("description", row.get("bdi_attrib_914"));
                data.put("refKeyTable", dmTableId.getTable_name());
                data.put("minValue",JSONObject.NULL);
                data.put("maxValues", JSONObject.NULL);
                data.put("validValues", JSONObject.NULL);
                data.put("distinctValues", JSONObject.NULL);
                data.put("identificationAttributeMapping", JSONObject.NULL);
                data.put("identificationAttributeGroup", JSONObject.NULL);
                data.put("uniqueAttribute", MetaSync.uniqueId);
                updateGlobalAttributeMongo(data);
                columnsArray.put(data);
            }
            return columnsArray;

        }catch (Exception e){
            e.printStackTrace();
            System.out.println("Could not connect get the column information about the table for inserting into mongodb");
            throw new Exception("Could not connect get the column information about the the table for inserting into mongodb");
        }
    }


    /*
     * This method inserts the column into mongodb UAMMongoMapping collection if the column is the first to be added taking its own name and columnId
     * If the column is not the first column to be inserted but a new global attribute is to be inserted the stdStorageName is set to the global name for the column
     *
     * @param data Global attribute column details
     * @throws Exception Custom exception thrown in case any error occures while executing the function
     */
    public static void updateGlobalAttributeMongo(JSONObject data) throws Exception{
        // check if this column is mapped to the global columns id
        // if mapped, check if the recommendation id is already mapped, and if not insert the column
        if(alreadyAdded(data)){
            System.out.println("The global attribute id for the column is already added so returning as it is");
        }else{
            //   if not check if the global id is once inserted
            System.out.println("Column is not mapped to global id");
            System.out.println("Mapping the column  " + data.get("columnName") + " with the global id " + data.get("globalAttributeId"));
            // now check if the global id is already added to the UamTable or not
            addGlobalAttributeColumn(data);
        }
    }

    public static void addGlobalAttributeColumn(JSONObject data)throws Exception{
        String collection = "UamMongoMapping";
        org.json.JSONArray toAdd = new org.json.JSONArray();
        data.put("attributeDataClassification", JSONObject.NULL);
        data.put("attributeDataLine", JSONObject.NULL);
        data.put("attributeGroupName", JSONObject.NULL);
        data.put("businessDomain", JSONObject.NULL);
        if(checkGlobalColumnExists(data.get("globalAttributeId").toString())){
            System.out.println("Pushing the attribute to the end of an array");
            // means that the global attribute is already present inside the array and has to push the data into the array
            pushColumn(data);
        }else{
            // the global attribute is not added. , add a new attribute it is also the global attribute
            System.out.println("The global attribute does not exists, meaning column itself is global attribute");
            JSONObject insertingData = makeColumnGlobalAttributeData(data);
            toAdd.put(insertingData);
            addMongo(toAdd, collection);
        }
    }

    /**
     *  This method pushes the data in data varaible into the array with the key "expand"
     *  which holds the values of the all the columns with the mapped to one global id
     * @param data Global attribute column details
     * @throws Exception thrown in case of any error occurs while running the method
     */
    public static void pushColumn(JSONObject data)throws Exception{
        String collection = "UamMongoMapping";
        JSONObject criteria = new JSONObject();
        criteria.put("globalAttributeId",  data.get("globalAttributeId"));
        JSONObject pushQuery = new JSONObject();
        JSONObject updateField = new JSONObject();
        updateField.put("expand", data);
        pushQuery.put("$push", updateField);
        updateMongo(pushQuery, criteria, collection);
    }


    /**
     * Checks if the global attribute mapping exists
     *
     * @param globalAttributeId checks the global attribute column
     * @return if the global column exists returns true otherwise false
     */
    public static boolean checkGlobalColumnExists(String globalAttributeId) throws Exception{
        // check if it exists inside the UamMongoMapping or not
        String collection = "UamMongoMapping";
        int global = Integer.parseInt(globalAttributeId);
        boolean globalExists = false;
        JSONObject globalId = new JSONObject();
        globalId.put("globalAttributeId", global);
        org.json.JSONArray outputData = searchMongo(globalId, null, collection);
        if(outputData.length() > 0){
            globalExists = true;
        }
        return globalExists;
    }


    /**
     * This method checks if the data is already been added to the UamMongoMapping It does it by checking if the mappingkey
     * exists in the datatables mapped to the global attribute
     * @param data global attribute details related to the column
     * @return returns true if the mappingkey already exists in the datatables
     * @throws Exception in case of any errors thrown out while executing the thread
     */
    public static  boolean alreadyAdded(JSONObject data) throws Exception{
        System.out.println("Checking if the attribute is already added or not");
        String collection = "UamMongoMapping";
        boolean present = false;
        JSONObject queryData = new JSONObject();
        queryData.put("globalAttributeId", data.get("globalAttributeId"));
        JSONObject mapping = new JSONObject();
        mapping.put("mappingKey", data.get("mappingKey"));
        JSONObject elemMatch = new JSONObject();
        elemMatch.put("$elemMatch", mapping);
        System.out.println(queryData);
        org.json.JSONArray outputPayload = searchMongo(queryData, elemMatch, collection);
        if(outputPayload.length() > 0  ){
            present = true;
        }
        return present;
    }

    /**
     * This method returns the JSONArray that contains the data table access parameters
     * @return Returns the JSONArry that contains the data table access parameters
     */
    public static org.json.JSONArray getDataTableAccessParams(){
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        JSONObject data = new JSONObject();
        data.put("isFileCompressionFlag", 0);
        data.put("isEncryptedFlag", 0);
        data.put("isMergeFlag", 0);
        data.put("compressionType", JSONObject.NULL);
        data.put("decompressionPassword", JSONObject.NULL);
        data.put("decryptionProgramName", JSONObject.NULL);
        data.put("decryptionInputParam", JSONObject.NULL);
        data.put("decryptionSourceCodeLanguage", JSONObject.NULL);
        data.put("decryptionProgramPath", JSONObject.NULL);
        data.put("mergeInputParam", JSONObject.NULL);
        data.put("mergeFilesCodeLanguage", JSONObject.NULL);
        data.put("mergeFileName", JSONObject.NULL);
        data.put("decompressionFileName", JSONObject.NULL);
        data.put("decompressionSourceCodeLanguage", JSONObject.NULL);
        data.put("decompressionInputParam", JSONObject.NULL);
        data.put("encryptionType", JSONObject.NULL);
        jsonArray.put(data);
        return jsonArray;
    }

    /**
     * This function generates a json object with the details about the remaining part of the table which
     * includes database name, platform name and remaining part about the data table
     * @param tableInfo This contains the details about the table name, table creatio time, and table rows
     * @param universalId This contains the universal id for the table
     * @throws Exception
     */
    public static JSONObject getJsonMongo(DMDataDao tableInfo, int universalId, int globalId) throws Exception{
        JSONObject data = new JSONObject();
        data.put("globalTableId", globalId);
        data.put("tableName", tableInfo.getTable_name());
        data.put("stdStorageTableName",tableInfo.getTable_name());
        data.put("tableLine",JSONObject.NULL);
        data.put("uniqueAttribute", MetaSync.uniqueId);
        data.put("tableDescription", tableInfo.getTable_desc()!=null?tableInfo.getTable_desc() : "");
        data.put("extSourceFlag", "0");
        data.put("dataOrigin",JSONObject.NULL);
        data.put("tableType", "Raw_source");
        data.put("universalTableId",universalId);
        data.put("tableFormat", "RDBMS");
        data.put("dataInfo", JSONObject.NULL);
        data.put("dataSensitivityType" ,0);
        data.put("enclosedBy",JSONObject.NULL);
        data.put("fileLayoutType",JSONObject.NULL);
        data.put("columnDelimiter",JSONObject.NULL);
        data.put("dataFeedFileName", JSONObject.NULL);
        data.put("dataFileNameFormat", JSONObject.NULL);
        data.put("headerFlag", JSONObject.NULL);
        data.put("_class",JSONObject.NULL);
        data.put("changeStatus", JSONObject.NULL);
        data.put("creationDate", tableInfo.getCreationtime());
        data.put("totalRecords", (int) tableInfo.getTable_rows());
        try{
            // need to get the database name, platform and technology
           System.out.println("Running the following query to grab the information about the table: " + Constants.GET_TABLE_INFORMATION);
            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res;
            String query = Constants.GET_TABLE_INFORMATION;
            query = query.replaceFirst("\\?", ""+universalId);
            System.out.println("the q1 is " + query );
            res = janus.getMasterClientApiResponse(1100, query);
            List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res.getData());
            for (Map<String, Object> row : dataPrepResult) {
                data.put("systemOfRecord",row.get("bdi_attrib_172"));
                data.put("platformName",row.get("bdi_attrib_172"));
                data.put("dataBaseName",row.get("bdi_attrib_298"));
                data.put("platformId",row.get("bdi_attrib_170"));
                data.put("databaseId",row.get("bdi_attrib_223"));
                data.put("technology",row.get("bdi_attrib_805"));
            }
            return data;
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("Could not connect get the column information about the table for inserting into mongodb");
            throw new Exception("Could not connect get the column information about the the table for inserting into mongodb");
        }
    }

    /**
     * This method generated the JSON object that contains replication details about the table
     * This function combines the column details and dataTable details to generate the replication table details
     * and this replication details json replicationDetails inside the each table record in the mongodb collection
     * @param columnInformation This variable contains the json array of json objects which contains the each
     *                          column details about the table
     * @param data This contains the json object with all the details about the table like data system record, platform name,
     *             database name, platform id , create date time, table reocrds
     * @param numberOfAttributes This cotains the number of attributes present in the table
     * @return Raturns the json object that contains the information about the replication details of the table
     */
    public static org.json.JSONArray getReplicationDetails(org.json.JSONArray columnInformation, JSONObject data, int numberOfAttributes, boolean firstMetaSync){
        JSONObject replicationData = new JSONObject();
        org.json.JSONArray replicationArray = new org.json.JSONArray();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        replicationData.put("platformName" ,data.get("platformName"));
        replicationData.put("databaseName",data.get("dataBaseName"));
        replicationData.put("tableName",data.get("tableName"));
        replicationData.put("description",data.get("tableDescription"));
        replicationData.put("creationDate", data.get("creationDate"));
        replicationData.put("noOfAttributes",numberOfAttributes);
        replicationData.put("feedFormat","RDBMS");
        replicationData.put("tableType","Raw_source");
        replicationData.put("technology", data.get("technology"));
        replicationData.put("createdById", 0);
        replicationData.put("totalRecords",data.get("totalRecords"));
        replicationData.put("eventMappedTo", JSONObject.NULL);
        if(firstMetaSync){
            replicationData.put("eventMappedTo", JSONObject.NULL);
        }
        replicationData.put("updateDate", dateFormat.format(date));
        replicationData.put("transferFrequency",JSONObject.NULL);
        replicationData.put("referenceKeyTable", JSONObject.NULL);
        replicationData.put("platformSourcedFrom", JSONObject.NULL);

        //loop through the columnInformation and make the replicationPopUp

        org.json.JSONArray replicationPopUp = new org.json.JSONArray();
        for(Object individualColumn : columnInformation){
            JSONObject column = (JSONObject) individualColumn;
            replicationPopUp.put(column);
        }
        replicationData.put("replicationPopUp",replicationPopUp);
        replicationArray.put(replicationData);
        return replicationArray;
    }

    /**
     * This method updates the replication details of the table with the latest replication details for the
     * replicationDetails Key in the mongodb collection
     * @param replicationDetails Replication details to be added as a new json object to the replication details
     *                           Key
     * @param globalId This contains the global id of the table for which replication details need to be added
     * @throws Exception
     */
    public static void updateReplicationDetails(org.json.JSONArray replicationDetails, int globalId) throws Exception {
        String collection = "UtmMongoMapping";
        JSONObject jsonObject = (JSONObject)replicationDetails.get(0);
        JSONObject updateField = new JSONObject();
        JSONObject setQuery = new JSONObject();
        updateField.put("replicationDetails.0", jsonObject);
        setQuery.put("$set", updateField);

        JSONObject criteria = new JSONObject();
        criteria.put("globalTableId", globalId);
        updateMongo(setQuery, criteria, collection);
    }

    /**
     * This method gets the basic value of the table from the universTable and bridge table, which has columns like table_name
     * create_date time and table rows
     * @param universalId This variable contains the value of the universal id ofthe table
     * @return Returns the DmDataDao object which contains the mapping details about
     * the table which include table name, table create date time, table rows
     */
    public DMDataDao getTableInfo(int universalId, int globalId) throws Exception{
        DMDataDao tableInfo = new DMDataDao();
        tableInfo.setTable_id(universalId);
        tableInfo.setGlobalId(globalId);
        try{
            // need to get the table name, description, table rows and creationtime
            System.out.println("Running the following query to grab the information about the table: " + Constants.GET_HIVE_TABLE_INFORMATION);

            OdppJanus janus = new OdppJanus();
            OdppJanusResponse res ;
            String query = Constants.GET_HIVE_TABLE_INFORMATION;
            query = query.replaceFirst("\\?", ""+universalId);
            System.out.println("the q1 is " + query );
            res = janus.getMasterClientApiResponse(1100, query);
            List<Map<String, Object>> dataPrepResult = JsonToMapConveter.getObject(res.getData());
            for (Map<String, Object> row : dataPrepResult) {
                tableInfo.setTable_name((String) row.get("bdi_attrib_6172"));
                tableInfo.setTable_desc((String)row.get("bdi_attrib_6163"));
                tableInfo.setCreationtime((String)row.get("bdi_attrib_891"));
                tableInfo.setTable_rows((int)row.get("bdi_attrib_875"));
            }
            return  tableInfo;
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("Could not connect get the hive table information about the table for inserting into mongodb");
            throw new Exception("Could not connect get the hive table information about the the table for inserting into mongodb");
        }
    }





    /**
     * Makes json which contains the details of the global attribute id for the given values of the column and table
     *
     * @param data contains the column details
     * @return returns back the getJSONObject
     */
    public static JSONObject makeColumnGlobalAttributeData(JSONObject data) {
        org.json.JSONArray expand = new org.json.JSONArray();
        expand.put(data);
        JSONObject values = new JSONObject();
        values.put("expand", expand);
        values.put("uniqueAttribute", MetaSync.uniqueId);
        values.put("_id", data.get("globalAttributeId").toString());
        values.put("globalAttributeId",Integer.parseInt(data.get("globalAttributeId").toString()));
        values.put("min",JSONObject.NULL);
        values.put("max",JSONObject.NULL);
        values.put("_class",JSONObject.NULL);
        values.put("linkedAttribStatus",JSONObject.NULL);
        values.put("numberOfDataTypeVariancesSeen", 1);
        values.put("qualityMetricLvl", JSONObject.NULL);
        values.put("numberOfNameVariancesSeen", 1);
        values.put("numberOfTablesLinked",1);
        values.put("attributeDataClassification", JSONObject.NULL);
        values.put("attributeGroupName",JSONObject.NULL);
        values.put("attributeDataLine",JSONObject.NULL);
        values.put("digitalDataItemMapping",JSONObject.NULL);
        values.put("scdType",JSONObject.NULL);
        values.put("attributeDataLine",JSONObject.NULL);
        values.put("importanceIndex",JSONObject.NULL);
        values.put("distinctCount", JSONObject.NULL);
        values.put("stdDataType", data.get("columnDataType").toString());
        values.put("stdStorageName",data.get("storageName").toString());
        values.put("attributeName",data.get("storageName").toString());
        values.put("description", data.get("columnDesc"));
        values.put("validValues",JSONObject.NULL);
        values.put("businessDomain", JSONObject.NULL);
        values.put("identificationAttributeGroup", JSONObject.NULL);
        values.put("identificationAttributeMapping", JSONObject.NULL);
        return values;
    }


    /**
     * This method gets the analytical attribute from the cloud dataprep by making a dataprep call with the
     * global id for the analytical attribute as the parameter and returns the attribute of the first row
     *
     * @param globalId holds the global id for attribute
     * @return returns in the analytical attribute corresponding to the global id
     * @throws SQLException in case the query fails
     * @throws JsonProcessingException in case the query result cannot be processed
     */
    public static String recommendationColumnName(Integer globalId)throws SQLException, JsonProcessingException {
        String storageName = null;
        String query = "select bdi_attrib_6001 from bdi_tbl_1144 where bdi_attrib_6000 = ?";
        System.out.println("select bdi_attrib_6001 from bdi_tbl_1144 where bdi_attrib_6000 = " + globalId);
        System.out.println();
        LinkedHashMap<Integer, Object> params = new LinkedHashMap<Integer, Object>();
        params.put(1, globalId);
        Logger jdbcLogger =LoggerFactory.getLogger("");
        Logger fileloger =LoggerFactory.getLogger("");

        List<Map<String, Object>> rs = JsonToMapConveter.getQueryResult(jdbcLogger, fileloger, 0,0,0,"", query,params,1100);

        storageName = (String)rs.get(0).get("bdi_attrib_6001");


        return storageName;
    }

    

}
