/*
 * Keeps relation metadata keyed by pgoutput relation id in memory and mirrors it in the
 * rp_table_meta table under metaOwner. fetchMetadata loads every stored row into the map and
 * parses the column list from JSON. addRelation then writes the metadata from each RELATION
 * message to both the map and the table. getRelation reads only the map, so an entry is visible
 * after either a load or an add.
 */
package norrabex.oe.changeselector.postgres;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.PostgresCsProcessor;

public class PostgresRpTableMeta {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresCsProcessor.class);
    /**
     * Keyed by relation id; a later addRelation with the same id replaces the entry.
     */
    private final HashMap<Integer, PostgresRelationMeta> relationMap;
    private final ObjectMapper mapper;
    private final GdbcConnection connection;
    private final String metaOwner;

    public PostgresRpTableMeta(ObjectMapper mapper, GdbcConnection connection, String metaOwner) {
        this.relationMap = new HashMap<>();
        this.mapper = mapper;
        this.connection = connection;
        this.metaOwner = metaOwner;
    }

    public void fetchMetadata() throws GdbcSqlException {
        String sql = "select * from "+metaOwner+".rp_table_meta";
        GdbcStatement statement = connection.createStatement();
        statement.setSql(sql, GdbcStatement.SQL_QUERY);
        GdbcResultSet result = statement.executeQuery();
        while(result.next()) {
            try {
                PostgresRelationMeta relMeta = new PostgresRelationMeta();
                relMeta.setRelationId(result.getInt(1));
                relMeta.setSchemaName(result.getCharacter(2));
                relMeta.setTableName(result.getCharacter(3));
                relMeta.setColumnCount(result.getInt(4));
                relMeta.setRequestId(result.getInt(5));

                // select * relies on the table's column order relation_id, src_schema, src_table,
                // col_count, request_id, column_meta; column 6 holds the JSON array written by
                // persistNewRelation and updateRelation.
                PostgresColumnMeta[] columns = mapper.readValue(result.getCharacter(6), PostgresColumnMeta[].class);
                relMeta.setColumns(new ArrayList<>(Arrays.asList(columns)));
                relationMap.put(relMeta.getRelationId(), relMeta);

            } catch (JsonProcessingException e) {
                // A row with unparsable JSON is logged and skipped, leaving that relation id out
                // of the map while the loop moves on to the next row.
                LOG.logError("Error parsing json from RelationMetadata."+e.getMessage());
            }
        }
    }

    public void addRelation(PostgresRelationMeta relationMeta) throws GdbcSqlException {
        // Existence is judged from the map before the put, so an id already loaded or added is
        // updated and a new id is inserted.
        boolean exists = relationMap.containsKey(relationMeta.getRelationId());
        relationMap.put(relationMeta.getRelationId(), relationMeta);
        try {
            if(!exists) {
                persistNewRelation(relationMeta);
            }else{
                updateRelation(relationMeta);
            }
        } catch (JsonProcessingException e) {
            // If serializing the columns fails, the map still holds the new metadata but nothing
            // is written to the table.
            LOG.logError("Error creating json for RelationMetadata."+e.getMessage());
        }
    }

    private void persistNewRelation(PostgresRelationMeta relationMeta) throws GdbcSqlException, JsonProcessingException {
        String sql = "insert into "+metaOwner+".rp_table_meta (relation_id, src_schema, src_table, col_count, request_id, column_meta) values(?,?,?,?,?,?)";
        GdbcPreparedStatement statement = connection.createPreparedStatement(sql, GdbcStatement.SQL_INSERT);
        statement.setInt(1, relationMeta.getRelationId());
        statement.setCharacter(2, relationMeta.getSchemaName());
        statement.setCharacter(3, relationMeta.getTableName());
        statement.setInt(4, relationMeta.getColumnCount());
        statement.setInt(5, relationMeta.getRequestId());
        statement.setCharacter(6, mapper.writeValueAsString(relationMeta.getColumns()));
        statement.executeUpdate();
        statement.close();
    }

    private void updateRelation(PostgresRelationMeta relationMeta) throws GdbcSqlException, JsonProcessingException {
        // Schema and table name are not rewritten; for an existing id only the column count,
        // request id and column JSON change.
        String sql = "update "+metaOwner+".rp_table_meta set col_count = ?, request_id = ?, column_meta = ?"+
                " where relation_id = ?";
        GdbcPreparedStatement statement = connection.createPreparedStatement(sql, GdbcStatement.SQL_INSERT);
        statement.setInt(1, relationMeta.getColumnCount());
        statement.setInt(2, relationMeta.getRequestId());
        statement.setCharacter(3, mapper.writeValueAsString(relationMeta.getColumns()));
        statement.setInt(4, relationMeta.getRelationId());
        statement.executeUpdate();
        statement.close();
    }

    public PostgresRelationMeta getRelation(int relationId) {
        // Returns null when the id was neither loaded by fetchMetadata nor added by addRelation.
        return this.relationMap.get(relationId);
    }
}
