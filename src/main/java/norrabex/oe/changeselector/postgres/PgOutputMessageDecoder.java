/*
 * Decodes one pgoutput logical replication message at a time from a ByteBuffer. It reads the
 * leading type byte, then that message's fields in wire order, so each handler leaves the buffer
 * just past the part it consumed. BEGIN fills the caller's PostgresTransaction,
 * INSERT/UPDATE/DELETE fill the caller's PostgresChangeRow, TRUNCATE appends relation ids to the
 * caller's list, and RELATION registers table and column metadata in PostgresRpTableMeta. Row
 * messages resolve their columns through that metadata, so metadata for a relation id must be
 * registered, by a RELATION message or by fetchMetadata, before any row message for it.
 */
package norrabex.oe.changeselector.postgres;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.model.OmniMetaData;
import norrabex.oe.registration.CaptureStateCache;

public class PgOutputMessageDecoder {
    /**
     * Milliseconds from the Unix epoch to 2000-01-01 00:00 UTC, the epoch from which PostgreSQL
     * counts the microsecond timestamps carried in BEGIN messages.
     */
    private long UNIX_CONVERSION_EPOCH = 946684800000L;
    private final String GMT_TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";
    private SimpleDateFormat gmtDateFormatter;

    public PgOutputMessageDecoder() {
        gmtDateFormatter = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
        // A fixed GMT zone makes the formatted commit timestamp independent of the JVM default
        // time zone.
        gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public MessageType processMessage(ByteBuffer buffer, PostgresTransaction transaction,
                                      PostgresChangeRow changeRow, PostgresRpTableMeta tableMetaMap,
                                      CaptureStateCache cache,
                                      ArrayList<Integer> truncateRelIds) throws GdbcSqlException {
        // forType throws IllegalArgumentException for an unknown type byte; this get() also
        // advances the buffer so each handler starts at the message body.
        MessageType messageType = MessageType.forType((char) buffer.get());
        switch (messageType) {
            case BEGIN:
                handleBeginMessage(buffer, transaction);
                break;
            case COMMIT:
                handleCommitMessage(buffer);
                break;
            case RELATION:
                handleRelationMessage(buffer, tableMetaMap, cache);
                break;
            case INSERT:
                decodeInsert(buffer, changeRow, tableMetaMap);
                break;
            case UPDATE:
                decodeUpdate(buffer, changeRow, tableMetaMap);
                break;
            case DELETE:
                decodeDelete(buffer, changeRow, tableMetaMap);
                break;
            case TRUNCATE:
                decodeTruncate(buffer, truncateRelIds);
                break;
            // TYPE and ORIGIN arrive here; their bodies are not read, so the buffer position stays
            // just after the type byte.
            default:
                System.out.println("Message Type {} skipped, not processed." + messageType);
        }
        // The caller gets back the type so it can tell which argument was filled, for example
        // reading truncateRelIds after TRUNCATE.
        return messageType;
    }


    private void handleBeginMessage(ByteBuffer buffer, PostgresTransaction transaction) {
        // The final LSN is read only to move past it; the reads must follow the wire order final
        // LSN, timestamp, xid or every later field is misread.
        long finalLsn = buffer.getLong();
        long timestamp = buffer.getLong();
        int transactionId = buffer.getInt();
        transaction.setTransactionId(transactionId);
        transaction.setCommitTimestamp(convertTimestamp(timestamp));
    }

    /**
     * Every field is read and discarded; the reads only consume the commit body so the buffer ends
     * after it.
     */
    private void handleCommitMessage(ByteBuffer buffer) {
        // commit     |         flags         |           lsn        |         end_lsn      |    timestamp    |
        //            |        Byte1          |         Int64        |         Int64        |    Int64        |
        byte frags = buffer.get();
        long lsn = buffer.getLong();
        long endLsn = buffer.getLong();
        long timestamp = buffer.getLong();
    }

    private void handleRelationMessage(ByteBuffer buffer, PostgresRpTableMeta tableMetaMap, CaptureStateCache cache) throws GdbcSqlException {
        PostgresRelationMeta tableMetadata = new PostgresRelationMeta();
        int relationId = buffer.getInt();
        String schemaName = readString(buffer);
        String tableName = readString(buffer);
        // The replica identity byte is consumed but not stored.
        byte replicaIdentity = buffer.get();
        short columnCount = buffer.getShort();

        // The capture request is found by the qualified name, e.g. schema public and table orders
        // give public.orders; its request number is kept with the relation.
        String requestLabel = cache.getRequestCaptured(schemaName+"."+tableName);
        Request request = OmniMetaData.getInstance().getRequest(requestLabel);

        tableMetadata.setRequestId(request.getRequestNumber());
        tableMetadata.setRelationId(relationId);
        tableMetadata.setSchemaName(schemaName);
        tableMetadata.setTableName(tableName);
        tableMetadata.setColumnCount(columnCount);
        ArrayList<PostgresColumnMeta> columnMetaList = new ArrayList<>();

        // Each column entry is a flags byte, a NUL-terminated name, the type OID and the type
        // modifier; flags are read only to stay aligned.
        for (short i = 0; i < columnCount; i++) {
            byte flags = buffer.get();
            String columnName = readString(buffer);
            int columnType = buffer.getInt();
            int attypmod = buffer.getInt();
            columnMetaList.add(new PostgresColumnMeta(columnName, columnType, attypmod));
        }

        tableMetadata.setColumns(columnMetaList);
        // addRelation replaces the in-memory entry and also writes it to rp_table_meta, so a
        // repeated RELATION message for the same id updates the stored row.
        tableMetaMap.addRelation(tableMetadata);
    }

    /**
     * Reads up to and including the NUL terminator, which is not appended. The bytes are decoded
     * as UTF-8.
     */
    private static String readString(ByteBuffer buffer) {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte b = 0;
        while ((b = buffer.get()) != 0) {
            sb.write(b);
        }
        return new String(sb.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * When the id is unknown the row is left untouched and keeps its earlier or default schema,
     * table, count and request values.
     */
    private void fillTableMeta(int relationId, PostgresChangeRow changeRow, PostgresRpTableMeta tableMetaMap) {
        PostgresRelationMeta tableMetadata = tableMetaMap.getRelation(relationId);
        if(tableMetadata != null) {
            changeRow.setSchema(tableMetadata.getSchemaName());
            changeRow.setTable(tableMetadata.getTableName());
            changeRow.setColCount(tableMetadata.getColumnCount());
            changeRow.setRequestId(tableMetadata.getRequestId());
        }
    }

    private void decodeInsert(ByteBuffer buffer, PostgresChangeRow changeRow, PostgresRpTableMeta tableMetaMap) {
        int relationId = buffer.getInt();
        // The tuple kind byte, normally 'N', is consumed without being checked.
        char tupleType = (char) buffer.get(); // N tuple type.
        fillTableMeta(relationId, changeRow, tableMetaMap);
        ArrayList<PostgresColumn> newValues = resolveColumnsFromStreamTupleData(buffer, tableMetaMap, relationId);
        changeRow.setNewValues(newValues);
    }

    private void decodeUpdate(ByteBuffer buffer, PostgresChangeRow changeRow, PostgresRpTableMeta tableMetaMap) {
        // Update    | ID (relation ID)|  Byte1('K')   |   Byte1('O')  |
        //            |      Int32      |   Tuple data  |  Tuple data   |
        //           |   Byte1('N')    | Tuple data|
        //           |      Byte1      |  Tuple data  |
        int relationId = buffer.getInt();
        fillTableMeta(relationId, changeRow, tableMetaMap);
        // 'O' (full old row) or 'K' (key columns) appears only when old data is sent; otherwise
        // this byte is already 'N' and the new tuple follows directly.
        char tupleType = (char) buffer.get();   //  O/Key/new type.

        if ('O' == tupleType || 'K' == tupleType) {
            ArrayList<PostgresColumn> oldValues = resolveColumnsFromStreamTupleData(buffer, tableMetaMap, relationId);
            changeRow.setOldValues(oldValues);
            // Consumes the 'N' marker that introduces the new tuple.
            tupleType = (char) buffer.get(); // N . New Tuple data
        }

        ArrayList<PostgresColumn> newValues = resolveColumnsFromStreamTupleData(buffer, tableMetaMap, relationId);
        changeRow.setNewValues(newValues);
    }

    private void decodeDelete(ByteBuffer buffer, PostgresChangeRow changeRow, PostgresRpTableMeta tableMetaMap) {
        // Delete    | ID (relation ID)|  Byte1('K') or 'O'(old type)|
        //            |      Int32      |   Tuple data               |
        int relationId = buffer.getInt();
        fillTableMeta(relationId, changeRow, tableMetaMap);
        // 'K' and 'O' are not told apart; either way the following tuple is stored as the old
        // values.
        char tupleType = (char) buffer.get();   //  O .
        ArrayList<PostgresColumn> oldValues = resolveColumnsFromStreamTupleData(buffer, tableMetaMap, relationId);
        changeRow.setOldValues(oldValues);
    }

    private void decodeTruncate(ByteBuffer buffer, ArrayList<Integer> truncateRelIds) {
        /** Ttruncate| Number of relations | Option bits | ID |
         * if more than 1 : | ID |      |       |       |       |
         * |   Int32      |Byte1|  Int32|  Int32|   Int32|  Int32|
         */
        int numberOfRelations = buffer.getInt();
        byte option = buffer.get(); /* Ignored */
        // Ids are appended to the caller's list, which is never cleared here, so several TRUNCATE
        // messages accumulate; a count of 2 reads two Int32 ids.
        for (int i = 0; i < numberOfRelations; i++) {
            truncateRelIds.add(buffer.getInt());
        }
    }

    private static ArrayList<PostgresColumn> resolveColumnsFromStreamTupleData(ByteBuffer buffer, PostgresRpTableMeta tableMetaMap, int relationId) {
        /**  |Number of columns| per column: Type                  | Length (only 't') | col data (only 't') |
         *   |    Int16        |    Byte1('n' null, 't' text, ...)|   Int32           |   Byte(n)           |
         */
        short numberOfColumns = buffer.getShort();
        // Tuple columns are matched to metadata by position, so column i takes the name and type
        // of the i-th RELATION column.
        ArrayList<PostgresColumnMeta> columnMetaList = tableMetaMap.getRelation(relationId).getColumns();
        ArrayList<PostgresColumn> columnList = new ArrayList<>();

        for (short i = 0; i < numberOfColumns; i++) {
            PostgresColumnMeta metadata = columnMetaList.get(i);
            char type = (char) buffer.get();
            // Only 't' carries a length and bytes; 'n' and any other kind byte produce a null
            // value and nothing further is read for that column.
            if (type == 't') {
                String valueStr = readColumnValueAsString(buffer);
                columnList.add(new PostgresColumn(metadata.getName(), metadata.getType(), valueStr));
            } else {
                columnList.add(new PostgresColumn(metadata.getName(), metadata.getType(), null));
            }
        }
        return columnList;
    }

    private static String readColumnValueAsString(ByteBuffer buffer) {
        // An Int32 byte length is followed by exactly that many bytes; length 0 yields an empty
        // string.
        int length = buffer.getInt();
        byte[] value = new byte[length];
        buffer.get(value, 0, length);
        return new String(value, Charset.forName("UTF-8"));
    }

    private String convertTimestamp(long timestamp) {

        // Example: 1,000,000 µs becomes 1000 ms, plus the offset gives 946684801000, formatted as
        // 20000101000001000 and padded to 20000101000001000000; the integer division drops
        // sub-millisecond digits.
        timestamp = timestamp / 1000; //MicroSec to msec
        timestamp = timestamp + UNIX_CONVERSION_EPOCH;
        Date date = new Date(timestamp);
        String timeInStandardFormat = gmtDateFormatter.format(date) + "000"; //to ensure length to be 20
        return timeInStandardFormat;
    }
}
