/*
 * Exports one table's rows to a text file and, when the destination names S3, uploads the file
 * there and removes the local copy. run reads the table's format, delimiter and header settings by
 * tableId and fetches the attribute list and all rows through Utils. It then writes each row
 * either as fixed-width padded fields or as delimiter-joined values. The writers and the uploader
 * rethrow failures as IllegalStateException, so a failed write or upload stops run before the
 * delete. Every helper logs through the static logger, which run assigns before calling any of
 * them.
 */
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.AmazonS3URI;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;
import com.amazonaws.services.s3.transfer.Upload;
import com.edm.internal.DbUtil;
import com.edm.internal.LogBack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExtractFromSource
{
    /**
     * Shared by all helpers and replaced at the start of each run call.
     */
    private static LogBack logger = null;
    
    public static void run(String tableName, String destinationPath, int tableId)
    {
        logger = new LogBack();
        //Query to find out details which need to be used
        List<Map<String, Object>> queryInfo = DbUtil.querySQL(logger, 
        		"select bdi_attrib_881, bdi_attrib_882, bdi_attrib_883 from bdi_tbl_43 where bdi_attrib_871 = " + tableId);
        logger.info("Query Info : " + queryInfo.toString());
        // With no settings row nothing is extracted or uploaded.
        if(queryInfo.isEmpty()){
            logger.info("Empty list found! Exiting...");
            return;
        }
        //Initialize values with default ones
        int tableFormat = queryInfo.get(0).get("bdi_attrib_881") != null ? Integer.parseInt((String) queryInfo.get(0).get("bdi_attrib_881")) : 3;
        // Only the first settings row is read. Missing values fall back to format 3, the delimiter
        // name "pipe" and header 0; the format arrives as a String and is parsed to an int.
        String delimiter = queryInfo.get(0).get("bdi_attrib_882") != null ? (String) queryInfo.get(0).get("bdi_attrib_882") : "pipe";
        int header = queryInfo.get(0).get("bdi_attrib_883") != null ? ((Long)queryInfo.get(0).get("bdi_attrib_883")).intValue() : 0;
        // The stored delimiter name goes through Utils.parseDelimiter; format 3 below replaces the
        // result anyway.
        delimiter = Utils.parseDelimiter(delimiter, logger);
        
        List<String> attributes = Utils.getTableAttributes(tableId, logger);
        // The same attribute list later supplies the JSON keys read from each row and fixes the
        // output column order.
        List<JSONObject> rows = Utils.executeSelectQuery(tableName, attributes, attributes, Arrays.asList(""), tableId, logger);
        
        //Based on details or if we couldnt find a query then use defaults, write to a file
        switch(tableFormat)
        {
	        // Fixed-width output needs a width for every attribute, taken from
	        // Utils.getAttributeLengths.
	        case 1:
	            writeToFileWithFixedLength(destinationPath, Utils.getAttributeLengths(tableId, logger), rows, attributes);
	            break;
	        case 2:
	            writeToFileWithDelimiter(destinationPath, delimiter, rows, attributes);
	            break;
	        // Format 3, the default, always writes with "|" whatever delimiter was stored.
	        case 3:
	            delimiter = "|";
	            logger.info("Overwrote delimiter to | ");
	            writeToFileWithDelimiter(destinationPath, delimiter, rows, attributes);
	            break;
	        // Any other format value writes no file.
	        default:
	            logger.warn("Could not match a tableFormat and exiting");
        }
        // The local file is deleted only after a successful upload; a failed write or upload throws.
        if(destinationPath.contains("s3"))
        {
            // Any path containing the text s3 counts as an S3 destination. The same string is both
            // the local file written above and, once the bucket prefix is stripped, the object
            // key.
            uploadToS3(destinationPath);
            deleteFile(destinationPath);
        }
    }
    
    /**
     * Overwrites the file at path with one line per row, the values in attribute order joined by
     * the delimiter. Example: with "|" and values a and b, the buffer "a|b|" becomes "a|b" plus a
     * newline. Any error is logged and rethrown.
     */
    private static void writeToFileWithDelimiter(String path, String delimiter, List<JSONObject> rows, List<String> attributes)
    {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path)))
        {
            logger.info("Generated a buffered writer for path "+path+"\nWriting into buffer");
            for(JSONObject row : rows)
            {
                StringBuffer line = new StringBuffer();
                for(String attribute : attributes)
                    line.append(row.getString(attribute)).append(delimiter);
                // Drops the one trailing delimiter character. With no attributes the buffer is
                // empty, so this throws and the catch turns it into IllegalStateException.
                line.deleteCharAt(line.length()-1);
                line.append('\n');
                writer.append(line);
            }
            logger.info("Succesfully wrote out to file "+path);
            
        }
        catch(Exception e)
        {
            logger.error("Could not open/write a buffered writer");
            logger.stackTrace(e);
            throw new IllegalStateException("Could not write " + path, e);
        }
    }
    
    /**
     * Writes each row as its padded values joined with no separator, so a field's position depends
     * only on the widths of the fields before it.
     */
    private static void writeToFileWithFixedLength(String path, Map<String, Integer> lengthsOfAttributes, List<JSONObject> rows, List<String> attributes)
    {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
            logger.info("Generated a buffered writer for path "+path+"\nWriting into buffer");
            for(JSONObject row : rows)
            {
                for(String attribute : attributes)
                {
                    // Each value is right-padded to its column width, so width 5 and "ab" give
                    // "ab   ". Longer values are written in full, not cut. An attribute with no
                    // length throws and fails the extract.
                    String value = row.getString(attribute);
                    // pad the value with spaces up to the column's fixed width
                    writer.append(value+new String(new char[Math.max(0, lengthsOfAttributes.get(attribute) - value.length())]).replace('\0', ' '));
                }
                // A newline ends each record.
                writer.append('\n');
            }
            logger.info("Successfully wrote out to file "+path);
            
        }
        catch(Exception e)
        {
            logger.error("Could not open/write a buffered writer");
            logger.stackTrace(e);
            throw new IllegalStateException("Could not write " + path, e);
        }
    }
    
    /**
     * Any exception here is only logged, so a delete problem never undoes a finished upload.
     */
    private static void deleteFile(String path)
    { 
        try{
            logger.info("Attempting to delete path "+path);
            File fileToDelete = new File(path);
            fileToDelete.delete();
            logger.info("Successfully deleted file "+path);
        }
        catch(Exception e )
        {
            logger.error("Could not delete file "+path);
            logger.stackTrace(e);
        }
    }
    
    /**
     * Reads the credentials and region from one settings query and the bucket URI from a second.
     * It then builds an S3 client and a TransferManager and uploads the file, blocking until the
     * transfer ends. The manager is shut down on both paths, and a failure is rethrown so run
     * skips the delete.
     */
    private static void uploadToS3(String path)
    {
    	logger.info("Uploading "+path+" to S3 ");
    	
        String accessKey = null;
        String secretKey = null;
        String regionId = null;
        String bucket = null;
        
        String getAccessKey = "select bdi_attrib_1038, bdi_attrib_1039, bdi_attrib_1053 from bdi_tbl_47";
        List<Map<String, Object>> result = DbUtil.getQueryResult(logger, getAccessKey, null);

        // If several rows come back the last row's values win; with none, all three stay null.
        for(Map<String,Object> res: result){
            accessKey = (String)res.get("bdi_attrib_1038");
            secretKey = (String)res.get("bdi_attrib_1039");
            regionId = (String)res.get("bdi_attrib_1053");
        }
        
        String getBucket = "select b.bdi_attrib_215 from bdi_tbl_18 b left outer join bdi_tbl_19 a on a.bdi_attrib_170 = b.bdi_attrib_170 where a.bdi_attrib_173 = 2;";
        result = DbUtil.getQueryResult(logger, getBucket, null);        

        // The same rule holds here: the last row supplies the bucket.
        for(Map<String,Object> res: result){
            bucket = (String)res.get("bdi_attrib_215");
        }

        logger.info("Connecting to S3...");
        AmazonS3URI uri = new AmazonS3URI(bucket);
        logger.info("Connected to bucket "+ uri.getBucket());
        logger.info("Attempting to connect using AWS credentials...");
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(accessKey, secretKey);
        AmazonS3 s3Client = AmazonS3ClientBuilder.standard().withRegion(regionId).withCredentials(new AWSStaticCredentialsProvider(awsCredentials))
                .disableChunkedEncoding().build();
        logger.info("Transfering file...");
        TransferManager transferManager = TransferManagerBuilder.standard().withS3Client(s3Client).build();
        try{
            logger.info("Uploading file to s3...");
            String s3Path = path.substring(bucket.length());
            logger.info("Updated path name to "+path);
            Upload upload = transferManager.upload(uri.getBucket(), s3Path, new File(path));
            // Blocks until the transfer finishes or fails, so run deletes the file only after a
            // completed upload.
            upload.waitForCompletion();
            logger.info("Upload successful");
            transferManager.shutdownNow();
            logger.info("Killed transfer manager connection.");
        }
        catch(Exception e)
        {
            logger.info("Error while transfering file");
            logger.stackTrace(e);
            // Releases the transfer manager before rethrowing so a failed upload does not leave it
            // running.
            transferManager.shutdownNow();
            throw new IllegalStateException("Could not upload " + path, e);
        }
    }
    
}
